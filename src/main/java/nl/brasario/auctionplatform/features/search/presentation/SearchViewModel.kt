/*
 * Holds the state for the search screen. Typed text enters as `SearchQuery` values on `queryFlow`,
 * and both the lot results and the matching categories are built from that flow after a debounce.
 * Suggestions reload each time `suggestionsState` is set, and popular searches follow the DAO's
 * observed data. The category list from the back end is cached in `allCategories` and filtered
 * locally for each query. Navigation to results goes through `navigator`.
 */
package nl.brasario.auctionplatform.features.search.presentation

import analytics.Analytics
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import base.BaseViewModel
import app.search.SearchToResultsAction
import com.brasario.models.auction.category.Category
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import navigation.NavigationCommand
import navigation.Navigator
import nl.brasario.auctionplatform.features.search.model.SearchQuery
import nl.brasario.auctionplatform.features.search.model.SearchToggle
import popularsearches.PopularSearchesFlow
import nl.brasario.auctionplatform.features.categories.repository.CategoryRepository
import nl.brasario.auctionplatform.features.search.repository.SearchRepository
import state.ResourceState
import tracking.AnalyticsTracker
import searchstate.SearchState
import services.ServiceContainer

class SearchViewModel(
    val context: Context,
    val repository: SearchRepository,
    val searchState: SearchState,
    services: ServiceContainer,
    val navigator: Navigator,
    val analytics: Analytics,
    private val categories: CategoryRepository,
) : BaseViewModel() {
    val tracker = AnalyticsTracker(analytics)

    private val history = services.repository

    val selectedToggle: MutableLiveData<SearchToggle> = MutableLiveData(SearchToggle.POPULAR)

    /**
     * With `replay = 1`, every new collector, such as each `asLiveData`, at once gets the latest
     * query, starting with the empty one. `tryEmit` cannot fail here because the replay buffer
     * takes the value.
     */
    val queryFlow: MutableSharedFlow<SearchQuery> = MutableSharedFlow<SearchQuery>(replay = 1).apply {
        tryEmit(SearchQuery(""))
    }
    /**
     * Because of `switchMap`, each new debounced query swaps in a fresh search, so results of an
     * earlier query are no longer delivered. For example, typing "lamp" quickly searches only
     * once, 500 ms after the last key.
     */
    val searchResults = queryFlow
        // An empty query or a retry is not delayed
        .debounce { if (it.query.isEmpty() || it.isRetry) 0L else 500L }
        .asLiveData()
        .switchMap { loadResource { repository.search(it) } }

    val suggestionsState = MutableLiveData(Unit)
    /**
     * Setting `suggestionsState` to `Unit` again starts a new `getSuggestions` load.
     */
    val suggestions = suggestionsState.switchMap { loadResource { repository.getSuggestions() } }

    val popularSearches = PopularSearchesFlow(services.repository.dataSource.dao.observe())
        .asLiveData()

    /**
     * Setting it again, even to the same Unit, loads the categories for the typed text again.
     */
    val refreshTrigger = MutableLiveData(Unit)

    /**
     * The back end's categories, asked for once a screen and then only filtered.
     */
    private var allCategories: List<Category>? = null

    /**
     * The categories whose name holds the typed text; none for an empty field.
     */
    val categoryResults: LiveData<ResourceState<List<Category>>> = refreshTrigger
        .switchMap { queryFlow.debounce { if (it.query.isEmpty() || it.isRetry) 0L else 500L }.asLiveData() }
        .switchMap { typed ->
            loadResource {
                // A query of only spaces is not empty, so it is still debounced for 500 ms, but it
                // yields no categories.
                if (typed.query.isBlank()) {
                    emptyList()
                } else {
                    // The first non-blank query fetches the categories and later queries reuse
                    // them. If `getCategories` throws, the cache stays null and the next query
                    // asks the back end again.
                    val all = allCategories ?: categories.getCategories().also { allCategories = it }
                    // The text is trimmed and compared without case, so " Lamp " matches a
                    // category named "Tafellamp".
                    all.filter { it.name.contains(typed.query.trim(), ignoreCase = true) }
                }
            }
        }

    /**
     * Shows the lots found for [query].
     */
    fun navigateToResult(query: String) = openSuggestion(query)

    fun clearHistory() {
        // The clear runs in `viewModelScope`, so it is cancelled if the view model is cleared
        // first.
        viewModelScope.launch { history.clear() }
    }

    fun openSuggestion(suggestion: String) {
        // `navigateToResult` ends here too, so a typed query and a tapped suggestion open results
        // in the same way.
        navigator.navigate(NavigationCommand.Suggestion(SearchToResultsAction(suggestion)))
    }
}
