package com.brasario.compose.features.appsettings.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.brasario.models.user.testscreen.model.HammerCustomEP

// Re-runs EndpointInformation when its composition scope restarts.
internal class EndpointInformationContent(
    private val endpoint: HammerCustomEP,
    private val onUrlChange: Function1<String, Unit>,
    private val onLabelTypeChange: Function1<HammerCustomEP.LabelType, Unit>,
    private val onEnvironmentChange: Function1<HammerCustomEP.EnvironmentType, Unit>,
    private val modifier: Modifier,
    private val changed: Int
) : Function2<Composer?, Int, Unit> {
    public override fun invoke(composer: Composer?, ignored: Int) {
        // Replays the endpoint, callbacks and modifier captured at creation. Bit 0b0001 is forced
        // into the changed flags, and the composer's Int argument goes unused.
        EndpointInformation(endpoint,
          onUrlChange,
          onLabelTypeChange,
          onEnvironmentChange,
          modifier,
          composer,
          updateChangedFlags(changed or 0b0001))
    }
}
