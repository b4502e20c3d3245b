package nl.brasario.auctionplatform.features.favorites.repository

import crash.CrashReporter
import kotlinx.coroutines.flow.StateFlow
import nl.brasario.auctionplatform.features.favorites.FavoritesApiService
import nl.brasario.auctionplatform.features.favorites.repository.datasource.FavoritesDataSource

class FavoritesRepository(
    private val dataSource: FavoritesDataSource,
    private val service: FavoritesApiService,
    private val crashReporter: CrashReporter,
) {
    val favoriteIds: StateFlow<Set<String>> = dataSource.favoriteIds

    /**
     * The favourites as the back end has them, which the stored ids follow.
     */
    suspend fun loadFavorites(): Set<String> = service.getFavorites().toSet().also { dataSource.favoriteIds.value = it }

    /**
     * Adds the lot to the favourites, or removes it when it is one; the stored ids change only once
     * the back end has taken the change.
     */
    suspend fun toggle(auctionId: String) {
        val ids = dataSource.favoriteIds.value
        try {
            if (auctionId in ids) service.removeFavorite(auctionId) else service.addFavorite(auctionId)
            dataSource.favoriteIds.value = if (auctionId in ids) ids - auctionId else ids + auctionId
        } catch (e: Exception) {
            crashReporter.recordException(e)
        }
    }
}
