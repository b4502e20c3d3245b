package nl.brasario.auctionplatform.features.home.repository.datasource;

import androidx.datastore.core.d_2;

import coroutines.SuspendContinuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import lang.UnitValue;

public final class HomeDataStoreWriter {
    public final d_2 dataStore;

    public HomeDataStoreWriter(d_2 dataStore) {
        this.dataStore = dataStore;
    }

    /**
     * Takes no value. Calling it only records that the language promo was shown.
     */
    public final Object setLanguagePromoShown(SuspendContinuation continuation) {
        Object result = this.dataStore.a(new HomeLocalDataSource$setLanguagePromoShown$2(2, null), continuation);
        // Passes back the suspension marker while the write is pending. Once it has finished, it
        // returns Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
    }
}
