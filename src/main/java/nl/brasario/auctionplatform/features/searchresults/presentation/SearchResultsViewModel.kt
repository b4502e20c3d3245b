/*
 * Holds the search state for the results screen: setting queryLiveData makes switchMap start a
 * search through searchUseCase, and auctionsLiveData carries the resulting Loading, Resource or
 * Failure states. A SearchResultsObserver is attached forever in init and removed in onCleared, so
 * analytics and search history follow every result even without a visible view.
 */
package nl.brasario.auctionplatform.features.searchresults.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import auction.Auction
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.brasario.auctionplatform.core.BaseLoadingViewModel
import nl.brasario.auctionplatform.core.dialog.DialogController
import navigation.Navigator
import nl.brasario.auctionplatform.features.favorites.FavoritesUseCase
import nl.brasario.auctionplatform.features.searchresults.usecase.SearchUseCase
import tracking.AnalyticsTracker
import events.EventChannel
import snapshot.AuctionsSnapshotUseCase
import usecases.TrackingUseCase
import state.ResourceState

@HiltViewModel
class SearchResultsViewModel @Inject constructor(
    val searchUseCase: SearchUseCase,
    val trackingUseCase: TrackingUseCase,
    val favoritesUseCase: FavoritesUseCase,
    val dialogController: DialogController,
    val navigator: Navigator,
    val historyUseCase: AnalyticsTracker,
    val analyticsTracker: EventChannel,
    val auctionsSnapshotUseCase: AuctionsSnapshotUseCase,
) : BaseLoadingViewModel() {

    val queryLiveData = MutableLiveData<String>()
    val auctionsLiveData: LiveData<ResourceState<List<Auction>>> = queryLiveData.switchMap { query ->
        searchUseCase.search(query)
    }
    /**
     * Reads the query at the moment a result state is emitted, so the title changes with search
     * states rather than on each query assignment, and only while something observes it.
     */
    val toolbarTitleLiveData: LiveData<String> = auctionsLiveData.map {
        queryLiveData.value.orEmpty()
    }

    private val resultsObserver = SearchResultsObserver(this)

    init {
        auctionsLiveData.observeForever(resultsObserver)
    }

    /**
     * Launched in viewModelScope, so the work is cancelled if the view model is cleared before it
     * finishes.
     */
    fun addToSearchHistory(query: String) {
        viewModelScope.launch {
            trackingUseCase.addSearchQuery(query)
        }
    }

    /**
     * Launched in viewModelScope, like addToSearchHistory, so a toggle still in progress is
     * cancelled when the view model is cleared.
     */
    fun toggleFavorite(auction: Auction, isFavorite: Boolean) {
        viewModelScope.launch {
            favoritesUseCase.toggleFavorite(auction, isFavorite)
        }
    }

    override fun onCleared() {
        super.onCleared()
        auctionsLiveData.removeObserver(resultsObserver)
    }
}
