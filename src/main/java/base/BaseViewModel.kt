package base

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import crash.CrashReporter
import kotlinx.coroutines.channels.Channel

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
}
