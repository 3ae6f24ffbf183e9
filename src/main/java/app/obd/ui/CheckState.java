/*
 * Lists four check states and caches their Kotlin entries view.
 */
package app.obd.ui;

import kotlin.enums.EnumEntries;

public enum CheckState {
    IDLE,
    CHECKING,
    REFUSED,
    DONE;

    private static final EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
