package logging

import timber.log.Timber

/**
 * The partner info sheet's log.
 */
object LogForest {
    fun log() = Timber.w("No partner info to show")
}
