/*
 * Replaces the stored notification settings, blocking the caller until the write finishes.
 */
package nl.brasario.auctionplatform.settings

import kotlinx.coroutines.runBlocking
import nl.brasario.auctionplatform.settings.model.NotificationSettings

fun HammerStorage.updateNotificationSettings(notificationSettings: NotificationSettings) {
    runBlocking {
        // copy leaves the other stored fields unchanged.
        dataStore.updateData { hammerSettings -> hammerSettings.copy(notificationSettings = notificationSettings) }
    }
}
