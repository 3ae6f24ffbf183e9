/*
 * Picks one of four word forms for a count, prefixing the number except for 1 and 2.
 */
package app.core;

public abstract class PluralFormatter {

    public static String pluralize(long n, String singular, String dual, String few, String plural) {
        if (n == 1L) return singular;
        if (n == 2L) return dual;
        // For example 5 gives "5 few", 103 gives "103 few", and 111 gives "111 plural".
        long mod100 = n % 100;

        String result;
        if (3L <= mod100 && mod100 < 11L) {
            result = few;
        } else {
            result = plural;
        }
        return n + " " + result;
    }
}
