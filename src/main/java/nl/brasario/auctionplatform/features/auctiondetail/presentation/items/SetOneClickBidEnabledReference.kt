/*
 * Exposes the presenter as a (Boolean) -> Unit function that passes each value unchanged to
 * presenter.setOneClickBidEnabled.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class SetOneClickBidEnabledReference(private val presenter: AuctionDetailPresenter) :
    (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        presenter.setOneClickBidEnabled(value)
    }
}
