package popularsearches

import app.searchhistory.SearchHistoryEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/**
 * The terms of the kept searches, the latest first.
 */
class PopularSearchesFlow(private val entities: Flow<List<SearchHistoryEntity>>) : Flow<List<String>> {
    /**
     * Each collection subscribes to the source flow again and maps every list it sends; an empty
     * history gives an empty list.
     */
    override suspend fun collect(collector: FlowCollector<List<String>>) =
        entities.map { searches -> searches.map { it.searchTerm } }.collect(collector)
}
