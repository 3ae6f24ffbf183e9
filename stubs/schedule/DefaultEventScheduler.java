// Stand-in for the datatransport DefaultScheduler: the event store it writes to and the work
// scheduler it asks for uploads.
package schedule;

import scheduling.EventScheduler;
import scheduling.UploadManager;
import store.EventStore;

public final class DefaultEventScheduler extends EventScheduler implements Scheduler {
    public final UploadManager workScheduler;

    public DefaultEventScheduler(EventStore eventStore, UploadManager workScheduler) {
        super(eventStore);
        this.workScheduler = workScheduler;
    }
}
