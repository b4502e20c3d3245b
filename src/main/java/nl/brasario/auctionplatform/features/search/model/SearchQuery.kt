package nl.brasario.auctionplatform.features.search.model

/**
 * What is typed in the search field; [isRetry] asks again for the same text after a failure.
 */
data class SearchQuery(val query: String, val isRetry: Boolean = false)

/**
 * The lists under an empty search field: the back end's popular searches, or the user's own.
 */
enum class SearchToggle { POPULAR, HISTORY }

/**
 * The lot names the back end suggests for what was typed.
 */
data class SearchResult(val query: String, val suggestions: List<String>)
