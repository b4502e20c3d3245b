package nl.brasario.auctionplatform.features.search.presentation

import analytics.Analytics
import androidx.compose.ui.platform.h1_2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import core.BaseViewModel
import directions.SuggestionDirections
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import navigation.NavigationAction
import navigation.Navigator
import nl.brasario.auctionplatform.features.search.model.SearchQuery
import nl.brasario.auctionplatform.features.search.model.SearchToggle
import popularsearches.PopularSearchesFlow
import search.SearchRepository
import searchstate.SearchState
import services.ServiceContainer

class SearchViewModel(
    val context: h1_2,
    val repository: SearchRepository,
    val searchState: SearchState,
    services: ServiceContainer,
    val navigator: Navigator,
    val analytics: Analytics
) : BaseViewModel() {

    val selectedToggle: MutableLiveData<SearchToggle> = MutableLiveData(SearchToggle.POPULAR)

    /**
     * Replay of one lets the empty query reach searchResults as soon as it is observed, so a first
     * load runs without input; tryEmit never fails here since the replay slot takes it.
     */
    val queryFlow: MutableSharedFlow<SearchQuery> = MutableSharedFlow<SearchQuery>(replay = 1).apply {
        tryEmit(SearchQuery(""))
    }
    /**
     * For example, typing three characters within 500 ms starts only one search, for the final
     * text.
     */
    val searchResults = queryFlow
        // An empty query or a retry is not delayed
        .debounce { if (it.query.isEmpty() || it.isRetry) 0L else 500L }
        .asLiveData()
        .switchMap { loadResource { repository.search(it) } }

    val suggestionsState = MutableLiveData(Unit)
    /**
     * Setting suggestionsState again, even to the same Unit, reloads suggestions.
     */
    val suggestions = suggestionsState.switchMap { loadResource { repository.getSuggestions() } }

    val popularSearches = PopularSearchesFlow(services.repository.dataSource.dao.observe())
        .asLiveData()

    fun openSuggestion(suggestion: String) {
        navigator.navigate(NavigationAction.Suggestion(SuggestionDirections(suggestion)))
    }
}
