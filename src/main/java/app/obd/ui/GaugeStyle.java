/*
 * Lists three gauge drawing styles and caches their Kotlin entries view.
 */
package app.obd.ui;

import kotlin.enums.EnumEntries;

public enum GaugeStyle {
    SOLID,
    SEGMENTED,
    SIDE_METER;

    private static final EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
