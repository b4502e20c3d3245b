package nl.brasario.auctionplatform.features.notification.repository

import api.ApiServiceHolder
import kotlinx.coroutines.delay
import nl.brasario.auctionplatform.features.notification.NotificationApiService
import nl.brasario.auctionplatform.settings.SettingsStorage

class NotificationRepository(
    private val apiHolder: ApiServiceHolder,
    private val settings: SettingsStorage
) {
    val settingsStore get() = settings

    suspend fun associateChannelId() {
        // Only associate when nothing is stored yet and a channel id is set
        val settingsStorageFcmToken = settings.getFcmToken()
        if (settingsStorageFcmToken == null && settings.getSettings().channelId != null) {
            // Try up to 3 associations, one second apart
            for (attempt in 0 until 3) {
                // The cast throws ClassCastException if the holder's service is not a
                // NotificationApiService; exceptions from the call end the retries.
                val apiPublished = (apiHolder.service as NotificationApiService).associateChannelId()

                if (apiPublished.data == true) {
                    break
                } else {
                    // The third failure still waits one second, so full failure takes about three
                    // seconds.
                    delay(1000)
                }
            }
        }
    }
}
