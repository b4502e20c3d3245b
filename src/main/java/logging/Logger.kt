package logging

import timber.log.Timber

/**
 * The live connection's log.
 */
object Logger {
    fun debug(message: String) = Timber.d(message)

    fun warn(message: String) = Timber.w(message)
}
