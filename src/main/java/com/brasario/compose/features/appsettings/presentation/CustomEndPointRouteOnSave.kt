/*
 * Bundles saving and the caller's follow-up into one no-argument action.
 */
package com.brasario.compose.features.appsettings.presentation

import com.brasario.compose.features.appsettings.viewmodel.CustomEndpointViewModel

internal class CustomEndPointRouteOnSave(
    private val viewModel: CustomEndpointViewModel,
    private val onComplete: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        // onComplete runs only after save returns; if save throws, onComplete is skipped.
        viewModel.save()
        onComplete()
    }
}
