package app.obd.ui;

import kotlin.enums.EnumEntries;

public enum AdapterKind {
    STN,
    LIKELY_CLONE,
    ELM;

    /**
     * Built from values() in declaration order, so reordering the constants reorders the entries.
     */
    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
