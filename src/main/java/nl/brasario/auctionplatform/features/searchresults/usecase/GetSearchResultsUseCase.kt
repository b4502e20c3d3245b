/*
 * Gives a live list of search results for one query, with each item marked as a favorite or not.
 * The socket listener runs the repository search for the query, and the favorites helper joins
 * each list it emits with the user's favorites before the list reaches the collector.
 */
package nl.brasario.auctionplatform.features.searchresults.usecase

import user.UserRepository
import models.SearchResultItem
import kotlinx.coroutines.flow.Flow
import nl.brasario.auctionplatform.features.favorites.areFavorites
import nl.brasario.auctionplatform.features.favorites.repository.FavoritesRepository
import nl.brasario.auctionplatform.features.search.repository.SearchRepository
import nl.brasario.auctionplatform.socket.AuctionSocketListener
import nl.brasario.auctionplatform.socket.listenForUpdates

class GetSearchResultsUseCase(
    private val searchRepository: SearchRepository,
    private val userRepository: UserRepository,
    private val auctionSocketListener: AuctionSocketListener,
    private val favoritesRepository: FavoritesRepository,
) {
    fun getSearchResults(query: String): Flow<List<SearchResultItem>> {
        // The mapping copies each item with isFavorite set from the favorites set; when favorites
        // is null, isFavorite becomes null rather than false.
        return auctionSocketListener.listenForUpdates({ searchRepository.search(query) }, true)
            .areFavorites(favoritesRepository, userRepository) { items, favorites ->
                items.map { it.copy(isFavorite = favorites?.contains(it.id)) }
            }
    }
}
