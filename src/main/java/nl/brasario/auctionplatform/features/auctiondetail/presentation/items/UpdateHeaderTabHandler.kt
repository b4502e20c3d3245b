/*
 * Follows the same steps as the bids handler, but for reviews. It passes the rating header's
 * reviews button to BidMapper.select, collapses the app bar, and scrolls the main list to the
 * first ReviewsSectionItem.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import F5.BidMapper
import Gi.ReviewsSectionItem
import nl.brasario.auctionplatform.features.auctiondetail.presentation.SingleAuctionDetailFragment
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class UpdateHeaderTabHandler(private val presenter: AuctionDetailPresenter) : () -> Unit {
    override fun invoke() {
        val fragment = presenter.fragment
        BidMapper.select(fragment.auctionDetailSection.ratingHeader.reviewsButton)

        fragment.binding.appBarLayout.setExpanded(false)

        val adapter = fragment.mainAdapter
        // Scroll to the first item of the matching section, if present
        (0..adapter.items.lastIndex).firstOrNull { adapter.items.getOrNull(it) is ReviewsSectionItem }?.let { i ->
            SingleAuctionDetailFragment.scrollToPosition(fragment, adapter.positionOf(adapter.items.getOrNull(i)))
        }
    }
}
