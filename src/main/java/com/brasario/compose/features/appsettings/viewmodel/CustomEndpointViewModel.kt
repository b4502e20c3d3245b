/*
 * Edits a draft custom endpoint against the one saved in the settings repository. The draft lives
 * in endpointState: init seeds it from the saved value, the update helpers change it and save
 * writes it back. screenState compares the saved endpoint with the draft to pick the screen state.
 */
package com.brasario.compose.features.appsettings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasario.compose.features.appsettings.model.CustomEndpointScreenState
import com.brasario.models.user.testscreen.model.HammerCustomEP
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import com.brasario.datalayer.appsettings.repository.AppSettingsRepository

class CustomEndpointViewModel(
    settingsRepository: AppSettingsRepository,
    val repository: AppSettingsRepository
) :
    ViewModel() {
    private var customEP: HammerCustomEP? = null
    val endpointState = MutableStateFlow<HammerCustomEP?>(null)

    val screenState =
        combine(settingsRepository.observe().map { it.customEP }, endpointState) { savedEP: HammerCustomEP?, newEP: HammerCustomEP? ->
            when {
                savedEP == null && newEP == null -> CustomEndpointScreenState.Empty
                // A draft that differs from the saved endpoint wins, so a new draft with nothing
                // saved also lands here. Once the draft equals the saved value, the state becomes
                // NoChange.
                newEP != null && newEP != savedEP -> CustomEndpointScreenState.Changed(newEP)
                savedEP != null -> CustomEndpointScreenState.NoChange(savedEP)
                else -> CustomEndpointScreenState.Empty
            }
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            CustomEndpointScreenState.Empty
        )
    fun updateEndpoint(action: HammerCustomEP.() -> HammerCustomEP) {
        // Without a draft, edits start from HammerCustomEP(), so the first updateUrl yields a
        // default endpoint carrying only the new prefix change.
        val base = endpointState.value ?: HammerCustomEP()
        val newCustomEP = base.action()

        viewModelScope.launch {
            // An edit that leaves the value equal to base, such as setting the same url twice,
            // writes nothing, so screenState is not recomputed.
            if (newCustomEP != base) {
                endpointState.value = newCustomEP
            }
        }
    }

    fun updateUrl(url: String) = updateEndpoint { copy(prefix = url) }

    fun updateLabelType(labelType: HammerCustomEP.LabelType) = updateEndpoint { copy(labelType = labelType) }

    fun updateEnvironment(environment: HammerCustomEP.EnvironmentType) = updateEndpoint { copy(environmentType = environment) }

    /**
     * Saves the draft as the custom endpoint, which joins the recent ones.
     */
    fun save() {
        // Passes the draft as it is, which is null when nothing was saved and no edit was made.
        viewModelScope.launch { repository.saveCustomEP(endpointState.value) }
    }

    init {
        viewModelScope.launch {
            // Takes only the first settings value, so later changes to the saved endpoint do not
            // reset the draft.
            val currentSettings = settingsRepository.observe().first()
            customEP = currentSettings.customEP
            endpointState.value = customEP

        }
    }
}
