/*
 * Hosts the developer test screen layout and does its own Hilt wiring. An ActivityComponentManager
 * supplies the component. A context-available listener injects the activity through
 * TestScreenActivity_GeneratedInjector. The default ViewModel factory is wrapped with Hilt's
 * activity factory.
 */
package nl.brasario.auctionplatform.features.testscreen.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.core.HammerActivity
import timber.log.Timber

/**
 * The developer test screen's activity: the test screen, its endpoint screens and the Compose app
 * settings, in its own navigation graph.
 */
class TestScreenActivity : HammerActivity(), GeneratedComponentManager<Any> {

    private val componentManager by lazy { ActivityComponentManager(this) }
    /**
     * Keeps injection to once per activity instance, however often the context-available listener
     * fires.
     */
    private var injected = false

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    init {
        // The listener runs inside super.onCreate, so injected fields are set before
        // setContentView.
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                (generatedComponent() as TestScreenActivity_GeneratedInjector).injectTestScreenActivity(this)
            }
        }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_screen)
    }

    /**
     * Load errors are only logged.
     */
    override fun onLoadError(throwable: IllegalArgumentException) {
        Timber.e(throwable)
    }

    companion object {
        fun startTestScreenActivity(context: Context) {
            // No new-task flag is added, so the screen opens in the caller's task.
            context.startActivity(Intent(context, TestScreenActivity::class.java))
        }
    }
}

interface TestScreenActivity_GeneratedInjector {
    fun injectTestScreenActivity(activity: TestScreenActivity)
}
