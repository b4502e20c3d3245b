package nl.brasario.auctionplatform.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// Flow of the stored server time offset
fun HammerStorage.serverTimeOffsetFlow(): Flow<Long> {
    // Emits on every settings change, so the same offset can repeat.
    return dataStore.data.map { it.serverTimeOffset }
}
