/*
 * Immutable label holding a symbol character, Arabic text, a feminine form and a key; the
 * constructor checks each string for non-null.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class LocalizedLabel {
    public final char symbol;
    public final String arabic;
    public final String feminine;
    public final String key;

    /**
     * Bit 4 of mask replaces the feminine text with an empty string, and key is always empty on
     * this path.
     */
    public LocalizedLabel(char symbol, String arabic, String feminine, int mask) {
        this(symbol, arabic, (mask & 4) != 0 ? "" : feminine, "");
    }

    public LocalizedLabel(char symbol, String arabic, String feminine, String key) {
        Intrinsics.checkNotNullParameter(arabic, "ar");
        Intrinsics.checkNotNullParameter(feminine, "fem");
        Intrinsics.checkNotNullParameter(key, "key");
        this.symbol = symbol;
        this.arabic = arabic;
        this.feminine = feminine;
        this.key = key;
    }
}
