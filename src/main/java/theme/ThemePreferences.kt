package theme

import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.first

/**
 * The chosen night mode, kept on the device.
 */
class ThemePreferences(val dataStore: DataStore<NightModeSetting>) {
    suspend fun getNightMode(): Int = dataStore.data.first().value

    suspend fun setNightMode(nightMode: Int) {
        dataStore.updateData { NightModeSetting(nightMode) }
    }
}
