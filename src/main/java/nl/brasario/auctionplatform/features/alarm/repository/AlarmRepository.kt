/*
 * Keeps lot alarms in the database and schedules or cancels a matching wake-up with AlarmManager,
 * using the intent AlarmSupport gives for each lot.
 */
package nl.brasario.auctionplatform.features.alarm.repository

import alarmsupport.AlarmSupport
import android.app.AlarmManager
import android.content.Context
import kotlinx.coroutines.flow.first
import nl.brasario.auctionplatform.features.alarm.database.AlarmEntity
import nl.brasario.auctionplatform.features.alarm.repository.datasource.AlarmDataSource
import nl.brasario.auctionplatform.settings.model.AlarmSettings
import nl.brasario.auctionplatform.storage.database.AlarmDao

class AlarmRepository(
    private val alarmManager: AlarmManager,
    private val context: Context,
    private val alarmDao: AlarmDao,
    private val dataSource: AlarmDataSource,
    private val alarmSupport: AlarmSupport,
) {
    val localSource get() = dataSource

    /** The alarms set, again on each change. */
    val alarms get() = alarmDao.alarms()

    /**
     * Takes the current list once and returns the first alarm for the lot, or null when it has
     * none.
     */
    suspend fun alarm(lotId: String) = alarms.first().firstOrNull { it.lotId == lotId }

    /**
     * Keeps the alarm and has the device wake the app [AlarmSettings.minutesBefore] minutes before
     * the lot closes.
     */
    suspend fun add(alarm: AlarmEntity) {
        alarmDao.insert(alarm)
        // Reads minutesBefore from a freshly built AlarmSettings, so its default applies; with
        // minutesBefore 5 and an expiry at 600000 ms, the wake-up falls at 300000 ms.
        val time = alarm.expiryTime.time - AlarmSettings().minutesBefore * 60_000L
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, alarmSupport.intentFor(alarm.lotId))
    }

    suspend fun remove(alarm: AlarmEntity) {
        alarmDao.delete(alarm)
        // Cancels by the intent intentFor gives for the lot id, the same call add uses to schedule
        // it.
        alarmManager.cancel(alarmSupport.intentFor(alarm.lotId))
    }
}
