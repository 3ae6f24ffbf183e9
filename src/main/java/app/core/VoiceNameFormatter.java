/*
 * Builds a display label for a voice name, in English or Arabic depending on uiEnglish. A name
 * ending in "-language" gets the standard label; any other name gets a label numbered by its
 * position among such voices.
 */
package app.core;


import java.util.ArrayList;
import kotlin.text.StringsKt;

public abstract class VoiceNameFormatter {
    public static String formatVoiceName(String rawName, String lang, ArrayList allVoices, boolean uiEnglish) {
        // Any lang other than "ar" is labelled as English.
        String localized = lang.equals("ar") ? (uiEnglish ? "Arabic" : "عربي") : (uiEnglish ? "English" : "إنجليزي");
        if (StringsKt.endsWith(rawName, "-language", false)) {
            return uiEnglish
                    ? (localized + " voice • standard (phone)")
                    : ("صوت " + localized + " • الأساسي (من الهاتف)");
        } else {
            String suffix = "";
            ArrayList filtered = new ArrayList();
            for (Object o : allVoices) {
                String v = (String) o;
                if (!StringsKt.endsWith(v, "-language", false)) {
                    filtered.add(v);
                }
            }
            // Numbering is 1-based and counts only names without the "-language" suffix. Example:
            // [a-language, x, y] with rawName y gives " 2", and a name not in the list gets no
            // number.
            int n = filtered.indexOf(rawName) + 1;
            if (n > 0) suffix = " " + n;
            return uiEnglish
                    ? (localized + " voice" + suffix + " • phone")
                    : ("صوت " + localized + suffix + " • من الهاتف");
        }
    }
}
