package nl.brasario.auctionplatform.settings

import kotlinx.coroutines.flow.first

// Extension to get the token session ID
suspend fun HammerStorage.getTokenSessionId(): String {
    // Suspends for one read of the current settings and does not follow later changes.
    return dataStore.data.first().tokenSessionId
}
