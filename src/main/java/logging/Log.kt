package logging

import timber.log.Timber

/**
 * The profile sections' log.
 */
object Log {
    fun log() = Timber.w("Saving the personal data failed")
}
