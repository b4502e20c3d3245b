/*
 * Turns each CategoryPage from a use-case flow into a CategoryPageResult and emits it to a
 * downstream collector. The page's auctions flow is first mapped through CategoryPageLoader and
 * cached in the view model's scope. The request's category, sorting mode and count are attached to
 * the result.
 */
package nl.brasario.auctionplatform.features.category.presentation

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import categoryui.CategoryPageParams
import categoryui.CategoryPageResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import nl.brasario.auctionplatform.features.category.model.CategoryPage

/**
 * Wraps paging-Flow.
 */
internal class CategoryPageFlowMapper(
    val upstream: FlowCollector<CategoryPageResult>,
    val params: CategoryPageParams,
    val viewModel: CategoryViewModel,
) : FlowCollector<CategoryPage> {
    override suspend fun emit(value: CategoryPage) {
        // Destructuring is positional, so it relies on CategoryPageParams declaring category,
        // sortingMode and count in this order.
        val (category, sortingMode, count) = params
        val mappedPage = value.copy(
            auctions = value.auctions.map(CategoryPageLoader(viewModel, params))
                .cachedIn(viewModel.viewModelScope)
        )
        upstream.emit(
            CategoryPageResult(
                category = category,
                sortingMode = sortingMode,
                count = count,
                categoryPageResult = mappedPage
            )
        )
    }
}
