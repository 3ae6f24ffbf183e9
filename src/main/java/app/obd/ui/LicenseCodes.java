package app.obd.ui;

import java.util.Set;
import kotlin.collections.SetsKt;

/** Licence result codes grouped by meaning. */
public final class LicenseCodes {
    /** The subscription itself has run out (not a device or session problem). */
    public static final Set expired = SetsKt.setOf(new String[]{"EXPIRED"});

    private LicenseCodes() {
    }
}
