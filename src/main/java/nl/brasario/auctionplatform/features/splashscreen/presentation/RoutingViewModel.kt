package nl.brasario.auctionplatform.features.splashscreen.presentation

import adapter.FunctionAdapter
import analytics.Analytics
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.internal.measurement.C1_2
import config.UseCaseConfig
import consent.ConsentContainer
import events.SplashEvent
import app.flow.FlowWrapper
import info.InfoTypeLookup
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import nl.brasario.auctionplatform.consent.repository.ConsentRepository
import nl.brasario.auctionplatform.core.BaseLoadingViewModel
import nl.brasario.auctionplatform.core.navigation.Navigator
import nl.brasario.auctionplatform.features.consent.usecase.EnableUrbanAirshipUseCase
import nl.brasario.auctionplatform.features.forcedupdate.usecase.ForceUpdateUseCase
import nl.brasario.auctionplatform.features.main.model.AnalyticsScreen
import nl.brasario.auctionplatform.features.splashscreen.usecase.CheckConsentUseCase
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
    private val forceUpdateUseCase: ForceUpdateUseCase,
    private val checkConsentUseCase: CheckConsentUseCase,
    private val enableUrbanAirshipUseCase: EnableUrbanAirshipUseCase,
    private val pushInitializer: PushInitializer,
    private val tracker: AnalyticsTracker,
    private val analytics: Analytics,
    private val splashScreenState: SplashScreen,
    useCaseConfig: UseCaseConfig,
    initializer: C1_2,
    secondaryInitializer: C1_2,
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

    val loading = MutableLiveData(true)

    val routeEvent = MutableLiveData<Event<Routes>>()
    val errorEvent = MutableLiveData<Event<HardCodedText>>()
    val updateEvent = MutableLiveData<Event<Boolean>>()

    private var pendingDeeplink: Uri? = null

    /**
     * asLiveData collects the data store only while the LiveData has active observers.
     */
    val appConfig = FlowWrapper(useCaseConfig.preferences.dataStore.data, 14).asLiveData()

    // Follows consent changes after the first emission, ignoring repeated values.
    val vavabidEnabled = FunctionAdapter(
        12,
        FlowWrapper(
            FlowWrapper((consentContainer.repository as ConsentRepository).observeConsentSettings(), 21)
                .drop(1)
                .distinctUntilChanged(),
            20
        )
    ).asLiveData()

    /**
     * The screen view is sent on every call. SplashEvent is sent only when infoTypeLookup reports
     * it hasn't been tracked yet.
     */
    suspend fun trackScreenView() {
        tracker.trackScreen(AnalyticsScreen.SPLASH)
        if (!infoTypeLookup.isAlreadyTracked()) {
            analytics.logEvent(SplashEvent)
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
        // The write is cancelled with viewModelScope if the view model is cleared first.
        viewModelScope.launch {
            setVavabidSteps(this@RoutingViewModel, enable)
        }
    }
}
