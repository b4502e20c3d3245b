/*
 * Updates one entity, chosen by kind, by the entity's own key. bind fills the SET placeholders in
 * column order, then binds the key again as the last placeholder for the WHERE clause. createQuery
 * uses the same numbering: 0 auto-complete history, 1 recent, 2 alarm, any other kind search
 * history.
 */
package app.metadata;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.alarm.AlarmStore;
import app.converters.InfoTypeLookup;
import app.recent.OrderLineInfoBinding;
import app.recent.RecentEntity;
import app.searchhistory.SearchHistoryEntity;
import app.searchhistory.SearchHistoryStore;

import java.util.Date;

import nl.brasario.auctionplatform.features.alarm.database.AlarmEntity;
import nl.brasario.auctionplatform.features.locationdialog.model.AutoCompleteHistoryEntity;
import nl.brasario.auctionplatform.storage.database.HammerDatabase_Impl;

public final class UpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter<Object> {

    /**
     * It is cast per kind: OrderLineInfoBinding for 1, AlarmStore for 2, and SearchHistoryStore
     * for any kind above 2. Kind 0 does not read it.
     */
    public final Object owner;
    /** Selects the entity type and table this adapter updates. */
    public final int kind;

    public UpdateAdapter(
        final Object owner,
        final HammerDatabase_Impl database,
        final int kind
    ) {
        // The HammerDatabase_Impl is handed to the Room superclass as its database.
        super(database);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, Object value) {
        switch (kind) {
            case 0: {
                final AutoCompleteHistoryEntity locationData = (AutoCompleteHistoryEntity) value;
                // place_id is bound at 1 for SET and again at 4 for WHERE, so the row matching the
                // entity's key is rewritten and keeps that key.
                statement.bindString(1, locationData.getPlaceId());
                statement.bindString(2, locationData.getCityName());
                final Long lastModifiedLong = InfoTypeLookup.extract(locationData.getLastModified());
                statement.bindLong(3, lastModifiedLong);
                statement.bindString(4, locationData.getPlaceId());
                break;
            }
            case 1: {
                final RecentEntity recentHistoryEntity = (RecentEntity) value;
                statement.bindString(1, recentHistoryEntity.erpId);
                final OrderLineInfoBinding dateConverter = (OrderLineInfoBinding) this.owner;
                Date lastModifiedDate = recentHistoryEntity.lastModified;
                final Object lastModifiedMarking = dateConverter.converters;
                // The Date becomes epoch milliseconds via getTime; a null lastModified throws
                // NullPointerException.
                final Long lastModifiedLong = lastModifiedDate.getTime();
                statement.bindLong(2, lastModifiedLong);
                // The erp_id goes to placeholder 3, the WHERE key of the recent query.
                statement.bindString(3, recentHistoryEntity.erpId);
                break;
            }
            case 2:
                final AlarmEntity alarmEntity = (AlarmEntity) value;
                statement.bindString(1, alarmEntity.lotId);
                statement.bindString(2, alarmEntity.erpId);
                final Object extracter = ((AlarmStore) owner).converters;
                final Long expiryTimeLong = InfoTypeLookup.extract(alarmEntity.expiryTime);
                // The Long from extract is unboxed for bindLong, so a null return would throw
                // NullPointerException.
                statement.bindLong(3, expiryTimeLong);
                statement.bindString(4, alarmEntity.title);
                statement.bindString(5, alarmEntity.url);
                // A null image is bound as NULL.
                final byte[] imageByteArray = InfoTypeLookup.toBlob(alarmEntity.image);
                if (imageByteArray == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindBlob(6, imageByteArray);
                }
                // The lotId goes to placeholder 7, the WHERE key. This update uses OR ABORT, so a
                // conflict fails instead of replacing another row.
                statement.bindString(7, alarmEntity.lotId);
                break;
            default:
                final SearchHistoryEntity entity = (SearchHistoryEntity) value;
                statement.bindString(1, entity.searchTerm);
                final SearchHistoryStore lastModifiedLong = (SearchHistoryStore) owner;
                Date timestamp = entity.lastModified;
                final Object lastModifiedTimestamp = lastModifiedLong.converters;
                final Long dateTimeMilliseconds = timestamp.getTime();
                statement.bindLong(2, dateTimeMilliseconds);
                // The search term fills both placeholder 1 and the WHERE placeholder 3, so the
                // term itself is unchanged and only last_modified really moves.
                statement.bindString(3, entity.searchTerm);
                break;
        }
    }

    @Override
    public String createQuery() {
        switch (kind) {
            case 0:
                return "UPDATE OR REPLACE `auto_complete_history` SET `place_id` = ?,`city_name` = ?,`last_modified` = ? WHERE `place_id` = ?";
            case 1:
                return "UPDATE OR REPLACE `recent` SET `erp_id` = ?,`last_modified` = ? WHERE `erp_id` = ?";
            case 2:
                return "UPDATE OR ABORT `alarm` SET `lot_id` = ?,`erp_id` = ?,`expiry_time` = ?,`title` = ?,`url` = ?,`image` = ? WHERE `lot_id` = ?";
            default:
                // OR REPLACE lets an update that clashes with a unique constraint remove the
                // conflicting row instead of failing.
                return "UPDATE OR REPLACE `search_history` SET `search_term` = ?,`last_modified` = ? WHERE `search_term` = ?";
        }
    }
}
