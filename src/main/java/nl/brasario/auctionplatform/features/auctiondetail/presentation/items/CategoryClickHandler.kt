/*
 * Function object that forwards a clicked Category to the presenter's onCategoryClicked, the same
 * call that RelatedCategoryHandler and SetAuctionDetailCategoryHandler make.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import com.brasario.models.auction.category.Category
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class CategoryClickHandler(private val presenter: AuctionDetailPresenter) : (Category) -> Unit {
    override fun invoke(category: Category) {
        presenter.onCategoryClicked(category)
    }
}
