/*
 * Shows past bids as a swipe-refreshable list driven by a shared BidsViewModel. One
 * HistoricBidsSection is added to the inherited adapter, and both its callbacks and the swipe
 * gesture call the view model's refresh and navigation methods. Each state from
 * historicAuctionsLiveData switches the section to loading, items, an empty state or an error, and
 * sets whether the swipe layout is enabled and refreshing.
 */
package nl.brasario.auctionplatform.features.bids.presentation.nested

import android.os.Bundle
import android.view.View
import androidx.navigation.navGraphViewModels
import bidsections.HistoricBidItem
import bidsections.HistoricBidsSection
import emptystate.EmptyStateModel
import extensions.span
import app.lists.SwipeRefreshRecyclerFragment
import state.Failure
import state.Loading
import state.Resource
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.bids.presentation.BidsViewModel
import nl.brasario.auctionplatform.uibinding.ImageResource
import text.DialogTextResource

class NestedHistoricBidsFragment : SwipeRefreshRecyclerFragment() {

    /**
     * Scoped to main_graph, so every fragment in that graph shares this BidsViewModel and its
     * refresh state.
     */
    private val viewModel: BidsViewModel by navGraphViewModels(R.id.main_graph) {
        defaultViewModelProviderFactory
    }

    /**
     * Built lazily on first access in onViewCreated, once per fragment instance, holding method
     * references to the shared view model.
     */
    private val sections by lazy {
        HistoricBidsSection(
            viewModel::refresh,
            viewModel::navigateToReopenedAuction,
            viewModel::navigateToOrderDetails
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The section is added before observing, so the first emitted state already has a section
        // to render into.
        adapter.add(sections)
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }
        binding.recyclerView.span(resources.getInteger(R.integer.recycler_span_count))
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so no
        // update reaches a stale binding.
        viewModel.historicAuctionsLiveData.observe(viewLifecycleOwner) {
            when (it) {
                Loading -> {
                    // Swiping stays possible only while a refresh is already running
                    binding.swipeRefreshLayout.isEnabled =
                        binding.swipeRefreshLayout.isRefreshing
                    sections.showLoading()
                }
                is Resource -> {
                    // Data ends any refresh, whether it came from a swipe or from a section
                    // callback, and lets swiping start again.
                    binding.swipeRefreshLayout.isEnabled = true
                    binding.swipeRefreshLayout.isRefreshing = false
                    if (it.data.isEmpty()) {
                        // Old rows are cleared first so the empty state never sits beside results
                        // from an earlier load.
                        sections.clearItems()
                        sections.showEmptyState(
                            EmptyStateModel(
                                DialogTextResource(R.string.no_bids_yet),
                                DialogTextResource(R.string.play_to_win_to_get_started),
                                ImageResource.Drawable(R.drawable.ic_bids_empty)
                            )
                        )
                    } else {
                        // Each auction becomes one row sharing the section's click callbacks, so
                        // three auctions give three rows.
                        sections.submitItems(it.data.map { auction ->
                            HistoricBidItem(
                                auction,
                                sections.onReopenedAuctionClick,
                                sections.onOrderDetailsClick
                            )
                        })
                    }
                }
                is Failure -> {
                    // A failure also stops the spinner, so the user can swipe again to retry.
                    binding.swipeRefreshLayout.isEnabled = true
                    binding.swipeRefreshLayout.isRefreshing = false
                    sections.showError()
                }
            }
        }
    }
}
