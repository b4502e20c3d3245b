/*
 * Deletes one row by key from one of five tables, chosen by kind: bind writes the entity's key
 * into placeholder 1, and createQuery supplies the matching DELETE. Both switches must use the
 * same kind numbering.
 */
package app.metadata;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.recent.RecentEntity;
import app.searchhistory.SearchHistoryEntity;

import nl.brasario.auctionplatform.features.alarm.database.AlarmEntity;
import nl.brasario.auctionplatform.features.locationdialog.model.AutoCompleteHistoryEntity;

public final class DeletionAdapter extends androidx.room.EntityDeletionOrUpdateAdapter<Object> {

    /** Selects the entity type and table this adapter deletes from. */
    public final int kind;

    public DeletionAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        // Each case casts the entity to its table's type, so passing an object of another type
        // throws ClassCastException.
        switch (kind) {
            case 0: {
                final AutoCompleteHistoryEntity locationData = (AutoCompleteHistoryEntity) entity;
                statement.bindString(1, locationData.getPlaceId());
                break;
            }
            case 1:
                final RecentEntity recentHistoryEntity = (RecentEntity) entity;
                statement.bindString(1, recentHistoryEntity.erpId);
                break;
            case 2:
                final AlarmEntity alarmEntity = (AlarmEntity) entity;
                statement.bindString(1, alarmEntity.lotId);
                break;
            case 3: {
                final SearchHistoryEntity searchHistoryEntity = (SearchHistoryEntity) entity;
                statement.bindString(1, searchHistoryEntity.searchTerm);
                break;
            }
            default: {
                // The default ignores the entity and binds the constant 0 into the id placeholder
                // of the events query.
                statement.bindLong(1, 0);
                break;
            }
        }
    }

    @Override
    public String createQuery() {
        // Every query has exactly one placeholder, which bind fills at index 1.
        switch (kind) {
            case 0:
                return "DELETE FROM `auto_complete_history` WHERE `place_id` = ?";
            case 1:
                return "DELETE FROM `recent` WHERE `erp_id` = ?";
            case 2:
                return "DELETE FROM `alarm` WHERE `lot_id` = ?";
            case 3:
                return "DELETE FROM `search_history` WHERE `search_term` = ?";
            default:
                return "DELETE FROM `events` WHERE `id` = ?";
        }
    }
}
