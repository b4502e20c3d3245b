package com.brasario.compose.features.appsettings.presentation

import androidx.compose.runtime.Composable
import com.brasario.compose.features.appsettings.viewmodel.RecentEndpointsViewModel

// Calls RecentEndpointsRoute with the values captured at creation.
// [changed] is the caller's flags, kept unused.
internal class RecentEndpointsRouteContent(
    private val onBack: () -> Unit,
    private val viewModel: RecentEndpointsViewModel,
    private val changed: Int
) {
    @Composable operator fun invoke() {
        RecentEndpointsRoute(onBack,
          viewModel)
    }
}
