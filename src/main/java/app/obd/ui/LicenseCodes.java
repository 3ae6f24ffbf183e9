package app.obd.ui;

import java.util.Set;

/** Licence result codes grouped by meaning. */
public final class LicenseCodes {
    /** The subscription itself has run out (not a device or session problem). */
    public static final Set expired = j1.y_2.e(new String[]{"EXPIRED"});

    private LicenseCodes() {
    }
}
