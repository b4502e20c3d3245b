package nl.brasario.auctionplatform.features.notificationpromo.usecase

import nl.brasario.auctionplatform.features.notificationpromo.model.NotificationPromoDetails
import nl.brasario.auctionplatform.features.notificationpromo.repository.datasource.NotificationPromoDataStoreWriter
import time.TimeProvider

class NotificationPromoUseCase(private val writer: NotificationPromoDataStoreWriter, private val clock: TimeProvider) {
    /**
     * Keeps that the promo was shown, now, and whether notifications were turned on from it.
     */
    suspend fun updatePromoDetails(accepted: Boolean) =
        writer.updatePromoDetails(NotificationPromoDetails(shown = true, accepted = accepted, shownAt = clock.now()))
}
