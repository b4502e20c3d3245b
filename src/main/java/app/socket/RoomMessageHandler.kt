/*
 * Turns socket room messages into app events and pushes them into a SendChannel without
 * suspending. The kind value picks which message family is handled: 0 for auction-closed,
 * laughing-second and placed-bid messages, 1 for created orders, 2 for duplicated lots, and any
 * other value for gamification events. Messages outside the chosen family are ignored. Connection
 * changes are forwarded only when kind is 0.
 */
package app.socket

import bidmapping.BidMapper
import events.AccountUpdate
import events.AuctionClosedEvent
import events.DuplicatedLotEvent
import events.ItemUpdate
import events.LaughingSecondEvent
import events.NextLotInfo
import events.PlacedBidEvent
import events.RoomJoinEvent
import kotlinx.coroutines.channels.SendChannel
import nl.brasario.auctionplatform.socket.SocketConnection
import socketmessages.SocketMessage
import biddomain.Bid
import nl.brasario.auctionplatform.socket.api.AuctionClosedMessage
import nl.brasario.auctionplatform.socket.api.DuplicatedLotMessage
import nl.brasario.auctionplatform.socket.api.GamificationEvent
import nl.brasario.auctionplatform.socket.api.LaughingSecondMessage
import nl.brasario.auctionplatform.socket.api.OrderCreatedMessage
import nl.brasario.auctionplatform.socket.api.PlacedBidMessage

class RoomMessageHandler(
    private val sink: SendChannel<Any?>,
    private val kind: Int,
) : SocketConnection.Listener {
    override fun onRoomMessage(message: SocketMessage) {
        when (kind) {
            0 -> when (message) {
                is AuctionClosedMessage -> run {
                    val r = message.auction
                    val bids = r.bids
                    // Every bid is mapped with the auction's id, and a null bid list gives an
                    // empty list rather than an error.
                    val mapped = bids.orEmpty().map { BidMapper.mapBid(it, r.auctionId) }
                    val lastBid = bids.orEmpty().lastOrNull()
                    // The winner is the customer on the last bid in the list, so with no bids the
                    // winner id is null.
                    val winnerId = lastBid?.customer
                    // trySend does not suspend, and its result is not checked, so an event is
                    // dropped if the channel is full or closed.
                    sink.trySend(
                        AuctionClosedEvent(AccountUpdate(
                            r.auctionId,
                            mapped,
                            winnerId,
                            r.isWon == true,
                            (r.amount ?: 0) > 0,
                            r.nextLot?.let { NextLotInfo(it.number, it.id, it.date) },
                        )),
                    )
                }
                is LaughingSecondMessage -> run {
                    val r = message.order
                    sink.trySend(LaughingSecondEvent(r.id, r.lotId, r.title))
                }
                is PlacedBidMessage -> run {
                    val bid = message.bid
                    val placedBid = Bid(
                        id = bid.id,
                        auctionId = bid.auctionId,
                        price = bid.price,
                        currencyCode = bid.currencyCode ?: "EUR",
                        bidderId = bid.bidder,
                        timestamp = bid.timestamp,
                    )
                    sink.trySend(PlacedBidEvent(placedBid))
                }
                else -> Unit
            }
            1 -> if (message is OrderCreatedMessage) {
                val o = message.order
                sink.trySend(ItemUpdate(o.lotId, o.id))
            }
            2 -> if (message is DuplicatedLotMessage) {
                val d = message.lot
                sink.trySend(DuplicatedLotEvent(d.lotId, d.title, d.id))
            }
            else -> if (message is GamificationEvent) {
                // The inner payload is sent rather than the message itself.
                sink.trySend(message.payload)
            }
        }
    }

    override fun onConnectionChanged(room: String, connected: Boolean) {
        if (kind == 0) {
            // Only a leading /lot/ is removed, so room /lot/123 is reported as 123, and other room
            // names pass through unchanged.
            sink.trySend(RoomJoinEvent(room.removePrefix("/lot/"), connected))
        }
    }
}
