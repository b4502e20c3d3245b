package nl.brasario.auctionplatform.features.redirect.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

internal class RedirectViewModel : ViewModel() {
    lateinit var destinationUrl: String

    internal var timeout: Job? = null

    internal val timeoutEvent = MutableLiveData<String>()
    /**
     * Default delay is 5000 ms, which is 5 seconds.
     */
    internal val delayMillis = MutableLiveData(5000)

    /**
     * How far the countdown has come, from 0 to 100.
     */
    internal val navigateEvent = MutableLiveData(0)

    /**
     * Counts [delayMillis] down in steps of a hundredth, then leads on to the destination.
     */
    suspend fun countDown() {
        val step = (delayMillis.value ?: 0) / 100L
        for (progress in 1..100) {
            delay(step)
            navigateEvent.value = progress
        }
        navigateToDestination()
    }

    /**
     * destinationUrl must be set first, or reading it throws. The timer is only cancelled if one
     * is attached.
     */
    fun navigateToDestination() {
        timeoutEvent.value = destinationUrl
        timeout?.cancel(null)
    }
}
