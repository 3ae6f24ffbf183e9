/*
 * Builds, once at class load, an int table indexed by ForegroundState ordinal that holds 1 to 5
 * for FRONT, SERVICE, RECENT, STOPPED and UNKNOWN.
 */
package app.obd.ui;

/** Lookup table from ProcessState ordinals to switch case labels. */
public abstract class ProcessStateMap {
    public static final int[] $SwitchMap$app$obd$ui$ProcessState;

    static {
        int[] map = new int[ForegroundState.values().length];
        // Each NoSuchFieldError is swallowed, so a constant missing at run time leaves its slot at
        // 0 instead of failing class initialisation.
        try {
            map[ForegroundState.FRONT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ForegroundState.SERVICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ForegroundState.RECENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ForegroundState.STOPPED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[ForegroundState.UNKNOWN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$obd$ui$ProcessState = map;
    }
}
