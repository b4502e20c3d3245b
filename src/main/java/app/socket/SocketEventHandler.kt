/*
 * Handles socket.io emitter events for a SocketConnection, and kind chooses the reaction. Kind 0
 * logs a connection and resubscribes rooms, and kind 1 logs the first argument. Kind 2 reports
 * every room as disconnected. Any other kind reports every room as connected and then
 * resubscribes.
 */
package app.socket

import io.socket.emitter.Emitter
import nl.brasario.auctionplatform.socket.SocketConnection
import timber.log.Timber

class SocketEventHandler(
    private val owner: SocketConnection,
    private val kind: Int,
) : Emitter.Listener {
    override fun call(vararg os: Any?) {
        when (kind) {
            0 -> {
                Timber.d("Socket connected")
                owner.resubscribeRooms()
            }
            1 -> {
                Timber.d("Socket event %s", os.firstOrNull())
            }
            2 -> {
                // Each listener of each room is told the room is down before the disconnect is
                // logged.
                owner.roomListeners.entries.forEach { (room, listeners) ->
                    listeners.forEach { it.onConnectionChanged(room, false) }
                }
                Timber.d("Socket disconnected")
            }
            else -> {
                // Listeners hear about the connection before rooms are subscribed again.
                owner.roomListeners.entries.forEach { (room, listeners) ->
                    listeners.forEach { it.onConnectionChanged(room, true) }
                }
                owner.resubscribeRooms()
                Timber.d("Socket reconnected")
            }
        }
    }
}
