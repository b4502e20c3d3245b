/*
 * Passes a clicked SearchResultItem and its array of untyped pairs unchanged to the presenter's
 * onRelatedAuctionClicked and keeps no state between calls.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import models.SearchResultItem
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class RelatedAuctionsHandler(private val presenter: AuctionDetailPresenter) : (SearchResultItem, Array<Pair<*, *>>) -> Unit {
    override fun invoke(item: SearchResultItem, pairs: Array<Pair<*, *>>) {
        presenter.onRelatedAuctionClicked(item, pairs)
    }
}
