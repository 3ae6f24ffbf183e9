/*
 * Maps each CheckState ordinal to the case numbers 1 to 4 for switch statements. Each lookup is
 * wrapped so that a constant missing at run time leaves its slot at 0, like any unlisted constant.
 */
package app.obd.ui;

public abstract class StateSwitchMap {
    public static final int[] $SwitchMap$core$CheckState;

    static {
        int[] ordinals = new int[CheckState.values().length];
        try {
            ordinals[CheckState.CHECKING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[CheckState.REFUSED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[CheckState.DONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[CheckState.IDLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$core$CheckState = ordinals;
    }
}
