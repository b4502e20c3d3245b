/*
 * Forwards a favorite toggle for a SearchResultItem, with its checked state, unchanged to the
 * presenter's onAuctionFavoriteChanged, which CategoryAuctionsHandler also reaches.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import models.SearchResultItem
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class HorizontalAuctionsHandler(private val presenter: AuctionDetailPresenter) : (SearchResultItem, Boolean) -> Unit {
    override fun invoke(item: SearchResultItem, checked: Boolean) {
        presenter.onAuctionFavoriteChanged(item, checked)
    }
}
