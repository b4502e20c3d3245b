package nl.brasario.auctionplatform.features.categories

import com.brasario.models.auction.category.Category
import retrofit2.http.GET
import retrofit2.http.Query

interface CategoryApiService {
    @GET("api/v1/categories")
    suspend fun getCategories(): List<Category>

    @GET("api/v1/categories/by-path")
    suspend fun getCategoryByPath(@Query("path") path: String): Category
}
