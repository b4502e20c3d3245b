package nl.brasario.auctionplatform.features.main.model

/**
 * The screens analytics knows, by the name it reports them under.
 */
enum class AnalyticsScreen(val screenName: String) {
    SPLASH("splash"),
    SEARCH_RESULTS("search_results"),
    ACCOUNT_ORDER_DETAILS("account_order_details"),
    ACCOUNT_ORDER_LINE_INFO("account_order_line_info"),
    AUCTION_DETAIL("auction_detail"),
}
