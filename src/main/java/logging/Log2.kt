package logging

import timber.log.Timber

/**
 * The live updates' log.
 */
object Log2 {
    fun log(message: String) = Timber.d(message)

    /**
     * The lot pager opened for a lot it has no summary of.
     */
    fun logInfo() = Timber.i("No summary of the opened lot")
}
