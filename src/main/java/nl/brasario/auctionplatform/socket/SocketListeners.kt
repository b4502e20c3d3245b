package nl.brasario.auctionplatform.socket

import com.brasario.models.common.user.User
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import socket.AuctionSocket
import app.socket.RoomMessageHandler

/**
 * Collection of functions that provide consumers for other classes
 * to subscribe to several [socketConnection] events.
 */
class SocketListeners(val socketConnection: AuctionSocket) {

    /**
     * Starts listening for active lot data subscription from the backend.
     */
    fun duplicateLotEvents(erpProductId: String) = callbackFlow {
        // The handler is given this flow's producer scope, so room messages reach whoever collects
        // the returned flow.
        val consumer = RoomMessageHandler(this, 2)

        socketConnection.subscribe(consumer, "/product/$erpProductId")

        // Runs once the collector stops: the room is left and then the consumer detached.
        awaitClose {
            socketConnection.unsubscribe(consumer, "/product/$erpProductId")
            socketConnection.detach(consumer)
        }
    }

    /**
     * Starts listening for active customer order subscription from the backend.
     */
    fun customerOrders(user: User) = callbackFlow {
        val consumer = RoomMessageHandler(this, 1)

        socketConnection.subscribe(consumer, "/customer/${user.id}")

        awaitClose { socketConnection.detach(consumer) }
    }

    /**
     * Starts listening for active gamification subscription from the backend if the
     * [user] is available and [skipNotify] is not set.
     */
    fun gamificationEvents(user: User?, skipNotify: Boolean) = callbackFlow {
        val consumer = RoomMessageHandler(this, 3)

        if (user != null && !skipNotify) {
            socketConnection.subscribe(consumer, "/gamification/${user.id}")
        } else {
            // With no user, or when notifications are skipped, collectors still get a single null
            // and the flow stays open until cancelled.
            trySend(null)
        }

        awaitClose { socketConnection.detach(consumer) }
    }
}
