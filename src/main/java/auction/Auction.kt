package auction

/**
 * A lot: its name and the auction it is part of, its current price (the highest bid, in cents),
 * number of bids and closing time; its product's ERP id and the path of its web page.
 */
data class Auction(
    val id: String,
    val name: String,
    val price: Long,
    val currencyCode: String = "EUR",
    val bidCount: Int = 0,
    val endDate: Long,
    val categoryId: String? = null,
    val images: List<String> = emptyList(),
    val isFavorite: Boolean = false,
    val accountId: String? = null,
    val auctionName: String? = null,
    val subtitle: String? = null,
    val tenantName: String? = null,
    val listingType: String = "auction",
    val erpId: String? = null,
    val url: String? = null,
)
