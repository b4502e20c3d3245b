package theme

import androidx.appcompat.app.AppCompatDelegate

/**
 * One of AppCompatDelegate's night modes.
 */
data class NightModeSetting(val value: Int = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
