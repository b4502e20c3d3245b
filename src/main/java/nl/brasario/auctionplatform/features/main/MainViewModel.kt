/*
 * Turns achievement messages from the socket into popup, progress and badge LiveData streams, and
 * routes incoming deeplinks into UI events or data fetches. The achievement streams are built in
 * the first init block. Each authorized user message is paired with a feature-settings result that
 * is fetched once, and that pair picks the socket subscription. The second init block handles any
 * deeplink already waiting in the provider, then registers this object as a listener until
 * onCleared. processDeeplink runs inside viewModelScope, switches the loading indicator on and off
 * around suspending fetches, and reports results through deeplinkEvents or auctionRefreshes.
 */
package nl.brasario.auctionplatform.features.main

import account.UserEvents

import achievements.AchievementPopup
import achievements.AchievementProgress

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import base.BaseViewModel


import category.CategoryDeeplinkUseCase


import deeplinks.DeeplinkListener
import deeplinks.DeeplinkProvider

import event.Event

import nl.brasario.auctionplatform.core.handshakeexception.HandshakeExceptionNotifier

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import loading.LoadingIndicator

import marketing.DailyPromotionUseCase
import marketing.SelligentRegistrar

import navigation.Navigation
import navigation.Navigator

import nl.brasario.auctionplatform.routing.CategoryPathDeeplink
import nl.brasario.auctionplatform.routing.DailyPromotionDeeplink
import nl.brasario.auctionplatform.core.deeplinks.Deeplink
import nl.brasario.auctionplatform.routing.GlobalWebDeeplink
import nl.brasario.auctionplatform.routing.InfoPathDeeplink

import promotion.DailyPromotion

import repository.AchievementRepository
import repository.InfoContentUseCase

import session.SessionRepository

import com.brasario.featureswitch.usecase.GetFeatureSettingsUseCase

import snapshot.AuctionsSnapshotUseCase

import websocket.SocketClient

class MainViewModel(
    achievementRepository: AchievementRepository,
    private val sessionRepository: SessionRepository,
    private val deeplinkProvider: DeeplinkProvider,
    private val categoryUseCase: CategoryDeeplinkUseCase,
    private val navigator: Navigator,
    private val loadingIndicator: LoadingIndicator,
    private val infoUseCase: InfoContentUseCase,
    socketSource: SocketClient,
    private val socketEvents: UserEvents,
    getFeatureSettingsUseCase: GetFeatureSettingsUseCase,
    handshakeExceptionNotifier: HandshakeExceptionNotifier,
    private val selligentRegistrar: SelligentRegistrar,
    private val dailyPromotionUseCase: DailyPromotionUseCase,
    private val auctionsSnapshotUseCase: AuctionsSnapshotUseCase,
) : BaseViewModel(),
    DeeplinkListener {
    var isActive: Boolean = false

    /**
     * Setting a new value re-runs the switchMap below, which drops the previous repository
     * collection and starts a fresh one.
     */
    val refreshTrigger = MutableLiveData(Unit)

    val deeplinkEvents = MutableLiveData<Event<Deeplink>>()

    val navigationEvents = MutableLiveData<Event<Navigation.Command>>()

    val achievementsLiveData = refreshTrigger.switchMap {
        achievementRepository.achievementsFlow().asLiveData()
    }

    val handshakeState =
        handshakeExceptionNotifier.exceptions.asSharedFlow()

    // While false, no achievement popups or badge events are passed on
    var isFeatureEnabled = true

    // The language follows the web locale chosen at start, so screens offer no language dialog
    val webLocalesEnabled = true

    val achievements: LiveData<AchievementPopup>

    val achievementProgress: LiveData<AchievementProgress>

    val badgeEvents: LiveData<Event<Unit>>

    init {
        // combine emits nothing until both sides have produced a value; after that, each new user
        // message is paired with the same settings, and enabled is the inverse of
        // settings.disabled.
        val achievementsFlow = socketEvents
            .authorizedMessages()
            .combine(flow { emit(getFeatureSettingsUseCase.execute(true)) }) { user, settings ->
                user to !settings.disabled
            }

        // flatMapLatest cancels the previous socket subscription whenever a new user/settings pair
        // arrives. Each of the three LiveData values below collects its own copy of this cold
        // chain, so the settings fetch runs once per collector.
        val achievementEvents = achievementsFlow.flatMapLatest { (user, enabled) ->
            socketSource.achievementEvents(user, enabled)
        }

        // Only events of type "badge" pass, and only while isFeatureEnabled is true at the moment
        // each event arrives. debounce(250L) keeps the last event of a burst, so three events 100
        // ms apart produce one popup, for the third.
        achievements = achievementEvents.filter { gained ->
            gained.achievement.type == "badge" && isFeatureEnabled
        }.debounce(250L).map { gained ->
            val achievement = gained.achievement
            AchievementPopup(
                achievement.cardId,
                achievement.level,
                gained.progress.bGroup,
                achievement.title,
                achievement.message,
                achievement.credits!!,
                achievement.received,
                achievement.locked,
            )
        }
            .asLiveData()

        // Progress is reported for every achievement event, whatever its type and whatever
        // isFeatureEnabled says.
        achievementProgress = achievementEvents.map { gained ->
            AchievementProgress(
                gained.achievement.level,
                gained.progress.bGroup,
            )
        }.asLiveData()

        // conflate lets a slow observer skip intermediate badge events and receive only the
        // latest.
        badgeEvents =
            (
                achievementEvents
                    .filter { gained ->
                        gained.progress.badgeEarned && isFeatureEnabled
                    }.map {
                        Event(
                            Unit,
                        )
                    }
            ).conflate().asLiveData()
    }

    /**
     * With no replay and no buffer, emit waits for the current subscribers, and a promotion
     * emitted while nobody collects is lost.
     */
    private val auctionRefreshFlow = MutableSharedFlow<DailyPromotion>(0)
    val auctionRefreshes = auctionRefreshFlow.asSharedFlow()

    /**
     * This block must stay below the auctionRefreshFlow declaration, because processDeeplink uses
     * it and its coroutine may start at once. The pending deeplink is cleared before it is
     * processed, so it is consumed only here.
     */
    init {
        val pendingDeeplink = deeplinkProvider.pendingDeeplink
        deeplinkProvider.pendingDeeplink = null
        if (pendingDeeplink != null) {
            processDeeplink(pendingDeeplink)
        }

        deeplinkProvider.listeners.add(this)
    }

    override fun onDeeplink(deeplink: Deeplink) {
        processDeeplink(deeplink)
    }

    /**
     * Unregistering stops the provider from calling back into a view model that has been cleared.
     */
    public override fun onCleared() {
        deeplinkProvider.listeners.remove(this)
    }

    fun processDeeplink(deeplink: Deeplink?) {
        viewModelScope.launch {
            if (deeplink == null) {
                return@launch
            }

            when (deeplink) {
                is CategoryPathDeeplink -> {
                    loadingIndicator.setLoading(true)
                    val categoryDeeplink = categoryUseCase.resolve(deeplink)
                    loadingIndicator.setLoading(false)

                    // A null resolution posts no event, but the selligentId step below still runs.
                    categoryDeeplink?.let { e ->
                        deeplinkEvents.value = Event(e)
                    }
                }
                is InfoPathDeeplink -> {
                    // Only group 1 fetches content; every other group posts nothing.
                    if (deeplink.group == 1) {
                        loadingIndicator.setLoading(true)
                        val dynamicContent = infoUseCase.fetch()
                        loadingIndicator.setLoading(false)

                        if (dynamicContent != null) {
                            val uri = deeplink.query
                            val webDeeplink = GlobalWebDeeplink(
                                uri,
                                dynamicContent,
                            )

                            deeplinkEvents.value = Event(webDeeplink)
                        }
                    }
                }
                is DailyPromotionDeeplink -> {
                    // The event is posted before the fetch, so observers react to the deeplink
                    // right away while the promotion loads.
                    deeplinkEvents.value = Event(deeplink)

                    loadingIndicator.setLoading(true)

                    val response = dailyPromotionUseCase.fetch()

                    loadingIndicator.setLoading(false)

                    if (response != null) {
                        val auction = response.auctionId
                        // The snapshot id is set before emitting, so collectors of
                        // auctionRefreshes already see the promotion's auction id.
                        auctionsSnapshotUseCase.snapshotId = auction.toString()
                        auctionRefreshFlow.emit(response)
                    }
                }
                else -> {
                    deeplinkEvents.value = Event(deeplink)
                }
            }

            // This runs after every branch, even one that posted nothing, and registers the value
            // of the selligentId query key when it is present.
            deeplink.query?.get("selligentId")?.let {
                selligentRegistrar.register(it)
            }
        }
    }
}
