package com.brasario.compose.features.appsettings.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.brasario.compose.features.appsettings.model.CustomEndpointScreenState
import com.brasario.models.user.testscreen.model.HammerCustomEP

// Re-runs CustomEndPointScreen when its composition scope restarts.
internal class CustomEndPointScreenContent(
    private val onBack: () -> Unit,
    private val state: CustomEndpointScreenState,
    private val onUrlChange: Function1<String, Unit>,
    private val onLabelTypeChange: Function1<HammerCustomEP.LabelType, Unit>,
    private val onEnvironmentChange: Function1<HammerCustomEP.EnvironmentType, Unit>,
    private val onSave: () -> Unit,
    private val changed: Int
) : Function2<Composer?, Int, Unit> {
    public override fun invoke(composer: Composer?, ignored: Int) {
        // All six callbacks and the state are replayed exactly as captured when this object was
        // built. Only the changed flags gain bit 0b0001, and the composer's Int argument is
        // ignored.
        CustomEndPointScreen(onBack,
          state,
          onUrlChange,
          onLabelTypeChange,
          onEnvironmentChange,
          onSave,
          composer,
          updateChangedFlags(changed or 0b0001))
    }
}
