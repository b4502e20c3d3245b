/*
 * Shows the splash screen while RoutingViewModel starts the app, then acts on the view model's
 * events. These events apply night mode, open MainActivity with the deeplink and shortcut id, open
 * the test screen, or run initialization again after consent changes. The activity also builds its
 * own component manager and injects itself when its context becomes available. Its view-model
 * factory is built from MainComponent. The splash screen must be installed before super.onCreate
 * runs, which is why onCreate calls installSplashScreen before injectAndCreate.
 */
package nl.brasario.auctionplatform.features.splashscreen.presentation

import crash.CrashReporter
import dagger.hilt.EntryPoints
import dagger.hilt.android.EntryPointAccessors
import livedata.LiveDataObserver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import app.builders.ViewModelComponentBuilder
import javax.inject.Inject
import app.di2.MainComponent
import nl.brasario.auctionplatform.core.ActivityFragmentCallbacks
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.core.HammerActivity
import nl.brasario.auctionplatform.features.main.MainActivity
import nl.brasario.auctionplatform.features.testscreen.presentation.TestScreenActivity
import nl.brasario.auctionplatform.AppEntryPoint

class RoutingActivity: HammerActivity(), GeneratedComponentManager<Any> {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            // The factory wraps the default one with the view-model keys and a dependency builder
            // made from MainComponent's appModule and featureModule; the cast throws
            // ClassCastException if the entry point is not a MainComponent.
            val baseViewModelFactory = super.defaultViewModelProviderFactory
            val activityComponent = EntryPoints.get(
                this,
                DefaultViewModelFactories.ActivityEntryPoint::class.java
            ) as MainComponent
            val viewModelKeys = activityComponent.viewModelKeys()
            val activityRetainedComponent = activityComponent.featureModule
            val singletonComponent = activityComponent.appModule
            val viewModelDependencies = ViewModelComponentBuilder(singletonComponent, activityRetainedComponent)

            return HiltViewModelFactory(viewModelKeys, baseViewModelFactory, viewModelDependencies)
        }

    /**
     * This is set only in injectAndCreate, and only when the application is a
     * GeneratedComponentManager, so onDestroy finds it null otherwise.
     */
    private var extrasHolder: SavedStateHandleHolder? = null
    /**
     * This is filled by the context-available listener in init, which fires during super.onCreate,
     * so it is ready before onCreate's log calls.
     */
    @Inject lateinit var crashReporter: CrashReporter

    override fun onLoadError(e: IllegalArgumentException) {
        crashReporter.recordException(e)
    }

    override fun applyOverrideConfiguration(config: Configuration) {
        // Let the app adjust the configuration before it is applied.
        EntryPointAccessors.fromApplication(applicationContext, AppEntryPoint::class.java).configurationUpdater().update(config)
        super.applyOverrideConfiguration(config)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // A blank Configuration is passed so the app's configuration updater fills it before it is
        // applied.
        applyOverrideConfiguration(Configuration())
    }

    /**
     * Volatile together with the lock gives double-checked creation, so every thread sees a
     * single, fully built manager.
     */
    @Volatile
    private var routingActivityComponentManager: ActivityComponentManager? = null
    private val routingActivityComponentLock = Any()
    /**
     * This guard makes injection run at most once per instance, even if the listener fires again.
     */
    private var routingActivityInjected = false

    override fun generatedComponent(): Any {
        return getComponentManager().generatedComponent()
    }

    fun getComponentManager(): ActivityComponentManager {
        if (routingActivityComponentManager == null) {
            synchronized(routingActivityComponentLock) { if (routingActivityComponentManager == null) {
                routingActivityComponentManager = ActivityComponentManager(this)
            } }
        }
        return routingActivityComponentManager!!
    }

    private lateinit var splashScreen: SplashScreen

    protected override fun onDestroy() {
        super.onDestroy()
        extrasHolder?.clear()
    }

    init {
        addOnContextAvailableListener {
            if (!routingActivityInjected) {
                routingActivityInjected = true
                (generatedComponent() as RoutingActivity_GeneratedInjector).injectRoutingActivity(this)
            }
        }
    }

    private val viewModel by viewModels<RoutingViewModel>()

    /**
     * Here super is HammerActivity.onCreate; it runs after installSplashScreen and triggers the
     * injection listener.
     */
    private fun injectAndCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (application is GeneratedComponentManager<*>) {

            val holder = getComponentManager().savedStateHandleHolder
            extrasHolder = holder

            // Only hand over the creation extras when the holder has none yet.
            if (holder.isInvalid()) {
                // defaultViewModelCreationExtras carries the launch intent's extras into
                // SavedStateHandle creation.
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        splashScreen = installSplashScreen()
        injectAndCreate(savedInstanceState)

        supportFragmentManager.registerFragmentLifecycleCallbacks(ActivityFragmentCallbacks(this), true)

        // Until keepSplashVisible has a value, null counts as true, so the splash stays up.
        splashScreen.setKeepOnScreenCondition {
            viewModel.keepSplashVisible.value ?: true
        }
        // The root of activity_routing must be a FragmentContainerView, or the cast below throws
        // ClassCastException.
        val view = layoutInflater.inflate(R.layout.activity_routing, null, false)
            ?: throw NullPointerException("rootView")
        setContentView(view as FragmentContainerView)

        // The deeplink is stored before initializeApp runs, so routing can pass it on.
        viewModel.deeplink = intent?.data
        viewModel.integerEvent.observe(this) { integerValue ->
            AppCompatDelegate.setDefaultNightMode(integerValue)
        }

        // This opens MainActivity with CLEAR_TOP, adds the deeplink from the event and the
        // shortcut id from the launching intent (null if absent), turns off the transition
        // animation, and finishes so routing is not left on the back stack.
        viewModel.routingEvent.observe(this, LiveDataObserver {
            val mainIntent = Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("deeplink", it.deeplink)
            startActivity(mainIntent.putExtra("ExtraShortcutId", intent.extras?.getString("ExtraShortcutId")))
            overridePendingTransition(0, 0)
            finish()
        })

        viewModel.testScreenEvents.observe(this, LiveDataObserver {
            TestScreenActivity.startTestScreenActivity(this)
        })

        // A consent change runs initialization again, apart from the first-launch call at the end
        // of onCreate.
        viewModel.consentChanged.observe(this, LiveDataObserver {
            crashReporter.log("About to call initializeSplash. Source: requiredConsentHasChangedLiveData")
            viewModel.initializeApp()
        })

        // Each new value replaces the condition with a fixed captured value, so the splash hides
        // once false arrives.
        viewModel.keepSplashVisible.observe(this) { keepOnScreenCondition ->
            splashScreen.setKeepOnScreenCondition {
                keepOnScreenCondition
            }
        }

        // After recreation savedInstanceState is non-null, so initialization is not started twice.
        if (savedInstanceState == null) {
            crashReporter.log("About to call initializeSplash. Source: onCreate")
            viewModel.initializeApp()
        }
    }
}
