/*
 * Function object that passes a Boolean straight to the view model's setCategoryAuctionsVisible,
 * reaching it through the presenter's fragment.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class CategoryAuctionsVisibilityHandler(private val presenter: AuctionDetailPresenter) : (Boolean) -> Unit {
    override fun invoke(state: Boolean) {
        presenter.fragment.viewModel.setCategoryAuctionsVisible(state)
    }
}
