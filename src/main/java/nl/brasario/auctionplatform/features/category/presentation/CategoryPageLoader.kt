package nl.brasario.auctionplatform.features.category.presentation

import androidx.paging.PagingData
import androidx.paging.map
import categoryui.CategoryPageParams
import models.SearchResultItem

/**
 * Marks each lot of a loaded page that is one of the user's favourites.
 */
internal class CategoryPageLoader(
    val viewModel: CategoryViewModel,
    val params: CategoryPageParams,
) : suspend (PagingData<SearchResultItem>) -> PagingData<SearchResultItem> {
    override suspend fun invoke(page: PagingData<SearchResultItem>) =
        page.map { it.copy(isFavorite = viewModel.favorites.isFavorite(it.id)) }
}
