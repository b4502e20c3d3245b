package nl.brasario.auctionplatform.settings

import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nl.brasario.auctionplatform.settings.model.HammerSettings

/**
 * The app's own settings on the device; the HammerStorage* files add its reads and writes.
 */
class HammerStorage(val dataStore: DataStore<HammerSettings>) {
    /**
     * The language the user chose, or null to follow the device.
     */
    fun language(): String? = runBlocking { dataStore.data.first().language }

    /**
     * Reads the stored settings once, so they are loaded before they are used.
     */
    suspend fun prepare() {
        dataStore.data.first()
    }
}
