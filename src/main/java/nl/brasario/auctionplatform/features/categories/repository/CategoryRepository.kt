/*
 * Forwards category requests to the API service and also holds one piece of memory-only state, the
 * last viewed category, which lasts as long as this repository instance.
 */
package nl.brasario.auctionplatform.features.categories.repository

import auction.Auction
import com.brasario.models.auction.category.Category
import nl.brasario.auctionplatform.features.categories.CategoryApiService

class CategoryRepository(private val service: CategoryApiService) {
    suspend fun getCategoryByPath(path: String): Category = service.getCategoryByPath(path)

    suspend fun getCategories(): List<Category> = service.getCategories()

    suspend fun getCategoryLots(id: String, sort: String, page: Int, limit: Int): List<Auction> =
        service.getCategoryLots(id, sort, page, limit)

    /**
     * The category last opened: its lot count and name.
     */
    var viewedCategory: Pair<Int?, String>? = null
        /**
         * Only setViewedCategory writes it, so readers see null until a category has been set.
         */
        private set

    fun setViewedCategory(count: Int?, name: String) {
        // A null count is stored as it is: setViewedCategory(null, name) gives the pair null to
        // name.
        viewedCategory = count to name
    }
}
