package app.searchhistory

import java.util.Date

/**
 * A row of the table `search_history`: a search term, and when it was last searched.
 */
class SearchHistoryEntity(@JvmField val searchTerm: String, @JvmField val lastModified: Date)
