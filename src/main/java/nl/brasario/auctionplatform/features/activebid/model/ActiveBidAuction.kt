package nl.brasario.auctionplatform.features.activebid.model

import auction.Auction

/**
 * A lot the user bid on, as its notification shows it: the lot and the lowest bid taken next.
 */
data class ActiveBidAuction(val auction: Auction, val minimumBid: Long) {
    val notificationId get() = auction.id.hashCode()
}
