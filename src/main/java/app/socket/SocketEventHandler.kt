package app.socket

import callbacks.SocketCallback
import logforest.LogForest

class SocketEventHandler(
    private val owner: AuctionSocket,
    private val kind: Int,
) : SocketCallback {
    override fun call(os: Array<Any?>) {
        when (kind) {
            // Kind 0 joins rooms, and kind 1 only logs.
            0 -> {
                LogForest.forest.log()
                owner.joinRooms()
            }
            1 -> {
                LogForest.forest.log()
            }
            // Every listener in every room is told of the disconnect.
            2 -> {
                owner.rooms.entries.forEach { (room, listeners) ->
                    listeners.forEach { it.notifyRoom(room, false) }
                }
                LogForest.forest.log()
            }
            else -> {
                // Listeners hear of the reconnect before the rooms are joined again.
                owner.rooms.entries.forEach { (room, listeners) ->
                    listeners.forEach { it.notifyRoom(room, true) }
                }
                owner.joinRooms()
                LogForest.forest.log()
            }
        }
    }
}
