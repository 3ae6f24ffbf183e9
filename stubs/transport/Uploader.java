// Stand-in for the datatransport Uploader. It uploads nothing: the logging path sends nothing off
// this machine.
package transport;

import buffer.Buffer;
import cache.Cache;
import schedule.Scheduler;
import scheduling.UploadManager;
import scheduling.WorkInitializer;

public final class Uploader {
    public Uploader(Buffer buffer, Cache cache, Scheduler scheduler, UploadManager workScheduler, WorkInitializer initializer) {
    }
}
