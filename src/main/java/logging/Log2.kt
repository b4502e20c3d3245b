package logging

import timber.log.Timber

/**
 * The live updates' log.
 */
object Log2 {
    fun log(message: String) = Timber.d(message)
}
