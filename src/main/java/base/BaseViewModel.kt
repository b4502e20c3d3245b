package base

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import crash.CrashReporter

/**
 * A screen's view model; the view model graph hands it the crash reporter.
 */
abstract class BaseViewModel : ViewModel() {
    lateinit var crashReporter: CrashReporter

    /**
     * A LiveData that gives [block]'s result once it is observed.
     */
    protected fun <T> launchLiveData(block: suspend () -> T): LiveData<T> = liveData { emit(block()) }
}
