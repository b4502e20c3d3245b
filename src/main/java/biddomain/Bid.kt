package biddomain

/**
 * A bid on a lot, as the app shows it.
 */
data class Bid(
    val id: String,
    val auctionId: String,
    val price: Long,
    val currencyCode: String,
    val bidderId: String?,
    val timestamp: Long,
)
