package categories

import categories.ui.CategoryItem
import com.brasario.models.auction.category.Category
import lists.ItemFactory
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.home.presentation.items.TitleItem

/**
 * The categories part of the home list: a heading that opens the search, then one row per
 * category.
 */
class CategoryItems(
    private val categories: List<Category>,
    private val onClickCategory: (Category) -> Unit,
    private val onAuctionSearchClicked: () -> Unit,
) : ItemFactory {
    override fun create() =
        listOf(TitleItem(R.string.home_categories, onAuctionSearchClicked)) + categories.map { CategoryItem(it, onClickCategory) }
}
