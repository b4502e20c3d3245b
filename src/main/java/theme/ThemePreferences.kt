package theme

import androidx.datastore.core.DataStore

/**
 * The chosen night mode, kept on the device.
 */
class ThemePreferences(val dataStore: DataStore<NightModeSetting>)
