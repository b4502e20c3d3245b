package nl.brasario.auctionplatform.features.favorites

import auction.Auction
import nl.brasario.auctionplatform.features.favorites.repository.FavoritesRepository

/**
 * Makes a lot a favourite of the signed-in user, or no longer one.
 */
class FavoritesUseCase(private val favoritesRepository: FavoritesRepository) {
    suspend operator fun invoke(lotId: String?, favorite: Boolean) {
        val id = lotId ?: return
        if ((id in favoritesRepository.favoriteIds.value) != favorite) favoritesRepository.toggle(id)
    }

    fun isFavorite(lotId: String) = lotId in favoritesRepository.favoriteIds.value

    suspend fun toggleFavorite(auction: Auction, favorite: Boolean) = invoke(auction.id, favorite)
}
