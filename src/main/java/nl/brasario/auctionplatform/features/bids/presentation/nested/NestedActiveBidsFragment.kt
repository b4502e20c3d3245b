/*
 * Shows the user's active bids as a single BidsSection in a swipe-refresh list, backed by a
 * BidsViewModel shared across the main_graph nav graph. The section passes refresh, bid edits and
 * bid placement to that view model, and a tapped auction opens the detail screen with
 * shared-element transitions. onViewCreated observes the active auctions stream and maps each
 * Failure, Loading or Resource state onto the refresh indicator and the section.
 */
package nl.brasario.auctionplatform.features.bids.presentation.nested

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

import app.lists.SwipeRefreshRecyclerFragment

import com.brasario.models.auction.category.Category

import directions.ShowAuction

import extensions.span

import mappers.toAuctionMini

import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter
import nl.brasario.auctionplatform.features.bids.presentation.BidsViewModel
import nl.brasario.auctionplatform.features.main.MainViewModel
import nl.brasario.auctionplatform.routing.CategoryDeeplink

import sections.BidsSection

import state.Failure
import state.Loading
import state.Resource

import text.DialogTextResource

class NestedActiveBidsFragment : SwipeRefreshRecyclerFragment() {
    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Scoped to the main_graph nav graph, so my bids and both its tabs share one
     * BidsViewModel and it outlives this fragment's view.
     */
    private val viewModel: BidsViewModel by navGraphViewModels(R.id.main_graph) {
        defaultViewModelProviderFactory
    }

    /**
     * The lambda reads allAuctions only when invoked, so the lateinit property must be assigned
     * before the all-auctions action fires, or the read throws
     * UninitializedPropertyAccessException.
     */
    val allAuctionsNavigator: () -> Unit = {
        mainViewModel.processDeeplink(CategoryDeeplink(null, allAuctions, null))
    }

    lateinit var allAuctions: Category

    /**
     * Built once per fragment instance on first access, so a recreated view reuses the same
     * section object instead of a new one.
     */
    private val section = lazy {
        BidsSection(
            onRefresh = viewModel::refresh,
            onAuctionsClick = allAuctionsNavigator,
            onAuctionClick = { item, transitions ->
                viewModel.trackAuctionView(item)
                viewModel.auctionsSnapshot.snapshot = item.toAuctionMini()
                val destination = AuctionDetailParameter.Auction(item.id)
                findNavController()
                    .navigate(ShowAuction(destination), FragmentNavigatorExtras(*transitions))
            },
            onUpdatedBid = viewModel::updateSelectedBid,
            onPlaceBid = viewModel::placeBid,
            title = DialogTextResource(R.string.bid_highest),
            empty = DialogTextResource(R.string.bids_empty_active)
        )
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The list holds only this section, and pull-to-refresh and the section's own onRefresh
        // both call viewModel.refresh.
        adapter.update(listOf(section.value))
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }
        binding.recyclerView.span(resources.getInteger(R.integer.columns_bids))
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so it
        // never touches a stale binding.
        viewModel.activeAuctionsLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Failure -> {
                    binding.swipeRefreshLayout.isEnabled = true
                    binding.swipeRefreshLayout.isRefreshing = false
                    section.value.showError()
                }
                Loading -> {
                    // While loading, pull-to-refresh stays enabled only if it started the load
                    binding.swipeRefreshLayout.isEnabled = binding.swipeRefreshLayout.isRefreshing
                    section.value.showLoading()
                }
                is Resource -> {
                    binding.swipeRefreshLayout.isEnabled = true
                    binding.swipeRefreshLayout.isRefreshing = false
                    // The current selectedBids are passed along with the new data, so bids the
                    // user has edited are handed back to the section on every update.
                    section.value.showBids(it.data, viewModel.selectedBids)
                }
            }
        }
    }
}
