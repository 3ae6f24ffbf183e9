/*
 * Classifies an OBD adapter from its reply strings and reduces a raw version reply to one short
 * line. Each call compiles its regexes anew, taking case-insensitive flags from
 * B1.i_2.IGNORE_CASE.
 */
package app.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.text.StringsKt;

public abstract class AdapterResponses {
    public static final app.obd.ui.AdapterKind detectAdapterType(String str, String str2) {
        if (str2 != null && !StringsKt.isBlank(str2)) {
            int value = B1.i_2.IGNORE_CASE.a();
            // When the flags include Pattern.CASE_INSENSITIVE (2), UNICODE_CASE (64) is added as
            // well, so non-ASCII letters also fold case.
            Pattern compile = Pattern.compile("STN\\d{4}", (value & 2) != 0 ? value | 64 : value);
            if (compile.matcher(str2).find()) {
                return app.obd.ui.AdapterKind.STN;
            }
        }
        int value2 = B1.i_2.IGNORE_CASE.a();
        Pattern compile2 = Pattern.compile("ELM327\\s*v(1\\.5|2\\.1)", (value2 & 2) != 0 ? value2 | 64 : value2);
        // str is matched without a null check, so it must be non-null. "ELM327 v1.5" gives
        // LIKELY_CLONE and "ELM327 v2.2" gives ELM.
        return compile2.matcher(str).find() ? app.obd.ui.AdapterKind.LIKELY_CLONE : app.obd.ui.AdapterKind.ELM;
    }

    public static final String cleanVersionString(String str) {
        if (str == null) {
            str = "";
        }
        // Runs of CR, LF, '>' or '?' become one space before trimming, so "ATI\r\nELM327
        // v1.5\r\n>" becomes "ATI ELM327 v1.5".
        Pattern compile = Pattern.compile("[\\r\\n>?]+");
        String replaceAll = compile.matcher(str).replaceAll(" ");
        String obj = StringsKt.trim(replaceAll).toString();
        int value = B1.i_2.IGNORE_CASE.a();
        Pattern compile2 = Pattern.compile("(ELM327|STN\\d{4}|OBDLink|vLinker)[^\\r\\n>]*", (value & 2) != 0 ? value | 64 : value);
        Matcher matcher = compile2.matcher(obj);
        B1.e_2 find = s0.g_2.a(matcher, 0, obj);
        // Those characters are gone by now, so a match here runs from the identifier to the end of
        // the text.
        if (find != null) {
            return StringsKt.take(StringsKt.trim(find.b()).toString(), 60);
        }
        int value2 = B1.i_2.IGNORE_CASE.a();
        // Otherwise a leading ATZ, ATI, STI or STDI word and its spaces are stripped. Both paths
        // cap the result at 60 characters.
        Pattern compile3 = Pattern.compile("^(ATZ|ATI|STI|STDI)\\s+", (2 & value2) != 0 ? value2 | 64 : value2);
        String replaceAll2 = compile3.matcher(obj).replaceAll("");
        return StringsKt.take(replaceAll2, 60);
    }
}
