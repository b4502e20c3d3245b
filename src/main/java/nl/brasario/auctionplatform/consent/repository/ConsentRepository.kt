/*
 * Reads and replaces the user's cookie consent in the local data store.
 */
package nl.brasario.auctionplatform.consent.repository

import kotlinx.coroutines.flow.Flow
import nl.brasario.auctionplatform.consent.model.ConsentSettings
import nl.brasario.auctionplatform.consent.repository.datasource.ConsentLocalDataSource

class ConsentRepository(private val localDataSource: ConsentLocalDataSource) {
    fun observeConsentSettings(): Flow<ConsentSettings> = localDataSource.dataStore.data

    suspend fun saveConsentSettings(settings: ConsentSettings) {
        // Replaces the whole stored value with settings, whatever was stored before.
        localDataSource.dataStore.updateData { settings }
    }
}
