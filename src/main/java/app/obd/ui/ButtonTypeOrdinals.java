package app.obd.ui;

/**
 * Maps IconType ordinals to the case numbers 1 to 13 used by switch statements.
 */
public abstract class ButtonTypeOrdinals {

    public static final int[] $SwitchMap$app$obd$ui$IconType;

    static {
        // The array is sized by IconType.values() and indexed by ordinal, so reordering constants
        // keeps it valid. Unlisted constants stay at 0.
        int[] iArr = new int[IconType.values().length];
        try {
            iArr[IconType.SEND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[IconType.MIC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[IconType.ATTACH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[IconType.STOP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[IconType.BACK.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[IconType.CHAT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[IconType.FILE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[IconType.IMAGE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[IconType.PLAY.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[IconType.PAUSE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[IconType.BELL.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[IconType.PLUS.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[IconType.CLOSE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$obd$ui$IconType = iArr;
    }
}
