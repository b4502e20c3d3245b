/*
 * Exposes the view model's URL update as a function taking a string, so text input can be passed
 * straight through.
 */
package com.brasario.compose.features.appsettings.presentation

import com.brasario.compose.features.appsettings.viewmodel.CustomEndpointViewModel

internal class CustomEndPointRouteOnUrlChange(
    private val viewModel: CustomEndpointViewModel
) : Function1<String, Unit> {
    override fun invoke(url: String) {
        viewModel.updateUrl(url)
    }
}
