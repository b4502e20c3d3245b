package app.searchhistory

import kotlinx.coroutines.flow.first

/**
 * The user's searches, kept on the device.
 */
class SearchHistoryRepository(val dataSource: SearchHistoryDataSource) {
    suspend fun add(term: String) = dataSource.dao.insert(term)

    suspend fun clear() = dataSource.dao.delete(dataSource.dao.observe().first())
}

/**
 * Where the searches are kept: the table `search_history`.
 */
class SearchHistoryDataSource(val dao: SearchHistoryStore)
