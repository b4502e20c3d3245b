/*
 * Routes each socket auction update to a caller-supplied handler and publishes the outcome
 * downstream. Closed-auction, placed-bid and room-join events each turn the stored data model into
 * a new one, which emitListenedValue stores and emits as its selected value only when that value
 * changed. The shared refs lastValue and lastResult carry state from one event to the next.
 */
package nl.brasario.auctionplatform.socket

import events.AuctionClosedEvent
import events.AuctionUpdate
import events.PlacedBidEvent
import events.RoomJoinEvent
import kotlinx.coroutines.flow.FlowCollector
import logging.Log2
import kotlin.jvm.internal.Ref

class AuctionUpdateCollector<T, R>(
    val onAuctionClosed: suspend (AuctionClosedEvent, T?) -> T?,
    val lastValue: Ref.ObjectRef<T?>,
    val transform: (PlacedBidEvent, T?) -> T?,
    val onReconnection: (Boolean, String, T?) -> T?,
    val lastResult: Ref.ObjectRef<R?>,
    val initialValue: (T) -> R,
    val downstream: FlowCollector<R?>,
) : FlowCollector<AuctionUpdate?> {
    override suspend fun emit(value: AuctionUpdate?) = handleUpdate(value)

    suspend fun handleUpdate(event: AuctionUpdate?) {
        // Any other update type, and null, matches no branch and is ignored.
        when (event) {
            is AuctionClosedEvent -> {
                Log2.log("Associate auction has closed: ${event.content}")
                val closedValue = onAuctionClosed(event, lastValue.element)
                // A null from onAuctionClosed keeps the stored model and emits nothing; null bid
                // or join results are stored, emitting null if the last result wasn't null.
                if (closedValue != null) {
                    emitListenedValue(lastValue, lastResult, initialValue, downstream, closedValue)
                }
            }
            is PlacedBidEvent -> {
                Log2.log("PlacedBidEvent: ${event.content}")
                // transform receives the model left by the previous event, so bids build on each
                // other in arrival order.
                emitListenedValue(lastValue, lastResult, initialValue, downstream, transform(event, lastValue.element))
            }
            is RoomJoinEvent -> {
                with(event) { Log2.log("Login event received: (authenticated: $isAuthenticated)") }
                emitListenedValue(
                    lastValue,
                    lastResult,
                    initialValue,
                    downstream,
                    onReconnection(event.isAuthenticated, event.error, lastValue.element),
                )
            }
        }
    }
}
