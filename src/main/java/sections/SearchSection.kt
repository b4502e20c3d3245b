package sections

import auctionlist.LoadingSection
import com.brasario.models.auction.category.Category
import com.xwray.groupie.Group
import com.xwray.groupie.Section

/**
 * The search screen's list while something is typed: the lot names suggested for it, then the
 * categories whose name holds it. Each part shows, in place of its items, that it is loading or a
 * retry after a failure.
 */
class SearchSection(
    onCategoryClick: (Category) -> Unit,
    val onSuggestionClick: (String) -> Unit,
    onRetry: () -> Unit,
    onRefresh: () -> Unit,
) : Section() {
    val suggestionsSection = ResultSection(onRetry)
    val categoriesSection = CategoryResultSection(onCategoryClick, onRefresh)

    init {
        add(suggestionsSection)
        add(categoriesSection)
    }

    fun showLoading() = suggestionsSection.showLoading()

    fun showError() = suggestionsSection.showError()
}

/**
 * Items that replace its loading or retry state.
 */
open class ResultSection(onRetry: () -> Unit) : LoadingSection(onRetry) {
    fun setItems(items: List<Group>) {
        removePlaceholder()
        update(items)
    }

    override fun clear() {
        removePlaceholder()
        super.clear()
    }
}

class CategoryResultSection(val onCategoryClick: (Category) -> Unit, onRefresh: () -> Unit) : ResultSection(onRefresh)
