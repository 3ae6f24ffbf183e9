// Stand-in for the datatransport DefaultScheduler as the Java code names it: the event store it
// writes to.
package scheduling;

import store.EventStore;

public class EventScheduler {
    public final EventStore eventStore;

    public EventScheduler(EventStore eventStore) {
        this.eventStore = eventStore;
    }
}
