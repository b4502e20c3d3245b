/*
 * Supplies the alarm screen with its auction list and lets the user toggle favorites. A refresh
 * writes to refreshTrigger, and switchMap answers by calling alarmUseCase.getAuctions() again and
 * switching auctionsLiveData to the new source.
 */
package nl.brasario.auctionplatform.features.alarm.presentation

import tracking.AnalyticsTracker
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import auction.Auction
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.brasario.auctionplatform.core.BaseLoadingViewModel
import nl.brasario.auctionplatform.core.dialog.DialogController
import navigation.Navigator
import nl.brasario.auctionplatform.features.alarm.usecase.AlarmUseCase
import nl.brasario.auctionplatform.features.favorites.FavoritesUseCase
import snapshot.AuctionsSnapshotUseCase

@HiltViewModel
class AlarmViewModel @Inject constructor(
    val alarmUseCase: AlarmUseCase,
    val favoritesUseCase: FavoritesUseCase,
    val dialogController: DialogController,
    val navigator: Navigator,
    val tracker: AnalyticsTracker,
    val auctionsSnapshotUseCase: AuctionsSnapshotUseCase,
) : BaseLoadingViewModel() {

    /**
     * Starts out holding Unit, so the first observer of auctionsLiveData already causes a load
     * without calling refresh.
     */
    private val refreshTrigger = MutableLiveData(Unit)

    // Reloads the alarm auctions every time a refresh is triggered
    val auctionsLiveData =
        refreshTrigger.switchMap {
            alarmUseCase.getAuctions()
        }

    fun refresh() {
        // LiveData notifies on every set even when the value is unchanged, so assigning Unit again
        // is enough to reload; this must run on the main thread.
        refreshTrigger.value = Unit
    }

    fun toggleFavorite(auction: Auction, isFavorite: Boolean) {
        // Launched in viewModelScope, so the toggle is cancelled if the ViewModel is cleared.
        viewModelScope.launch {
            favoritesUseCase.toggleFavorite(auction, isFavorite)
        }
    }
}
