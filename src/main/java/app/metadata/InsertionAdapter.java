package app.metadata;

import B2.u_2;

import F2.g_2;

import app.alarm.AlarmStore;
import app.converters.InfoTypeLookup;
import app.recent.OrderLineInfoBinding;
import app.recent.RecentEntity;
import app.searchhistory.SearchHistoryEntity;
import app.searchhistory.SearchHistoryStore;

import com.urbanairship.json.JsonValue;

import java.util.Date;

import nl.brasario.auctionplatform.features.alarm.database.AlarmEntity;
import nl.brasario.auctionplatform.features.locationdialog.model.AutoCompleteHistoryEntity;

/**
 * kind picks both the SQL in createQuery and the bind order in bind, so the two switches must stay
 * in step when either changes.
 */
public final class InsertionAdapter extends B2.f_2 {

    public final Object owner;
    /** Selects the entity type and table this adapter inserts into. */
    public final int kind;

    public InsertionAdapter(
        final Object owner,
        final u_2 database,
        final int kind
    ) {
        super(database, 0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void bind(g_2 statement, Object value) {
        // Parameter indices start at 1 and must match the column order of the matching createQuery
        // statement.
        switch (kind) {
            case 0: {
                final AutoCompleteHistoryEntity locationData = (AutoCompleteHistoryEntity) value;
                statement.m(1, locationData.getPlaceId());
                statement.m(2, locationData.getCityName());
                final Object dateConverter = ((MetadataStore) this.owner).holder;
                final Long lastModifiedLong = InfoTypeLookup.extract(locationData.getLastModified());
                statement.U(3, lastModifiedLong);
                break;
            }
            case 1: {
                final Sa.b_2 adImpressionEntity = (Sa.b_2) value;
                // Each nullable field takes the x path when null and the m path otherwise; the
                // same pattern repeats for parameters 2, 4, 5 and 7.
                if (adImpressionEntity.a == null) {
                    statement.x(1);
                } else {
                    statement.m(1, adImpressionEntity.a);
                }
                if (adImpressionEntity.b == null) {
                    statement.x(2);
                } else {
                    statement.m(2, adImpressionEntity.b);
                }
                final Object jsonConverter = ((Sa.a_2) this.owner).c;
                // The type column always gets the literal iax_impression, whatever the entity
                // holds.
                final String typeString = "iax_impression";
                statement.m(3, typeString);
                if (adImpressionEntity.c == null) {
                    statement.x(4);
                } else {
                    statement.m(4, adImpressionEntity.c);
                }
                final JsonValue jsonValue = adImpressionEntity.d;
                // The JsonValue is stored in its string form; a null JsonValue takes the same path
                // as a null string.
                final String jsonString = jsonValue == null ? null : jsonValue.toString();
                if (jsonString == null) {
                    statement.x(5);
                } else {
                    statement.m(5, jsonString);
                }
                if (adImpressionEntity.e == null) {
                    statement.x(6);
                } else {
                    statement.U(6, adImpressionEntity.e);
                }
                if (adImpressionEntity.f == null) {
                    statement.x(7);
                } else {
                    statement.m(7, adImpressionEntity.f);
                }
                break;
            }
            case 2: {
                final RecentEntity recentHistoryEntity = (RecentEntity) value;
                statement.m(1, recentHistoryEntity.erpId);
                final OrderLineInfoBinding dateConverter = (OrderLineInfoBinding) this.owner;
                Date lastModifiedDate = recentHistoryEntity.lastModified;
                final Object lastModifiedMarking = dateConverter.converters;
                // Stored as milliseconds from getTime; a null lastModified throws
                // NullPointerException here.
                final Long extractDate = lastModifiedDate.getTime();
                statement.U(2, extractDate);
                break;
            }
            case 3: {
                final AlarmEntity alarmEntity = (AlarmEntity) value;
                statement.m(1, alarmEntity.lotId);
                statement.m(2, alarmEntity.erpId);
                final Object extracter = ((AlarmStore) this.owner).converters;
                final Long longValue = InfoTypeLookup.extract(alarmEntity.expiryTime);
                statement.U(3, longValue);
                statement.m(4, alarmEntity.title);
                statement.m(5, alarmEntity.url);
                final byte[] imageInfo = InfoTypeLookup.toBlob(alarmEntity.image);
                if (imageInfo == null) {
                    statement.x(6);
                } else {
                    // The blob call takes the array first and the index second, unlike the other
                    // bind calls.
                    statement.m0(imageInfo, 6);
                }
                break;
            }
            case 4: {
                final SearchHistoryEntity entity = (SearchHistoryEntity) value;
                statement.m(1, entity.searchTerm);
                final SearchHistoryStore lastModifiedLong = (SearchHistoryStore) this.owner;
                Date timestamp = entity.lastModified;
                final Object lastModifiedTimestamp = lastModifiedLong.converters;
                // A null lastModified throws NullPointerException at getTime.
                final Long dateTimeMilliseconds = timestamp.getTime();
                statement.U(2, dateTimeMilliseconds);
                break;
            }
            default: {
                final ya.d_2 entityEvent = (ya.d_2) value;
                // Binding 0 here makes nullif(?, 0) write NULL into id, which lets SQLite assign
                // the value when id is an integer primary key.
                statement.U(1, 0);
                if (entityEvent.a == null) {
                    statement.x(2);
                } else {
                    statement.m(2, entityEvent.a);
                }
                if (entityEvent.b == null) {
                    statement.x(3);
                } else {
                    statement.m(3, entityEvent.b);
                }
                if (entityEvent.c == null) {
                    statement.x(4);
                } else {
                    statement.m(4, entityEvent.c);
                }
                final Object jsonConverter = ((ya.b_2) this.owner).c;
                final JsonValue jsonValue = entityEvent.d;
                final String jsonString = jsonValue == null ? null : jsonValue.toString();
                if (jsonString == null) {
                    statement.x(5);
                } else {
                    statement.m(5, jsonString);
                }
                if (entityEvent.e == null) {
                    statement.x(6);
                } else {
                    statement.m(6, entityEvent.e);
                }
                // f is bound without a null check, unlike the fields above.
                statement.U(7, entityEvent.f);
                break;
            }
        }
    }

    @Override
    public String createQuery() {
        switch (kind) {
            case 0:
                // OR REPLACE: a row with a conflicting key is replaced instead of raising an
                // error.
                return "INSERT OR REPLACE INTO `auto_complete_history` (`place_id`,`city_name`,`last_modified`) VALUES (?,?,?)";
            case 1:
                // Kind 1 and the default kind both insert into a table named events but with
                // different column lists; this one uses OR ABORT, so a conflict fails the insert.
                return "INSERT OR ABORT INTO `events` (`eventId`,`entityId`,`type`,`product`,`reportingContext`,`timestamp`,`contactId`) VALUES (?,?,?,?,?,?,?)";
            case 2:
                return "INSERT OR REPLACE INTO `recent` (`erp_id`,`last_modified`) VALUES (?,?)";
            case 3:
                return "INSERT OR REPLACE INTO `alarm` (`lot_id`,`erp_id`,`expiry_time`,`title`,`url`,`image`) VALUES (?,?,?,?,?,?)";
            case 4:
                return "INSERT OR REPLACE INTO `search_history` (`search_term`,`last_modified`) VALUES (?,?)";
            default:
                return "INSERT OR REPLACE INTO `events` (`id`,`type`,`eventId`,`time`,`data`,`sessionId`,`eventSize`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
        }
    }
}
