package nl.brasario.auctionplatform.settings

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

// Extension to check if using Vavabid account
fun HammerStorage.isVavabid(): Boolean {
    // Blocks the calling thread until read; an unset flag reads as false.
    return runBlocking { dataStore.data.first().useVavabidAccount ?: false }
}
