/*
 * Tracks how far server time is ahead of the device clock, starting from the stored offset, and
 * saves a new offset only when a TimeSyncMessage moves it by more than 100 ms.
 */
package app.socket

import kotlin.math.abs
import socketmessages.SocketMessage
import nl.brasario.auctionplatform.settings.SettingsStorage
import nl.brasario.auctionplatform.socket.api.TimeSyncMessage

class ServerClockSync(
  private val socket: AuctionSocket,
  private val settings: SettingsStorage,
) : RoomListener {
  private var offsetMillis = settings.getTimeOffset()

  override fun onMessage(message: SocketMessage) {
    if (message is TimeSyncMessage) {
      val now = System.currentTimeMillis()
      val newOffset = message.serverTime - now
      // For a held offset of 1000 and a new one of 1080 the gap is 80, so nothing is saved, while
      // 1150 would be saved.
      if (abs(offsetMillis - newOffset) > 100) {
        settings.setTimeOffset(newOffset)
        offsetMillis = newOffset
      }
    }
  }

  override fun notifyRoom(room: String, connected: Boolean) {}
}
