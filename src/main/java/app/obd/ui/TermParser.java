package app.obd.ui;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The English-to-Arabic side of sensor-name translation used by Localizer.translateName. The app's
 * own bilingual name table is SensorNames (English and Arabic labels under the same pid); no table
 * of system tags ships with it, so systems is empty and a tag keeps its spelling.
 */
public abstract class TermParser {
    /** Upper-case system tag (the "ENGINE" of "[ENGINE] ...") to its Arabic name. */
    public static final Map<String, String> systems = new HashMap<>();

    /** Sensor names already looked up, each to its result (the name itself when none was found). */
    public static final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    /** Lower-cased English label to Arabic label, built from SensorNames. */
    private static final Map<String, String> arabicByEnglish = new HashMap<>();

    static {
        Map english = (Map) SensorNames.ENGLISH_LABELS;
        Map arabic = (Map) SensorNames.ARABIC_LABELS;
        for (Object key : english.keySet()) {
            Object ar = arabic.get(key);
            if (ar != null) {
                arabicByEnglish.put(((String) english.get(key)).toLowerCase(Locale.US), (String) ar);
            }
        }
    }

    /**
     * The Arabic name for an English base name, matched whole and ignoring case and repeated
     * spaces, or null when the app has none.
     */
    public static String normalizeQuery(String name) {
        if (name == null) {
            return null;
        }
        String key = name.trim().replaceAll("\\s+", " ").toLowerCase(Locale.US);
        return key.isEmpty() ? null : arabicByEnglish.get(key);
    }
}
