package nl.brasario.auctionplatform.features.favorites.repository.datasource

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The ids of the user's favourite lots, as last stored on the back end.
 */
class FavoritesDataSource {
    val favoriteIds = MutableStateFlow<Set<String>>(emptySet())
}
