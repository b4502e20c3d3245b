/*
 * Shows the app's current settings from AppSettingsViewModel as label and value lines, with
 * buttons to the custom and recent endpoint screens and a restart. Navigation and the restart go
 * out through the caller's callbacks; the screen itself only reads state.
 */
package com.brasario.compose.features.appsettings.presentation.appsettings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brasario.compose.features.appsettings.viewmodel.AppSettingsViewModel
import com.brasario.compose.ui.hammerViewModel
import nl.brasario.auctionplatform.R

/**
 * The app settings: the values in use, the ways to a custom or a recent endpoint, and, once the
 * settings changed, the restart that puts them to use.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppSettingsScreen(
    onClickBack: () -> Unit,
    onNavigateToCustom: () -> Unit,
    onNavigateToRecent: () -> Unit,
    onAppCacheCleared: () -> Unit,
) {
    val viewModel: AppSettingsViewModel = hammerViewModel()
    val state by viewModel.state.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("App settings") },
                navigationIcon = { IconButton(onClick = onClickBack) { Icon(Icons.Filled.ArrowBack, stringResource(R.string.back)) } },
            )
        },
    ) { padding ->
        val content = state.content ?: return@Scaffold
        // Content was checked just above: while it is null, the body stays empty under the top
        // bar.
        val data = content.settingsData
        Column(Modifier.padding(padding).padding(16.dp)) {
            // A missing endpoint URL or device id prints as an empty value, such as "Endpoint: ".
            listOf(
                "Label" to data.channelLabel,
                "App version" to data.appVersion,
                "Endpoint" to data.customEndpointUrl.orEmpty(),
                "Tealium environment" to data.tealiumEnvironment.name,
                "Device id" to data.channelId.orEmpty(),
                "Visitor id" to data.visitorId,
                "User" to data.userLabel,
            ).forEach { (label, value) -> Text("$label: $value") }
            Button(onClick = onNavigateToCustom) { Text("Custom endpoint") }
            // The recent endpoints button is disabled while recentsAvailable is false.
            Button(onClick = onNavigateToRecent, enabled = content.recentsAvailable) { Text("Recent endpoints") }
            // Restart appears only when showClearAll is set, and it hands control to
            // onAppCacheCleared.
            if (content.showClearAll) Button(onClick = onAppCacheCleared) { Text("Restart") }
        }
    }
}
