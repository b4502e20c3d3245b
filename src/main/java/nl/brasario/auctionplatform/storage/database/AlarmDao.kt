package nl.brasario.auctionplatform.storage.database

import kotlinx.coroutines.flow.Flow
import nl.brasario.auctionplatform.features.alarm.database.AlarmEntity

/**
 * Access to the alarm table.
 */
interface AlarmDao {
    /** Every alarm, again on each change of the table. */
    fun alarms(): Flow<List<AlarmEntity>>

    suspend fun insert(alarm: AlarmEntity)

    suspend fun delete(alarm: AlarmEntity)
}
