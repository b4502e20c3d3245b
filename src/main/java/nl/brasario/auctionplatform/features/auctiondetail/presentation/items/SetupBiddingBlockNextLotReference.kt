/*
 * Decides where to go from the current lot. If the fragment's auctionDetailResult is Closed or
 * LaughingSecond with hasNextLot set, the view model opens that result's nextLotId; otherwise the
 * fragment navigates up.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import androidx.navigation.fragment.findNavController
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetailResult
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class SetupBiddingBlockNextLotReference(private val presenter: AuctionDetailPresenter) :
    () -> Unit {
    override fun invoke() {
        var auctionDetailResult = presenter.fragment.auctionDetailResult
        // && binds tighter than ||, so each hasNextLot test applies only to its own type. For
        // example, a Closed result with hasNextLot false falls through to navigateUp.
        if (auctionDetailResult is AuctionDetailResult.Closed && auctionDetailResult.hasNextLot || auctionDetailResult is AuctionDetailResult.LaughingSecond && auctionDetailResult.hasNextLot) {
            // The result is read from the fragment again here, so the branch below follows this
            // second read.
            auctionDetailResult = presenter.fragment.auctionDetailResult
            if (auctionDetailResult is AuctionDetailResult.Closed) {
                presenter.fragment.viewModel.openLot(auctionDetailResult.nextLotId)
            } else {
                if (auctionDetailResult is AuctionDetailResult.LaughingSecond) {
                    presenter.fragment.viewModel.openLot(auctionDetailResult.nextLotId)
                } else {
                    // Reached only if the second read is neither Closed nor LaughingSecond.
                    presenter.fragment.viewModel.openNextLot()
                }
            }
        } else {
            presenter.fragment.findNavController().navigateUp()
        }
    }
}
