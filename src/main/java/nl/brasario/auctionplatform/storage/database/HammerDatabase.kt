package nl.brasario.auctionplatform.storage.database

/**
 * The app's database.
 */
abstract class HammerDatabase {
    abstract fun alarmDao(): AlarmDao
}
