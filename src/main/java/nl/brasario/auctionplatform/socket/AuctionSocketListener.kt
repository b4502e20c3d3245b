package nl.brasario.auctionplatform.socket

import events.AuctionUpdate
import kotlinx.coroutines.flow.Flow
import app.socket.RoomMessageHandler
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

/**
 * Wraps an AuctionSocket so updates for several lots can be collected as one flow.
 */
class AuctionSocketListener(val socket: SocketConnection) {

    /**
     * Starts listening for new bids from the backend and streams them out as [Flow] so that consumers can
     * then collect the data as it becomes available.
     */
    fun auctionEvents(lotId: Collection<String>): Flow<AuctionUpdate?> = callbackFlow {
        val consumer = streamAuctionEvents(lotId)
        // The rooms are left when the collector stops.
        awaitClose { socket.removeListener(consumer) }
    }

    /**
     * Joins the room of each lot; the room messages arrive in this flow as auction updates.
     */
    private fun ProducerScope<AuctionUpdate?>.streamAuctionEvents(lotIds: Collection<String>): SocketConnection.Listener {
        @Suppress("UNCHECKED_CAST")
        val consumer = RoomMessageHandler(this as ProducerScope<Any?>, 0)
        lotIds.forEach { socket.addRoomListener("/product/$it", consumer) }
        return consumer
    }
}
