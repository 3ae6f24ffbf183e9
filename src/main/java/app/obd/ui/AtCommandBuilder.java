/*
 * Maps a setting key and its value to an AT command string. Most keys get a fixed prefix with the
 * value appended, and a set of functional request IDs is kept alongside for callers.
 */
package app.obd.ui;

import java.util.Set;

import Templates.MessageFormatter;
import kotlin.collections.SetsKt;

public abstract class AtCommandBuilder {

    /**
     * Two IDs held as a set; nothing in this class reads it.
     */
    public static final Set functionalIds = SetsKt.setOf(new String[]{"7DF", "18DB33F1"});

    public static String buildCommand(String key, String value) {
        switch (key) {
            case "AT":
                return "ATAT".concat(value);
            case "SH":
                return "ATSH".concat(value);
            case "ST":
                return "ATST".concat(value);
            case "CRA":
                // An empty CRA value gives "ATAR" rather than a bare "ATCRA"; ("CRA", "7E8") gives
                // "ATCRA7E8".
                if (value.length() == 0) {
                    return "ATAR";
                }
                return "ATCRA".concat(value);
            case "FCSD":
                return "ATFCSD".concat(value);
            case "FCSH":
                return "ATFCSH".concat(value);
            case "FCSM":
                return "ATFCSM".concat(value);
            // Any other key, e.g. "SP", is passed to MessageFormatter.join together with "AT" and
            // the value.
            default:
                return MessageFormatter.join("AT", key, value);
        }
    }
}
