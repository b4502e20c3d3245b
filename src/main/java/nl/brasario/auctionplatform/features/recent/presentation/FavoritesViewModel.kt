package nl.brasario.auctionplatform.features.recent.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import auction.Auction
import com.brasario.models.auction.AuctionMini
import com.brasario.models.auction.category.Category
import directions.ShowCategory
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import mappers.toAuction
import mappers.toAuctionMini
import navigation.Navigate
import navigation.Navigator
import nl.brasario.auctionplatform.core.BaseLoadingViewModel
import nl.brasario.auctionplatform.features.auctiondetail.repository.AuctionDetailRepository
import nl.brasario.auctionplatform.features.favorites.FavoritesUseCase
import nl.brasario.auctionplatform.features.favorites.repository.FavoritesRepository
import snapshot.AuctionsSnapshotUseCase
import state.Failure
import state.Loading
import state.Resource
import state.ResourceState
import tracking.AnalyticsTracker

/**
 * The user's favourite lots, as the back end has them; a lot no longer marked leaves the list.
 */
class FavoritesViewModel(
    private val favoritesRepository: FavoritesRepository,
    private val auctionDetailRepository: AuctionDetailRepository,
    private val favoritesUseCase: FavoritesUseCase,
    private val navigator: Navigator,
    private val tracker: AnalyticsTracker,
    private val auctionsSnapshotUseCase: AuctionsSnapshotUseCase,
    private val allAuctions: Category,
) : BaseLoadingViewModel() {
    private val refreshTrigger = MutableLiveData(Unit)

    /** The lot the user opened last, for the lot page to start with. */
    val miniHolder = MutableLiveData<AuctionMini>()

    val favorites: LiveData<ResourceState<FavoritesPage>> = refreshTrigger.switchMap {
        liveData {
            emit(Loading)
            val lots = try {
                favoritesRepository.loadFavorites().map { auctionDetailRepository.getAuctionDetail(it) }
            } catch (e: Exception) {
                emit(Failure(e))
                return@liveData
            }
            emitSource(
                favoritesRepository.favoriteIds.map { ids ->
                    Resource(FavoritesPage(lots.filter { it.id in ids }.map { it.toAuction(isFavorite = true) }))
                }.asLiveData(),
            )
        }
    }

    fun refresh() {
        refreshTrigger.value = Unit
    }

    fun selectAuction(auction: Auction) {
        val list = (favorites.value as? Resource)?.data?.auctions
        tracker.trackAuctionClicked(auction, list, null, "Favorites")
        auctionsSnapshotUseCase.snapshot = auction.toAuctionMini()
    }

    fun toggleFavorite(auction: Auction, isFavorite: Boolean) {
        viewModelScope.launch {
            favoritesUseCase.toggleFavorite(auction, isFavorite)
        }
    }

    fun navigateToAllAuctions() {
        navigator.send(Navigate(ShowCategory(allAuctions, null)))
    }
}

/**
 * One load of the favourite lots.
 */
data class FavoritesPage(val auctions: List<Auction>)
