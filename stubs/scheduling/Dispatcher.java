// Stand-in for the datatransport job scheduler (a WorkScheduler). Uploads are not scheduled here:
// the logging path sends nothing off this machine, so stored events stay in the local store.
package scheduling;

import android.content.Context;
import store.EventStore;
import transport.TransportContext;

public final class Dispatcher implements UploadManager {
    public Dispatcher(Context context, EventStore eventStore, SchedulerConfig config) {
    }

    @Override
    public void schedule(TransportContext context, int attempt, boolean force) {
    }
}
