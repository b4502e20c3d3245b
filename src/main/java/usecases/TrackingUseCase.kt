package usecases

import app.searchhistory.SearchHistoryRepository

/**
 * Keeps what the user searched, for the search screen's history.
 */
class TrackingUseCase(private val repository: SearchHistoryRepository) {
    suspend fun addSearchQuery(query: String) = repository.add(query)
}
