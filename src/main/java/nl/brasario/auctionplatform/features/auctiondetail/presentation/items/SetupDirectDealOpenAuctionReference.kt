/*
 * Exposes the presenter as a (String) -> Unit function that hands each string unchanged to
 * presenter.openAuction.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class SetupDirectDealOpenAuctionReference(
    private val presenter: AuctionDetailPresenter
) : (String) -> Unit {
    override fun invoke(value: String) {
        presenter.openAuction(value)
    }
}
