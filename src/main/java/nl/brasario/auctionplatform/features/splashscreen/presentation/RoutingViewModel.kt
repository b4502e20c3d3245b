package nl.brasario.auctionplatform.features.splashscreen.presentation

import analytics.Analytics
import android.net.Uri
import androidx.lifecycle.asLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import config.UseCaseConfig
import consent.ConsentContainer
import event.Event
import events.SplashEvent
import info.InfoTypeLookup
import initializers.AppInitializer
import maintenance.MaintenanceRepository
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import navdata.NavigateToDestination
import navigation.Navigator
import nl.brasario.auctionplatform.consent.repository.ConsentRepository
import nl.brasario.auctionplatform.core.BaseLoadingViewModel
import nl.brasario.auctionplatform.features.consent.usecase.EnableUrbanAirshipUseCase
import nl.brasario.auctionplatform.features.forcedupdate.usecase.ForcedUpdateUseCase
import nl.brasario.auctionplatform.features.main.model.AnalyticsScreen
import nl.brasario.auctionplatform.features.splashscreen.usecase.CheckConsentUseCase
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.routing.DeeplinkManager
import push.PushInitializer
import splash.SplashScreen
import tracking.AnalyticsTracker
import version.VersionChecker

class RoutingViewModel(
    private val router: DeeplinkManager,
    private val consentContainer: ConsentContainer,
    private val infoTypeLookup: InfoTypeLookup,
    private val splashScreen: SplashScreen,
    private val navigator: Navigator,
    private val versionChecker: VersionChecker,
    private val forceUpdateUseCase: ForcedUpdateUseCase,
    private val checkConsentUseCase: CheckConsentUseCase,
    private val enableUrbanAirshipUseCase: EnableUrbanAirshipUseCase,
    private val pushInitializer: PushInitializer,
    private val tracker: AnalyticsTracker,
    private val analytics: Analytics,
    private val splashScreenState: SplashScreen,
    useCaseConfig: UseCaseConfig,
    initializer: AppInitializer,
    secondaryInitializer: AppInitializer,
    private val maintenanceRepository: MaintenanceRepository,
) : BaseLoadingViewModel() {
    /**
     * Property initializers run in source order, so this launch happens before loading and the
     * events below are assigned. Code that runs before its first suspension must not read them.
     */
    init {
        viewModelScope.launch {
            runInitializers(initializer, secondaryInitializer)
        }
    }

    val keepSplashVisible = MutableLiveData(true)

    val routingEvent = MutableLiveData<Event<Routes>>()
    val errorEvent = MutableLiveData<Event<HardCodedText>>()
    val updateEvent = MutableLiveData<Event<Boolean>>()

    var deeplink: Uri? = null

    /**
     * asLiveData collects the data store only while the LiveData has active observers.
     */
    val integerEvent = useCaseConfig.preferences.dataStore.data.map { it.value }.asLiveData()

    // Follows consent changes after the first emission, ignoring repeated values.
    val consentChanged = (consentContainer.repository as ConsentRepository).observeConsentSettings()
        .drop(1)
        .distinctUntilChanged()
        .map { Event(it) }
        .asLiveData()

    val testScreenEvents = MutableLiveData<Event<Unit>>()
    val transitionEvents = MutableLiveData<Event<Unit>>()

    /**
     * The screen view is sent on every call. SplashEvent is sent only when infoTypeLookup reports
     * it hasn't been tracked yet.
     */
    suspend fun trackScreenView() {
        tracker.trackScreen(AnalyticsScreen.SPLASH)
        if (!infoTypeLookup.isAlreadyTracked()) {
            analytics.trackEvent(SplashEvent)
        }
    }

    /**
     * Manually kick off the splash screen steps.
     */
    fun initializeApp() {
        // Each call starts a new run in viewModelScope; overlapping calls aren't merged here. Runs
        // are cancelled when the view model is cleared.
        viewModelScope.launch {
            initializeAppSteps(this@RoutingViewModel)
        }
    }

    fun setVavabid(enable: Boolean) {
        // The choice screen plays its transition while the choice is stored and the steps go on.
        transitionEvents.value = Event(Unit)
        // The write is cancelled with viewModelScope if the view model is cleared first.
        viewModelScope.launch {
            setVavabidSteps(this@RoutingViewModel, enable)
        }
    }

    /**
     * Starts the app's initializers side by side; each runs as long as the view model lives.
     */
    private fun runInitializers(vararg initializers: AppInitializer) {
        initializers.forEach { viewModelScope.launch { it.initialize() } }
    }

    /**
     * The start-up steps: without a WebView its sheet shows, and its retry runs the steps again;
     * while the back end is in maintenance, its screen shows until it is back;
     * a required update stops the start; until the account choice is made, its screen shows
     * and the choice runs the steps again; without the required consent the
     * consent details open, and consentChanged runs the steps again once the user has chosen;
     * otherwise the app routes on, with the launching link.
     */
    private suspend fun initializeAppSteps(viewModel: RoutingViewModel) {
        // Push takes off first; it collects data only once consent allows it.
        pushInitializer.initialize()
        if (!splashScreen.hasWebView()) {
            viewModel.keepSplashVisible.value = false
            navigator.navigate(NavigateToDestination(R.id.webViewCheck))
            return
        }
        if (maintenanceRepository.isInMaintenance(whenUnknown = false)) {
            viewModel.keepSplashVisible.value = false
            navigator.navigate(NavigateToDestination(R.id.maintenance))
            // The start goes on once the maintenance screen finds the back end back.
            maintenanceRepository.inMaintenance.first { !it }
        }
        if (forceUpdateUseCase.isUpdateRequired(versionChecker.versionCode)) {
            viewModel.keepSplashVisible.value = false
            viewModel.updateEvent.value = Event(true)
            return
        }
        if (!splashScreen.hasVavabidChoice()) {
            viewModel.keepSplashVisible.value = false
            navigator.navigate(NavigateToDestination(R.id.selectLanguageRegion))
            return
        }
        if (checkConsentUseCase.shouldShowConsentDialog()) {
            viewModel.keepSplashVisible.value = false
            navigator.navigate(NavigateToDestination(R.id.consent_details_dest))
            return
        }
        enableUrbanAirshipUseCase.execute(true)
        trackScreenView()
        viewModel.keepSplashVisible.value = false
        viewModel.routingEvent.value = Event(Routes(viewModel.deeplink))
    }

    private suspend fun setVavabidSteps(viewModel: RoutingViewModel, enable: Boolean) {
        splashScreenState.setVavabid(enable)
        viewModel.initializeApp()
    }
}

/**
 * Where the splash sends the user: the main screen, with the link the app was opened with.
 */
data class Routes(val deeplink: Uri?)

/**
 * An error text that is not a resource.
 */
data class HardCodedText(val text: String)
