/*
 * Wraps the view model's label type update as a one-argument function, so a screen can report a
 * chosen label type without holding the view model.
 */
package com.brasario.compose.features.appsettings.presentation

import com.brasario.compose.features.appsettings.viewmodel.CustomEndpointViewModel
import com.brasario.models.user.testscreen.model.HammerCustomEP

internal class CustomEndPointRouteOnLabelTypeChange(
    private val viewModel: CustomEndpointViewModel
) : Function1<HammerCustomEP.LabelType, Unit> {
    override fun invoke(type: HammerCustomEP.LabelType) {
        viewModel.updateLabelType(type)
    }
}
