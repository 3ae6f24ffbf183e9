// Stand-in for the datatransport TransportContext: the backend an event goes to, its extras and
// its priority.
package transport;

import encoding.Priority;

public final class TransportContext extends EventContext {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public TransportContext(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }
}
