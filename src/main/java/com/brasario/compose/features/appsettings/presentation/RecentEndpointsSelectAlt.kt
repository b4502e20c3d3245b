package com.brasario.compose.features.appsettings.presentation

import com.brasario.models.user.testscreen.model.HammerCustomEP

/**
 * Behaves like RecentEndpointsSelect: it reports its captured endpoint to onSelect.
 */
internal class RecentEndpointsSelectAlt(
    private val onSelect: Function1<HammerCustomEP, Unit>,
    private val endpoint: HammerCustomEP
) : Function0<Unit> {
    override fun invoke() {
        onSelect(endpoint)
    }
}
