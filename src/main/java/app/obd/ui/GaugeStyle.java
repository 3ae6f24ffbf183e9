package app.obd.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

/**
 * Constants in this order give the ordinals and the order of ENTRIES.
 */
public enum GaugeStyle {
    SOLID,
    SEGMENTED,
    SIDE_METER;

    private static final EnumEntries ENTRIES = new EnumEntriesList(values());
}
