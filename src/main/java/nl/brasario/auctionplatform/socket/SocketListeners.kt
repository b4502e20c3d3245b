package nl.brasario.auctionplatform.socket

import com.brasario.models.common.user.User
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import app.socket.RoomMessageHandler

/**
 * Collection of functions that provide consumers for other classes
 * to subscribe to several [socketConnection] events.
 */
class SocketListeners(val socketConnection: SocketConnection) {

    /**
     * Starts listening for active lot data subscription from the backend.
     */
    fun duplicateLotEvents(erpProductId: String) = callbackFlow {
        // The handler is given this flow's producer scope, so room messages reach whoever collects
        // the returned flow.
        val consumer = RoomMessageHandler(this, 2)

        socketConnection.addRoomListener("/product/$erpProductId", consumer)

        // Runs once the collector stops: the consumer is detached, which leaves its room.
        awaitClose {
            socketConnection.removeListener(consumer)
        }
    }

    /**
     * Starts listening for active customer order subscription from the backend.
     */
    fun customerOrders(user: User) = callbackFlow {
        val consumer = RoomMessageHandler(this, 1)

        socketConnection.addRoomListener("/customer/${user.id}", consumer)

        awaitClose { socketConnection.removeListener(consumer) }
    }

    /**
     * Starts listening for active gamification subscription from the backend if the
     * [user] is available and [skipNotify] is not set.
     */
    fun gamificationEvents(user: User?, skipNotify: Boolean) = callbackFlow {
        val consumer = RoomMessageHandler(this, 3)

        if (user != null && !skipNotify) {
            socketConnection.addRoomListener("/gamification/${user.id}", consumer)
        } else {
            // With no user, or when notifications are skipped, collectors still get a single null
            // and the flow stays open until cancelled.
            trySend(null)
        }

        awaitClose { socketConnection.removeListener(consumer) }
    }
}
