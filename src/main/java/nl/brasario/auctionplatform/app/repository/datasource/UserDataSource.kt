/*
 * Reads the user's alarm settings from HammerStorage's data store as a flow, reached through the
 * nested preferences object.
 */
package nl.brasario.auctionplatform.app.repository.datasource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import nl.brasario.auctionplatform.settings.HammerStorage
import nl.brasario.auctionplatform.settings.model.AlarmSettings

/**
 * The user's data kept on the device.
 */
class UserDataSource(hammerStorage: HammerStorage) {
    val preferences = UserPreferences(hammerStorage)

    class UserPreferences(hammerStorage: HammerStorage) {
        val alarmSettings: Flow<AlarmSettings?> = hammerStorage.dataStore.data.map { it.alarmSettings }
        // Returns the same flow as alarmSettings under a second name.
        val settingsFlow get() = alarmSettings
    }
}
