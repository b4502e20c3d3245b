/*
 * Binds one endpoint to the select callback, so a list item gets a click action with no arguments.
 */
package com.brasario.compose.features.appsettings.presentation

import com.brasario.models.user.testscreen.model.HammerCustomEP

internal class RecentEndpointsSelect(
    private val onSelect: Function1<HammerCustomEP, Unit>,
    private val endpoint: HammerCustomEP
) : Function0<Unit> {
    override fun invoke() {
        onSelect(endpoint)
    }
}
