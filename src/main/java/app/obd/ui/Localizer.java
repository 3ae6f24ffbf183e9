/*
 * Converts UI text between the app's Arabic and English forms, with a static flag choosing the
 * direction. In Arabic mode, translateName rewrites plain ASCII sensor names: it looks up Mode 01
 * PID references, splits off a "[SYSTEM]" tag and parenthesised parts, and memoises the result in
 * TermParser.cache. In the other direction, toEnglish maps Arabic text through termMap, a
 * "Sensors" prefix rule, and the ordered replacements list, caching results in an LRU cache under
 * its lock. termMap, replacements and cache are built once in the static initialiser before any
 * method can read them.
 */
package app.obd.ui;

import chars.CharFilter;
import collections.ListUtils;
import format.MessageFormatter;
import helpers.HashUtils;
import kotlin.text.StringsKt;
import ranges.MathUtils;
import regex.RegexUtils;
import text.MatchGroups;
import text.RegexMatch;
import text.RegexReplacer;
import text.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member shown is static, so the class is used only through its static methods and fields.
 */
public abstract class Localizer
{
    
	// #############################################################################
	// ###############            UI STRING FORMATTING            ##################
	// #############################################################################
	
	public static String formatText(String arabic, String english, Object... args) {
        // The English pattern is used when translationEnabled is true, otherwise the Arabic one.
        // Locale.US keeps numbers formatted with ASCII digits and a '.' decimal separator in both
        // modes.
        String format = Localizer.translationEnabled ? english : arabic;
        return String.format(Locale.US, format, Arrays.copyOf(
                Arrays.copyOf(args, args.length), args.length));
    }

    // #############################################################################
	// ################            STRING TRANSLATION            ###################
	// #############################################################################

    public static final Object termMap;

    /**
     * Holds ordered fragment pairs that toEnglish applies one after another, each to the output of
     * the previous one. It stays empty unless entries are added elsewhere, in which case the
     * fragment step changes only the punctuation.
     */
    public static final List replacements;

    // #############################################################################
	// ################            SENSOR NAME TRANSLATION            ##############
	// #############################################################################

    public static final StringLruCache cache;

    static {
        // The only Arabic/English term pairs the app holds are the gauge labels of SensorNames (same
        // key in both tables); no fragment list ships with it, so replacements starts empty.
        Map<String, String> terms = new HashMap<>();
        // Arabic and English labels are paired by their shared key. If two keys carry the same
        // Arabic label, whichever entry the loop reaches last wins.
        for (Object e : ((Map) SensorNames.ARABIC_LABELS).entrySet()) {
            Object english = ((Map) SensorNames.ENGLISH_LABELS).get(((Map.Entry) e).getKey());
            // Keys with no English label are skipped, so their Arabic text falls through to the
            // later steps of toEnglish.
            if (english != null) terms.put((String) ((Map.Entry) e).getValue(), (String) english);
        }
        termMap = terms;
        replacements = new ArrayList<Map.Entry<String, String>>();
        cache = new StringLruCache();
    }
    /**
     * When true, the UI is in English: translate maps to English and translateName leaves names
     * alone. Being volatile, a switch made on one thread is seen by the next call on any other
     * thread.
     */
    public static volatile boolean translationEnabled;
    
    public static String translateName(String name) {
        if (!translationEnabled) {
            Object systems = TermParser.systems;
            if (!StringsKt.isBlank(name)) {
                // Names that already contain Arabic text are returned unchanged
                for (int i = 0; i < name.length(); i++) {
                    char ch = name.charAt(i);
                    // This range is the Unicode Arabic block, U+0600 to U+06FF. A single such
                    // character marks the name as already localised.
                    if (ch >= '؀' && ch <= 'ۿ') {
                        return name;
                    }
                }

                ConcurrentHashMap<String, String> translationsCache = TermParser.cache;
                String cachedValue = translationsCache.get(name);
                if (cachedValue != null) { return cachedValue; }

                // Only names made of ASCII, degree and micro signs are rewritten
                boolean plainName = true;
                for (int i = 0; i < name.length(); i++) {
                    char ch = name.charAt(i);
                    // Any other non-ASCII character makes the name non-plain. Such a name skips
                    // rewriting and is cached as itself at the end.
                    if (ch > '\u007f' && ch != '\u00b0' && ch != '\u00b5') {
                        plainName = false;
                        break;
                    }
                }
                if (plainName) {
                    // Example: "[ENGINE] RES(PID_010C)" matches and captures "0C", which parses as
                    // 12. The result is the name of the first SensorTable entry whose pid is 12.
                    Pattern pattern = Pattern.compile("^(?:\\[[^\\]]+]\\s*)?RES\\(PID_01([0-9A-Fa-f]{2})\\)$");

                    String trimmed = StringUtils.trim(name).toString();
                    
                    RegexMatch match = RegexUtils.find(pattern.matcher(trimmed), 0, trimmed);
                    if (match != null) {
                        // Mode 01 PIDs are looked up by their number
                        String group = ((MatchGroups) match.groups()).get(1);
                        CharFilter.checkRadix(16);
                        int pid = Integer.parseInt(group, 16);
                        Object obj = null;
                        for (Object next : SensorTable.sensors) {
                            if (((SensorSpec) next).pid == pid) {
                                obj = next;
                                break;
                            }
                        }
                        SensorSpec sensor = (SensorSpec) obj;
                        // If no sensor has that pid, cachedValue stays null and the original name
                        // is cached.
                        if (sensor != null) { cachedValue = sensor.name; }
                    } else {
                        String trim = StringUtils.trim(name).toString();
                        
                        // Matching is case-insensitive and bound to word edges, so "a/c pressure"
                        // becomes "AC pressure".
                        Pattern p = Pattern.compile("(?i)\\bA/C\\b");
                        String ret = p.matcher(trim).replaceAll("AC");

                        p = Pattern.compile("(?i)\\bA/F\\b");
                        String ret2 = p.matcher(ret).replaceAll("AF");
                        
                        // Each RES(PID_...) occurrence and each RR/RL/FR/FL WHEEL token is
                        // replaced by what the ConverterFunction for that case returns for the
                        // match.
                        ret = new RegexReplacer("RES\\(PID_([A-Za-z0-9_]+)\\)")
                            .replace(ret2, new ConverterFunction(16));
                        ret = new RegexReplacer("\\b(RR|RL|FR|FL)WHEEL\\b")
                            .replace(ret, new ConverterFunction(17));

                        // Leading "[SYSTEM]" tag is split off and translated separately
                        pattern = Pattern.compile("^\\[([^\\]]+)]\\s*");
                        String str = ret;
                        RegexMatch systemMatch = RegexUtils.find(pattern.matcher(str), 0, str);
                        String system = null;
                        if (systemMatch != null) {
                            Matcher systemMatcher = systemMatch.matcher;
                            // Only the text after the matched tag is kept. The captured tag name
                            // is trimmed for the systems lookup below.
                            str = str.substring(MathUtils.range(systemMatcher.start(), systemMatcher.end()).last + 1);
                            system = StringUtils.trim(((MatchGroups) systemMatch.groups()).get(1)).toString();
                        }
                        ret = str;

                        // Parenthesised parts are collected and appended after the translated name
                        ArrayList<String> unitTokens = new ArrayList<>();
                        ret = new RegexReplacer("\\(([^)]*)\\)")
                            .replace(ret, new ReplyFilter(1, unitTokens));

                        // A null result leaves cachedValue null, so the untranslated name is what
                        // gets cached.
                        String baseTranslated = TermParser.normalizeQuery(
                            StringUtils.trim(ret).toString());
                        if (baseTranslated != null) {
                            List<String> filteredUnits = new ArrayList<>();
                            // Empty parentheses such as "()" yield empty tokens, which are dropped
                            // here so they add no stray spaces.
                            for (String item : unitTokens) {
                                if (item.length() > 0) { filteredUnits.add(item); }
                            }
                            String unitSuffix = ListUtils.join(
                                    filteredUnits, " ", null, null, new ConverterFunction(18), 30);

                            String systemPrefix = "";
                            if (system != null) {
                                // The tag is upper-cased with Locale.US before the lookup. An
                                // unknown tag is kept as written, so "[abs] " stays "[abs] ".
                                String mapped = (String) ((Map) TermParser.systems)
                                        .get(HashUtils.upperCase(Locale.US, "US", system, Locale.US, "toUpperCase(...)"));
                                String sysWrapped = MessageFormatter.wrap("[", mapped != null ? mapped : system, "] ");
                                systemPrefix = sysWrapped != null ? sysWrapped : "";
                            }

                            String resultFormatted = HashUtils.joinParts(systemPrefix, baseTranslated,
                                    unitSuffix.length() > 0 ? " " + unitSuffix : "");
                            Pattern whitespacePattern = Pattern.compile("\\s+");
                            // The prefix, base and suffix can meet with doubled spaces. Here every
                            // whitespace run collapses to one space, and the result is then
                            // trimmed.
                            String whitespaceNormalized = whitespacePattern.matcher(resultFormatted).replaceAll(" ");
                            cachedValue = StringUtils.trim(whitespaceNormalized).toString();
                        }
                    }
                }
                if (cachedValue == null) { cachedValue = name; }
                // If another thread stored a value for this name first, that value is returned, so
                // every caller gets the same string for one name.
                String putResult = translationsCache.putIfAbsent(name, cachedValue);
                return putResult != null ? putResult : cachedValue;
            }
        }
        // English mode and blank names come back unchanged and are not cached.
        return name;
    }

    public static String translateNullable(String name) {
        return name != null ? translateName(name) : null;
    }

    /**
     * Runs only in English mode. The name must be non-null; use translateNullable when it may be
     * null.
     */
    public static String translate(String name) {
        return translationEnabled ? toEnglish(name) : name;
    }

    /**
     * Arabic to English whatever the UI language (spoken English alerts need it in Arabic mode
     * too). Text with no Arabic character comes back unchanged and is not cached.
     */
    public static String toEnglish(String name) {
        String result = name;
        {
            boolean isArabic = false;
            for (int i = 0; i < name.length(); i++) {
                char ch = name.charAt(i);
                if (ch >= '؀' && ch <= 'ۿ') {
                    isArabic = true;
                    break;
                }
            }

            if (isArabic) {
                String exactMatch = (String) ((Map)termMap).get(name);
                if (exactMatch != null) { return exactMatch; }

                String sensorsPrefix = null;
                // Example: "حساسات X" becomes "Sensors X". The result is used only when X holds no
                // Arabic character; otherwise the whole original name goes on to the cache and
                // replacement steps.
                if (StringsKt.startsWith(name, "حساسات ", false)) {
                    String suffix = StringsKt.substringAfter(name, "حساسات ", name);
                    sensorsPrefix = "Sensors " + suffix;
                }

                if (sensorsPrefix != null) {
                    boolean isSensorsPrefixArabic = false;
                    for (int i = 0; i < sensorsPrefix.length(); i++) {
                        char ch = sensorsPrefix.charAt(i);
                        if (ch >= '؀' && ch <= 'ۿ') {
                            isSensorsPrefixArabic = true;
                            break;
                        }
                    }
                    // Only a fully translated result is returned directly
                    if (!isSensorsPrefixArabic) { return sensorsPrefix; }
                }
                
                StringLruCache locked = Localizer.cache;
                // The lookup, the replacement pass and the put all run under the cache's lock. Two
                // threads therefore cannot interleave between the check and the insert.
                synchronized (locked) {
                    String cached = (String) locked.get(name);
                    if (cached != null) { return cached; }
                    
                    String translated = name;
                    Iterator<Map.Entry<String, String>> iterator =
                            Localizer.replacements.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        String pair = entry.getKey();
                        String replacement = entry.getValue();
                        // Matching is case-sensitive. Because each pair runs on the
                        // already-replaced text, a later pair can match output produced by an
                        // earlier one.
                        if (StringsKt.contains(translated, pair, false)) {
                            translated = StringsKt.replace(translated, pair, replacement, false);
                        }
                    }

                    // The Arabic comma and semicolon are turned into ASCII ',' and ';'. The
                    // normalised text is then cached under the original name.
                    String punctuationNormalized = StringsKt.replace(StringsKt.replace(translated, "،", ",", false), "؛", ";", false);
                    locked.put(name, punctuationNormalized);
                    return punctuationNormalized;
                }
            }
        }
        // Text with no Arabic character reaches this point untouched.
        return result;
    }
}
