package nl.brasario.auctionplatform.features.auctiondetail.model

import com.brasario.models.auction.category.Category
import com.brasario.models.auction.partnerinfo.PartnerInfo
import com.brasario.models.common.user.User

/**
 * A lot as its page shows it: what it is, its bids (highest first) and the lowest bid that is
 * taken next, and when it closes; where it is picked up, its badge, whether bidding has begun or
 * is open to commission bids, and the other lot with the same product; in the user's own bids, a
 * lot they won has their [orderId].
 */
data class AuctionDetail(
    val id: String,
    val name: String,
    val price: Long,
    val currencyCode: String = "EUR",
    val bidCount: Int = 0,
    val minimumBid: Long = price + 1,
    val endDate: Long,
    val images: List<String> = emptyList(),
    val bids: List<AuctionBid> = emptyList(),
    val categoryId: String? = null,
    val category: Category? = null,
    val auctionName: String? = null,
    val isClosed: Boolean = false,
    val nextLotId: String? = null,
    val productId: String? = null,
    val duplicateLotId: String? = null,
    val showReviews: Boolean = false,
    val pickupLocations: List<String>? = null,
    val badgeImage: String? = null,
    val isCommissionOpen: Boolean = false,
    val isBiddingNotStarted: Boolean = false,
    val oneClickBidEnabled: Boolean? = null,
    val directBuyRange: DirectBuyRange? = null,
    val info: String? = null,
    val partnerInfo: PartnerInfo? = null,
    val orderId: String? = null,
) {
    val lotId get() = id
    val erpProductId get() = id
}

/**
 * A bid; [rank] counts the lot's bids in the order they came, from 1.
 */
data class AuctionBid(val id: String, val price: Long, val bidder: String?, val timestamp: Long, val rank: Int = 0) {
    /**
     * The bidder as a customer: [bidder] is the customer number.
     */
    val user get() = User(bidder?.toLongOrNull() ?: 0, bidder)
}

/**
 * The bid ranks, [start] included and [end] not, at which the lot can also be bought at once.
 */
data class DirectBuyRange(val start: Int, val end: Int)
