package logging

import timber.log.Timber

/**
 * The profile sections' log.
 */
object Log {
    fun log() = Timber.w("Saving the personal data failed")
}

/**
 * A log of warnings with one message.
 */
class WarningLog(private val message: String) {
    fun w() = Timber.w(message)
}

/**
 * The newsletter section's log.
 */
val log = WarningLog("Updating the newsletter preference failed")
