/*
 * Adapts endpoint selection on the recent endpoints view model into a one-argument function for
 * the screen.
 */
package com.brasario.compose.features.appsettings.presentation

import com.brasario.compose.features.appsettings.viewmodel.RecentEndpointsViewModel
import com.brasario.models.user.testscreen.model.HammerCustomEP

internal class RecentEndpointsRouteOnSelect(
    private val viewModel: RecentEndpointsViewModel
) : Function1<HammerCustomEP, Unit> {
    override fun invoke(endpoint: HammerCustomEP) {
        // Passes the tapped endpoint to selectEndpoint unchanged.
        viewModel.selectEndpoint(endpoint)
    }
}
