package app.obd.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

public enum LocationStatus {
    NONE,
    APPROXIMATE_PERMISSION,
    GPS_OFF,
    NO_GPS;

    /**
     * Backs Kotlin's entries list, in declaration order.
     */
    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());
}
