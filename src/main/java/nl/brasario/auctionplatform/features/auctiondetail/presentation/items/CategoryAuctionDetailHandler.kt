/*
 * Function object that hands a tapped AuctionDetail to the view model's openCategoryAuction,
 * reaching the view model through the presenter's fragment.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import f5.AuctionDetail
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class CategoryAuctionDetailHandler(private val presenter: AuctionDetailPresenter) : (AuctionDetail) -> Unit {
    override fun invoke(item: AuctionDetail) {
        presenter.fragment.viewModel.openCategoryAuction(item)
    }
}
