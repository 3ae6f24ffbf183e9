// Stand-in for the datatransport TransportRuntime: after init, forMode gives the transport factory
// (an app.obd.ui.DataHolder) of a destination. Its transports send nothing off this machine.
package app.transport;

import android.content.Context;
import app.backend.Mode;
import app.obd.ui.DataHolder;
import encoding.Priority;
import transport.TransportContext;

public final class Registry {
    private static Registry instance;

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new Registry();
        }
    }

    public static synchronized Registry getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return instance;
    }

    /** The factory's slots: the supported encodings, the destination's context and no uploader. */
    public DataHolder forMode(Mode mode) {
        return new DataHolder(Mode.supportedEncodings, new TransportContext(mode.name, null, Priority.DEFAULT), null, 4);
    }
}
