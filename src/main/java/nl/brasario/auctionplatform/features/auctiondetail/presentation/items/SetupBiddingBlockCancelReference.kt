/*
 * Cancels the pending job held by the fragment's view model. If pendingJob is null, invoking this
 * does nothing.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class SetupBiddingBlockCancelReference(private val presenter: AuctionDetailPresenter) :
    () -> Unit {
    override fun invoke() {
        var job = presenter.fragment.viewModel.pendingJob
        if (job != null) {
            // Passing null cancels without a specific cause.
            job.cancel(null)
        }
    }
}
