/*
 * Groupie section holding one paged auctions section. setCategoryPage feeds that section each
 * paging snapshot from a CategoryPage.
 */
package nl.brasario.auctionplatform.features.category.presentation.items

import com.xwray.groupie.Section
import kotlinx.coroutines.flow.collectLatest
import nl.brasario.auctionplatform.features.category.model.CategoryPage
import nl.brasario.auctionplatform.features.home.presentation.items.AuctionItem
import nl.brasario.auctionplatform.groupie.GroupieSection
import app.category.ui.SpacerItem
import models.SearchResultItem

internal class CategoryPageSection(
    onFailure: () -> Unit,
    val onAuctionClick: (SearchResultItem, Int) -> Unit,
    val onFavoriteClick: (SearchResultItem, Int) -> Unit,
) : Section() {

    val auctionsSection: GroupieSection = GroupieSection(
        { AuctionItem(it, onAuctionClick, onFavoriteClick) },
        { auctionsSection.retry(); onFailure() },
        {
            setFooter(SpacerItem())
        }
    )

    init {
        add(auctionsSection)
    }

    /**
     * This suspends for as long as the caller's coroutine lives, and each new snapshot cancels the
     * submission of the previous one.
     */
    suspend fun setCategoryPage(page: CategoryPage) {
        page.auctions.collectLatest {
            auctionsSection.submitData(it)
        }
    }
}
