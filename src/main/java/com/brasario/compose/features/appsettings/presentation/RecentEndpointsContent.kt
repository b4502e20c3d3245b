package com.brasario.compose.features.appsettings.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.brasario.models.user.testscreen.model.HammerCustomEP

// Re-runs RecentEndpoints when its composition scope restarts.
internal class RecentEndpointsContent(
    private val endpoints: Set<HammerCustomEP>,
    private val selected: HammerCustomEP?,
    private val onSelect: Function1<HammerCustomEP, Unit>,
    private val changed: Int
) : Function2<Composer?, Int, Unit> {
    public override fun invoke(composer: Composer?, ignored: Int) {
        // Replays the captured set and selection, which may be null. Bit 0b0001 is forced and the
        // Int argument ignored.
        RecentEndpoints(endpoints,
          selected,
          onSelect,
          composer,
          updateChangedFlags(changed or 0b0001))
    }
}
