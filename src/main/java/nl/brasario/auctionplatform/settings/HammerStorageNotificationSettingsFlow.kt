/*
 * Exposes notification settings as a flow mapped from the stored data, emitting null when none are
 * stored.
 */
package nl.brasario.auctionplatform.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import nl.brasario.auctionplatform.settings.model.NotificationSettings

// Flow of the stored notification settings
fun HammerStorage.getNotificationSettings(): Flow<NotificationSettings?> {
    return dataStore.data.map { it.notificationSettings }
}
