/*
 * Moshi decodes these through socketMessageAdapterFactory. Each SocketMessage subclass wraps its
 * payload record, and every one except TimeSyncMessage names the room it came from.
 */
package nl.brasario.auctionplatform.socket.api

import socketmessages.SocketMessage

// The room messages of the live connection, by their "type" (see SocketMessageAdapters).

data class BidMessage(
    val id: String,
    val auctionId: String,
    val price: Long,
    val currencyCode: String? = null,
    val bidder: String? = null,
    val timestamp: Long,
)

/**
 * The bid carries price and timestamp as Long, and its currencyCode and bidder may be missing.
 */
data class PlacedBidMessage(val room: String, val bid: BidMessage) : SocketMessage()

/**
 * timestamp defaults to 0 when absent.
 */
data class ClosedBid(val id: String, val price: Long, val customer: String? = null, val timestamp: Long = 0)

data class NextLot(val number: Int, val id: String, val date: Long)

/**
 * Every field but auctionId is optional.
 */
data class ClosedAuction(
    val auctionId: String,
    val bids: List<ClosedBid>? = null,
    val isWon: Boolean? = null,
    val amount: Long? = null,
    val nextLot: NextLot? = null,
)

data class AuctionClosedMessage(val room: String, val auction: ClosedAuction) : SocketMessage()

data class OrderInfo(val id: String, val lotId: String, val title: String = "")

data class OrderCreatedMessage(val room: String, val order: OrderInfo) : SocketMessage()

/**
 * Carries the same OrderInfo shape as OrderCreatedMessage.
 */
data class LaughingSecondMessage(val room: String, val order: OrderInfo) : SocketMessage()

data class GamificationEvent(val room: String, val payload: AchievementGained) : SocketMessage()

data class DuplicatedLot(val lotId: String, val title: String, val id: String)

data class DuplicatedLotMessage(val room: String, val lot: DuplicatedLot) : SocketMessage()

/**
 * Carries only the server's time, with no room.
 */
data class TimeSyncMessage(val serverTime: Long) : SocketMessage()
