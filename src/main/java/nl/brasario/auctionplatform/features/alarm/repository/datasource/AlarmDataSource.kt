package nl.brasario.auctionplatform.features.alarm.repository.datasource

import nl.brasario.auctionplatform.storage.database.AlarmDao

/**
 * The alarms set on lots, kept in the app's database.
 */
class AlarmDataSource(val alarmDao: AlarmDao)
