package nl.brasario.auctionplatform.features.notificationpromo.repository.datasource;

import androidx.datastore.core.d_2;

import coroutines.SuspendContinuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import lang.UnitValue;

import nl.brasario.auctionplatform.features.notificationpromo.model.NotificationPromoDetails;

public final class NotificationPromoDataStoreWriter {
    public final d_2 dataStore;

    public NotificationPromoDataStoreWriter(d_2 dataStore) {
        this.dataStore = dataStore;
    }

    public final Object updatePromoDetails(NotificationPromoDetails details, SuspendContinuation continuation) {
        // The details object is handed whole to the update block that runs inside the store call.
        Object result = this.dataStore.a(new NotificationPromoLocalDataSource$updatePromoDetails$2(details, null), continuation);
        // Returns the suspension marker while the store write is pending, otherwise Unit once it
        // has completed.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
    }
}
