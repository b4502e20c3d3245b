/*
 * Function object that, on each tap, asks the view model to show the reviews through
 * setReviewsVisible(true).
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class ReviewSectionClickHandler(private val presenter: AuctionDetailPresenter) : () -> Unit {
    override fun invoke() {
        presenter.fragment.viewModel.setReviewsVisible(true)
    }
}
