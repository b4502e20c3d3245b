package nl.brasario.auctionplatform.features.home.presentation

import analytics.Analytics
import androidx.datastore.core.DataStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import apptentive.com.android.feedback.Apptentive
import auction.Auction
import banner.Banner
import base.BaseViewModel
import com.brasario.apptentive.model.ApptentiveEvent
import com.brasario.datalayer.review.repository.ReviewRepository
import com.brasario.domain.review.model.ReviewInvitation
import com.brasario.models.auction.AuctionMini
import com.brasario.models.common.user.User
import nl.brasario.auctionplatform.core.dialog.DialogController
import event.Event
import impression.ImpressionTracker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import mappers.toAuctionMini
import navigation.Navigator
import nl.brasario.auctionplatform.banner.repository.BannerRepository
import nl.brasario.auctionplatform.features.favorites.repository.FavoritesRepository
import nl.brasario.auctionplatform.features.home.model.HomePage
import nl.brasario.auctionplatform.features.home.model.HomeSettings
import nl.brasario.auctionplatform.features.home.model.displayedAuctions
import nl.brasario.auctionplatform.features.home.repository.datasource.HomeDataStoreWriter
import nl.brasario.auctionplatform.features.home.usecase.GetHomeCategoriesUseCase
import nl.brasario.auctionplatform.features.home.usecase.GetHomePageUseCase
import nl.brasario.auctionplatform.features.home.usecase.GetWelcomeMessageUseCase
import nl.brasario.auctionplatform.features.home.usecase.UseCaseResult
import nl.brasario.auctionplatform.routing.DeeplinkManager
import routes.Route
import snapshot.AuctionsSnapshotUseCase
import state.Failure
import state.Loading
import state.Resource
import state.ResourceState
import tracking.AnalyticsTracker
import user.UserRepository

class HomeViewModel(
    val homePageUseCase: GetHomePageUseCase,
    val homeCategoriesUseCase: GetHomeCategoriesUseCase,
    val homeUseCase: GetWelcomeMessageUseCase,
    val dialogController: DialogController,
    val navigator: Navigator,
    val dismissBannerUseCase: BannerRepository,
    val favoritesRepository: FavoritesRepository,
    val reviewRepository: ReviewRepository,
    val userRepository: UserRepository,
    val deepLinkManager: DeeplinkManager,
    val homeSettings: DataStore<HomeSettings>,
    val homeDataStoreWriter: HomeDataStoreWriter,
    val analytics: Analytics,
    val auctionsSnapshotUseCase: AuctionsSnapshotUseCase,
) : BaseViewModel() {

    /**
     * Nothing flows into the switchMap LiveData below until this is set. Each new value discards
     * their previous sources and rebuilds them.
     */
    val refreshTrigger = MutableLiveData<Unit>()

    /**
     * The home page, kept current from live bids and favourites, with the first banner not yet
     * dismissed. Each refresh starts from Loading.
     */
    val pageData: LiveData<ResourceState<HomePage>> = refreshTrigger.switchMap {
        homePageUseCase.getHomePage()
            .map { result ->
                when (result) {
                    is UseCaseResult.Success -> {
                        val state = result.value
                        val page = state.home?.currentPage() ?: HomePage()
                        Resource(page.copy(homeBanner = state.banners.firstOrNull()))
                    }
                    is UseCaseResult.Error -> Failure(result.error)
                }
            }
            .onStart { emit(Loading) }
            .asLiveData(viewModelScope.coroutineContext)
    }

    val welcomingMessageLiveData: LiveData<String> = refreshTrigger.switchMap {
        liveData { emit(homeUseCase.getWelcomingMessage()) }
    }

    val titleCategories = refreshTrigger.switchMap {
        homeCategoriesUseCase.getHomeCategories()
            .catch { crashReporter.recordException(it) }
            .asLiveData(viewModelScope.coroutineContext)
    }

    /**
     * The page's popular lots with the user they are shown to, again whenever either changes.
     */
    val popularAuctions: LiveData<Pair<List<Auction>, User?>> = pageData.switchMap { state ->
        val page = (state as? Resource)?.data
        if (page == null) MutableLiveData() else userRepository.getUserFlow().map { page.popularAuctionList to it }.asLiveData()
    }

    val homeNavigation = MutableLiveData<Event<Route>>()

    /**
     * The lot tapped last. Setting it hands it to the lot pages to show at once, with the page's
     * lots to swipe through.
     */
    val navigationParameter = object : MutableLiveData<AuctionMini>() {
        override fun setValue(value: AuctionMini?) {
            super.setValue(value)
            auctionsSnapshotUseCase.snapshot = value
            auctionsSnapshotUseCase.auctions =
                (pageData.value as? Resource)?.data?.displayedAuctions()?.distinctBy { it.id }?.map { it.toAuctionMini() }
        }
    }

    val impressionTracker = ImpressionTracker(AnalyticsTracker(analytics))
    val firebaseTracker = AnalyticsTracker(analytics)
    val dispatcher = navigator
    val listState = ListState()

    /**
     * Set by the screen to ask whether the language dialog is due; it is, until it was shown once.
     */
    val languageCheckTrigger = MutableLiveData<Unit>()

    val showLanguageDialog: LiveData<Event<Boolean>> = languageCheckTrigger.switchMap {
        liveData { emit(Event(!homeSettings.data.first().languagePromoShown)) }
    }

    /**
     * The app has no location setting of its own yet, so nothing turns it on here.
     */
    val locationEnabledChange: Flow<Boolean> = emptyFlow()

    init {
        refresh()
    }

    fun refresh() {
        refreshTrigger.value = Unit
    }

    fun setLanguageDialogShown() {
        viewModelScope.launch { homeDataStoreWriter.setLanguagePromoShown() }
    }

    /**
     * Favourites belong to an account, so a signed-out user's tap changes nothing.
     */
    fun toggleFavorite(auction: Auction) {
        viewModelScope.launch {
            if (userRepository.isLoggedIn()) favoritesRepository.toggle(auction.id)
        }
    }

    fun dismissReviewInvitation(invitation: ReviewInvitation) {
        reviewRepository.setAnswered(invitation.erpProductId)
    }

    fun fireApptentiveEvent() {
        Apptentive.engage(ApptentiveEvent.VIEW_HOME.eventName)
    }

    fun saveAlreadyDisplayedBanner(banner: Banner) {
        val bannerId = banner.id
        // Dismissed banner ids are kept in a state flow; append this one
        val bannerIds = dismissBannerUseCase.dismissedBanners.bannerIds
        // Assigning a new value, rather than mutating the old one, is what lets the state flow
        // notify collectors.
        bannerIds.value = bannerIds.value + bannerId
    }

    /**
     * Where the home list stands, kept while the screen's view is rebuilt.
     */
    class ListState {
        var restored = false
        var position = 0
    }
}
