/*
 * Runs location search for the location dialog: queries sent into a shared flow are debounced,
 * searched through the location repository, and published as read-only state. The pipeline starts
 * once in init and runs in the view model scope, so it stops when the view model is cleared.
 * Selected-location state starts idle and is exposed read-only next to the search result.
 */
package nl.brasario.auctionplatform.features.locationdialog.presentation

import androidx.lifecycle.viewModelScope

import base.BaseViewModel

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

import location.LocationRepository
import location.SearchRepository
import location.UserSession

import nl.brasario.auctionplatform.features.locationdialog.model.SearchQueryResult
import nl.brasario.auctionplatform.features.locationdialog.model.SelectedLocationState

import provider.LocationProvider

import ui.UiScope

internal class LocationViewModel(
    private val locationRepository: LocationRepository,
    private val locationProvider: LocationProvider,
    private val searchRepository: SearchRepository,
    private val userSession: UserSession,
    val uiScope: UiScope,
) : BaseViewModel() {

    private val searchQueryChannel: MutableSharedFlow<String> = MutableSharedFlow()

    private val selectedLocationState = MutableStateFlow<SelectedLocationState>(SelectedLocationState.Idle)
    val selectedLocation = selectedLocationState.asStateFlow()

    private val searchQueryResultState = MutableStateFlow<SearchQueryResult>(SearchQueryResult.Idle)
    val searchQueryResult: StateFlow<SearchQueryResult> = searchQueryResultState.asStateFlow()

    init {
        // Start with an empty query, debounce input and keep only the latest search
        searchQueryChannel
            .onStart { emit("") }
            .debounce(300L)
            .transformLatest { query ->
                emit(locationRepository.search(query))
            }
            .onEach { result -> searchQueryResultState.update { result } }
            .launchIn(viewModelScope)
    }


}
