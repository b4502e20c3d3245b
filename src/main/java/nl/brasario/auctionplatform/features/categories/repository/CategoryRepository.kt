package nl.brasario.auctionplatform.features.categories.repository

import com.brasario.models.auction.category.Category
import nl.brasario.auctionplatform.features.categories.CategoryApiService

class CategoryRepository(private val service: CategoryApiService) {
    suspend fun getCategoryByPath(path: String): Category = service.getCategoryByPath(path)

    suspend fun getCategories(): List<Category> = service.getCategories()
}
