/*
 * Each override switches on mode and forwards only in mode 0 to the FirebaseCrashlytics instance.
 * The companion getter does not store that instance; it calls getInstance on every access. Nothing
 * in this class calls the two private ignore helpers.
 */
package crashreporting

import com.brasario.auctionplatform.crashreporter.CrashKey
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics
import crash.CrashReporter

/**
 * [CrashReporter] that sends exceptions, log messages and custom keys to Crashlytics when
 * [mode] is 0 and ignores them otherwise.
 */
class CrashlyticsLogger(val mode: Int) : CrashReporter {

    private fun ignoreCustomKey(key: CrashKey, data: String) {}

    private fun ignoreCustomKeys(data: Map<*, *>) {}

    override fun recordException(throwable: Throwable) {
        when (mode) {
            0 -> crashlytics.recordException(throwable)
            else -> Unit
        }
    }

    override fun log(message: String) {
        when (mode) {
            0 -> crashlytics.log(message)
            else -> Unit
        }
    }

    /**
     * In mode 0 a null data value is sent as an empty string instead of being skipped.
     */
    override fun setCustomKey(key: CrashKey?, data: String?) {
        when (mode) {
            // In mode 0 a null key throws NullPointerException.
            0 -> crashlytics.setCustomKey(key!!.key, data.orEmpty())
            else -> Unit
        }
    }

    /**
     * In mode 0 all pairs are gathered into one CustomKeysAndValues and sent in a single call; a
     * null map or a null key throws NullPointerException before anything is sent.
     */
    override fun setCustomKeys(data: Map<out CrashKey?, String>?) {
        when (mode) {
            0 -> crashlytics.setCustomKeys(CustomKeysAndValues.Builder().apply {
                for ((key, value) in data!!) {
                    putString(key!!.key, value)
                }
            }.build())
            else -> Unit
        }
    }

    companion object {
        @JvmStatic
        val crashlytics: FirebaseCrashlytics
            get() = FirebaseCrashlytics.getInstance()
    }
}
