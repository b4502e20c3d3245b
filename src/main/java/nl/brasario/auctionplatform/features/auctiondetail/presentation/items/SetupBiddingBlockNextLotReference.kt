package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import androidx.navigation.fragment.findNavController
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetailResult
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

/**
 * Opens the current result's next lot, or navigates up when there is none.
 */
class SetupBiddingBlockNextLotReference(private val presenter: AuctionDetailPresenter) :
    () -> Unit {
    override fun invoke() {
        var auctionDetailResult = this.presenter.fragment.auctionDetailResult;
        // Only Closed and LaughingSecond results carry a next lot; any other state, or no next
        // lot, navigates up.
        if (auctionDetailResult is AuctionDetailResult.Closed && (auctionDetailResult as AuctionDetailResult.Closed).hasNextLot || auctionDetailResult is AuctionDetailResult.LaughingSecond && (auctionDetailResult as AuctionDetailResult.LaughingSecond).hasNextLot) {
            // The result is read again from the fragment, so the branches below act on its current
            // value.
            auctionDetailResult = this.presenter.fragment.auctionDetailResult;
            if (auctionDetailResult is AuctionDetailResult.Closed) {
                this.presenter.fragment.viewModel.openLot((auctionDetailResult as AuctionDetailResult.Closed).nextLotId);
            } else {
                if (auctionDetailResult is AuctionDetailResult.LaughingSecond) {
                    this.presenter.fragment.viewModel.openLot((auctionDetailResult as AuctionDetailResult.LaughingSecond).nextLotId);
                } else {
                    // Reached only if the re-read result is neither Closed nor LaughingSecond.
                    this.presenter.fragment.viewModel.openNextLot();
                }
            }
        } else {
            this.presenter.fragment.findNavController().navigateUp();
        }
    }
}
