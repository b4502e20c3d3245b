package com.brasario.compose.features.appsettings.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.brasario.compose.features.appsettings.model.RecentEndpointsState
import com.brasario.models.user.testscreen.model.HammerCustomEP

// Re-runs RecentEndpointsScreen when its composition scope restarts.
internal class RecentEndpointsScreenContent(
    private val onBack: () -> Unit,
    private val state: RecentEndpointsState,
    private val onSelect: Function1<HammerCustomEP, Unit>,
    private val changed: Int
) : Function2<Composer?, Int, Unit> {
    public override fun invoke(composer: Composer?, ignored: Int) {
        // Replays the state and callbacks captured at creation. Bit 0b0001 is forced into the
        // flags, and the composer's Int argument is unused.
        RecentEndpointsScreen(onBack,
          state,
          onSelect,
          composer,
          updateChangedFlags(changed or 0b0001))
    }
}
