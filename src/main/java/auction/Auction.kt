package auction

/**
 * A lot: its current price (the highest bid, in cents), number of bids and closing time.
 */
data class Auction(
    val id: String,
    val title: String,
    val price: Long,
    val currencyCode: String = "EUR",
    val bidCount: Int = 0,
    val endDate: Long,
    val categoryId: String? = null,
    val imageUrl: String? = null,
    val isFavorite: Boolean = false,
)
