package initializers

/**
 * Work that starts with the app and runs alongside it.
 */
fun interface AppInitializer {
    suspend fun initialize()
}
