/*
 * Builds the state of the recent-auctions screen and tracks which of its lists is shown. When
 * `loadingState` holds a value, `switchMap` creates four flows: the session user, the recent
 * auctions, the favorite auctions and the active bids with amounts. `combine` merges them into one
 * `AuctionsState`, exposed as `uiState`. `selectTab` reads that state to choose a default tab, and
 * `trackAuctionSelected` then uses the chosen tab to pick which list to log. So a tab must be
 * chosen before selection logging sends anything.
 */
package nl.brasario.auctionplatform.features.recent.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import auctiondata.AuctionAnalytics
import auctiondata.AuctionsSnapshotUseCase
import auctiondata.RecentAuctionsSource
import auctions.AuctionsState
import base.BaseViewModel
import base.ViewState
import com.brasario.models.auction.category.Category
import dialog.DialogController
import event.Event
import favorites.FavoritesUseCase
import feed.AuctionFeed
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import logging.AnalyticsLog
import model.Auction
import navigation.NavigationCommand
import navigation.Navigator
import nl.brasario.auctionplatform.features.bids.model.ActiveBidAuction
import nl.brasario.auctionplatform.features.bids.presentation.AuctionNavigationEvent
import routes.CategoryRoute
import session.UserSession
import settings.SettingsStore
import storage.LocalUserDataSource
import tracking.AnalyticsTracker
import usecases.ActiveBidsUseCase
import usecases.ResourceProvider

internal class RecentViewModel(
    private val activeBidsUseCase: ActiveBidsUseCase,
    private val auctionFeed: AuctionFeed,
    private val favoritesUseCase: FavoritesUseCase,
    private val userSession: UserSession,
    private val settingsStore: SettingsStore,
    private val recentAuctionsSource: RecentAuctionsSource,
    private val userRepository: UserSession,
    private val analyticsTracker: AnalyticsTracker,
    private val dialogController: DialogController,
    private val navigator: Navigator,
    val auctionAnalytics: AuctionAnalytics,
    val resourceProvider: ResourceProvider,
    val allAuctions: Category,
    private val auctionsSnapshotUseCase: AuctionsSnapshotUseCase
) : BaseViewModel() {

    /**
     * `switchMap` builds the whole flow pipeline again for each value set here; the initial `Unit`
     * builds it once.
     */
    private val loadingState = MutableLiveData(Unit)

    /**
     * Maps auction id to bid amount. `attachBidAmounts` reads only the current value through
     * `first()`, so a later change here does not update a list that was already mapped.
     */
    private val bidAmounts = MutableStateFlow<Map<String, Int?>>(mutableMapOf())

    /**
     * Starts at `NONE`, and `trackAuctionSelected` logs nothing while the tab is still `NONE`.
     */
    val selectedTab = MutableLiveData(SelectedTab.NONE)

    val navigationEvent = MutableLiveData<Event<AuctionNavigationEvent>>()

    internal val uiState: LiveData<ViewState<AuctionsState>> =
        loadingState.switchMap {
            // The empty list from `onStart` makes this input ready at once, because `combine`
            // waits for every source to emit before producing a state. `mapLatest` drops an
            // unfinished amount lookup when a newer list arrives.
            val activeBids = (userRepository.dataSource as LocalUserDataSource).store.activeBids
                .onStart { emit(emptyList()) }
                .mapLatest { attachBidAmounts(it) }
            val userFlow = userSession.userFlow
            val recentAuctions = activeBidsUseCase.auctions()
            // `catch` turns a failure into an empty list, so favorites end up empty instead of
            // failing the combined state; `distinctUntilChanged` skips repeated equal lists.
            val favoriteAuctions = auctionFeed.dataSource.favorites(true, false)
                .mapLatest { auctionFeed.toAuctions(it) }
                .distinctUntilChanged()
                .catch { emit(emptyList()) }
            // `flatMapLatest` restarts the favorites and bids collection on each user emission, so
            // both lists follow the current user.
            combine(
                userFlow,
                recentAuctions,
                userSession.userFlow.flatMapLatest { favoriteAuctions },
                userSession.userFlow.flatMapLatest { activeBids },
            ) { user, recents, favorites, bids ->
                AuctionsState(user, recents, favorites, bids)
            }.asLiveData()
        }

    // Fills in the latest known bid amount for each active bid.
    private suspend fun attachBidAmounts(list: List<ActiveBidAuction>) =
        bidAmounts.first()
            .let { bids -> list.map { it.copy(bidAmount = bids[it.auction.id]) } }

    fun navigateToCategory() {
        // Opens the category route for the injected `allAuctions` category, with `null` as the
        // second route argument.
        navigator.navigate(NavigationCommand.ToCategory(CategoryRoute(allAuctions, null)))
    }

    internal fun selectTab(tab: SelectedTab) {
        val uiStateValue = uiState.value
        // `NONE` asks the model to choose once the state is loaded. For example, null or zero
        // active bids gives `RECENTS`, and one or more gives `BIDS`. Before loading, `NONE` is
        // stored unchanged.
        if (tab == SelectedTab.NONE && uiStateValue is ViewState.Loaded) {
            selectedTab.value = if (uiStateValue.content.activeBids.isNullOrEmpty()) {
                SelectedTab.RECENTS
            } else {
                SelectedTab.BIDS
            }
        } else {
            selectedTab.value = tab
        }
    }

    internal fun trackAuctionSelected(auction: Auction) {
        val uiStateValue = uiState.value
        // Before loading, `content` is null, so a null list is logged even though the tab still
        // chooses the list name.
        val content = when (uiStateValue) {
            is ViewState.Loaded -> uiStateValue.content
            else -> null
        }
        val (auctionList, listName) = when (selectedTab.value) {
            // Unwraps each `ActiveBidAuction` so that all three tabs pass a list of auctions.
            SelectedTab.BIDS -> content?.activeBids?.map { it.auction } to "Bids"
            SelectedTab.RECENTS -> content?.recentlyViewed to "RecentlyViewed"
            SelectedTab.FAVORITES -> content?.favorites to "Favorites"
            else -> {
                // Reached for `NONE` or a null tab value; the method returns without logging.
                AnalyticsLog.warn("Tab is not set yet, can't send event to analytics...")
                return
            }
        }
        auctionAnalytics.logSelection(
            auction,
            auctionList,
            listName,
            "Recent_menu",
        )
    }
}
