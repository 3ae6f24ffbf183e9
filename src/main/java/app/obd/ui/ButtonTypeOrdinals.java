/*
 * Builds, once at class load, a public lookup table from each ChatAction constant's ordinal to a
 * fixed case number from 1 to 13, which callers read by ordinal.
 */
package app.obd.ui;

public abstract class ButtonTypeOrdinals {

    public static final int[] $SwitchMap$app$obd$ui$IconType;

    static {
        // The array is sized by ChatAction.values() and indexed by ordinal, so reordering constants
        // keeps it valid. Unlisted constants stay at 0.
        int[] iArr = new int[ChatAction.values().length];
        // Each assignment has its own catch, so a constant absent from the ChatAction loaded at
        // run time raises a NoSuchFieldError that is swallowed. Its slot stays 0 and the other
        // entries are still filled.
        try {
            iArr[ChatAction.SEND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ChatAction.MIC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ChatAction.ATTACH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ChatAction.STOP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ChatAction.BACK.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ChatAction.CHAT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ChatAction.FILE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ChatAction.IMAGE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ChatAction.PLAY.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ChatAction.PAUSE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ChatAction.BELL.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ChatAction.PLUS.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ChatAction.CLOSE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        // The field is assigned only after every slot has been written.
        $SwitchMap$app$obd$ui$IconType = iArr;
    }
}
