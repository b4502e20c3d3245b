/*
 * Exposes the presenter as a (String) -> Unit function that hands each string unchanged to
 * presenter.openCategory.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class SetupBiddingBlockOpenCategoryReference(
    private val presenter: AuctionDetailPresenter
) : (String) -> Unit {
    override fun invoke(value: String) {
        presenter.openCategory(value)
    }
}
