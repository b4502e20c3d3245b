/*
 * Checks how toRecentAuctions sorts four hand-built UserBids. Open lots go to active and keep
 * their highest-bidder flag. Closed lots go to historic in input order, marked won when the user
 * was the highest bidder. A closed lot carries a reopenedAuction only when it was lost and has a
 * duplicateLotId.
 */
package nl.brasario.auctionplatform.features.bids

import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionBid
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetail
import nl.brasario.auctionplatform.features.bids.model.UserBid
import nl.brasario.auctionplatform.features.bids.model.toRecentAuctions
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * How my bids splits the user's lots into running and closed ones, won or lost.
 */
class BidsRulesTest {
    /**
     * Every lot has price 900, endDate 0 and one bid of 900 by C7, so rows differ only in closed
     * and in duplicate, which becomes duplicateLotId.
     */
    private fun lot(id: String, closed: Boolean, duplicate: String? = null) =
        AuctionDetail(id, "Lot $id", 900, endDate = 0, bids = listOf(AuctionBid("b$id", 900, "C7", 0)), isClosed = closed, duplicateLotId = duplicate)

    @Test
    fun closedLotsAreWonByTheHighestBidderAndALostOneOnSaleAgainLeadsToItsNewLot() {
        val recent = listOf(
            UserBid(lot("1", closed = false), isHighestBidder = false),
            UserBid(lot("2", closed = true, duplicate = "20"), isHighestBidder = true),
            UserBid(lot("3", closed = true, duplicate = "30"), isHighestBidder = false),
            UserBid(lot("4", closed = true), isHighestBidder = false),
        ).toRecentAuctions()

        assertEquals(listOf("1"), recent.active.map { it.auction.id })
        assertEquals(listOf(false), recent.active.map { it.isHighestBidder })
        // Historic keeps the input order 2, 3, 4, and isWon follows isHighestBidder.
        assertEquals(listOf("2" to true, "3" to false, "4" to false), recent.historic.map { it.auction.id to it.isWon })
        // Lot 2 also has a duplicate ("20") but maps to null because it was won, while lost lot 3
        // points at lot "30".
        assertEquals(listOf(null, "30", null), recent.historic.map { it.reopenedAuction?.id })
    }
}
