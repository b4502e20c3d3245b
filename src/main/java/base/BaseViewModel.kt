package base

import androidx.lifecycle.ViewModel
import crash.CrashReporter

/**
 * A screen's view model; the view model graph hands it the crash reporter.
 */
abstract class BaseViewModel : ViewModel() {
    lateinit var crashReporter: CrashReporter
}
