package nl.brasario.auctionplatform.core

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel

/**
 * A view model of a screen that loads before it shows; [loading] is true while it does.
 */
abstract class BaseLoadingViewModel : BaseViewModel() {
    val loading = MutableLiveData(false)

    fun startLoading() {
        loading.value = true
    }

    fun stopLoading() {
        loading.value = false
    }
}
