/*
 * Takes a statement from the owner's SharedStatement and runs s() on it between the database's c()
 * and l() calls. p() runs only after s() returns. The nested finally blocks run l() before
 * release, and they return the statement even when s() throws.
 */
package app.metadata;

import B2.u_2;

import F2.g_2;

import app.statements.SharedStatement;

import cc.q_2;

import java.util.concurrent.Callable;

import nl.brasario.auctionplatform.storage.database.HammerDatabase_Impl;

/**
 * Executes the owner's shared statement as an update inside a database transaction.
 */
public final class RunInTransactionCallable implements Callable {
    public final MetadataStore owner;

    public RunInTransactionCallable(final MetadataStore metadataStorer) {
        owner = metadataStorer;
    }

    @Override
    public final Object call() throws Exception {
        final u_2 databaseManager = (HammerDatabase_Impl) owner.source;
        final androidx.room.b_2 transaction = (SharedStatement) owner.cache;
        final g_2 sqliteStatement = transaction.acquire();
        try {
            databaseManager.c();
            try {
                sqliteStatement.s();
                databaseManager.p();
            } finally {
                databaseManager.l();
            }
        } finally {
            transaction.release(sqliteStatement);
        }
        // Returns q_2.a only after the statement has been released.
        return q_2.a;
    }
}
