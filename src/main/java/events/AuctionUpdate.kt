package events

import biddomain.Bid

/**
 * What happens to a lot the app listens to.
 */
abstract class AuctionUpdate

data class PlacedBidEvent(val content: Bid) : AuctionUpdate()

data class AuctionClosedEvent(val content: AccountUpdate) : AuctionUpdate()

/**
 * The live connection of the room [error] was joined again ([isAuthenticated] true) or lost.
 */
data class RoomJoinEvent(val error: String, val isAuthenticated: Boolean) : AuctionUpdate()

data class NextLotInfo(val number: Int, val id: String, val date: Long)

/**
 * A lot closed: its bids, the winner, and the lot that follows it.
 */
data class AccountUpdate(
    val auctionId: String,
    val bids: List<Bid>,
    val winnerId: String?,
    val isWon: Boolean,
    val hasBids: Boolean,
    val nextLot: NextLotInfo?,
)

data class ItemUpdate(val lotId: String, val orderId: String)

data class LaughingSecondEvent(val id: String, val lotId: String, val title: String) : AuctionUpdate()

data class DuplicatedLotEvent(val lotId: String, val title: String, val id: String)
