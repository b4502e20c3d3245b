package nl.brasario.auctionplatform.features.auctiondetail.model

/**
 * A lot as its page shows it: what it is, its bids (highest first) and the lowest bid that is
 * taken next, and when it closes.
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
    val auctionName: String? = null,
    val isClosed: Boolean = false,
    val nextLotId: String? = null,
) {
    val lotId get() = id
    val erpProductId get() = id
}

data class AuctionBid(val id: String, val price: Long, val bidder: String?, val timestamp: Long)
