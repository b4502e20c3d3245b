/*
 * Turns a chosen environment type into a call on the view model, so the screen receives only a
 * plain function.
 */
package com.brasario.compose.features.appsettings.presentation

import com.brasario.compose.features.appsettings.viewmodel.CustomEndpointViewModel
import com.brasario.models.user.testscreen.model.HammerCustomEP

internal class CustomEndPointRouteOnEnvironmentChange(
    private val viewModel: CustomEndpointViewModel
) : Function1<HammerCustomEP.EnvironmentType, Unit> {
    /**
     * Forwards the type unchanged to updateEnvironment.
     */
    override fun invoke(type: HammerCustomEP.EnvironmentType) {
        viewModel.updateEnvironment(type)
    }
}
