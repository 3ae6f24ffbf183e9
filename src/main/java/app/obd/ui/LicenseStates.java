package app.obd.ui;

import java.util.Set;

public abstract class LicenseStates {
    /**
     * Holds exactly the two state names listed here.
     */
    public static final Set<String> inactiveStates = j1.y_2.e(new String[]{"EXPIRED", "ACTIVATION_REQUIRED"});
}
