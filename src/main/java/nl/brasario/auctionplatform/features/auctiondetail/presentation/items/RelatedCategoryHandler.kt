/*
 * Forwards a clicked Category to the presenter's onCategoryClicked; unlike the other handlers
 * here, its presenter property is public.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import com.brasario.models.auction.category.Category
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class RelatedCategoryHandler(val presenter: AuctionDetailPresenter) : (Category) -> Unit {

    override fun invoke(category: Category) {
        presenter.onCategoryClicked(category)
    }
}
