/*
 * Retrofit endpoints of the search back end, with paths resolved against the client's base URL:
 * suggestions and lots for a query string, and popular search terms.
 */
package nl.brasario.auctionplatform.features.search

import auction.Auction
import nl.brasario.auctionplatform.features.search.model.SearchResult
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchApiService {
    @GET("api/v1/search/suggestions")
    suspend fun getSuggestions(@Query("query") query: String): SearchResult

    @GET("api/v1/search/popular")
    suspend fun getPopularSearches(): List<String>

    /**
     * The open lots whose name holds [query].
     */
    @GET("api/v1/search")
    suspend fun search(@Query("query") query: String): List<Auction>
}
