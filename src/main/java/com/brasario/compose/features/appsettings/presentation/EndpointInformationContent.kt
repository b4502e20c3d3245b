/*
 * Binds one endpoint and its three change callbacks, plus a modifier, so the endpoint information
 * section can be drawn by one composable call.
 */
package com.brasario.compose.features.appsettings.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.brasario.models.user.testscreen.model.HammerCustomEP

// Calls EndpointInformation with the values captured at creation.
// [changed] is the caller's flags, kept unused.
internal class EndpointInformationContent(
    private val endpoint: HammerCustomEP,
    private val onUrlChange: Function1<String, Unit>,
    private val onLabelTypeChange: Function1<HammerCustomEP.LabelType, Unit>,
    private val onEnvironmentChange: Function1<HammerCustomEP.EnvironmentType, Unit>,
    private val modifier: Modifier,
    private val changed: Int
) {
    @Composable operator fun invoke() {
        // The modifier is passed through unchanged. The endpoint stays the one captured at
        // creation, so edits appear only once a new instance is built.
        EndpointInformation(endpoint,
          onUrlChange,
          onLabelTypeChange,
          onEnvironmentChange,
          modifier)
    }
}
