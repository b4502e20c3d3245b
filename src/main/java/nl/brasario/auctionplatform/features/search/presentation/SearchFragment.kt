/*
 * Runs a search screen in which text typed into the search view is pushed into the view model's
 * queryFlow, and the searchResults and categoryResults streams fill the sub-sections of one
 * SearchSection shown in the results list. While the text is empty, the toggle and a two-page
 * pager are shown in place of the results. Toggle taps write viewModel.selectedToggle. Its
 * observer selects the toggle and posts a page change, and pager swipes select the toggle in turn.
 * onCreate must build section and viewPagerAdapter before onViewCreated and onStart use them, and
 * binding exists only from onViewCreated on.
 */
package nl.brasario.auctionplatform.features.search.presentation

import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.brasario.models.auction.category.Category
import events.SearchEvent
import directions.ShowCategory
import app.lists.ScrollListener
import app.search.SearchPageSelector
import base.BaseFragment
import auction.ui.items.ComponentSettings
import auction.ui.items.ViewBindingItem
import auction.ui.items.DividerDecoration
import paging.OnPageSelectedCallback
import categories.ui.CategoryItem
import com.brasario.components.ui.toggle.ToggleSelection
import databinding.FragmentSearchBinding
import adapters.ItemsAdapter
import header.HeaderItem
import spacing.ItemPadding
import navigation.NavigateBack
import javax.inject.Inject
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.search.model.SearchQuery
import nl.brasario.auctionplatform.features.search.model.SearchToggle
import pager.SearchPagerAdapter
import text.DialogTextResource
import sections.SearchSection
import state.Failure
import state.Loading
import state.Resource
import suggestions.SearchQueryItem
import suggestions.SuggestionItem
import watchers.TextChangedWatcher

/**
 * Search screen: typing drives queryFlow and swaps the popular/history pager for the results
 * list. The toggle, the pager page and selectedToggle are kept in step.
 */
class SearchFragment : BaseFragment(R.layout.fragment_search) {

    /**
     * Scoped to the search navigation graph, so every destination in that graph that asks for it
     * this way shares one instance, and its query and toggle state outlive this fragment's view.
     */
    private val viewModelDelegate = navGraphViewModels<SearchViewModel>(navGraphId = R.id.search) { defaultViewModelProviderFactory }

    /**
     * Reads through the lazy delegate, so the view model is only created on first access, not when
     * the fragment is constructed.
     */
    val viewModel get() = viewModelDelegate.value

    @Inject
    lateinit var allAuctions: Category

    /**
     * Created with the fragment rather than the view, so the adapter and its single section
     * survive view recreation.
     */
    private val adapter = ItemsAdapter()

    lateinit var binding: FragmentSearchBinding

    lateinit var section: SearchSection

    lateinit var viewPagerAdapter: SearchPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The four callbacks are, in order: go back and show the picked category, open a result,
        // retry the last query, and fire the refresh trigger.
        section = SearchSection(
            {
                viewModel.navigator.send(NavigateBack(ShowCategory(it, null)))
            },
            {
                viewModel.navigateToResult(it)
            },
            {
                // Re-emits the latest query with the retry flag set
                val query = viewModel.queryFlow.replayCache.first().query
                viewModel.queryFlow.tryEmit(SearchQuery(query, true))
            },
            {
                viewModel.refreshTrigger.value = Unit
            }
        )
        // Added once per fragment instance, so recreating the view only reattaches the adapter and
        // never duplicates the section.
        adapter.add(section)

        // Two pages, matching the positions 0 and 1 that the toggle observer and the page callback
        // use.
        viewPagerAdapter = SearchPagerAdapter(this, 2)
    }

    override fun onStart() {
        super.onStart()
        // Attached in onStart and cleared in onStop, so the pager holds its pages only while the
        // fragment is started. binding is already set because onViewCreated runs before onStart.
        binding.pager.adapter = viewPagerAdapter
    }

    override fun onStop() {
        binding.pager.adapter = null
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentSearchBinding.bind(view).also {
            // Pager state isn't saved. The page is restored from selectedToggle by the observer
            // below instead.
            it.pager.isSaveEnabled = false
        }

        binding.results.adapter = adapter
        binding.results.addItemDecoration(DividerDecoration(requireContext(), null))
        binding.results.addOnScrollListener(ScrollListener(this, 2))

        // first() throws if queryFlow has no replayed value, so a query must already have been
        // emitted.
        val query = viewModel.queryFlow.replayCache.first().query
        // Restored before the watcher is attached, so putting the old text back does not emit a
        // new query.
        binding.searchView.setQuery(query)
        // Each change emits the text and animates the swap. For "" the toggle and pager show and
        // the results are invisible. For "abc" the toggle is gone and the pager is invisible.
        binding.searchView.binding.searchEditText.addTextChangedListener(
            TextChangedWatcher(5) { s ->
                val searchQuery = SearchQuery(s)

                viewModel.queryFlow.tryEmit(searchQuery)

                TransitionManager.beginDelayedTransition(binding.root)
                binding.toggle.isVisible = s.isEmpty()
                binding.results.isInvisible = s.isEmpty()
                binding.pager.visibility = if (s.isEmpty()) View.VISIBLE else View.INVISIBLE

                if (s.isEmpty()) {
                    // Only reset when the text is cleared; non-empty text leaves the elevation
                    // untouched here.
                    binding.appBar.elevation = 0F
                }
            }
        )

        // Submitting the query opens the result directly, the same path as the section's result
        // callback.
        binding.searchView.setOnSearchListener {
            viewModel.navigateToResult(it)
        }

        binding.toggle.setOnToggleListener { selection ->
            when (selection) {
                ToggleSelection.LEFT -> {
                    val toggleState = SearchToggle.POPULAR
                    // Writes only on a real change, so tapping the already selected side does not
                    // re-run the selectedToggle observer and its page post.
                    if (toggleState != viewModel.selectedToggle.value) {
                        viewModel.selectedToggle.value = toggleState
                    }
                }
                ToggleSelection.RIGHT -> {
                    val toggleState = SearchToggle.HISTORY
                    if (toggleState != viewModel.selectedToggle.value) {
                        viewModel.selectedToggle.value = toggleState
                    }
                }
            }
        }

        binding.button.setOnClickListener {
            // The search event is tracked before going to all lots.
            viewModel.tracker.track(SearchEvent)
            findNavController().navigate(R.id.action_searchlotsfragment_to_hostedlotsfragment, ShowCategory(allAuctions, null).arguments, null, null)
        }

        // Three outcomes. No suggestions and an empty query clears the list. No suggestions for
        // "abc" gives one SearchQueryItem. Otherwise there is one SuggestionItem per suggestion.
        viewModel.searchResults.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Failure -> section.showError()
                Loading -> section.showLoading()
                is Resource -> {
                    val searchResult = resource.data
                    val suggestions = searchResult.suggestions
                    val searchQuery = searchResult.query
                    val suggestionsSection = section.suggestionsSection
                    if (suggestions.isEmpty() && searchQuery.isEmpty()) {
                        suggestionsSection.clear()
                    } else if (suggestions.isEmpty()) {
                        suggestionsSection.setItems(listOf(SearchQueryItem(searchQuery)))
                    } else {
                        suggestionsSection.setItems(
                            suggestions.map {
                                SuggestionItem(it, searchQuery, section.onSuggestionClick)
                            }
                        )
                    }
                }
            }
        }

        // The page change is posted to the pager's queue rather than applied inside the observer.
        // A null value leaves both toggle and pager as they are.
        viewModel.selectedToggle.observe(viewLifecycleOwner) { search ->
            when (search) {
                SearchToggle.POPULAR -> {
                    binding.toggle.select(ToggleSelection.LEFT, false)
                    binding.pager.post(SearchPageSelector(this, 0))
                }
                SearchToggle.HISTORY -> {
                    binding.toggle.select(ToggleSelection.RIGHT, false)
                    binding.pager.post(SearchPageSelector(this, 1))
                }
                null -> {}
            }
        }

        viewModel.categoryResults.observe(viewLifecycleOwner) { resource ->
            val categoriesSection = section.categoriesSection

            // The non-null assertion throws if the stream ever delivers null.
            when (val state = resource!!) {
                is Failure -> categoriesSection.showError()
                Loading -> categoriesSection.showLoading()
                is Resource -> {
                    state.data.let { categories ->
                        when {
                            // An empty list clears the section. Otherwise a spacer item and a
                            // header come before at most the first three categories. Five
                            // categories give 2 + 3 = 5 items, and two categories give 4.
                            categories.isEmpty() -> categoriesSection.clear()

                            else ->
                                categoriesSection.setItems(
                                    listOf(
                                        ViewBindingItem(
                                            ComponentSettings(
                                                padding = ItemPadding(2131166009, 2131166009, 2131166009, 2131166009)
                                            ),
                                            3
                                        ),
                                        HeaderItem(
                                            string = DialogTextResource(2132083841),
                                            paddingStyle = R.style.SearchHeaderPadding
                                        )
                                    ) +
                                        categories.subList(0, minOf(3, categories.size))
                                            .map { CategoryItem(it, categoriesSection.onCategoryClick) }
                                )
                        }
                    }
                }
            }
        }

        // Swiping pages selects the matching toggle side with true, unlike the observer's false.
        // Positions other than 0 and 1 are ignored.
        binding.pager.registerOnPageChangeCallback(
            OnPageSelectedCallback { position ->
                when (position) {
                    0 -> binding.toggle.select(ToggleSelection.LEFT, true)
                    1 -> binding.toggle.select(ToggleSelection.RIGHT, true)
                }
            }
        )
    }
}
