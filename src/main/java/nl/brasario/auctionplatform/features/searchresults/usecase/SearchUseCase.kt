/*
 * Builds the LiveData for a search results screen. listenForUpdates fetches the lots for the query
 * and keeps them as its whole state, which each update replaces wholesale. combine then joins that
 * state with the signed-in user and the favourite ids.
 */
package nl.brasario.auctionplatform.features.searchresults.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import auction.Auction
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import nl.brasario.auctionplatform.features.favorites.repository.FavoritesRepository
import nl.brasario.auctionplatform.features.home.usecase.UseCaseResult
import nl.brasario.auctionplatform.features.search.repository.SearchRepository
import nl.brasario.auctionplatform.socket.AuctionSocketListener
import nl.brasario.auctionplatform.socket.listenForUpdates
import state.Failure
import state.Loading
import state.Resource
import state.ResourceState
import user.UserRepository

/**
 * The lots found for a query, kept current from the live connection as home's are, with the
 * signed-in user's favourites marked.
 */
class SearchUseCase(
    private val searchRepository: SearchRepository,
    private val userRepository: UserRepository,
    private val auctionSocketListener: AuctionSocketListener,
    private val favoritesRepository: FavoritesRepository,
) {
    fun search(query: String): LiveData<ResourceState<List<Auction>>> {
        val found = listenForUpdates(
            socketListener = auctionSocketListener,
            fetch = { searchRepository.search(query) },
            getAuctionsFromState = { it },
            updateAuctionsInState = { _, auctions -> auctions },
            defaultValue = emptyList(),
            getAuctionId = { it.id },
        )
        // combine emits only once all three flows have emitted, so onStart puts Loading first.
        // With no user the lots pass unchanged. Otherwise each lot's isFavorite is set from the
        // ids: ids {"a"} marks lot "a" true and lot "b" false. An error result becomes Failure.
        return combine(found, userRepository.getUserFlow(), favoritesRepository.favoriteIds) { result, user, ids ->
            when (result) {
                is UseCaseResult.Success -> Resource(if (user == null) result.value else result.value.map { it.copy(isFavorite = it.id in ids) })
                is UseCaseResult.Error -> Failure(result.error)
            }
        }.onStart<ResourceState<List<Auction>>> { emit(Loading) }.asLiveData()
    }
}
