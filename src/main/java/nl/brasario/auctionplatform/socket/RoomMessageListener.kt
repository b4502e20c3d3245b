/*
 * Routes socket room messages to the listeners registered for the room each message names. The
 * base JsonMessageListener is given the handler, adapter and crash reporter. onMessage reads the
 * room from five known message types and passes the message to every listener that
 * SocketConnection.roomListeners holds for that room. The connection's shared map is read on every
 * message, so listeners added or removed after this object was built are still honoured.
 */
package nl.brasario.auctionplatform.socket

import android.os.Handler

import com.squareup.moshi.JsonAdapter

import crash.CrashReporter

import logging.Logger

import nl.brasario.auctionplatform.socket.api.AuctionClosedMessage
import nl.brasario.auctionplatform.socket.api.GamificationEvent
import nl.brasario.auctionplatform.socket.api.LaughingSecondMessage
import nl.brasario.auctionplatform.socket.api.OrderCreatedMessage
import nl.brasario.auctionplatform.socket.api.PlacedBidMessage

import socketevents.JsonMessageListener

import socketmessages.SocketMessage

class RoomMessageListener(
    private val connection: SocketConnection,
    handler: Handler,
    adapter: JsonAdapter<SocketMessage>,
    crashReporter: CrashReporter,
) : JsonMessageListener(
    handler = handler,
    adapter = adapter,
    crashReporter = crashReporter,
) {

    override fun onMessage(message: SocketMessage) {
        // The when is an expression: each known type yields its room, and any other type logs a
        // warning and yields null, so the let below is skipped.
        when (message) {
            is AuctionClosedMessage -> message.room
            is PlacedBidMessage -> message.room
            is OrderCreatedMessage -> message.room
            is LaughingSecondMessage -> message.room
            is GamificationEvent -> message.room
            else -> {
                Logger.warn("Unexpected room message $message")
                null
            }
        }?.let {
            // A room with no entry gives null here and the message is dropped.
            // CopyOnWriteArrayList lets listeners be removed while this loop runs.
            connection.roomListeners[it]?.forEach { listener ->
                listener.onRoomMessage(message)
            }
        }
    }
}
