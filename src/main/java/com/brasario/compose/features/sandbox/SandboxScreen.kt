/*
 * Shows the sandbox's time string from SandboxViewModel under a top bar with a back button.
 */
package com.brasario.compose.features.sandbox

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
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
import com.brasario.compose.ui.hammerViewModel
import nl.brasario.auctionplatform.R

/**
 * The developers' sandbox: shows the time its route was given.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SandboxScreen(onClickBack: () -> Unit) {
    // The view model comes from the app's graph and is kept by the current back-stack entry.
    val viewModel: SandboxViewModel = hammerViewModel()
    val state by viewModel.state.collectAsState()
    // Any state other than Success, such as Empty, leaves the body blank; Success shows
    // currentTime as plain text inside the scaffold padding.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.sandbox_title)) },
                navigationIcon = { IconButton(onClick = onClickBack) { Icon(Icons.Filled.ArrowBack, stringResource(R.string.back)) } },
            )
        },
    ) { padding ->
        (state as? SandboxState.Success)?.let { Text(it.currentTime, Modifier.padding(padding).padding(16.dp)) }
    }
}
