/*
 * Fixed set of chat UI actions, also exposed as a Kotlin EnumEntries list built from values().
 */
package app.obd.ui;

import kotlin.enums.EnumEntries;

public enum ChatAction {
    SEND,
    MIC,
    ATTACH,
    STOP,
    BACK,
    CHAT,
    FILE,
    IMAGE,
    PLAY,
    PAUSE,
    BELL,
    PLUS,
    CLOSE;

    private static final EnumEntries<ChatAction> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    ChatAction() {
    }

}
