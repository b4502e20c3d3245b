/*
 * Exposes the app settings stream as LiveData and saves a chosen recent endpoint as the custom
 * endpoint, reading through tokenProvider and writing through useCase.
 */
package nl.brasario.auctionplatform.features.testscreen.recentep.presentation

import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import base.BaseViewModel
import com.brasario.models.user.testscreen.model.HammerCustomEP
import kotlinx.coroutines.launch

import com.brasario.datalayer.appsettings.repository.AppSettingsRepository

internal class TestScreenRecentEpViewModel(
    tokenProvider: AppSettingsRepository,
    private val useCase: AppSettingsRepository,
) : BaseViewModel() {
    /**
     * asLiveData collects the flow only while this LiveData has an active observer.
     */
    val uiState = tokenProvider.observe().asLiveData()

    /**
     * A recent endpoint picked becomes the custom endpoint.
     */
    fun selectEndpoint(endpoint: HammerCustomEP) {
        // Runs in viewModelScope, so the save is cancelled if the view model is cleared before it
        // finishes.
        viewModelScope.launch { useCase.saveCustomEP(endpoint) }
    }
}
