package crash

/**
 * Where the app reports exceptions and breadcrumbs it recovered from.
 */
interface CrashReporter {
    fun recordException(throwable: Throwable)

    fun log(message: String)
}
