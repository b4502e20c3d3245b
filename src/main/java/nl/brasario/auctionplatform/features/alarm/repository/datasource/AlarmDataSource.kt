package nl.brasario.auctionplatform.features.alarm.repository.datasource

import nl.brasario.auctionplatform.app.repository.datasource.UserDataSource
import nl.brasario.auctionplatform.storage.database.AlarmDao

/**
 * The alarms set on lots, kept in the app's database, and their settings ([dao]), kept with the
 * user's.
 */
class AlarmDataSource(val alarmDao: AlarmDao, val dao: UserDataSource.UserPreferences)
