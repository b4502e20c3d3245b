package nl.brasario.auctionplatform.features.search.repository

import auction.Auction
import nl.brasario.auctionplatform.features.search.SearchApiService
import nl.brasario.auctionplatform.features.search.model.SearchQuery
import nl.brasario.auctionplatform.features.search.model.SearchResult

class SearchRepository(private val service: SearchApiService) {
    /**
     * The suggestions for what was typed; an empty field asks for none.
     */
    suspend fun search(query: SearchQuery): SearchResult =
        if (query.query.isBlank()) SearchResult(query.query, emptyList()) else service.getSuggestions(query.query)

    /**
     * What others search most.
     */
    suspend fun getSuggestions(): List<String> = service.getPopularSearches()

    suspend fun search(query: String): List<Auction> = service.search(query)
}
