// Stand-in for the datatransport SQLiteEventStore over an open database: transactions, cursor
// helpers, the context-id lookup and the storage limits. Events stay in this local database.
package store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import encoding.EncodingName;
import guard.CriticalSection;
import guard.SyncGuard;
import priority.Priorities;
import transport.TransportContext;

public class SQLiteStore implements EventStore, SyncGuard {
    public static final EncodingName DEFAULT_ENCODING = new EncodingName("proto");

    public final SQLiteDatabase db;
    public final Limits limits;

    public SQLiteStore(SQLiteDatabase db, Limits limits) {
        this.db = db;
        this.limits = limits;
    }

    public SQLiteDatabase database() {
        return db;
    }

    /** Applies function to the cursor and closes it. */
    public static Object tryWithCursor(Cursor cursor, StoreFunction function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** The transport_contexts row id of context, or null when it has none. */
    public static Long findContextId(SQLiteDatabase db, TransportContext context) {
        StringBuilder where = new StringBuilder("backend_name = ? and priority = ?");
        String[] args;
        if (context.extras != null) {
            where.append(" and extras = ?");
            args = new String[] {context.backendName, String.valueOf(Priorities.toInt(context.priority)), Base64.encodeToString(context.extras, 0)};
        } else {
            where.append(" and extras is null");
            args = new String[] {context.backendName, String.valueOf(Priorities.toInt(context.priority))};
        }
        Cursor cursor = db.query("transport_contexts", new String[] {"_id"}, where.toString(), args, null, null, null);
        return (Long) tryWithCursor(cursor, rows -> ((Cursor) rows).moveToNext() ? ((Cursor) rows).getLong(0) : null);
    }

    /** Runs function on the database in one transaction. */
    public Object inTransaction(StoreFunction function) {
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public synchronized Object runCriticalSection(CriticalSection section) {
        return section.execute();
    }

    /** Storage limits: bytes in the database, bytes of one inline payload, events per load. */
    public static final class Limits {
        public final long maxStorageSizeInBytes;
        public final int maxBlobByteSizePerRow;
        public final int loadBatchSize;

        public Limits(long maxStorageSizeInBytes, int maxBlobByteSizePerRow, int loadBatchSize) {
            this.maxStorageSizeInBytes = maxStorageSizeInBytes;
            this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
            this.loadBatchSize = loadBatchSize;
        }
    }
}
