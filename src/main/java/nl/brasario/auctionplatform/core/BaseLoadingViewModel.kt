package nl.brasario.auctionplatform.core

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import kotlinx.coroutines.flow.Flow
import loading.LoadingIndicator
import state.Loading
import state.ResourceState

/**
 * A view model of a screen that loads before it shows; [isLoading] is true while it does.
 */
abstract class BaseLoadingViewModel : BaseViewModel() {
    val isLoading = MutableLiveData(false)

    fun startLoading() {
        isLoading.value = true
    }

    fun stopLoading() {
        isLoading.value = false
    }

    suspend fun <T> Flow<T>.collectFlow(action: suspend (T) -> Unit) = collect(action)

    /**
     * Shows [indicator] while [state] is loading, and puts the state it ends in into [target]'s
     * LiveData.
     */
    fun collectLoading(indicator: LoadingIndicator, state: ResourceState<*>, target: () -> MutableLiveData<Any?>) {
        indicator.setLoading(state == Loading)
        if (state != Loading) target().value = state
    }
}
