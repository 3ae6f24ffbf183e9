// Stand-in for the datatransport PersistedEvent: a stored event with its row id and context.
package eventstore;

import transport.EventContext;
import transport.EventRecord;

public class PersistedEvent {
    public final long id;
    public final EventContext transportContext;
    public final EventRecord record;

    public PersistedEvent(long id, EventContext transportContext, EventRecord record) {
        this.id = id;
        this.transportContext = transportContext;
        this.record = record;
    }
}
