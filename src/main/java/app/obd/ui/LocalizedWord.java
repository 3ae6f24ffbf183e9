/*
 * Immutable holder that pairs a character code with two word forms, stored exactly as passed.
 */
package app.obd.ui;

public final class LocalizedWord {
    public final char code;
    public final String arabic;
    public final String feminine;

    public LocalizedWord(char c, String str, String str2) {
        this.code = c;
        this.arabic = str;
        this.feminine = str2;
    }
}
