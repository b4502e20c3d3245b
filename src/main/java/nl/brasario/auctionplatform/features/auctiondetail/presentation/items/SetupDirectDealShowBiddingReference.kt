/*
 * When invoked, navigates the presenter's fragment with a ShowBiddingAction built with true. Since
 * there is no input, that flag never varies between calls.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import androidx.navigation.fragment.findNavController
import app.auctiondetail.ShowBiddingAction
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class SetupDirectDealShowBiddingReference(
    private val presenter: AuctionDetailPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.fragment.findNavController().navigate(
            ShowBiddingAction(true)
        )
    }
}
