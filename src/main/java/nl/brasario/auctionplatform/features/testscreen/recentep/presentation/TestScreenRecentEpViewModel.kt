package nl.brasario.auctionplatform.features.testscreen.recentep.presentation

import androidx.lifecycle.asLiveData

import base.BaseViewModel

import recentep.RecentEpUseCase
import recentep.TokenProvider

internal class TestScreenRecentEpViewModel(
    tokenProvider: TokenProvider,
    private val useCase: RecentEpUseCase,
) : BaseViewModel() {
    /**
     * asLiveData collects the token flow only while the LiveData has an active observer, and
     * restarts collection when observed again.
     */
    val uiState = tokenProvider.tokens().asLiveData()
}
