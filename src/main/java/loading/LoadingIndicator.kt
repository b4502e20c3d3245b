package loading

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * App-wide loading flag; the activity on screen shows a loading dialog while it is true.
 */
class LoadingIndicator {
    private val loading = MutableLiveData(false)

    val isLoading: LiveData<Boolean> = loading

    fun setLoading(isLoading: Boolean) {
        loading.postValue(isLoading)
    }
}
