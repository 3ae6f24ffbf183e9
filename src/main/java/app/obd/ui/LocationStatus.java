/*
 * Four location states; $ENTRIES exposes values() as an EnumEntries list.
 */
package app.obd.ui;

import kotlin.enums.EnumEntries;

public enum LocationStatus {
    NONE,
    APPROXIMATE_PERMISSION,
    GPS_OFF,
    NO_GPS;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
