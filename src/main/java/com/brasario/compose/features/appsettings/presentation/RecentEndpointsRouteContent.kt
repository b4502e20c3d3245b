package com.brasario.compose.features.appsettings.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.brasario.compose.features.appsettings.viewmodel.RecentEndpointsViewModel

// Re-runs RecentEndpointsRoute when its composition scope restarts.
internal class RecentEndpointsRouteContent(
    private val onBack: () -> Unit,
    private val viewModel: RecentEndpointsViewModel,
    private val changed: Int
) : Function2<Composer?, Int, Unit> {
    public override fun invoke(composer: Composer?, ignored: Int) {
        // Reruns with the captured onBack and view model. The flags get bit 0b0001, and the
        // composer's Int is ignored.
        RecentEndpointsRoute(onBack,
          viewModel,
          composer,
          updateChangedFlags(changed or 0b0001))
    }
}
