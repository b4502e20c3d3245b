/*
 * Navigates the presenter's fragment to R.id.action_auction_to_details when invoked. It takes no
 * arguments and holds no state besides the presenter.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import androidx.navigation.fragment.findNavController
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class SetupBiddingBlockNavigateDetailsReference(
    private val presenter: AuctionDetailPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.fragment.findNavController()
            .navigate(R.id.action_auction_to_details)
    }
}
