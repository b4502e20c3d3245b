package models

/**
 * A lot as a list of search results shows it.
 */
data class SearchResultItem(
    val id: String,
    val title: String,
    val images: List<String> = emptyList(),
    val endDate: Long? = null,
    val price: Long = 0,
    val bidCount: Int = 0,
    val currencyCode: String = "EUR",
    val isFavorite: Boolean = false,
)
