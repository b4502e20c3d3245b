/*
 * Sends a search-results screen view to analytics each time a search completes with a Resource,
 * and saves the query to search history when the search returned at least one auction. The view
 * model registers it with observeForever, so it runs whether or not the fragment is visible.
 */
package nl.brasario.auctionplatform.features.searchresults.presentation

import androidx.lifecycle.Observer
import auction.Auction
import events.ScreenViewEvent
import state.ResourceState
import state.Resource
import nl.brasario.auctionplatform.features.main.model.AnalyticsScreen

class SearchResultsObserver(private val viewModel: SearchResultsViewModel) : Observer<ResourceState<List<Auction>>> {
    override fun onChanged(state: ResourceState<List<Auction>>) {
        if (state is Resource) {
            // Loading and Failure states are ignored, as is a Resource that arrives while no query
            // has been set.
            viewModel.queryLiveData.value?.let { query ->
                val resultCount = state.data.size
                val screen = AnalyticsScreen.SEARCH_RESULTS
                val params = mapOf(
                    "app_pagepath" to "/veilingen?q=$query",
                    "app_page_title" to screen.screenName,
                    "page_type" to screen.screenType,
                    "search_term" to query,
                    "search_result" to resultCount.toString(),
                    "search_used" to "1"
                )
                val client = viewModel.analyticsTracker.client
                client.setPageParameters(params)
                client.track(ScreenViewEvent)
                if (resultCount > 0) {
                    viewModel.addToSearchHistory(query)
                }
            }
        }
    }
}
