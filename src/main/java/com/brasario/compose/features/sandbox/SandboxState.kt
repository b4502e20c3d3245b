package com.brasario.compose.features.sandbox

/**
 * The sandbox: nothing yet, or the time its route was given.
 */
sealed interface SandboxState {
    data object Empty : SandboxState

    data class Success(val currentTime: String) : SandboxState
}
