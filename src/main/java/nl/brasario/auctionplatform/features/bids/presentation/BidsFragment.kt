/*
 * Shows the user's bids as two pages, active and historic, with a two-sided toggle above a
 * ViewPager2, and keeps the two in step both ways. The chosen side lives in the graph-scoped view
 * model's selectedToggle, so its observer restores the page and the toggle whenever the view is
 * rebuilt. Messages from the view model appear as snackbars on the root layout. Each view creation
 * ends with a refresh of the bids.
 */
package nl.brasario.auctionplatform.features.bids.presentation

import adapters.BidsPagerAdapter
import base.BaseFragment
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.navGraphViewModels
import androidx.viewpager2.widget.ViewPager2
import com.brasario.components.ui.toggle.ToggleComponent
import com.brasario.components.ui.toggle.ToggleSelection
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import messages.DefaultMessage
import messages.TextMessage
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.bids.model.BidsToggle
import nl.brasario.auctionplatform.routing.MyAuctionsType
import livedata.LiveDataObserver
import paging.OnPageSelectedCallback
import androidx.viewbinding.ViewBindings

class BidsFragment : BaseFragment(R.layout.fragment_bids) {

    /**
     * Scoped to the R.id.main_graph navigation graph, so this view model and its state outlive this
     * fragment's view and are shared with other destinations in that graph.
     */
    private val viewModel: BidsViewModel by navGraphViewModels(R.id.main_graph) { defaultViewModelProviderFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Look up the required views, failing on the first one that is missing
        val toggle = ViewBindings.findChildViewById(view, R.id.toggle) as ToggleComponent?
            ?: throw missingView(view, R.id.toggle)
        // The root must be a CoordinatorLayout, since it anchors the snackbars below; any other
        // root type throws ClassCastException here.
        val layout = view as CoordinatorLayout
        // The toolbar is only checked for presence; the found view is not kept.
        ViewBindings.findChildViewById(view, R.id.toolbar) as MaterialToolbar?
            ?: throw missingView(view, R.id.toolbar)
        val pager = ViewBindings.findChildViewById(view, R.id.pager) as ViewPager2?
            ?: throw missingView(view, R.id.pager)

        // View pager callback
        pager.registerOnPageChangeCallback(OnPageSelectedCallback { position ->
            when (position) {
                // A swipe moves the toggle to match: page 0 is LEFT, page 1 is RIGHT, and any
                // other position is ignored.
                0 -> toggle.select(ToggleSelection.LEFT, true)
                1 -> toggle.select(ToggleSelection.RIGHT, true)
                else -> Unit
            }
        })

        // Toggle callback
        toggle.setOnToggleListener { selection ->
            when (selection) {
                ToggleSelection.LEFT -> {
                    // The view model's selectedToggle then fires as well, and its observer sets
                    // this same page again.
                    pager.currentItem = 0
                    viewModel.onToggleSelected(BidsToggle.ACTIVE)
                }
                ToggleSelection.RIGHT -> {
                    pager.currentItem = 1
                    viewModel.onToggleSelected(BidsToggle.HISTORIC)
                }
            }
        }

        // Messages
        viewModel.messages.observe(viewLifecycleOwner, LiveDataObserver {
            // A duration of 0 is Snackbar.LENGTH_LONG.
            Snackbar.make(layout,
                    when (it) {
                        is TextMessage -> it.text
                        is DefaultMessage -> getString(R.string.default_error)
                    }, 0).show()
        })

        // Pager
        pager.adapter = BidsPagerAdapter(this)

        // Selected toggle
        viewModel.selectedToggle.observe(viewLifecycleOwner) {
            when (it) {
                BidsToggle.ACTIVE -> {
                    // The page change is posted, so it runs after the observer returns rather than
                    // within it, while the toggle is set at once.
                    pager.post { pager.currentItem = 0 }
                    toggle.select(ToggleSelection.LEFT, false)
                }
                BidsToggle.HISTORIC -> {
                    pager.post { pager.currentItem = 1 }
                    toggle.select(ToggleSelection.RIGHT, false)
                }
            }
        }

        // A won link opens the historic bids, where the won lots are; once, so that coming back keeps
        // the tab chosen since.
        if (arguments?.getString("myAuctionsType") == MyAuctionsType.WON.name) {
            arguments?.remove("myAuctionsType")
            viewModel.onToggleSelected(BidsToggle.HISTORIC)
        }

        // Refresh
        viewModel.refresh()
    }

    /**
     * Builds the exception with the view's resource name, such as its "id/pager" entry, so the
     * message says which view is absent.
     */
    private fun missingView(view: View, id: Int) =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
