/*
 * Runs one of two database jobs on the owner's HammerDatabase_Impl, chosen by kind. For kind 0 it
 * walks the cursor that a_2.n0 returns for the y_2 query held in value and turns each row into an
 * AutoCompleteHistoryEntity. For any other kind it passes value to the owner's pending
 * InsertionAdapter between the database's c() and l() calls. owner.source and owner.pending are
 * cast without checks, so they must be a HammerDatabase_Impl and an InsertionAdapter.
 */
package app.metadata;

import B2.u_2;
import B2.y_2;

import I5.l_2;

import Ie.a_2;

import android.database.Cursor;

import cc.q_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import nl.brasario.auctionplatform.features.locationdialog.model.AutoCompleteHistoryEntity;
import nl.brasario.auctionplatform.storage.database.HammerDatabase_Impl;

public final class AutoCompleteHistoryCallable implements Callable {

    public final MetadataStore owner;
    public final Object value;
    /** 0 reads the history entries for the query in {@code value}; any other value inserts {@code value}. */
    public final int kind;

    public AutoCompleteHistoryCallable(
        final MetadataStore owner,
        final Object value,
        final int kind
    ) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0: {
                final y_2 roomSQLiteQuery = (y_2) value;
                final Cursor modifiedKeysCursor = a_2.n0((HammerDatabase_Impl) owner.source, roomSQLiteQuery, false);
                try {
                    // Column positions are looked up by name once, before the loop, so each row is
                    // read by index whatever the query's column order.
                    int placeIdColumnIndex = l_2.o(modifiedKeysCursor, "place_id");
                    int cityNameColumnIndex = l_2.o(modifiedKeysCursor, "city_name");
                    int lastModifiedColumnIndex = l_2.o(modifiedKeysCursor, "last_modified");
                    // The list is sized from getCount; a query with no rows gives an empty list,
                    // never null.
                    List<AutoCompleteHistoryEntity> entities = new ArrayList<>(
                        modifiedKeysCursor.getCount()
                    );

                    while (modifiedKeysCursor.moveToNext()) {
                        String placeId = modifiedKeysCursor.getString(placeIdColumnIndex);
                        String cityName = modifiedKeysCursor.getString(cityNameColumnIndex);
                        long lastModifiedLong = modifiedKeysCursor.getLong(lastModifiedColumnIndex);
                        // last_modified is stored as milliseconds since the epoch, and each row
                        // gets its own Date built from that number.
                        Date lastModifiedDate = new Date(lastModifiedLong);
                        entities.add(new AutoCompleteHistoryEntity(placeId, cityName, lastModifiedDate));
                    }

                    return entities;
                } finally {
                    // The cursor is closed in finally, so it is released even when a getter throws
                    // part way through the rows.
                    modifiedKeysCursor.close();
                }
            }
            default: {
                final u_2 databaseManager = (HammerDatabase_Impl) owner.source;
                databaseManager.c();
                try {
                    ((InsertionAdapter) owner.pending).insert((AutoCompleteHistoryEntity) value);
                    // p() is reached only if the insert returns normally, while l() in the finally
                    // block runs either way.
                    databaseManager.p();
                    return q_2.a;
                } finally {
                    databaseManager.l();
                }
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        switch (kind) {
            // For kind 0, finalize calls d() on the held query instead of super.finalize; every
            // other kind only calls super.finalize.
            case 0:
                ((y_2) value).d();
                break;
            default:
                super.finalize();
                break;
        }
    }
}
