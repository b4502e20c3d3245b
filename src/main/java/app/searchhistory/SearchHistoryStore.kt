package app.searchhistory

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.converters.InfoTypeLookup
import app.metadata.DeletionAdapter
import app.metadata.InsertionAdapter
import java.util.Date
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * The store of the table `search_history`, which its insertion and deletion adapters belong to.
 */
class SearchHistoryStore(private val database: RoomDatabase) {
    @JvmField val converters = InfoTypeLookup
    private val insertion = InsertionAdapter(this, database, 4)
    private val deletion = DeletionAdapter(database, 3)

    /**
     * The searched terms, the latest first.
     */
    fun observe(): Flow<List<SearchHistoryEntity>> = CoroutinesRoom.createFlow(database, false, arrayOf("search_history"), Callable {
        database.query(RoomSQLiteQuery.acquire("SELECT * FROM `search_history` ORDER BY `last_modified` DESC", 0)).use { cursor ->
            List(cursor.count) {
                cursor.moveToNext()
                SearchHistoryEntity(
                    cursor.getString(cursor.getColumnIndexOrThrow("search_term")),
                    InfoTypeLookup.toDate(cursor.getLong(cursor.getColumnIndexOrThrow("last_modified")))!!,
                )
            }
        }
    })

    /**
     * Keeps [term] as searched now; a term searched before moves to the top.
     */
    suspend fun insert(term: String) {
        CoroutinesRoom.execute(database, true, Callable { database.runInTransaction { insertion.insert(SearchHistoryEntity(term, Date())) } })
    }

    suspend fun delete(entities: List<SearchHistoryEntity>) {
        CoroutinesRoom.execute(database, true, Callable { database.runInTransaction { entities.forEach { deletion.handle(it) } } })
    }
}
