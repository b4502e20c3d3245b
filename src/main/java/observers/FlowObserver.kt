package observers

import androidx.lifecycle.Observer

/**
 * Hands each value of a LiveData to [onChanged]; [kind] names the screen's use of it.
 */
class FlowObserver<T>(private val kind: Int, private val onChanged: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = onChanged.invoke(value)
}
