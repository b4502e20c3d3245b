/*
 * Shows search results for the query passed in navigation arguments as a grid of auction items.
 * The fragment writes the query into SearchResultsViewModel.queryLiveData, which starts the
 * search, and renders each state from auctionsLiveData into a single AuctionSection held by an
 * adapter that outlives the view. Selecting an item records the click, stores a snapshot in
 * auctionsSnapshotUseCase and navigates to the auction detail with shared-element extras. Favorite
 * toggles are passed to the view model, and both observers are attached to the view lifecycle
 * before the first query is set.
 */
package nl.brasario.auctionplatform.features.searchresults.presentation

import args.SearchResultsArgs
import sections.AuctionSection
import adapters.ItemsAdapter
import base.BaseFragment
import state.Failure
import state.Loading
import state.Resource
import auction.ui.items.DividerDecoration
import directions.ShowAuction
import extensions.span
import mappers.toAuctionMini
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import auction.Auction
import com.google.android.material.appbar.MaterialToolbar
import dagger.hilt.android.AndroidEntryPoint
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter
import nl.brasario.auctionplatform.features.home.presentation.items.AuctionItem

@AndroidEntryPoint
class SearchResultsFragment : BaseFragment(R.layout.fragment_search_results) {

    private val args: SearchResultsArgs by navArgs()

    private val viewModel: SearchResultsViewModel by viewModels()

    private lateinit var section: AuctionSection

    /**
     * Created with the fragment rather than the view, so it and its section survive view
     * recreation and are reattached to the new list in onViewCreated.
     */
    private val resultsAdapter = ItemsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once per fragment instance, not per view, so the section is added to the adapter
        // only once. Tracking path is the lot's category. If the current state is not a Resource,
        // null is passed as the auction list.
        section = AuctionSection(
            onReload = { viewModel.queryLiveData.value = args.query },
            onSelected = { auction, sharedElements ->
                // Tracking path is the lot's category
                val path = auction.categoryId.orEmpty()
                val auctions = (viewModel.auctionsLiveData.value as? Resource<List<Auction>>)?.data
                viewModel.historyUseCase.trackAuctionClicked(auction, auctions, path, "Listingpage")
                viewModel.auctionsSnapshotUseCase.snapshot = auction.toAuctionMini()
                findNavController().navigate(
                    ShowAuction(AuctionDetailParameter.Auction(auctionId = auction.id, erpId = auction.erpId, url = auction.url)),
                    FragmentNavigatorExtras(*sharedElements)
                )
            },
            onFavoriteClick = viewModel::toggleFavorite
        )
        resultsAdapter.add(section)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each required view is looked up by ID, and a missing one fails at once with its resource
        // name instead of a null dereference later on.
        val resultsList: RecyclerView = ViewBindings.findChildViewById(view, R.id.results_list)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.results_list)
            )
        val swipeRefresh: SwipeRefreshLayout = ViewBindings.findChildViewById(view, R.id.swipe_refresh)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.swipe_refresh)
            )
        val toolbar: MaterialToolbar = ViewBindings.findChildViewById(view, R.id.toolbar)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar)
            )

        resultsList.adapter = resultsAdapter
        // The column count is read from a resource, so it can vary with the device configuration.
        val columns = resources.getInteger(R.integer.home_screen_columns)
        resultsList.span(columns)

        val dividerDecorator = DividerDecoration(requireContext(), null)
        resultsList.addItemDecoration(dividerDecorator)

        // Assigning the same query again still notifies queryLiveData, so switchMap calls
        // searchUseCase.search again; the spinner is cleared only when a Resource or Failure
        // arrives.
        swipeRefresh.setOnRefreshListener {
            viewModel.queryLiveData.value = args.query
        }

        viewModel.toolbarTitleLiveData.observe(
            viewLifecycleOwner,
            Observer {
                toolbar.title = it
            },
        )

        viewModel.auctionsLiveData.observe(
            viewLifecycleOwner,
            Observer { state ->
                when (state) {
                    // Loading keeps the existing rows in the group and only switches the section
                    // to its loading display.
                    Loading -> {
                        section.showLoading()
                    }
                    is Resource -> {
                        val auctions = state.data
                        val auctionsGroup = section.auctionsGroup
                        // An empty result clears the old rows before showing the empty item, so
                        // results from an earlier query do not linger; a non-empty one replaces
                        // the group's items, and each AuctionItem reuses the section's callbacks.
                        if (auctions.isEmpty()) {
                            auctionsGroup.clear()
                            section.showEmpty(section.emptyItem)
                        } else {
                            auctionsGroup.update(auctions.map { auction ->
                                AuctionItem(auction, section.onSelected, section.onFavoriteClicked)
                            })
                        }
                        swipeRefresh.isRefreshing = false
                    }
                    is Failure -> {
                        // On failure the section returns to content mode, leaving whatever rows
                        // the group already held.
                        section.showContent()
                        swipeRefresh.isRefreshing = false
                    }
                }
            }
        )

        // Runs after both observers are attached and on every view creation, so returning to this
        // screen starts a fresh search.
        viewModel.queryLiveData.value = args.query
    }
}
