package com.brasario.compose.features.appsettings.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.brasario.compose.features.appsettings.viewmodel.CustomEndPointViewModel

// Re-runs CustomEndPointRoute when its composition scope restarts.
internal class CustomEndPointRouteContent(
    private val onBack: () -> Unit,
    private val viewModel: CustomEndPointViewModel,
    private val changed: Int
) : Function2<Composer?, Int, Unit> {
    public override fun invoke(composer: Composer?, ignored: Int) {
        // Uses the flags captured at creation with bit 0b0001 forced on; the composer's own Int
        // argument is ignored.
        CustomEndPointRoute(onBack,
          viewModel,
          composer,
          updateChangedFlags(changed or 0b0001))
    }
}
