package nl.brasario.auctionplatform.socket

import events.AuctionUpdate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import socket.AuctionSocket

/**
 * Wraps an AuctionSocket so updates for several lots can be collected as one flow.
 */
class AuctionSocketListener(val socket: AuctionSocket) {

    /**
     * Starts listening for new bids from the backend and streams them out as [Flow] so that consumers can
     * then collect the data as it becomes available.
     */
    fun auctionEvents(lotId: Collection<String>): Flow<AuctionUpdate?> = callbackFlow {
        streamAuctionEvents(lotId)
    }
}
