/*
 * Manages one Socket.IO socket, connecting it while the lifecycle owner is started and
 * disconnecting it when the owner stops. addRoomListener joins a room when the room gets its first
 * listener, and it registers a single RoomMessageListener when the first room appears.
 * removeListener undoes this: it leaves a room once its last listener is gone and turns off
 * roomMessage when no rooms remain. resubscribeRooms emits joinRooms again for every tracked room.
 * roomListeners is public so that RoomMessageListener can read it to dispatch messages.
 */
package nl.brasario.auctionplatform.socket

import android.os.Handler

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver

import com.squareup.moshi.Moshi

import crash.CrashReporter

import io.socket.client.Socket

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import logging.Logger

import app.socket.SocketEventHandler

import socketmessages.SocketMessage

class SocketConnection(
    private val socket: Socket,
    private val handler: Handler,
    moshi: Moshi,
    lifecycleOwner: LifecycleOwner,
    private val crashReporter: CrashReporter,
) {

    /**
     * nullSafe makes the adapter return null for a JSON null instead of throwing.
     */
    private val adapter = moshi.adapter(SocketMessage::class.java).nullSafe()
    /**
     * Maps each room name to its listeners. The concurrent collections allow reads while another
     * thread changes them.
     */
    val roomListeners = ConcurrentHashMap<String, CopyOnWriteArrayList<Listener>>()
    private val eventListeners = ConcurrentHashMap<String, CopyOnWriteArrayList<Listener>>()

    /**
     * The observer ties connect and disconnect to onStart and onStop. Each socket.on call gives a
     * connection event to a SocketEventHandler built with this connection and a number.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onStart(owner: LifecycleOwner) {
                Logger.debug("Socket connected ${this@SocketConnection.hashCode()}")
                socket.connect()
            }

            override fun onStop(owner: LifecycleOwner) {
                Logger.debug("Socket disconnected  ${this@SocketConnection.hashCode()}")
                socket.disconnect()
            }

        })
        socket.on("connect", SocketEventHandler(this, 0))
        socket.on("disconnect", SocketEventHandler(this, 2))
        socket.on("connect_error", SocketEventHandler(this, 1))
        socket.on("reconnecting", SocketEventHandler(this, 1))
        socket.on("reconnect", SocketEventHandler(this, 3))
    }

    interface Listener {
        fun onConnectionChanged(event: String, connected: Boolean)
        fun onRoomMessage(message: SocketMessage)
    }

    internal fun removeListener(listener: Listener) {
        // Removes the listener from every event list. When an event's list becomes empty, the
        // event is dropped and its socket handler is turned off.
        for (event in eventListeners.keys) {
            val listeners = eventListeners[event]
            if (listeners != null && listeners.remove(listener) && listeners.isEmpty()) {
                eventListeners.remove(event)
                socket.off(event)
            }
        }
        for (room in roomListeners.keys) {
            // hadRooms is read before this room can be removed, so roomMessage is turned off only
            // on the pass that empties the map.
            val hadRooms = roomListeners.isNotEmpty()
            val listeners = roomListeners[room]
            if (listeners != null && listeners.remove(listener) && listeners.isEmpty()) {
                roomListeners.remove(room)
                Logger.debug("Leave room $room")
                // The room is left only when its last listener goes. remove returns false if the
                // listener was not in this list, so nothing is emitted then.
                socket.emit("leaveRooms", room)
            }
            if (hadRooms && roomListeners.isEmpty()) {
                Logger.debug("Unsubscribe from room messages")
                socket.off("roomMessage")
            }
        }
    }

    internal fun resubscribeRooms() {
        // A snapshot of room names is taken first, and nothing is emitted when there are none.
        val rooms = roomListeners.map { it.key }
        if (rooms.isEmpty()) {
            return
        }
        Logger.debug("Resubscribe to $rooms")
        for (room in rooms) {
            socket.emit("joinRooms", room)
        }
    }

    internal fun addRoomListener(room: String, listener: Listener) {
        // This is read before getOrPut, so it is true only when no room had listeners yet. That
        // decides whether the roomMessage handler must be added.
        val firstSubscription = roomListeners.isEmpty()
        val roomListener = roomListeners.getOrPut(room) { CopyOnWriteArrayList() }
        roomListener.add(listener)
        // A size of 1 means this is the room's first listener. For example, adding a second
        // listener to room A gives size 2 and sends no further joinRooms. Adding the same listener
        // twice counts as two entries.
        if (roomListener.size == 1) {
            Logger.debug("Join room $room")
            socket.emit("joinRooms", room)
        }
        if (firstSubscription) {
            Logger.debug("Subscribe to room messages")
            // One RoomMessageListener serves every room. It looks up the listeners in
            // roomListeners for each message.
            socket.on(
                "roomMessage",
                RoomMessageListener(
                    connection = this@SocketConnection,
                    handler = handler,
                    adapter = adapter,
                    crashReporter = crashReporter,
                ),
            )
        }
    }
}
