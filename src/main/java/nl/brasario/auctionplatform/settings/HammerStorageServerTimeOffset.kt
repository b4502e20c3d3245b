package nl.brasario.auctionplatform.settings

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

// Extension for server time offset
fun HammerStorage.getServerTimeOffset(): Long {
    // Blocks the calling thread until the current offset is read once.
    return runBlocking { dataStore.data.first().serverTimeOffset }
}
