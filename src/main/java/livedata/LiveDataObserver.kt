package livedata

import androidx.lifecycle.Observer
import event.Event

/**
 * Observes an [Event] LiveData and hands each event's content on once.
 */
class LiveDataObserver<T>(private val onEvent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let(onEvent)
    }
}
