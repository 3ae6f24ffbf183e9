/*
 * Inserts single spaces between a string's characters, so "abc" becomes "a b c".
 */
package app.core;

public abstract class SpacedTextFormatter {
    public static long firstTimestamp;
    public static long lastTimestamp;

    // Returns the characters of str separated by single spaces.
    public static final String spaceOut(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        int i = 0;
        char[] chars = str.toCharArray();
        for (char c : chars) {
            i++;
            // The counter skips the space before the first character; an empty string yields an
            // empty result.
            if (i > 1) {
                sb.append(" ");
            }
            sb.append(c);
        }
        sb.append("");
        return sb.toString();
    }
}
