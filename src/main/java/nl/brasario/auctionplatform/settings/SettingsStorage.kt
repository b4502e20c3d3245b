/*
 * Exposes the notification part of HammerStorage's settings as a flow, with a default
 * NotificationSettings standing in while none is stored.
 */
package nl.brasario.auctionplatform.settings

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import nl.brasario.auctionplatform.settings.model.NotificationSettings

/**
 * The notification settings of [hammerStorage].
 */
class SettingsStorage(private val hammerStorage: HammerStorage) {
    val settingsFlow = hammerStorage.dataStore.data.map { it.notificationSettings ?: NotificationSettings() }

    suspend fun getSettings(): NotificationSettings = settingsFlow.first()

    /**
     * Null until a token has been stored.
     */
    suspend fun getFcmToken(): String? = getSettings().fcmToken
}
