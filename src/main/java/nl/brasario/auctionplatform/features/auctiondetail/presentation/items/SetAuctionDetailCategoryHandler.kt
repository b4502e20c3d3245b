/*
 * Forwards a clicked Category to onCategoryClicked, reaching the presenter through the section
 * adapter's adapterPresenter instead of holding the presenter directly.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import com.brasario.models.auction.category.Category
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class SetAuctionDetailCategoryHandler(private val section: AuctionDetailSectionAdapter) :
    (Category) -> Unit {
    override fun invoke(category: Category) {
        section.presenter.onCategoryClicked(category)
    }

    /**
     * The cast throws ClassCastException when adapterPresenter is not an AuctionDetailPresenter.
     */
    private val AuctionDetailSectionAdapter.presenter
        get() = adapterPresenter as AuctionDetailPresenter
}
