/*
 * Holds the callbacks and the screen state together, so the custom endpoint screen can later be
 * drawn by one composable call with no arguments.
 */
package com.brasario.compose.features.appsettings.presentation

import androidx.compose.runtime.Composable
import com.brasario.compose.features.appsettings.model.CustomEndpointScreenState
import com.brasario.models.user.testscreen.model.HammerCustomEP

// Calls CustomEndPointScreen with the values captured at creation.
// [changed] is the caller's flags, kept unused.
internal class CustomEndPointScreenContent(
    private val onBack: () -> Unit,
    private val state: CustomEndpointScreenState,
    private val onUrlChange: Function1<String, Unit>,
    private val onLabelTypeChange: Function1<HammerCustomEP.LabelType, Unit>,
    private val onEnvironmentChange: Function1<HammerCustomEP.EnvironmentType, Unit>,
    private val onSave: () -> Unit,
    private val changed: Int
) {
    @Composable operator fun invoke() {
        // Arguments go in the screen's parameter order. Because state is a fixed val, showing a
        // newer state needs a new instance of this class.
        CustomEndPointScreen(onBack,
          state,
          onUrlChange,
          onLabelTypeChange,
          onEnvironmentChange,
          onSave)
    }
}
