/*
 * Reads the stored notification settings once, blocking the calling thread until the first value
 * arrives.
 */
package nl.brasario.auctionplatform.settings

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

// Extension for notification settings
fun HammerStorage.notificationSettings(): nl.brasario.auctionplatform.settings.model.NotificationSettings? {
    return runBlocking { dataStore.data.first().notificationSettings }
}
