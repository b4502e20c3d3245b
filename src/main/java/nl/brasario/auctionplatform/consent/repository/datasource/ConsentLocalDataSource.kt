package nl.brasario.auctionplatform.consent.repository.datasource

import androidx.datastore.core.DataStore
import nl.brasario.auctionplatform.consent.model.ConsentSettings

/**
 * The cookie consent the user gave, kept on the device.
 */
class ConsentLocalDataSource(val dataStore: DataStore<ConsentSettings>)
