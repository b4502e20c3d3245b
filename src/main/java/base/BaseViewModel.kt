package base

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import crash.CrashReporter
import kotlinx.coroutines.channels.Channel
import state.Failure
import state.Loading
import state.Resource
import state.ResourceState

/**
 * A screen's view model; the view model graph hands it the crash reporter.
 */
abstract class BaseViewModel : ViewModel() {
    lateinit var crashReporter: CrashReporter

    /**
     * What went wrong last on the screen, for whoever follows it.
     */
    protected val eventChannel = Channel<Any>(Channel.CONFLATED)

    /**
     * A LiveData that gives [block]'s result once it is observed.
     */
    protected fun <T> launchLiveData(block: suspend () -> T): LiveData<T> = liveData { emit(block()) }

    /**
     * A LiveData that is loading until [block] gives its result, or the failure that stopped it.
     */
    protected fun <T> loadResource(block: suspend () -> T): LiveData<ResourceState<T>> = liveData {
        emit(Loading)
        emit(
            try {
                Resource(block())
            } catch (e: Exception) {
                Failure(e)
            }
        )
    }
}
