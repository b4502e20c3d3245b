package nl.brasario.auctionplatform.features.home.presentation

import analytics.Analytics
import androidx.appcompat.widget.l_2
import androidx.compose.ui.platform.h1_2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import banner.Banner
import bannerdata.BannerRepository
import base.BaseViewModel
import dialogs.DialogController
import event.Event
import flowhelpers.FlowHelpers
import flows.ResourceFlows
import homefeed.ApplyHomePageSettings
import homefeed.CombineUserState
import homefeed.EmitLanguage
import homefeed.HomeActionsUseCase
import homefeed.HomeContentUseCase
import homefeed.HomeNavigation
import homefeed.HomePageEmptyMapper
import homefeed.HomePageErrorMapper
import nl.brasario.auctionplatform.features.home.presentation.HomePageMapper
import homefeed.HomePageUseCase
import homefeed.HomeStatusUseCase
import homefeed.HomeTrackingUseCase
import nl.brasario.auctionplatform.features.home.presentation.LanguageDialogFlow
import homefeed.LanguageUseCase
import homefeed.LoadHomePage
import homefeed.LoadUserStatus
import homefeed.MergeHomePageUpdates
import homefeed.ShouldShowLanguageDialogUseCase
import homefeed.UserStatusEmptyMapper
import homefeed.UserStatusErrorMapper
import homefeed.UserStatusFallback
import homefeed.UserStatusMapper
import homefeed.UserStatusUseCase
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.q0_2
import navigation.Navigator
import state.AuctionState
import state.StateCombiner
import usecases.AuctionsSnapshotUseCase

class HomeViewModel(
    val homePageUseCase: HomePageUseCase,
    val auctionState: AuctionState,
    val dialogController: DialogController,
    val navigator: Navigator,
    val homeStatusUseCase: HomeStatusUseCase,
    val homeActionsUseCase: HomeActionsUseCase,
    val homeTrackingUseCase: HomeTrackingUseCase,
    val homeContentUseCase: HomeContentUseCase,
    val dismissBannerUseCase: h1_2,
    languageUseCase: LanguageUseCase,
    val shouldShowLanguageDialogUseCase: ShouldShowLanguageDialogUseCase,
    val userStatusUseCase: UserStatusUseCase,
    val analytics: Analytics,
    val auctionsSnapshotUseUseCase: AuctionsSnapshotUseCase,
) : BaseViewModel() {

    /**
     * Nothing flows into the switchMap LiveData below until this is set. Each new value discards
     * their previous sources and rebuilds them.
     */
    val refreshTrigger = MutableLiveData<Unit>()

    /**
     * Re-emits whenever the page state, merged with lot and bid updates, changes, or whenever the
     * settings store changes. Settings are applied on top of the merged page.
     */
    val homePageState =
        combine(
            l_2.u(
                StateCombiner.combine(
                    ResourceFlows.stateFlowOf(
                        homePageUseCase.pageFlow,
                        LoadHomePage(homePageUseCase, null),
                        HomePageMapper,
                        HomePageErrorMapper,
                        null,
                        HomePageEmptyMapper,
                        104,
                    ),
                    homePageUseCase.lotUpdates,
                    homePageUseCase.bidUpdates,
                    MergeHomePageUpdates(null),
                ),
            ),
            homePageUseCase.settings.store.state,
            ApplyHomePageSettings(homePageUseCase, null),
        )

    val storedUserState =
        run {
            // A refreshable status, combined with the observed user, so a change in either
            // produces a new combined state.
            val userStatus =
                ResourceFlows.refreshableStateFlowOf(
                    userStatusUseCase.statusFlow,
                    LoadUserStatus(userStatusUseCase, null),
                    UserStatusMapper,
                    UserStatusErrorMapper,
                    UserStatusFallback(null),
                    UserStatusEmptyMapper,
                    true,
                    true,
                )
            combine(
                userStatusUseCase.userRepository.observeUser(),
                userStatus,
                CombineUserState(null),
            )
        }

    val homePageLiveData = refreshTrigger.switchMap {
        toLiveData(homePageState)
    }

    val userStateLiveData = refreshTrigger.switchMap {
        q0_2(storedUserState).asLiveData()
    }

    val navigationEvents = MutableLiveData<Event<HomeNavigation>>()

    val languageLiveData = refreshTrigger.switchMap {
        LanguageDialogFlow(
            flow(EmitLanguage(languageUseCase, null)),
            languageUseCase,
        ).asLiveData()
    }

    /**
     * Not tied to refreshTrigger. The block runs when this LiveData gains an observer, and
     * asLiveData may run it again if observers return after it was stopped.
     */
    val shouldShowLanguageDialogLiveData =
        FlowHelpers.prepareForLiveData(
            flow {
                emit(
                    Event(
                        shouldShowLanguageDialogUseCase.execute(),
                    ),
                )
            },
        ).asLiveData()

    fun dismissBanner(banner: Banner) {
        val bannerId = banner.id
        // Dismissed banner ids are kept in a state flow; append this one
        val bannerIds = (dismissBannerUseCase.a as BannerRepository).dismissedBanners.bannerIds
        // Assigning a new value, rather than mutating the old one, is what lets the state flow
        // notify collectors.
        bannerIds.value = bannerIds.value + bannerId
    }
}
