/*
 * Pairs one environment type with the select callback, producing a click action that needs no
 * arguments.
 */
package com.brasario.compose.features.appsettings.presentation

import com.brasario.models.user.testscreen.model.HammerCustomEP

internal class EndpointInformationEnvironmentSelect(
    private val onSelect: Function1<HammerCustomEP.EnvironmentType, Unit>,
    private val type: HammerCustomEP.EnvironmentType
) : Function0<Unit> {
    override fun invoke() {
        // Always reports the same captured type each time it runs.
        onSelect(type)
    }
}
