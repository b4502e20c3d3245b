package com.brasario.compose.features.appsettings.model

import com.brasario.models.user.testscreen.model.HammerCustomEP

/**
 * The custom endpoints saved so far, and the one in use.
 */
sealed interface RecentEndpointsState {
    data object Empty : RecentEndpointsState

    data class Success(val recentEps: Set<HammerCustomEP>, val currentEndpoint: HammerCustomEP?) : RecentEndpointsState
}
