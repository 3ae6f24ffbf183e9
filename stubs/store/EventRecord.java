// Stand-in for the datatransport PersistedEvent as the Kotlin code names it.
package store;

import eventstore.PersistedEvent;
import transport.TransportContext;

public final class EventRecord extends PersistedEvent {
    public EventRecord(long id, TransportContext transportContext, transport.EventRecord record) {
        super(id, transportContext, record);
    }
}
