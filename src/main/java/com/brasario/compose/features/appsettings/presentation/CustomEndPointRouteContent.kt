package com.brasario.compose.features.appsettings.presentation

import androidx.compose.runtime.Composable
import com.brasario.compose.features.appsettings.viewmodel.CustomEndpointViewModel

// Calls CustomEndPointRoute with the values captured at creation.
// [changed] is the caller's flags, kept unused.
internal class CustomEndPointRouteContent(
    private val onBack: () -> Unit,
    private val viewModel: CustomEndpointViewModel,
    private val changed: Int
) {
    @Composable operator fun invoke() {
        CustomEndPointRoute(onBack,
          viewModel)
    }
}
