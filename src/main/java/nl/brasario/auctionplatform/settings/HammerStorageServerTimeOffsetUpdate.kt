/*
 * Stores a new server time offset, blocking the calling thread until the update completes.
 */
package nl.brasario.auctionplatform.settings

import kotlinx.coroutines.runBlocking

fun HammerStorage.updateServerTimeOffset(serverTimeOffset: Long) {
    runBlocking {
        dataStore.updateData { hammerSettings -> hammerSettings.copy(serverTimeOffset = serverTimeOffset) }
    }
}
