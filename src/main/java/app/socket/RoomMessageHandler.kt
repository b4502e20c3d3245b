package app.socket

import bidmapping.BidMapper
import eventbus.EventChannel
import eventbus.EventSink
import socketmessages.SocketMessage
import socketevents.AccountUpdate
import socketevents.DuplicatedLotEvent
import socketevents.ItemUpdate
import socketevents.LaughingSecondEvent
import socketevents.NextLotInfo
import socketevents.PlacedBidEvent
import socketevents.RoomJoinEvent
import views.ChildViews
import biddomain.Bid2
import nl.brasario.auctionplatform.socket.api.AuctionClosedMessage
import nl.brasario.auctionplatform.socket.api.DuplicatedLotMessage
import nl.brasario.auctionplatform.socket.api.GamificationEvent
import nl.brasario.auctionplatform.socket.api.LaughingSecondMessage
import nl.brasario.auctionplatform.socket.api.OrderCreatedMessage
import nl.brasario.auctionplatform.socket.api.PlacedBidMessage

/**
 * Which socket messages are handled depends on kind; anything that does not match the kind is
 * dropped without effect.
 */
class RoomMessageHandler(
    private val sink: EventChannel,
    private val kind: Int,
) : RoomListener {
    override fun onMessage(message: SocketMessage) {
        when (kind) {
            0 -> when (message) {
                is AuctionClosedMessage -> run {
                    val r = message.auction
                    val bids = r.bids
                    // A null bid list is treated as empty, so the update still goes out with no
                    // bids.
                    val mapped = bids.orEmpty().map { BidMapper.mapBid(it, r.auctionId) }
                    val lastBid = bids.orEmpty().lastOrNull()
                    // The winner is the customer on the last bid in list order. It is null when
                    // there are no bids or that bid has no customer.
                    val winnerId = lastBid?.customer?.let { ChildViews.toBidder(it) }
                    (sink as EventSink).send(
                        AccountUpdate(
                            r.auctionId,
                            mapped,
                            winnerId,
                            r.isWon == true,
                            (r.amount ?: 0) > 0,
                            r.nextLot?.let { NextLotInfo(it.number, it.id, it.date) },
                        ),
                    )
                }
                is LaughingSecondMessage -> run {
                    val r = message.order
                    (sink as EventSink).send(LaughingSecondEvent(r.id, r.lotId, r.title))
                }
                is PlacedBidMessage -> run {
                    val bid = message.bid
                    val bid2 = Bid2(
                        id = bid.id,
                        auctionId = bid.auctionId,
                        price = bid.price,
                        currencyCode = bid.currencyCode ?: "EUR",
                        bidderId = ChildViews.toBidder(bid.bidder),
                        timestamp = bid.timestamp,
                    )
                    (sink as EventSink).send(PlacedBidEvent(bid2))
                }
                else -> Unit
            }
            1 -> if (message is OrderCreatedMessage) {
                val o = message.order
                (sink as EventSink).send(ItemUpdate(o.lotId, o.id))
            }
            2 -> if (message is DuplicatedLotMessage) {
                val d = message.lot
                (sink as EventSink).send(DuplicatedLotEvent(d.lotId, d.title, d.id))
            }
            else -> if (message is GamificationEvent) {
                (sink as EventSink).send(message.payload)
            }
        }
    }

    override fun notifyRoom(room: String, connected: Boolean) {
        // Only the kind 0 handler reports room join state, keyed by the room path.
        if (kind == 0) {
            (sink as EventSink).send(RoomJoinEvent(kotlin.text.a_2.h0("/lot/", room), connected))
        }
    }
}
