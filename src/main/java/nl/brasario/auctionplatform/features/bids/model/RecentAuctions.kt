package nl.brasario.auctionplatform.features.bids.model

import mappers.toAuction
import mappers.toSearchResultItem
import models.SearchResultItem
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetail

/**
 * The lots the user bid on: those still running, and those closed.
 */
data class RecentAuctions(val active: List<ActiveBidAuction>, val historic: List<HistoricBidAuction>)

/**
 * A running lot the user bid on: the lowest bid it takes next, whether the user's bid is the
 * highest, and the last amount the user bid on it from this list ([highestBid]).
 */
data class ActiveBidAuction(
    val auction: SearchResultItem,
    val minimumBid: Long,
    val isHighestBidder: Boolean,
    val highestBid: Int? = null,
)

/**
 * A closed lot the user bid on, won (with its [orderId]) or lost; a lost lot whose product is on
 * sale again in another lot has that lot as [reopenedAuction].
 */
data class HistoricBidAuction(val auction: SearchResultItem, val isWon: Boolean, val reopenedAuction: SearchResultItem?, val orderId: String? = null)

/**
 * A lot as the back end gives the user's bids: the lot, and whether the user's bid is its highest.
 */
data class UserBid(val detail: AuctionDetail, val isHighestBidder: Boolean)

fun List<UserBid>.toActiveBidAuctions() = filterNot { it.detail.isClosed }
    .map { ActiveBidAuction(it.detail.toAuction().toSearchResultItem(), it.detail.minimumBid, it.isHighestBidder) }

fun List<UserBid>.toRecentAuctions() = RecentAuctions(
    toActiveBidAuctions(),
    filter { it.detail.isClosed }.map { bid ->
        HistoricBidAuction(
            bid.detail.toAuction().toSearchResultItem(),
            bid.isHighestBidder,
            bid.detail.duplicateLotId?.takeUnless { bid.isHighestBidder }?.let { SearchResultItem(it, bid.detail.name) },
            bid.detail.orderId,
        )
    },
)
