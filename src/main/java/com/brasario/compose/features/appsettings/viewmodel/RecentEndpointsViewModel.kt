/*
 * Maps the observed app settings to a recent-endpoints screen state and saves a chosen endpoint.
 * The state reads through the constructor's settings parameter, while saving goes through the
 * repository property.
 */
package com.brasario.compose.features.appsettings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasario.compose.features.appsettings.model.RecentEndpointsState
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import com.brasario.models.user.testscreen.model.HammerCustomEP
import kotlinx.coroutines.launch
import com.brasario.datalayer.appsettings.repository.AppSettingsRepository

class RecentEndpointsViewModel(
    settings: AppSettingsRepository,
    private val repository : AppSettingsRepository,
) : ViewModel() {
    /**
     * Empty is emitted before the first settings value and whenever recentEps is empty; otherwise
     * Success carries the list and the current customEP. WhileSubscribed(5000) keeps collecting
     * for five seconds after the last collector stops.
     */
    val state : StateFlow<RecentEndpointsState> = settings.observe().map { settings ->
        if(settings.recentEps.isEmpty()) RecentEndpointsState.Empty
        else RecentEndpointsState.Success(
            recentEps = settings.recentEps,
            currentEndpoint = settings.customEP,
        )
    }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = RecentEndpointsState.Empty
        )

    /**
     * A recent endpoint picked becomes the custom endpoint.
     */
    fun selectEndpoint(endpoint: HammerCustomEP) {
        // The save runs in viewModelScope, so it is cancelled if the view model is cleared before
        // it finishes.
        viewModelScope.launch { repository.saveCustomEP(endpoint) }
    }
}
