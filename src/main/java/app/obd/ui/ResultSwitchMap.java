/*
 * Maps each WriteResult2 constant's ordinal to a fixed case number from 1 to 4 for switch
 * statements; a slot with no assignment stays 0.
 */
package app.obd.ui;

/** Ordinal lookup table for switches over {@link WriteResult2}. */
public abstract class ResultSwitchMap {
    public static final int[] $SwitchMap$app$obd$ui$WriteResult;

    static {
        int[] table = new int[WriteResult2.values().length];
        // Each assignment has its own catch, so a constant missing at run time leaves only its own
        // slot at 0 instead of failing class initialization.
        try {
            table[WriteResult2.WRITTEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            table[WriteResult2.REFUSED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            table[WriteResult2.ROLLED_BACK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            table[WriteResult2.ROLLBACK_FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$obd$ui$WriteResult = table;
    }
}
