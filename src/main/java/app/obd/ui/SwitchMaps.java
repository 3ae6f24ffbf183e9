/*
 * Lookup tables for switching on enum values by ordinal: $SwitchMap$app$obd$ui$AlertState is
 * indexed by AuthAction and $SwitchMap$app$obd$ui$CheckStatus by CheckState, each mapping the
 * listed constants to case numbers from 1. Each entry sits in its own try, so a constant missing
 * at run time skips only that entry; ordinals with no entry stay 0.
 */
package app.obd.ui;

public abstract class SwitchMaps {
    public static final int[] $SwitchMap$app$obd$ui$AlertState;
    public static final int[] $SwitchMap$app$obd$ui$CheckStatus;

    static {
        int[] iArr = new int[AuthAction.values().length];
        try {
            iArr[AuthAction.ACCOUNT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[AuthAction.SIGN_IN.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[AuthAction.CREATE.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        $SwitchMap$app$obd$ui$AlertState = iArr;
        int[] iArr2 = new int[CheckState.values().length];
        try {
            iArr2[CheckState.CHECKING.ordinal()] = 1;
        } catch (NoSuchFieldError e4) {
        }
        try {
            iArr2[CheckState.DONE.ordinal()] = 2;
        } catch (NoSuchFieldError e5) {
        }
        try {
            iArr2[CheckState.REFUSED.ordinal()] = 3;
        } catch (NoSuchFieldError e6) {
        }
        try {
            iArr2[CheckState.IDLE.ordinal()] = 4;
        } catch (NoSuchFieldError e7) {
        }
        $SwitchMap$app$obd$ui$CheckStatus = iArr2;
    }
}
