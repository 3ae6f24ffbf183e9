// Stand-in for the datatransport EventInternal.Builder as the Kotlin code names it. The same
// renamed class also serves as a provider (get) of the instance it holds.
package details;

import builders.EventBuilder;

public final class DtcDetails extends EventBuilder {
    public Object instance;

    public Object get() {
        return instance;
    }
}
