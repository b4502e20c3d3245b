/*
 * Turns a favorite checkbox change on one AuctionDetail into a presenter call, converting it to a
 * SearchResultItem first.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import f5.AuctionDetail
import f5.toSearchResultItem
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class CategoryAuctionsHandler(private val section: AuctionDetailSectionAdapter, private val item: AuctionDetail) :
    (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        section.presenter.onAuctionFavoriteChanged(item.toSearchResultItem(), checked)
    }

    /**
     * This cast throws ClassCastException when the adapter's adapterPresenter is not an
     * AuctionDetailPresenter.
     */
    private val AuctionDetailSectionAdapter.presenter
        get() = adapterPresenter as AuctionDetailPresenter
}
