package com.brasario.compose.features.appsettings.presentation

import androidx.compose.runtime.Composable
import com.brasario.models.user.testscreen.model.HammerCustomEP

// Calls RecentEndpoints with the values captured at creation.
// [changed] is the caller's flags, kept unused.
internal class RecentEndpointsContent(
    private val endpoints: Set<HammerCustomEP>,
    private val selected: HammerCustomEP?,
    private val onSelect: Function1<HammerCustomEP, Unit>,
    private val changed: Int
) {
    @Composable operator fun invoke() {
        RecentEndpoints(endpoints,
          selected,
          onSelect)
    }
}
