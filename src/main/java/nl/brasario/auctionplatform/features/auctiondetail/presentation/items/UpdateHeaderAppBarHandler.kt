/*
 * Jumps the auction detail screen to its bids section. It passes the header's bids button to
 * BidMapper.select, collapses the app bar, and then scrolls the main list to the first
 * BidsSectionItem.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import F5.BidMapper
import ff.BidsSectionItem
import nl.brasario.auctionplatform.features.auctiondetail.presentation.SingleAuctionDetailFragment
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class UpdateHeaderAppBarHandler(private val presenter: AuctionDetailPresenter) : () -> Unit {
    override fun invoke() {
        val fragment = presenter.fragment
        BidMapper.select(fragment.auctionDetailSection.bidsButton)

        fragment.binding.appBarLayout.setExpanded(false)

        val adapter = fragment.mainAdapter
        // Scroll to the first item of the matching section, if present
        (0..adapter.items.lastIndex).firstOrNull { adapter.items.getOrNull(it) is BidsSectionItem }?.let { i ->
            SingleAuctionDetailFragment.scrollToPosition(fragment, adapter.positionOf(adapter.items.getOrNull(i)))
        }
    }
}
