/*
 * Shows the user's favorite auctions as a grid that refreshes on swipe and follows the shared view
 * model's loading, data and failure states. onCreate builds the list section once and adds it to
 * the adapter. onViewCreated then sets up refresh and the column count and starts observing the
 * favorites. Clicking an auction stores the selection and its mini form in the view model before
 * navigating with shared-element extras.
 */
package nl.brasario.auctionplatform.features.recent.presentation.nested

import auctionlist.AuctionListAdapter
import app.lists.SwipeRefreshRecyclerFragment
import extensions.span
import mappers.toAuctionMini
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import android.os.Bundle
import android.view.View
import directions.ShowAuction
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter
import nl.brasario.auctionplatform.features.home.presentation.items.AuctionItem
import nl.brasario.auctionplatform.features.recent.presentation.FavoritesViewModel
import state.Failure
import state.Loading
import state.Resource

/**
 * Nested fragment that displays the user's favorite auctions in a swipe-to-refresh list.
 *
 * - Shares FavoritesViewModel with the enclosing navigation graph via navGraphViewModels()
 * - Uses AuctionListAdapter for loading/empty states
 */
class NestedFavoritesFragment : SwipeRefreshRecyclerFragment() {
    
    /**
     * Scoped to the recent_navigation graph, so every fragment in that graph gets the same
     * instance; the graph must be on the back stack when this is first read.
     */
    private val viewModel: FavoritesViewModel by navGraphViewModels(R.id.recent_navigation) {
        defaultViewModelProviderFactory
    }
    private lateinit var section: AuctionListAdapter
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Created in onCreate rather than onViewCreated, so the section and its callbacks last for
        // the fragment's life and outlive view recreation.
        section = AuctionListAdapter(
            onEmptyRefresh = viewModel::refresh,
            onAuctionClicked = { auction, sharedElements ->
                viewModel.selectAuction(auction)
                val mini = auction.toAuctionMini()
                viewModel.miniHolder.value = mini
                val parameter = AuctionDetailParameter.Auction(auctionId = auction.id)
                findNavController().navigate(
                    ShowAuction(parameter),
                    FragmentNavigatorExtras(*sharedElements)
                )
            },
            onFavoriteClicked = viewModel::toggleFavorite,
            onAuctionSearchClicked = viewModel::navigateToAllAuctions,
            emptyMessage = 2,
        )
        adapter.add(section)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Setup swipe to refresh
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }
        
        // Setup grid layout
        binding.recyclerView.span(
            resources.getInteger(R.integer.favorites_column_count)
        )
        
        // Called after the binding is configured, because the observer callback writes to the
        // swipe layout and the section.
        observeFavorites()
    }
    
    private fun observeFavorites() {
        // Tied to viewLifecycleOwner so updates stop when the view is destroyed and never touch a
        // stale binding.
        viewModel.favorites.observe(viewLifecycleOwner) { state ->
            when (state) {
                is Resource -> {
                    binding.swipeRefreshLayout.isEnabled = true
                    binding.swipeRefreshLayout.isRefreshing = false
                    val page = state.data
                    if (page.auctions.isEmpty()) {
                        // Old items are cleared first so favorites removed since the last load do
                        // not stay visible behind the placeholder.
                        section.auctionsGroup.clear()
                        section.showPlaceholder(section.placeholder)
                    } else {
                        section.auctionsGroup.update(page.auctions.map { auction ->
                            AuctionItem(auction, section.onAuctionClicked, section.onFavoriteClicked)
                        })
                    }
                }
                is Loading -> {
                    // Swipe stays enabled only if a user swipe started this load; a load started
                    // elsewhere, with isRefreshing false, disables swipe until it finishes.
                    binding.swipeRefreshLayout.isEnabled = binding.swipeRefreshLayout.isRefreshing
                    section.showLoading()
                }
                is Failure -> {
                    // Swipe is re-enabled and the spinner stopped so the user can retry after a
                    // failure.
                    binding.swipeRefreshLayout.isEnabled = true
                    binding.swipeRefreshLayout.isRefreshing = false
                    section.showContent()
                }
            }
        }
    }
}
