/*
 * Turns the socket's room messages into a Flow of one user's achievement events. Collecting
 * registers a listener and joins the user's room. Cancelling leaves the room and removes the
 * listener, so each collection holds its own listener.
 */
package websocket

import com.brasario.models.common.user.User
import com.squareup.moshi.Moshi
import io.socket.client.Socket
import io.socket.emitter.Emitter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import nl.brasario.auctionplatform.socket.api.AchievementGained
import org.json.JSONArray
import org.json.JSONObject

/**
 * The live messages of the back end's gamification room of a user.
 */
class SocketClient(private val socket: Socket, moshi: Moshi) {
    private val adapter = moshi.adapter(AchievementGained::class.java)

    /**
     * Joins the user's gamification room while collected; nothing comes when gamification is off.
     */
    fun achievementEvents(user: User, enabled: Boolean): Flow<AchievementGained> {
        if (!enabled) return emptyFlow()
        val room = "/gamification/${user.id}"
        return callbackFlow {
            val listener = Emitter.Listener { args ->
                val message = args.firstOrNull() as? JSONObject ?: return@Listener
                // Messages for other rooms or of other types are dropped, and so is data that the
                // adapter parses to null.
                if (message.optString("room") == room && message.optString("type") == "achievementGained") {
                    // trySend never suspends inside the socket callback; an event the channel
                    // cannot take is not delivered.
                    adapter.fromJson(message.getJSONObject("data").toString())?.let { trySend(it) }
                }
            }
            // Listening starts before the join, so messages right after the join are not missed.
            socket.on("roomMessage", listener)
            socket.emit("joinRooms", JSONArray(listOf(room)))
            // The flow stays open until its collector cancels.
            awaitClose {
                socket.emit("leaveRooms", JSONArray(listOf(room)))
                socket.off("roomMessage", listener)
            }
        }
    }
}
