package nl.brasario.auctionplatform.features.redirect.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import event.Event
import timer.RedirectTimer

internal class RedirectViewModel : ViewModel() {
    lateinit var destinationUrl: String

    internal var redirectTimer: RedirectTimer? = null

    internal val redirectEvent = MutableLiveData<Event<String>>()
    /**
     * Default delay is 5000 ms, which is 5 seconds.
     */
    internal val delayMillis = MutableLiveData(5000)

    /**
     * destinationUrl must be set first, or reading it throws. The timer is only cancelled if one
     * is attached.
     */
    fun navigateToDestination() {
        redirectEvent.value = Event(destinationUrl)
        redirectTimer?.cancel(null)
    }
}
