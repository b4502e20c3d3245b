package nl.brasario.auctionplatform.features.main

import android.os.Bundle
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.core.HammerActivity
import timber.log.Timber

/**
 * The app's main screen: hosts the main navigation graph, whose start is the home screen.
 */
class MainActivity : HammerActivity(), GeneratedComponentManager<Any> {

    private val componentManager by lazy { ActivityComponentManager(this) }
    private var injected = false

    init {
        addOnContextAvailableListener {
            // Injection runs once, during super.onCreate, before HammerActivity wires the fields.
            if (!injected) {
                injected = true
                (generatedComponent() as MainActivity_GeneratedInjector).injectMainActivity(this)
            }
        }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    override fun onLoadError(throwable: IllegalArgumentException) {
        Timber.e(throwable)
    }
}
