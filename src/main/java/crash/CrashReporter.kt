package crash

import com.brasario.auctionplatform.crashreporter.CrashKey

/**
 * Where the app reports exceptions and breadcrumbs it recovered from.
 */
interface CrashReporter {
    fun recordException(throwable: Throwable)

    fun report(throwable: Throwable) = recordException(throwable)

    fun log(message: String)

    fun setCustomKey(key: CrashKey?, data: String?)

    fun setCustomKeys(data: Map<out CrashKey?, String>?)
}
