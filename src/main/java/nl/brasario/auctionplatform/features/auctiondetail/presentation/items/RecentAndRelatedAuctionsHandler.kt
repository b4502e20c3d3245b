/*
 * Passes a clicked SearchResultItem and an array of untyped pairs unchanged to the presenter's
 * onRecentAuctionClicked; RelatedAuctionsHandler has the same shape but calls
 * onRelatedAuctionClicked.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import models.SearchResultItem
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class RecentAndRelatedAuctionsHandler(private val presenter: AuctionDetailPresenter) : (SearchResultItem, Array<Pair<*, *>>) -> Unit {
    override fun invoke(item: SearchResultItem, pairs: Array<Pair<*, *>>) {
        presenter.onRecentAuctionClicked(item, pairs)
    }
}
