package analytics

import banner.Banner
import tracking.AnalyticsEvent

/**
 * A lot tapped in a list: which list, where on the page and at which position.
 */
class AuctionClick(listingType: String, auctionId: String, listName: String?, placement: String?, index: Int?) :
    AnalyticsEvent(
        "select_item",
        mapOf("item_category" to listingType, "item_id" to auctionId, "item_list_name" to listName, "placement" to placement, "index" to index),
    )

object AuctionSearchClicked : AnalyticsEvent("auction_search_clicked")

class AuctionSelected(auctionName: String?) : AnalyticsEvent("auction_selected", mapOf("auction_name" to auctionName))

class BannerClick(banner: Banner) : AnalyticsEvent("select_promotion", mapOf("promotion_id" to banner.id, "promotion_name" to banner.title))

class ShowBanner(banner: Banner) : AnalyticsEvent("view_promotion", mapOf("promotion_id" to banner.id, "promotion_name" to banner.title))
