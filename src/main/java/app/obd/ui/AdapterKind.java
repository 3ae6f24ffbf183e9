package app.obd.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

public enum AdapterKind {
    STN,
    LIKELY_CLONE,
    ELM;

    /**
     * Built from values() in declaration order, so reordering the constants reorders the entries.
     */
    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());
}
