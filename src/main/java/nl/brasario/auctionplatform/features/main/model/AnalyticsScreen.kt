package nl.brasario.auctionplatform.features.main.model

/**
 * The screens analytics knows, by the name it reports them under and the kind of page they are.
 */
enum class AnalyticsScreen(val screenName: String, val screenType: String) {
    SPLASH("splash", "splash"),
    SEARCH_RESULTS("search_results", "search"),
    ACCOUNT_ORDER_DETAILS("account_order_details", "account"),
    ACCOUNT_ORDER_LINE_INFO("account_order_line_info", "account"),
    AUCTION_DETAIL("auction_detail", "product"),
}
