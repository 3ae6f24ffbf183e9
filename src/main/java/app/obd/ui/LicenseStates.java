/*
 * Holds a fixed set of two license state names for membership checks.
 */
package app.obd.ui;

import java.util.Set;
import kotlin.collections.SetsKt;

public abstract class LicenseStates {
    public static final Set<String> inactiveStates = SetsKt.setOf(new String[]{"EXPIRED", "ACTIVATION_REQUIRED"});
}
