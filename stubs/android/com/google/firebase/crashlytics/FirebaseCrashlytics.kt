// Stand-in for the Firebase Crashlytics SDK, which is not served here: only the members the app
// calls. It sends nothing anywhere; it writes what it is given to the Android log.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    fun recordException(throwable: Throwable) {
        Log.w(TAG, "recorded exception", throwable)
    }

    fun log(message: String) {
        Log.i(TAG, message)
    }

    fun setCustomKey(key: String, value: String) {
        Log.i(TAG, "$key=$value")
    }

    fun setCustomKeys(keysAndValues: CustomKeysAndValues) {
        keysAndValues.keysAndValues.forEach { (key, value) -> setCustomKey(key, value) }
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}

class CustomKeysAndValues private constructor(val keysAndValues: Map<String, String>) {
    class Builder {
        private val keysAndValues = LinkedHashMap<String, String>()

        fun putString(key: String, value: String): Builder = apply { keysAndValues[key] = value }

        fun build() = CustomKeysAndValues(keysAndValues)
    }
}
