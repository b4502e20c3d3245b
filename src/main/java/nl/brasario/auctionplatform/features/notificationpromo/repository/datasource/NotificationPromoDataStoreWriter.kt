package nl.brasario.auctionplatform.features.notificationpromo.repository.datasource

import androidx.datastore.core.DataStore
import nl.brasario.auctionplatform.features.notificationpromo.model.NotificationPromoDetails

class NotificationPromoDataStoreWriter(val dataStore: DataStore<NotificationPromoDetails>) {
    /**
     * The details object is handed whole to the store, replacing what it held.
     */
    suspend fun updatePromoDetails(details: NotificationPromoDetails) {
        dataStore.updateData { details }
    }
}
