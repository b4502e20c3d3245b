package nl.brasario.auctionplatform.features.alarm.repository

import alarmsupport.AlarmSupport
import android.app.AlarmManager
import android.content.Context
import nl.brasario.auctionplatform.features.alarm.database.AlarmEntity
import nl.brasario.auctionplatform.features.alarm.repository.datasource.AlarmDataSource
import nl.brasario.auctionplatform.storage.database.AlarmDao

class AlarmRepository(
    private val alarmManager: AlarmManager,
    private val context: Context,
    private val alarmDao: AlarmDao,
    private val dataSource: AlarmDataSource,
    private val alarmSupport: AlarmSupport,
) {
    /** The alarms set, again on each change. */
    val alarms get() = alarmDao.alarms()

    suspend fun add(alarm: AlarmEntity) = alarmDao.insert(alarm)

    suspend fun remove(alarm: AlarmEntity) = alarmDao.delete(alarm)
}
