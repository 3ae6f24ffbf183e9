// Stand-in for the datatransport WorkScheduler: asks for the events of a context to be uploaded.
package scheduling;

import transport.TransportContext;

public interface UploadManager {
    void schedule(TransportContext context, int attempt, boolean force);
}
