package nl.brasario.auctionplatform.storage.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import app.alarm.AlarmStore;
import app.searchhistory.SearchHistoryStore;

/**
 * The database Room opens for {@link HammerDatabase}: its tables and their stores.
 */
public final class HammerDatabase_Impl extends HammerDatabase {

    private static final String[] TABLES = {"alarm", "search_history"};

    private volatile AlarmStore alarmStore;

    private volatile SearchHistoryStore searchHistoryStore;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        final SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `alarm` (`lot_id` TEXT NOT NULL, `erp_id` TEXT NOT NULL, `expiry_time` INTEGER NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `image` BLOB, PRIMARY KEY(`lot_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`search_term` TEXT NOT NULL, `last_modified` INTEGER NOT NULL, PRIMARY KEY(`search_term`))");
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Room tells the open database by this field; its invalidation tracker refreshes only then.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        );
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), TABLES);
    }

    @Override
    public void clearAllTables() {
        final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        for (String table : TABLES) {
            db.execSQL("DELETE FROM `" + table + "`");
        }
    }

    @Override
    public AlarmDao alarmDao() {
        if (alarmStore == null) {
            synchronized (this) {
                if (alarmStore == null) {
                    alarmStore = new AlarmStore(this);
                }
            }
        }
        return alarmStore;
    }

    @Override
    public SearchHistoryStore searchHistoryDao() {
        if (searchHistoryStore == null) {
            synchronized (this) {
                if (searchHistoryStore == null) {
                    searchHistoryStore = new SearchHistoryStore(this);
                }
            }
        }
        return searchHistoryStore;
    }
}
