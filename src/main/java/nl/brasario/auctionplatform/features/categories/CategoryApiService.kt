/*
 * Declares the Retrofit endpoints for categories: the full list, one category looked up by its
 * path, and a paged list of a category's open lots.
 */
package nl.brasario.auctionplatform.features.categories

import auction.Auction
import com.brasario.models.auction.category.Category
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CategoryApiService {
    @GET("api/v1/categories")
    suspend fun getCategories(): List<Category>

    /**
     * The path goes in the query string, not in the URL path.
     */
    @GET("api/v1/categories/by-path")
    suspend fun getCategoryByPath(@Query("path") path: String): Category

    /**
     * Page [page] (from 1) of the category's open lots, sorted by [sort] (a SortingMode name).
     */
    @GET("api/v1/categories/{id}/lots")
    suspend fun getCategoryLots(
        @Path("id") id: String,
        @Query("sort") sort: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): List<Auction>
}
