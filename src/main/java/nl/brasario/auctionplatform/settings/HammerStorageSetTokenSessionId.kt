package nl.brasario.auctionplatform.settings

// Extension to set token session ID
suspend fun HammerStorage.setTokenSessionId(tokenSessionId: String) {
    // Atomic read-modify-write that replaces only the token session ID.
    dataStore.updateData { hammerSettings -> hammerSettings.copy(tokenSessionId = tokenSessionId) }
}
