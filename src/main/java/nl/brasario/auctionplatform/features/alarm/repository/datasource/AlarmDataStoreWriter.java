/*
 * Writes the automatic-alarm flag into the held store as a suspend-style call that hands back
 * either the suspension marker or Unit.
 */
package nl.brasario.auctionplatform.features.alarm.repository.datasource;

import androidx.datastore.core.d_2;

import coroutines.SuspendContinuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import lang.UnitValue;

public final class AlarmDataStoreWriter {
    public final d_2 dataStore;

    public AlarmDataStoreWriter(d_2 dataStore) {
        this.dataStore = dataStore;
    }

    public final Object setAutomaticAlarmEnabled(boolean enabled, SuspendContinuation continuation) {
        // The flag goes into a new AlarmLocalDataSource$setAutomaticAlarmEnabled$2 block passed to
        // the store's a call. A COROUTINE_SUSPENDED result is returned unchanged so the caller
        // suspends; any other result is replaced by Unit.
        Object result = this.dataStore.a(new AlarmLocalDataSource$setAutomaticAlarmEnabled$2(enabled, null), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
    }
}
