package nl.brasario.auctionplatform.features.home.repository.datasource;

import androidx.datastore.core.DataStore;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import nl.brasario.auctionplatform.features.home.model.HomeSettings;

/**
 * Marks the language promo as shown in the stored HomeSettings by using DataStore.updateData. It
 * follows the suspend convention of returning either the suspension marker or Unit.
 */
public final class HomeDataStoreWriter {
    public final DataStore<HomeSettings> dataStore;

    public HomeDataStoreWriter(DataStore<HomeSettings> dataStore) {
        this.dataStore = dataStore;
    }

    public final Object setLanguagePromoShown(Continuation<? super Unit> continuation) {
        // updateData resumes with HomeSettings while the caller expects Unit, so the continuation
        // is recast to be passed through unchanged.
        @SuppressWarnings("unchecked")
        Continuation<? super HomeSettings> written = (Continuation<? super HomeSettings>) (Continuation<?>) continuation;
        // The transform ignores its second argument, and DataStore stores the settings that
        // withLanguagePromoShown returns.
        Object result = this.dataStore.updateData((settings, ignored) -> ((HomeSettings) settings).withLanguagePromoShown(), written);
        // When updateData completes without suspending, its HomeSettings result is hidden behind
        // Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
