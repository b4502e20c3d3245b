/*
 * Builds the app-settings screen for editing a custom endpoint, in layers: a route entry, a route
 * that reads CustomEndpointViewModel's screenState, a screen with the top bar and Save, and the
 * editor fields. The route hands each edit to the view model through wrapper callbacks and gets a
 * new state back. The screen maps that state to the endpoint it shows and decides whether Save is
 * enabled.
 */
package com.brasario.compose.features.appsettings.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brasario.compose.features.appsettings.model.CustomEndpointScreenState
import com.brasario.compose.features.appsettings.viewmodel.CustomEndpointViewModel
import com.brasario.compose.ui.hammerViewModel
import com.brasario.models.user.testscreen.model.HammerCustomEP
import nl.brasario.auctionplatform.R

/**
 * The custom endpoint route of the app settings.
 */
@Composable
fun CustomEndPoint(onClickBack: () -> Unit) {
    // Gets the view model from the app's graph and invokes the content that
    // CustomEndPointRouteContent returns for it.
    CustomEndPointRouteContent(onClickBack, hammerViewModel(), 0)()
}

@Composable
internal fun CustomEndPointRoute(onBack: () -> Unit, viewModel: CustomEndpointViewModel) {
    // Each new screenState recomposes the screen with the endpoint as it now stands.
    val state by viewModel.screenState.collectAsState()
    // Each wrapper is built on the view model; the Save wrapper also gets onBack.
    CustomEndPointScreenContent(
        onBack,
        state,
        CustomEndPointRouteOnUrlChange(viewModel),
        CustomEndPointRouteOnLabelTypeChange(viewModel),
        CustomEndPointRouteOnEnvironmentChange(viewModel),
        CustomEndPointRouteOnSave(viewModel, onBack),
        0
    )()
}

/**
 * Edits the endpoint; Save, enabled for an edited endpoint with a prefix, saves it and goes back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CustomEndPointScreen(
    onBack: () -> Unit,
    state: CustomEndpointScreenState,
    onUrlChange: (String) -> Unit,
    onLabelTypeChange: (HammerCustomEP.LabelType) -> Unit,
    onEnvironmentChange: (HammerCustomEP.EnvironmentType) -> Unit,
    onSave: () -> Unit,
) {
    // Empty shows a default HammerCustomEP; NoChange and Changed both show the endpoint they
    // carry.
    val endpoint = when (state) {
        CustomEndpointScreenState.Empty -> HammerCustomEP()
        is CustomEndpointScreenState.NoChange -> state.endpoint
        is CustomEndpointScreenState.Changed -> state.endpoint
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Custom endpoint") },
                navigationIcon = {
                    IconButton(onClick = CustomEndPointScreenOnBack(onBack)) { Icon(Icons.Filled.ArrowBack, stringResource(R.string.back)) }
                },
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp)) {
            EndpointInformationContent(endpoint, onUrlChange, onLabelTypeChange, onEnvironmentChange, Modifier.fillMaxWidth(), 0)()
            // Save needs both conditions: a NoChange endpoint cannot be saved again, and an edited
            // one whose prefix is blank, for example only spaces, keeps Save disabled.
            Button(onClick = onSave, enabled = state is CustomEndpointScreenState.Changed && endpoint.prefix.isNotBlank()) { Text("Save") }
        }
    }
}

/**
 * The endpoint's prefix (or URL), label type and environment, and the URL they make.
 */
@Composable
internal fun EndpointInformation(
    endpoint: HammerCustomEP,
    onUrlChange: (String) -> Unit,
    onLabelTypeChange: (HammerCustomEP.LabelType) -> Unit,
    onEnvironmentChange: (HammerCustomEP.EnvironmentType) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier) {
        // Each keystroke goes to onUrlChange; the field shows only what comes back in
        // endpoint.prefix.
        OutlinedTextField(endpoint.prefix, EndpointInformationValueChange(onUrlChange), Modifier.fillMaxWidth(), label = { Text("Prefix or URL") })
        Row {
            // One chip per enum entry, selected when it equals the endpoint's value; the
            // environment row below works the same way.
            HammerCustomEP.LabelType.entries.forEach {
                FilterChip(endpoint.labelType == it, EndpointInformationLabelTypeSelect(onLabelTypeChange, it), { Text(it.name) })
            }
        }
        Row {
            HammerCustomEP.EnvironmentType.entries.forEach {
                FilterChip(endpoint.environmentType == it, EndpointInformationEnvironmentSelect(onEnvironmentChange, it), { Text(it.name) })
            }
        }
        // The URL preview hides only for an empty prefix, so a prefix of spaces still shows
        // getUrl's result while Save stays disabled.
        if (endpoint.prefix.isNotEmpty()) Text(endpoint.getUrl())
    }
}
