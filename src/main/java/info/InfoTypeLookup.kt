package info

import android.content.Context

/**
 * Remembers on the device whether the first app open was reported already.
 */
class InfoTypeLookup(context: Context) {
    private val preferences = context.getSharedPreferences("info_type", Context.MODE_PRIVATE)

    /**
     * False on the first call of an installation, true on every later one.
     */
    fun isAlreadyTracked(): Boolean {
        val tracked = preferences.getBoolean(KEY_TRACKED, false)
        if (!tracked) preferences.edit().putBoolean(KEY_TRACKED, true).apply()
        return tracked
    }

    private companion object {
        const val KEY_TRACKED = "first_open_tracked"
    }
}
