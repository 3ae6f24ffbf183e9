// Stand-in for the datatransport SQLiteEventStore as the Java code names it: store.SQLiteStore
// with the names that app.dispatch.TypedHolder uses.
package eventstore;

import android.database.sqlite.SQLiteDatabase;
import encoding.EncodingName;
import store.SQLiteStore;
import transport.EventContext;
import transport.TransportContext;

public class EventStore extends SQLiteStore {
    public static final EncodingName ENCODING = DEFAULT_ENCODING;

    public final Limits config;

    public EventStore(SQLiteDatabase db, Limits limits) {
        super(db, limits);
        this.config = limits;
    }

    public static Long getContextId(SQLiteDatabase db, EventContext context) {
        return findContextId(db, (TransportContext) context);
    }
}
