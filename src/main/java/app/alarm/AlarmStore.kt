package app.alarm

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.converters.InfoTypeLookup
import app.metadata.DeletionAdapter
import app.metadata.InsertionAdapter
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import nl.brasario.auctionplatform.features.alarm.database.AlarmEntity
import nl.brasario.auctionplatform.storage.database.AlarmDao

/**
 * The alarm table's queries, through the app's insertion and deletion adapters.
 */
class AlarmStore(private val database: RoomDatabase) : AlarmDao {
    @JvmField val converters = InfoTypeLookup
    private val insertion = InsertionAdapter(this, database, 3)
    private val deletion = DeletionAdapter(database, 2)

    override fun alarms(): Flow<List<AlarmEntity>> = CoroutinesRoom.createFlow(database, false, arrayOf("alarm"), Callable {
        database.query(RoomSQLiteQuery.acquire("SELECT * FROM `alarm` ORDER BY `expiry_time`", 0)).use { cursor ->
            List(cursor.count) {
                cursor.moveToNext()
                AlarmEntity(
                    cursor.getString(cursor.getColumnIndexOrThrow("lot_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("erp_id")),
                    InfoTypeLookup.toDate(cursor.getLong(cursor.getColumnIndexOrThrow("expiry_time")))!!,
                    cursor.getString(cursor.getColumnIndexOrThrow("title")),
                    cursor.getString(cursor.getColumnIndexOrThrow("url")),
                    InfoTypeLookup.toBitmap(cursor.getBlob(cursor.getColumnIndexOrThrow("image"))),
                )
            }
        }
    })

    override suspend fun insert(alarm: AlarmEntity) {
        CoroutinesRoom.execute(database, true, Callable { database.runInTransaction { insertion.insert(alarm) } })
    }

    override suspend fun delete(alarm: AlarmEntity) {
        CoroutinesRoom.execute(database, true, Callable { database.runInTransaction { deletion.handle(alarm) } })
    }
}
