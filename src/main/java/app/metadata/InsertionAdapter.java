/*
 * Inserts one entity into a table chosen by kind. createQuery picks the INSERT text and bind fills
 * its placeholders in the same column order, numbered from 1. owner supplies a converter holder
 * for some kinds and is cast per kind, so its type has to match the kind used.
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

public final class InsertionAdapter extends androidx.room.EntityInsertionAdapter<Object> {

    /**
     * Its type depends on kind: OrderLineInfoBinding for 2, AlarmStore for 3, SearchHistoryStore
     * for 4; kind 0 does not read it.
     */
    public final Object owner;
    /** Selects the entity type and table this adapter inserts into. */
    public final int kind;

    public InsertionAdapter(
        final Object owner,
        final RoomDatabase database,
        final int kind
    ) {
        super(database);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object value) {
        // bind has cases only for 0, 2, 3 and 4, so kind 1 and any kind above 4 leave every
        // placeholder of their query unbound.
        switch (kind) {
            case 0: {
                final AutoCompleteHistoryEntity locationData = (AutoCompleteHistoryEntity) value;
                statement.bindString(1, locationData.getPlaceId());
                statement.bindString(2, locationData.getCityName());
                // extract returns a Long that bindLong unboxes, so a null result would throw
                // NullPointerException here.
                final Long lastModifiedLong = InfoTypeLookup.extract(locationData.getLastModified());
                statement.bindLong(3, lastModifiedLong);
                break;
            }
            case 2: {
                final RecentEntity recentHistoryEntity = (RecentEntity) value;
                statement.bindString(1, recentHistoryEntity.erpId);
                final OrderLineInfoBinding dateConverter = (OrderLineInfoBinding) this.owner;
                Date lastModifiedDate = recentHistoryEntity.lastModified;
                final Object lastModifiedMarking = dateConverter.converters;
                // The Date is turned into epoch milliseconds directly with getTime; a null
                // lastModified throws NullPointerException.
                final Long extractDate = lastModifiedDate.getTime();
                statement.bindLong(2, extractDate);
                break;
            }
            case 3: {
                final AlarmEntity alarmEntity = (AlarmEntity) value;
                statement.bindString(1, alarmEntity.lotId);
                statement.bindString(2, alarmEntity.erpId);
                final Object extracter = ((AlarmStore) this.owner).converters;
                final Long longValue = InfoTypeLookup.extract(alarmEntity.expiryTime);
                statement.bindLong(3, longValue);
                statement.bindString(4, alarmEntity.title);
                statement.bindString(5, alarmEntity.url);
                // The image is converted to bytes first; a null conversion result is stored as
                // NULL in column 6 rather than as an empty blob.
                final byte[] imageInfo = InfoTypeLookup.toBlob(alarmEntity.image);
                if (imageInfo == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindBlob(6, imageInfo);
                }
                break;
            }
            case 4: {
                final SearchHistoryEntity entity = (SearchHistoryEntity) value;
                statement.bindString(1, entity.searchTerm);
                final SearchHistoryStore lastModifiedLong = (SearchHistoryStore) this.owner;
                Date timestamp = entity.lastModified;
                final Object lastModifiedTimestamp = lastModifiedLong.converters;
                final Long dateTimeMilliseconds = timestamp.getTime();
                statement.bindLong(2, dateTimeMilliseconds);
                break;
            }
        }
    }

    @Override
    public String createQuery() {
        switch (kind) {
            case 0:
                // With OR REPLACE, a row that clashes with a unique constraint is replaced by the
                // new one instead of failing.
                return "INSERT OR REPLACE INTO `auto_complete_history` (`place_id`,`city_name`,`last_modified`) VALUES (?,?,?)";
            case 1:
                // With OR ABORT, a conflicting insert fails and the statement's changes are rolled
                // back.
                return "INSERT OR ABORT INTO `events` (`eventId`,`entityId`,`type`,`product`,`reportingContext`,`timestamp`,`contactId`) VALUES (?,?,?,?,?,?,?)";
            case 2:
                return "INSERT OR REPLACE INTO `recent` (`erp_id`,`last_modified`) VALUES (?,?)";
            case 3:
                return "INSERT OR REPLACE INTO `alarm` (`lot_id`,`erp_id`,`expiry_time`,`title`,`url`,`image`) VALUES (?,?,?,?,?,?)";
            case 4:
                return "INSERT OR REPLACE INTO `search_history` (`search_term`,`last_modified`) VALUES (?,?)";
            default:
                // nullif turns a bound id of 0 into NULL, while any other id passes through, for
                // example nullif(0, 0) gives NULL and nullif(7, 0) gives 7.
                return "INSERT OR REPLACE INTO `events` (`id`,`type`,`eventId`,`time`,`data`,`sessionId`,`eventSize`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
        }
    }
}
