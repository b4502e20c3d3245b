package nl.brasario.auctionplatform.storage.database

/**
 * Access to the alarm table.
 */
interface AlarmDao
