package nl.brasario.auctionplatform.storage.database

import androidx.room.RoomDatabase
import app.searchhistory.SearchHistoryStore

/**
 * The app's database. Room builds it as [HammerDatabase_Impl].
 */
abstract class HammerDatabase : RoomDatabase() {
    abstract fun alarmDao(): AlarmDao

    abstract fun searchHistoryDao(): SearchHistoryStore
}
