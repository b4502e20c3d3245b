/*
 * Holds the update-time screen state in a private MutableStateFlow that starts at
 * UpdateTimeScreenState.INITIAL, and exposes it read-only so only this view model can change it.
 */
package nl.brasario.auctionplatform.features.updatetime.presentation

import base.BaseViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import nl.brasario.auctionplatform.features.updatetime.model.UpdateTimeScreenState

import updatetime.UpdateTimeRepository

class UpdateTimeViewModel internal constructor(
    private val repository: UpdateTimeRepository,
) : BaseViewModel() {

    private val mutableState = MutableStateFlow(UpdateTimeScreenState.INITIAL)
    /**
     * Collectors get the current value at once and then each later change.
     */
    val state = mutableState.asStateFlow()

}
