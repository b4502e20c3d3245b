package com.brasario.compose.features.appsettings.presentation

import androidx.compose.runtime.Composable
import com.brasario.compose.features.appsettings.model.RecentEndpointsState
import com.brasario.models.user.testscreen.model.HammerCustomEP

// Calls RecentEndpointsScreen with the values captured at creation.
// [changed] is the caller's flags, kept unused.
internal class RecentEndpointsScreenContent(
    private val onBack: () -> Unit,
    private val state: RecentEndpointsState,
    private val onSelect: Function1<HammerCustomEP, Unit>,
    private val changed: Int
) {
    @Composable operator fun invoke() {
        RecentEndpointsScreen(onBack,
          state,
          onSelect)
    }
}
