/*
 * When invoked, navigates the presenter's fragment with a CategoryAction. It is built from the
 * fragment's allAuctions value, read at call time, with null as the second argument.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import androidx.navigation.fragment.findNavController
import app.di2.CategoryAction
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class SetupDirectDealCategoryReference(private val presenter: AuctionDetailPresenter) :
    () -> Unit {
    override fun invoke() {
        presenter.fragment.findNavController()
            .navigate(CategoryAction(presenter.fragment.allAuctions, null))
    }
}
