package app.lists

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.fragments.HiltFragment
import app.metadata.MetadataStore
import ib.j_2
import kb.b_2
import M2.h_2
import Q6.e_2
import nl.brasario.auctionplatform.R

abstract class SwipeRefreshRecyclerFragment : HiltFragment(R.layout.fragment_recycler_refresh), b_2 {
    var componentContext: j_2? = null
    @Volatile
    var componentManager: ib.f_2? = null

    val componentLock = Any()

    /**
     * Both onAttach overloads call this; the flag keeps injection to one run.
     */
    open fun inject() {
        if (!injected) {
            injected = true
            (e0() as FragmentInjector).javaClass
        }
    }

    /**
     * Double-checked locking with a volatile field creates the manager at most once across
     * threads.
     */
    override fun e0(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ib.f_2(this)
                }
            }
        }
        return componentManager!!.e0()
    }

    override fun getContext(): Context? {
        // Before attach, null is returned unless the wrapper was already set up.
        if (super.getContext() == null && !contextInjected) {
            return null
        }

        ensureContext()
        return componentContext
    }

    var contextInjected = false

    fun ensureContext() {
        // The wrapper is built once and reused on later calls.
        if (componentContext == null) {
            val context = super.getContext()
            componentContext = j_2(context, this)
            contextInjected = e_2.p(super.getContext())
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
        // Fails if the fragment is attached again to a different activity than the one already
        // wrapped.
        q1.g_2.h(contextWrapper == null || ib.f_2.c(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")

        ensureContext()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated by this fragment receive the component-aware context.
        return inflater.cloneInContext(j_2(inflater, this))
    }

    override fun getDefaultViewModelProviderFactory() = h_2.p(this, super.getDefaultViewModelProviderFactory())

    lateinit var binding: MetadataStore

    val adapter = bb.f_2()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Same lookup pattern as item bindings: id names the first missing view in the exception.
        var id = 2131427950
        val pending = e_2.i(view, id)
        if (pending != null) {
            id = 2131428341
            val holder = e_2.i(view, id) as RecyclerView?
            if (holder != null) {
                id = 2131428775
                val cache = e_2.i(view, id) as SwipeRefreshLayout?
                if (cache != null) {
                    val root = view as FrameLayout
                    binding = MetadataStore().also {
                        it.root = root
                        it.pending = pending
                        it.holder = holder
                        it.cache = cache
                    }
                    (binding.cache as SwipeRefreshLayout).isEnabled = false
                    (binding.holder as RecyclerView).adapter = adapter
                    (binding.holder as RecyclerView).j(ScrollListener(this, 0))
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
