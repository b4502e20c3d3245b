package nl.brasario.auctionplatform.features.category.model

import androidx.paging.PagingData
import com.brasario.models.auction.category.Category
import kotlinx.coroutines.flow.Flow
import models.SearchResultItem

/**
 * A category's page: the category it belongs to, if any, and its open lots a page at a time.
 */
data class CategoryPage(val parentCategory: Category?, val auctions: Flow<PagingData<SearchResultItem>>)
