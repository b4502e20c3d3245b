/*
 * Builds the app-settings screen that lists the saved custom endpoints from
 * RecentEndpointsViewModel and marks the one in use. The route collects the view model's state and
 * wraps its selection handler. The screen shows a placeholder for Empty and one radio row per
 * endpoint for Success.
 */
package com.brasario.compose.features.appsettings.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brasario.compose.features.appsettings.model.RecentEndpointsState
import com.brasario.compose.features.appsettings.viewmodel.RecentEndpointsViewModel
import com.brasario.compose.ui.hammerViewModel
import com.brasario.models.user.testscreen.model.HammerCustomEP
import nl.brasario.auctionplatform.R

/**
 * The recent endpoints route of the app settings.
 */
@Composable
fun RecentEndpoints(onClickBack: () -> Unit) {
    // Gets the view model from the app's graph and invokes the content that
    // RecentEndpointsRouteContent returns for it.
    RecentEndpointsRouteContent(onClickBack, hammerViewModel(), 0)()
}

@Composable
internal fun RecentEndpointsRoute(onBack: () -> Unit, viewModel: RecentEndpointsViewModel) {
    val state by viewModel.state.collectAsState()
    // Each new state recomposes the list, so a selection shows once the view model publishes it.
    RecentEndpointsScreenContent(onBack, state, RecentEndpointsRouteOnSelect(viewModel), 0)()
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun RecentEndpointsScreen(onBack: () -> Unit, state: RecentEndpointsState, onSelect: (HammerCustomEP) -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Recent endpoints") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, stringResource(R.string.back)) } },
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // The when covers every case of the sealed interface, so a new state type will not
            // compile until it is handled here.
            when (state) {
                RecentEndpointsState.Empty -> Text("No recent endpoints", Modifier.padding(16.dp))
                is RecentEndpointsState.Success -> RecentEndpointsContent(state.recentEps, state.currentEndpoint, onSelect, 0)()
            }
        }
    }
}

/**
 * One row an endpoint, the one in use checked; a tap on a row makes its endpoint the one in use.
 */
@Composable
internal fun RecentEndpoints(endpoints: Set<HammerCustomEP>, selected: HammerCustomEP?, onSelect: (HammerCustomEP) -> Unit) {
    // Rows follow the set's iteration order; the set holds no two equal endpoints, so no row
    // repeats.
    endpoints.forEach { endpoint ->
        Row(Modifier.clickable(onClick = RecentEndpointsSelect(onSelect, endpoint)).padding(16.dp)) {
            // The row and the radio both select this endpoint. The check uses equality with
            // selected, so with selected null no radio is checked.
            RadioButton(endpoint == selected, RecentEndpointsSelectAlt(onSelect, endpoint))
            Text(endpoint.getUrl())
        }
    }
}
