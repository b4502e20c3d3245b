package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

/**
 * Derives whether direct buy is enabled from who placed the highest bid.
 */
class BiddingSectionDirectBuyLambda(private val section: BiddingSection) : () -> Unit {
    override fun invoke() {
        // Without a loaded auction detail the direct-buy state is left unchanged.
        val auctionDetail = section.result?.auctionDetail
        if (auctionDetail != null) {
            // highest bid; on a tie the first one is kept
            val bid = auctionDetail.bids.maxByOrNull { it.amount }
            // No bids or no signed-in user both yield false.
            val user = section.user
            // whether the current user placed the highest bid
            val isBidder = if (user != null) bid?.bidder?.id == user.id else false
            (section.eventHandler as AuctionDetailPresenter).setDirectBuyEnabled(isBidder)
        }
    }
}
