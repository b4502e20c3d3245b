package categoryui

import com.brasario.models.auction.category.Category
import nl.brasario.auctionplatform.features.category.model.CategoryPage
import nl.brasario.auctionplatform.features.category.model.SortingMode

/**
 * What a category page is loaded for; [count] goes up on each reload.
 */
data class CategoryPageParams(val category: Category, val sortingMode: SortingMode, val count: Int)

/**
 * A loaded category page with what it was loaded for.
 */
data class CategoryPageResult(
    val category: Category,
    val sortingMode: SortingMode,
    val count: Int,
    val categoryPageResult: CategoryPage,
)
