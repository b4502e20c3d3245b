package promotion

/**
 * Today's promoted lot.
 */
data class DailyPromotion(val auctionId: Long, val title: String)
