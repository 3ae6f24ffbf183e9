// Stand-in for the datatransport cursor function that groups event_metadata rows (event_id, name,
// value) into a set of entries per event id.
package metadata;

import android.database.Cursor;
import eventstore.MetadataEntry;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import store.StoreFunction;

public final class MetadataCollector implements StoreFunction {
    public final HashMap metadataByEvent;

    public MetadataCollector(HashMap metadataByEvent) {
        this.metadataByEvent = metadataByEvent;
    }

    @Override
    public Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        while (cursor.moveToNext()) {
            long eventId = cursor.getLong(0);
            Set<MetadataEntry> entries = (Set<MetadataEntry>) metadataByEvent.get(eventId);
            if (entries == null) {
                entries = new HashSet<>();
                metadataByEvent.put(eventId, entries);
            }
            entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }
}
