/*
 * Hilt-injected fragment base that creates its component lazily, injects itself once on attach and
 * wraps its context so dependencies resolve through that component. When its view is created it
 * binds the layout's three required views, disables pull-to-refresh, attaches its adapter and adds
 * a mode 0 ScrollListener. Subclasses can use binding only after onViewCreated.
 */
package app.lists

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapters.ItemsAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.di2.FragmentComponent
import base.HiltFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import databinding.FragmentRecyclerRefreshBinding
import nl.brasario.auctionplatform.R

abstract class SwipeRefreshRecyclerFragment : HiltFragment(R.layout.fragment_recycler_refresh), GeneratedComponentManager<Any> {
    var componentContext: ContextWrapper? = null
    @Volatile
    var componentManager: FragmentComponentManager? = null

    val componentLock = Any()

    /**
     * The injected flag makes injection happen once, even though both onAttach overloads call
     * this.
     */
    open fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as FragmentComponent).injectFragment(this)
        }
    }

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Returns null only when there is no host context yet and contextInjected is false. Otherwise
     * it returns the component wrapper, creating it if needed.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextInjected) {
            return null
        }

        ensureContext()
        return componentContext
    }

    var contextInjected = false

    fun ensureContext() {
        // The wrapper is built only once, so later attaches keep the first one.
        if (componentContext == null) {
            val context = super.getContext()
            componentContext = FragmentComponentManager.createContextWrapper(context, this)
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        ensureContext()
        inject()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        val contextWrapper = componentContext
        // Throws IllegalStateException when an existing wrapper belongs to a different activity
        // than the one now attaching.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")

        ensureContext()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater get the component wrapper as their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Reading binding before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentRecyclerRefreshBinding

    /**
     * The adapter belongs to the fragment, so the same instance is attached again if the view is
     * recreated.
     */
    val adapter = ItemsAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // id is updated before each lookup, so the exception names the first missing view.
        var id = 2131427950
        val pending = ViewBindings.findChildViewById<View>(view, id)
        if (pending != null) {
            id = 2131428341
            val holder = ViewBindings.findChildViewById<RecyclerView>(view, id)
            if (holder != null) {
                id = 2131428775
                val cache = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, id)
                if (cache != null) {
                    val root = view as FrameLayout
                    binding = FragmentRecyclerRefreshBinding(root, pending, holder, cache)
                    (binding.swipeRefreshLayout as SwipeRefreshLayout).isEnabled = false
                    (binding.recyclerView as RecyclerView).adapter = adapter
                    (binding.recyclerView as RecyclerView).addOnScrollListener(ScrollListener(this, 0))
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
