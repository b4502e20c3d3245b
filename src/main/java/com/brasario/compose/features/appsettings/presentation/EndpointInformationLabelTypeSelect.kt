/*
 * Pairs one label type with the select callback, giving a no-argument click action for that
 * option.
 */
package com.brasario.compose.features.appsettings.presentation

import com.brasario.models.user.testscreen.model.HammerCustomEP

internal class EndpointInformationLabelTypeSelect(
    private val onSelect: Function1<HammerCustomEP.LabelType, Unit>,
    private val type: HammerCustomEP.LabelType
) : Function0<Unit> {
    override fun invoke() {
        onSelect(type)
    }
}
