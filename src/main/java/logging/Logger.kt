/*
 * Forwards live connection messages to Timber at debug or warning level.
 */
package logging

import timber.log.Timber

/**
 * The live connection's log.
 */
object Logger {
    fun debug(message: String) = Timber.d(message)

    fun d(t: Throwable, message: String) = Timber.d(t, message)

    fun warn(message: String) = Timber.w(message)
}
