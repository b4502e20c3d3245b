package nl.brasario.auctionplatform.settings

// Extension to set Vavabid account flag
suspend fun HammerStorage.setVavabid(useVavabid: Boolean) {
    // Stores an explicit value, so isVavabid no longer falls back to false.
    dataStore.updateData { hammerSettings -> hammerSettings.copy(useVavabidAccount = useVavabid) }
}
