/*
 * Wraps the category's paged lots in a single-emission flow. The flow first looks up the parent
 * category, then builds a Pager whose sources call the use case's own repository, since the source
 * is an inner class. getCategoryPageLiveData maps that one emission to a Resource, or to a Failure
 * when the flow throws.
 */
package nl.brasario.auctionplatform.features.category.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import categoryui.CategoryPageParams
import com.brasario.models.auction.category.Category
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import mappers.toSearchResultItem
import models.SearchResultItem
import nl.brasario.auctionplatform.features.categories.repository.CategoryRepository
import nl.brasario.auctionplatform.features.category.model.CategoryPage
import nl.brasario.auctionplatform.features.category.model.SortingMode
import state.Failure
import state.Resource
import state.ResourceState

/**
 * A category's page from the back end: its open lots in the chosen order, [PAGE_SIZE] at a time.
 */
class CategoryUseCase(private val repository: CategoryRepository) {

    /**
     * The page of [category]; its parent is the category whose subcategories hold it, none when the
     * categories cannot be had.
     */
    fun getCategoryPage(category: Category, sortingMode: SortingMode): Flow<CategoryPage> = flow {
        // runCatching turns a failed category fetch into an empty list, so the page still comes
        // with a null parent instead of failing.
        val parent = runCatching { repository.getCategories() }.getOrDefault(emptyList())
            .firstOrNull { candidate -> candidate.subcategories().any { it.id == category.id } }
        // initialLoadSize equals PAGE_SIZE so page numbers match offsets; with Paging's default of
        // three pages, page 1 would hold lots 1–30 and page 2 would repeat lots 11–20.
        val pager = Pager(PagingConfig(PAGE_SIZE, enablePlaceholders = false, initialLoadSize = PAGE_SIZE)) {
            // The factory returns a new source each time, since Paging needs a fresh one after
            // every invalidation.
            CategoryLotsSource(category, sortingMode)
        }
        // pager.flow is cold, so no lots load until the screen collects it.
        emit(CategoryPage(parent, pager.flow))
    }

    /**
     * catch sees only errors thrown while building the page; lot-loading errors arrive as
     * LoadResult.Error inside the paging data.
     */
    fun getCategoryPageLiveData(params: CategoryPageParams): LiveData<ResourceState<CategoryPage>> =
        getCategoryPage(params.category, params.sortingMode)
            .map<CategoryPage, ResourceState<CategoryPage>> { Resource(it) }
            .catch { emit(Failure(it)) }
            .asLiveData()

    /**
     * Pages numbered from 1; a page shorter than asked is the last.
     */
    private inner class CategoryLotsSource(
        private val category: Category,
        private val sortingMode: SortingMode,
    ) : PagingSource<Int, SearchResultItem>() {
        // A null key makes load start again at page 1.
        override fun getRefreshKey(state: PagingState<Int, SearchResultItem>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SearchResultItem> {
            val page = params.key ?: 1
            return try {
                val lots = repository.getCategoryLots(category.id, sortingMode.name, page, params.loadSize)
                // Example: loadSize 10 and page 3 returning 7 lots give prevKey 2 and nextKey
                // null.
                LoadResult.Page(
                    lots.map { it.toSearchResultItem() },
                    prevKey = if (page == 1) null else page - 1,
                    nextKey = if (lots.size < params.loadSize) null else page + 1,
                )
            } catch (e: Exception) {
                // The error reaches the paging load state instead of crashing the collector.
                LoadResult.Error(e)
            }
        }
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
