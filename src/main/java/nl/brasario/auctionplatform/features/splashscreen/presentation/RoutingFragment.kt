/*
 * Gives the routing fragment its own component. It creates a FragmentComponentManager lazily and
 * wraps both the host context and the layout inflater, so inflated views see the component.
 * View-model factories are resolved through DefaultViewModelFactories. On attach, the wrapper
 * context is built first and then the one-time injection step runs.
 */
package nl.brasario.auctionplatform.features.splashscreen.presentation

import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import nl.brasario.auctionplatform.R
import app.di2.FragmentComponent
import base.HiltFragment

class RoutingFragment : HiltFragment(R.layout.fragment_routing), GeneratedComponentManager<Any> {

    private var componentContext: ContextWrapper? = null
    private var contextInjected = false

    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    private var injected = false

    private fun initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // The fix flag is read once; when it is true, getContext skips the detached-null check
            // and always returns the wrapper.
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * The injected flag makes this run once, even though both onAttach overloads call it.
     */
    private fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as FragmentComponent).javaClass
        }
    }

    override fun getContext(): Context? {
        // While the fix flag is false and the fragment is detached, getContext returns null rather
        // than building a wrapper around a null context.
        return if (!contextInjected && super.getContext() == null) {
            null
        } else {
            initComponentContext()
            componentContext
        }
    }

    /**
     * Double-checked locking on a volatile field creates at most one manager per fragment.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) { if (componentManager == null) {
                componentManager = FragmentComponentManager(this)
            } }
        }
        return componentManager!!.generatedComponent()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // The inflater is cloned onto a component-aware wrapper, so views inflated by this
        // fragment get that context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentContext()
        inject()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val currentContext = componentContext
        // This throws IllegalStateException if an existing wrapper belongs to a different activity
        // than the new one.
        check(currentContext == null || FragmentComponentManager.findActivity(currentContext) === activity) {
            ("onAttach called multiple times with different Context! Hilt Fragments "
                    + "should not be retained.")
        }
        initComponentContext()
        inject()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            // The fragment factory is built on top of the default one.
            val factory = super.defaultViewModelProviderFactory
            return DefaultViewModelFactories.getFragmentFactory(this, factory)
        }
}
