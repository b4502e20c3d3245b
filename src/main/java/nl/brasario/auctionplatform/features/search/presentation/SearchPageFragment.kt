/*
 * Fills one page of the search screen's pager with terms from the SearchViewModel shared across
 * the search navigation graph. The "page" argument picks the source. Page 0 shows
 * viewModel.suggestions with loading and error states in a LoadingSection. Any other page shows
 * popularSearches followed by a clear-history action. Each term becomes a SuggestionItem whose tap
 * calls navigateToResult.
 */
package nl.brasario.auctionplatform.features.search.presentation

import android.os.Bundle
import android.view.View
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.ItemsAdapter
import auction.ui.items.ActionItem
import auctionlist.LoadingSection
import base.BaseFragment
import nl.brasario.auctionplatform.R
import state.Failure
import state.Loading
import state.Resource
import suggestions.SuggestionItem

/**
 * A page under the empty search field: page 0 the searches others make most, page 1 the user's own
 * with "Clear history". A tap on a term searches it.
 */
class SearchPageFragment : BaseFragment(R.layout.fragment_search_page) {
    private val viewModel by navGraphViewModels<SearchViewModel>(R.id.search) { defaultViewModelProviderFactory }

    private val adapter = ItemsAdapter()

    /**
     * Its retry sets suggestionsState to Unit.
     */
    private val section = LoadingSection { viewModel.suggestionsState.value = Unit }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added once per fragment instance, not once per view, so a rebuilt view reuses the
        // section instead of stacking a second one.
        adapter.add(section)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view as RecyclerView
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        val terms = { searches: List<String> -> searches.map { SuggestionItem(it, "", viewModel::navigateToResult) } }
        if (requireArguments().getInt("page") == 0) {
            viewModel.suggestions.observe(viewLifecycleOwner) { state ->
                when (state) {
                    Loading -> section.showLoading()
                    is Failure -> section.showError()
                    is Resource -> {
                        section.removePlaceholder()
                        section.update(terms(state.data))
                    }
                }
            }
        } else {
            // An empty list clears the section, action included; two terms give three rows, with
            // the clear-history ActionItem last.
            viewModel.popularSearches.observe(viewLifecycleOwner) { searches ->
                section.update(if (searches.isEmpty()) emptyList() else terms(searches) + ActionItem(viewModel::clearHistory, 4))
            }
        }
    }
}
