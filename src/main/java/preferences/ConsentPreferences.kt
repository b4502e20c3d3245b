package preferences

import android.content.Context

/**
 * Remembers that the consent choice has been applied to the libraries.
 */
class ConsentPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("consent_preferences", Context.MODE_PRIVATE)

    val isConfigured: Boolean get() = preferences.getBoolean(KEY_CONFIGURED, false)

    fun markConfigured(configured: Boolean) {
        preferences.edit().putBoolean(KEY_CONFIGURED, configured).apply()
    }

    private companion object {
        const val KEY_CONFIGURED = "configured"
    }
}
