// Stand-in for the datatransport EventInternal as the Kotlin code names it: every event built is
// one, so it is also a transport.EventRecord.
package transport;

import java.util.Map;

public final class EventEnvelope extends EventRecord {
    public EventEnvelope(String transportName, long eventMillis, long uptimeMillis, EncodedPayload payload, Integer code, Map<String, String> metadata) {
        super(transportName, eventMillis, uptimeMillis, payload, code, metadata);
    }
}
