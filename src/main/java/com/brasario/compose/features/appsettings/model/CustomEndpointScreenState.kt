package com.brasario.compose.features.appsettings.model

import com.brasario.models.user.testscreen.model.HammerCustomEP

/**
 * The custom endpoint being edited: none yet, the saved one, or an edited one not saved yet.
 */
sealed interface CustomEndpointScreenState {
    data object Empty : CustomEndpointScreenState

    data class NoChange(val endpoint: HammerCustomEP) : CustomEndpointScreenState

    data class Changed(val endpoint: HammerCustomEP) : CustomEndpointScreenState
}
