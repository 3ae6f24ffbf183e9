// Stand-in for the datatransport EventInternal.Builder. build needs the transport name, both times
// and the payload.
package builders;

import java.util.HashMap;
import java.util.Map;
import transport.EncodedPayload;
import transport.EventEnvelope;
import transport.EventRecord;

public class EventBuilder {
    public String transportName;
    public Long eventMillis;
    public Long uptimeMillis;
    public EncodedPayload payload;
    public Integer code;
    public Map<String, String> metadata = new HashMap<>();

    public EventBuilder addMetadata(String name, String value) {
        metadata.put(name, value);
        return this;
    }

    public EventRecord build() {
        String missing = "";
        if (transportName == null) missing += " transportName";
        if (eventMillis == null) missing += " eventMillis";
        if (uptimeMillis == null) missing += " uptimeMillis";
        if (payload == null) missing += " encodedPayload";
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new EventEnvelope(transportName, eventMillis, uptimeMillis, payload, code, metadata);
    }
}
