/*
 * Exposes a state holding the currentTime string, which is read once from the saved state handle.
 */
package com.brasario.compose.features.sandbox

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

class SandboxViewModel(savedStateHandle : SavedStateHandle) : ViewModel() {
    val state: StateFlow<SandboxState>

    init {
        // Throws IllegalStateException if currentTime is missing, and ClassCastException if it is
        // not a String.
        val currentTime = checkNotNull(savedStateHandle.get<Any>("currentTime")) as String

        // The flow emits a single Success value, and collectors see Empty until it arrives.
        state = flow {
            emit(SandboxState.Success(currentTime))
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = SandboxState.Empty
        )
    }
}
