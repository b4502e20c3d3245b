/*
 * Adapts the presenter to a two-String function, forwarding both arguments in the same order to
 * presenter.onDirectDeal.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class SetupDirectDealActionReference(private val presenter: AuctionDetailPresenter) :
    (String, String) -> Unit {
    override fun invoke(arg1: String, arg2: String) {
        presenter.onDirectDeal(arg1, arg2)
    }
}
