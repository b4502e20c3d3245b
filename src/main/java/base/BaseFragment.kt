/*
 * Wires a list screen into the dependency graph itself and toggles its loading and retry views.
 * The fragment is its own component manager. The first onAttach injects it through
 * FragmentComponent, and both getContext and the layout inflater are wrapped by
 * FragmentComponentManager, so views and view models resolve from the fragment's graph.
 * registerAdapter hides both state views once the adapter reports items, while setLoading and
 * setRefreshing pick which one shows.
 */
package base

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.di2.FragmentComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import nl.brasario.auctionplatform.R

/**
 * A screen with a list that gets its objects from the activity's graph. Its layout may hold a
 * loading view (R.id.loading) and a retry view (R.id.retry); they are shown while the list is
 * empty, and hidden once a registered adapter has items.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int) : HiltFragment(layoutId), GeneratedComponentManager<Any> {
    /**
     * Built on the first getContext after attach and then reused; before attach, getContext
     * returns null without creating it.
     */
    private var componentContext: ContextWrapper? = null
    private val componentManager by lazy { FragmentComponentManager(this) }
    /**
     * Keeps a reattached instance from having its fields injected a second time.
     */
    private var injected = false

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun getContext(): Context? {
        if (super.getContext() == null) return null
        if (componentContext == null) componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
        return componentContext
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (generatedComponent() as FragmentComponent).injectFragment(this)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    fun registerAdapter(adapter: RecyclerView.Adapter<*>) {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // Only a full onChanged is watched, so inserts or range updates reported through
                // other callbacks leave the state views as they are.
                if (adapter.itemCount > 0) showState(null)
            }
        })
    }

    fun setLoading() = showState(R.id.loading)

    /**
     * Ends loading; [failed] shows the retry view.
     */
    fun setRefreshing(failed: Boolean) = showState(if (failed) R.id.retry else null)

    private fun showState(stateViewId: Int?) {
        // Does nothing without a view; each state view present is shown only when its id matches,
        // so null hides both.
        val root = view ?: return
        listOf(R.id.loading, R.id.retry).forEach { id -> root.findViewById<View>(id)?.isVisible = id == stateViewId }
    }
}
