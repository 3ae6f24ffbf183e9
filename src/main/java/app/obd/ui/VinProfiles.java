/*
 * Matches free-text vehicle descriptions to stored vehicle profiles, reads the make and model year
 * from a VIN, pulls a VIN out of raw adapter text, and merges a profile's custom PIDs into
 * dashboards. findProfile wraps matchProfile, which finds a brand, cleans the text with
 * normalizeModelName, gathers candidate profiles through AssistantHelper.sizeTwentyTwo and leaves
 * the final choice to ModelMatcher.match. fillProfileDashboards works on dashboards stored as
 * JSON, and syncDashboardGauges works on DashboardPage objects. Both drop gauges that isStaleGauge
 * rejects, stamp the remaining custom gauges with the profile id, and add missing custom PIDs in
 * pages of at most twelve. Both number custom PIDs as 4096 plus their index in profile.pids, and
 * isStaleGauge relies on that same numbering. The static initializer fills the two lookup tables
 * that decodeVin reads.
 */
package app.obd.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members, so the class is used without creating an instance.
 */
public abstract class VinProfiles {

    /**
     * Runs the full match and returns the best profile only when the match is marked confident, so
     * a weak match and no match both give null. fillProfileDashboards uses this null to leave a
     * profile JSON unchanged.
     */
    public static VehicleProfileSummary findProfile(
            Context context,
            String name,
            String make,
            String model,
            String details,
            String year,
            String engineCc
    ) {
        // Year and engine size are passed straight through, so blank values fall back to searching
        // the text inside matchProfile.
        final ProfileMatch result =
                matchProfile(
                        context, name, make, model, details, year, engineCc);
        return (result.confident) ? result.best : null;
    }

    /**
     * Trims and upper-cases the VIN, then uses its first three characters to look up the make. If
     * that fails it tries the first two characters, and if that also fails it uses an empty
     * string. The model year comes from the tenth character. Worked example: " jtdbr32e540123456"
     * becomes "JTDBR32E540123456", so the WMI "JTD" gives Toyota and the character at index 9,
     * '4', gives "2004".
     */
    public static DetectedVehicle decodeVin(
            Context context,
            String vin
    ) {
        final String vinClean = StringsKt.trim(vin).toString().toUpperCase(Locale.US);
        String wmi = StringsKt.take(vinClean, 3);
        // wmiMakers is declared as Object, so it is cast to a raw Map before the lookup.
        String maker = (String) ((Map) wmiMakers).get(wmi);
        if (maker == null) {
            // Fall back to the two-letter manufacturer prefix.
            maker = (String) ((Map) wmiMakers).get(StringsKt.take(wmi, 2));
            if (maker == null) {
                maker = "";
            }
        }
        // A VIN shorter than ten characters yields a space, which is not a key in the table, so
        // modelYear becomes null. Characters outside the table, such as '0' or 'Z', also give
        // null.
        char yearCode = vinClean.length() >= 10 ? vinClean.charAt(9) : ' ';
        // The char is autoboxed to Character, so it matches the Character keys that the static
        // initializer stores.
        String modelYear = (String) ((Map) modelYearCodes).get(yearCode);
        return new DetectedVehicle(maker, modelYear, vinClean);
    }

    /**
     * Works in four stages. It resolves a brand in up to three passes, normalizes and tokenizes
     * the text, and collects candidate profiles keyed by id, first for the brand and otherwise by
     * model and token searches. It then derives the year and engine cc. ModelMatcher.match makes
     * the final pick from the brand, the model text with the brand removed, the year, the cc and
     * the candidates. An empty text, or no candidates at all, returns a ProfileMatch that holds no
     * best profile and is not confident.
     */
    public static ProfileMatch matchProfile(
            Context context,
            String name,
            String make,
            String model,
            String details,
            String year,
            String engineCc
    ) {
        AssistantHelper helper = AssistantHelper.sizeTwentyTwo;
        Iterable brands;
        // Any exception from listing brands is caught and the fallback value is iterated instead,
        // so the Arabic table and the searches below still run.
        try {
            brands = helper.listBrands(context);
        } catch (Exception e) {
            brands = j1.r.a;
        }
        // Arabic spellings of makes mapped to their Latin names.
        Map<String, String> arabicMakes = MapsKt.mapOf(new Pair[]{
                new Pair("\u062a\u0648\u064a\u0648\u062a\u0627", "Toyota"),
                new Pair("\u0646\u064a\u0633\u0627\u0646", "Nissan"),
                new Pair("\u0647\u064a\u0648\u0646\u062f\u0627\u064a", "Hyundai"),
                new Pair("\u0647\u064a\u0648\u0646\u062f\u0627\u0649", "Hyundai"),
                new Pair("\u0643\u064a\u0627", "Kia"),
                new Pair("\u0634\u064a\u0631\u064a", "Chery"),
                new Pair("\u0634\u064a\u0631\u0649", "Chery"),
                new Pair("\u0627\u0633\u0628\u064a\u0631\u0627\u0646\u0632\u0627", "Chery"),
                new Pair("\u0633\u0628\u064a\u0631\u0627\u0646\u0632\u0627", "Chery"),
                new Pair("\u062c\u064a\u0644\u064a", "Geely"),
                new Pair("\u062c\u064a\u0644\u0649", "Geely"),
                new Pair("\u0631\u064a\u0646\u0648", "Renault"),
                new Pair("\u0645\u064a\u062a\u0633\u0648\u0628\u064a\u0634\u064a", "Mitsubishi"),
                new Pair("\u0645\u064a\u062a\u0633\u0648\u0628\u064a\u0634\u0649", "Mitsubishi"),
                new Pair("\u0645\u062a\u0633\u0648\u0628\u064a\u0634\u064a", "Mitsubishi"),
                new Pair("\u0634\u064a\u0641\u0631\u0648\u0644\u064a\u0647", "Chevrolet"),
                new Pair("\u0634\u0641\u0631\u0648\u0644\u064a\u0647", "Chevrolet"),
                new Pair("\u0634\u0641\u0648\u0631\u0644\u064a\u0647", "Chevrolet"),
                new Pair("\u0628\u064a\u062c\u0648", "Peugeot"),
                new Pair("\u0641\u064a\u0627\u062a", "Fiat"),
                new Pair("\u0641\u0648\u0644\u0643\u0633", "Volkswagen"),
                new Pair("\u0641\u0648\u0644\u0643\u0633 \u0641\u0627\u062c\u0646", "Volkswagen"),
                new Pair("\u0641\u0648\u0644\u0643\u0633\u0641\u0627\u062c\u0646", "Volkswagen"),
                new Pair("\u0633\u0643\u0648\u062f\u0627", "Skoda"),
                new Pair("\u0633\u064a\u0627\u062a", "Seat"),
                new Pair("\u0623\u0648\u0628\u0644", "Opel"),
                new Pair("\u0627\u0648\u0628\u0644", "Opel"),
                new Pair("\u0645\u0627\u0632\u062f\u0627", "Mazda"),
                new Pair("\u0633\u0648\u0632\u0648\u0643\u064a", "Suzuki"),
                new Pair("\u0633\u0648\u0632\u0648\u0643\u0649", "Suzuki"),
                new Pair("\u0647\u0648\u0646\u062f\u0627", "Honda"),
                new Pair("\u0641\u0648\u0631\u062f", "Ford"),
                new Pair("\u0628\u064a \u0627\u0645", "BMW"),
                new Pair("\u0628\u064a \u0625\u0645", "BMW"),
                new Pair("\u0628\u064a \u0627\u0645 \u062f\u0628\u0644\u064a\u0648", "BMW"),
                new Pair("\u0628\u064a \u0625\u0645 \u062f\u0628\u0644\u064a\u0648", "BMW"),
                new Pair("\u0645\u0631\u0633\u064a\u062f\u0633", "Mercedes-Benz"),
                new Pair("\u0645\u0631\u0633\u064a\u062f\u0633 \u0628\u0646\u0632", "Mercedes-Benz"),
                new Pair("\u0623\u0648\u062f\u064a", "Audi"),
                new Pair("\u0627\u0648\u062f\u064a", "Audi"),
                new Pair("\u0625\u0645 \u062c\u064a", "MG"),
                new Pair("\u0627\u0645 \u062c\u064a", "MG"),
                new Pair("\u0627\u0645\u062c\u064a", "MG"),
                new Pair("\u0625\u0645\u062c\u064a", "MG"),
                new Pair("\u0628\u064a \u0648\u0627\u064a \u062f\u064a", "BYD"),
                new Pair("\u0628\u064a \u0648\u0627\u064a\u062f \u062f\u064a", "BYD"),
                new Pair("\u0628\u0627\u064a \u062f\u064a", "BYD"),
                new Pair("\u0647\u0627\u0641\u0627\u0644", "Haval"),
                new Pair("\u0634\u0627\u0646\u062c\u0627\u0646", "Changan"),
                new Pair("\u062a\u0634\u0627\u0646\u062c\u0627\u0646", "Changan"),
                new Pair("\u062c\u0627\u0643", "JAC"),
                new Pair("\u0628\u0627\u064a\u0643", "BAIC"),
                new Pair("\u062c\u064a\u062a\u0648\u0631", "Jetour"),
                new Pair("\u0633\u0648\u0628\u0627\u0631\u0648", "Subaru"),
                new Pair("\u062c\u064a\u0628", "Jeep"),
                new Pair("\u062f\u0648\u062f\u062c", "Dodge"),
                new Pair("\u0643\u0631\u0627\u064a\u0633\u0644\u0631", "Chrysler"),
                new Pair("\u062f\u0627\u064a\u0648", "Daewoo"),
                new Pair("\u0641\u0648\u0644\u0641\u0648", "Volvo"),
                new Pair("\u0644\u0627\u0646\u062f \u0631\u0648\u0641\u0631", "Land Rover"),
                new Pair("\u0631\u064a\u0646\u062c \u0631\u0648\u0641\u0631", "Land Rover"),
                new Pair("\u0644\u0643\u0632\u0633", "Lexus"),
                new Pair("\u0625\u0646\u0641\u064a\u0646\u064a\u062a\u064a", "Infiniti"),
                new Pair("\u0627\u0646\u0641\u064a\u0646\u064a\u062a\u064a", "Infiniti"),
                new Pair("\u062c\u064a\u0646\u064a\u0633\u064a\u0633", "Genesis"),
                new Pair("\u0633\u0627\u0646\u062c \u064a\u0648\u0646\u062c", "SsangYong"),
                new Pair("\u0633\u0627\u0646\u062c\u064a\u0648\u0646\u062c", "SsangYong"),
                new Pair("\u0628\u0631\u0648\u062a\u0648\u0646", "Proton"),
                new Pair("\u0644\u0627\u062f\u0627", "Lada")});
        // Arabic spellings of models mapped to their Latin names.
        Map<String, String> arabicModels = MapsKt.mapOf(new Pair[]{
                new Pair("\u0643\u0648\u0631\u0648\u0644\u0627", "corolla"),
                new Pair("\u064a\u0627\u0631\u064a\u0633", "yaris"),
                new Pair("\u064a\u0627\u0631\u0633", "yaris"),
                new Pair("\u0643\u0627\u0645\u0631\u064a", "camry"),
                new Pair("\u0641\u0648\u0631\u062a\u0634\u0646\u0631", "fortuner"),
                new Pair("\u0644\u0627\u0646\u062f \u0643\u0631\u0648\u0632\u0631", "land cruiser"),
                new Pair("\u0631\u0627\u06414", "rav4"),
                new Pair("\u0631\u0627\u0641 \u0641\u0648\u0631", "rav4"),
                new Pair("\u0647\u0627\u064a\u0644\u0648\u0643\u0633", "hilux"),
                new Pair("\u0627\u0641\u0627\u0646\u0632\u0627", "avanza"),
                new Pair("\u0635\u0646\u064a", "sunny"),
                new Pair("\u0633\u0646\u062a\u0631\u0627", "sentra"),
                new Pair("\u0642\u0634\u0642\u0627\u064a", "qashqai"),
                new Pair("\u0642\u0627\u0634\u0642\u0627\u064a", "qashqai"),
                new Pair("\u062a\u064a\u062f\u0627", "tiida"),
                new Pair("\u062c\u0648\u0643", "juke"),
                new Pair("\u0628\u0627\u062a\u0631\u0648\u0644", "patrol"),
                new Pair("\u0645\u064a\u0643\u0631\u0627", "micra"),
                new Pair("\u0627\u0643\u0633 \u062a\u0631\u064a\u0644", "x-trail"),
                new Pair("\u0627\u0644\u0646\u062a\u0631\u0627", "elantra"),
                new Pair("\u0625\u0644\u0646\u062a\u0631\u0627", "elantra"),
                new Pair("\u0641\u064a\u0631\u0646\u0627", "verna"),
                new Pair("\u0627\u0643\u0633\u0646\u062a", "accent"),
                new Pair("\u0623\u0643\u0633\u0646\u062a", "accent"),
                new Pair("\u062a\u0648\u0633\u0627\u0646", "tucson"),
                new Pair("\u0643\u0631\u064a\u062a\u0627", "creta"),
                new Pair("\u0627\u064a10", "i10"),
                new Pair("\u0627\u064a20", "i20"),
                new Pair("\u0627\u064a30", "i30"),
                new Pair("\u0633\u0627\u0646\u062a\u0627\u0641\u064a", "santa fe"),
                new Pair("\u0633\u0648\u0646\u0627\u062a\u0627", "sonata"),
                new Pair("\u0645\u0627\u062a\u0631\u064a\u0643\u0633", "matrix"),
                new Pair("\u0633\u064a\u0631\u0627\u062a\u0648", "cerato"),
                new Pair("\u0633\u0628\u0648\u0631\u062a\u0627\u062c", "sportage"),
                new Pair("\u0631\u064a\u0648", "rio"),
                new Pair("\u0628\u064a\u0643\u0627\u0646\u062a\u0648", "picanto"),
                new Pair("\u0643\u0627\u0631\u0646\u0632", "carens"),
                new Pair("\u0643\u0627\u0631\u064a\u0646\u0632", "carens"),
                new Pair("\u0633\u0648\u0644", "soul"),
                new Pair("\u0633\u0648\u0631\u064a\u0646\u062a\u0648", "sorento"),
                new Pair("\u0633\u064a\u0644\u062a\u0648\u0633", "seltos"),
                new Pair("\u0627\u0645\u062c\u0631\u0627\u0646\u062f", "emgrand"),
                new Pair("\u0625\u0645\u062c\u0631\u0627\u0646\u062f", "emgrand"),
                new Pair("\u0643\u0648\u0644\u0631\u0627\u064a", "coolray"),
                new Pair("\u0627\u0648\u0643\u0627\u0641\u0627\u0646\u062c\u0648", "okavango"),
                new Pair("\u0628\u064a\u0646\u0631\u0627\u064a", "binray"),
                new Pair("\u0627\u0632\u0643\u0627\u0631\u0627", "azkarra"),
                new Pair("\u0628\u0627\u0646\u062f\u064a\u0646\u0648", "pandino"),
                new Pair("\u062a\u064a\u062c\u0648", "tiggo"),
                new Pair("\u0627\u0631\u064a\u0632\u0648", "arrizo"),
                new Pair("\u0623\u0631\u064a\u0632\u0648", "arrizo"),
                new Pair("\u0627\u0646\u0641\u064a", "envy"),
                new Pair("\u0633\u0628\u064a\u0631\u0627\u0646\u0632\u0627", "speranza"),
                new Pair("\u0645\u064a\u062c\u0627\u0646", "megane"),
                new Pair("\u0644\u0648\u062c\u0627\u0646", "logan"),
                new Pair("\u062f\u0627\u0633\u062a\u0631", "duster"),
                new Pair("\u0633\u0627\u0646\u062f\u064a\u0631\u0648", "sandero"),
                new Pair("\u0643\u0627\u062f\u062c\u0627\u0631", "kadjar"),
                new Pair("\u0643\u0644\u064a\u0648", "clio"),
                new Pair("\u0641\u0644\u0648\u0627\u0646\u0633", "fluence"),
                new Pair("\u0633\u062a\u064a\u0628\u0648\u0627\u064a", "stepway"),
                new Pair("\u0643\u0627\u0628\u062a\u0634\u0631", "captur"),
                new Pair("\u0644\u0627\u0646\u0633\u0631", "lancer"),
                new Pair("\u0627\u0643\u0644\u064a\u0628\u0633", "eclipse"),
                new Pair("\u0625\u0643\u0644\u064a\u0628\u0633", "eclipse"),
                new Pair("\u0627\u062a\u0631\u0627\u062c", "attrage"),
                new Pair("\u0628\u0627\u062c\u064a\u0631\u0648", "pajero"),
                new Pair("\u0645\u064a\u0631\u0627\u062c", "mirage"),
                new Pair("\u0627\u0643\u0633\u0628\u0627\u0646\u062f\u0631", "xpander"),
                new Pair("\u0627\u0648\u0628\u062a\u0631\u0627", "optra"),
                new Pair("\u0623\u0648\u0628\u062a\u0631\u0627", "optra"),
                new Pair("\u0627\u0641\u064a\u0648", "aveo"),
                new Pair("\u0623\u0641\u064a\u0648", "aveo"),
                new Pair("\u0643\u0631\u0648\u0632", "cruze"),
                new Pair("\u0644\u0627\u0646\u0648\u0633", "lanos"),
                new Pair("\u0643\u0627\u0628\u062a\u064a\u0641\u0627", "captiva"),
                new Pair("\u062a\u064a\u0628\u0648", "tipo"),
                new Pair("\u0628\u0648\u0646\u062a\u0648", "punto"),
                new Pair("\u0627\u0648\u0643\u062a\u0627\u0641\u064a\u0627", "octavia"),
                new Pair("\u0623\u0648\u0643\u062a\u0627\u0641\u064a\u0627", "octavia"),
                new Pair("\u0643\u0648\u062f\u064a\u0627\u0643", "kodiaq"),
                new Pair("\u0643\u0627\u0631\u0648\u0643", "karoq"),
                new Pair("\u0633\u0648\u0628\u064a\u0631\u0628", "superb"),
                new Pair("\u0641\u0627\u0628\u064a\u0627", "fabia"),
                new Pair("\u0633\u0643\u0627\u0644\u0627", "scala"),
                new Pair("\u0644\u064a\u0648\u0646", "leon"),
                new Pair("\u0627\u064a\u0628\u064a\u0632\u0627", "ibiza"),
                new Pair("\u0625\u0628\u064a\u0632\u0627", "ibiza"),
                new Pair("\u0627\u062a\u064a\u0643\u0627", "ateca"),
                new Pair("\u062a\u0627\u0631\u0627\u0643\u0648", "tarraco"),
                new Pair("\u0627\u0631\u0648\u0646\u0627", "arona"),
                new Pair("\u0627\u0633\u062a\u0631\u0627", "astra"),
                new Pair("\u0623\u0633\u062a\u0631\u0627", "astra"),
                new Pair("\u0643\u0648\u0631\u0633\u0627", "corsa"),
                new Pair("\u0627\u0646\u0633\u062c\u0646\u064a\u0627", "insignia"),
                new Pair("\u062c\u0631\u0627\u0646\u062f \u0644\u0627\u0646\u062f", "grandland"),
                new Pair("\u0643\u0631\u0648\u0633 \u0644\u0627\u0646\u062f", "crossland"),
                new Pair("\u0644\u0627\u0646\u0648\u0633", "lanos"),
                new Pair("\u0646\u0648\u0628\u064a\u0631\u0627", "nubira"),
                new Pair("\u062c\u0648\u0644\u064a\u062a", "juliet")});
        // Each field is trimmed on its own so that the normalized versions below line up with the
        // raw ones.
        final String makeText = StringsKt.trim(make).toString();
        final String modelText = StringsKt.trim(model).toString();
        final String nameText = StringsKt.trim(name).toString();
        final String detailsText = StringsKt.trim(details).toString();
        // The four fields are joined with single spaces and trimmed again, so four blank inputs
        // give an empty string rather than three spaces.
        final String fullText =
                StringsKt.trim(makeText + " " + modelText + " " + nameText + " " + detailsText).toString();
        // Returning here skips every profile query when no field holds any text.
        if (StringsKt.isBlank(fullText))
            return new ProfileMatch(null, false, j1.r.a);
        String makeLower = makeText.toLowerCase(Locale.US);
        String brand = null;
        // Kotlin's mapOf keeps the order of its pairs, so the first listed spelling found in make,
        // name or model wins. The match is case-sensitive, and the details text is not checked in
        // this pass.
        for (Map.Entry<String, String> entry : arabicMakes.entrySet()) {
            final String arabicName = entry.getKey();
            if (StringsKt.contains(makeText, arabicName, false)
                    || StringsKt.contains(nameText, arabicName, false)
                    || StringsKt.contains(modelText, arabicName, false)) {
                brand = entry.getValue();
                break;
            }
        }
        // The second pass runs only when the make text is not blank. It compares each known brand
        // with the make, ignoring case, and accepts equality or containment in either direction.
        // For example, "toyota corolla" contains "Toyota", and "Merc" is contained in
        // "Mercedes-Benz". The brand keeps the spelling from the brand list.
        if (brand == null && !StringsKt.isBlank(makeText)) {
            for (Object candidateObject : brands) {
                String candidate = (String) candidateObject;
                if (StringsKt.equals(candidate, makeText, true)
                        || StringsKt.contains(candidate, makeText, true)
                        || StringsKt.contains(makeText, candidate, true)) {
                    brand = candidate;
                    break;
                }
            }
        }
        // The last pass accepts the first listed brand whose name appears anywhere in the combined
        // text, ignoring case.
        if (brand == null) {
            for (Object candidateObject : brands) {
                String candidate = (String) candidateObject;
                if (StringsKt.contains(fullText, candidate, true)) {
                    brand = candidate;
                    break;
                }
            }
        }
        // The make also goes through model normalization, so its spelling fixes and Arabic
        // replacements feed the tokens as well.
        String makeNorm = normalizeModelName(makeText, arabicModels);
        String modelNorm = normalizeModelName(modelText, arabicModels);
        String nameNorm = normalizeModelName(nameText, arabicModels);
        String detailsNorm = normalizeModelName(detailsText, arabicModels);
        final String normalizedText = makeNorm + " " + modelNorm + " " + nameNorm + " " + detailsNorm;
        // Splits on runs of whitespace, commas, slashes, hyphens, underscores and parentheses, in
        // the same way Kotlin's split does. Text with no separator becomes a single token. For
        // example, "toyota x-trail 2.5" gives "toyota", "x", "trail" and "2.5". A leading
        // separator gives an empty first token, which the length filter below discards.
        Pattern separators = Pattern.compile("[\\s,/\\-_()]+");
        Matcher separatorMatcher = separators.matcher(normalizedText);
        List tokens;
        if (!separatorMatcher.find()) {
            tokens = CollectionsKt.listOf(normalizedText);
        } else {
            List<String> parts = new ArrayList<>(10);
            int start = 0;
            do {
                parts.add(normalizedText.subSequence(start, separatorMatcher.start()).toString());
                start = separatorMatcher.end();
            } while (separatorMatcher.find());
            parts.add(normalizedText.subSequence(start, normalizedText.length()).toString());
            tokens = parts;
        }
        // Drops tokens shorter than two characters, such as the "x" from "x-trail", and then
        // removes duplicates while keeping the order in which tokens first appear.
        final List<String> longTokens = new ArrayList<>();
        for (Object tokenObject : tokens) {
            String token = (String) tokenObject;
            if (token.length() >= 2) longTokens.add(token);
        }
        final Iterable distinctTokens = CollectionsKt.distinct(longTokens);
        // Keyed by profile id so that a profile found by several queries is stored once. A later
        // put for the same id replaces the value but keeps the entry's first position.
        final LinkedHashMap<Integer, VehicleProfileSummary> candidates = new LinkedHashMap<>();
        if (brand != null && !StringsKt.isBlank(brand)) {
            for (VehicleProfileSummary summary
                    : (List<VehicleProfileSummary>) helper.profilesForMake(context, brand)) {
                candidates.put(summary.profileId, summary);
            }
            // The broader text search on the brand name runs only when the per-make query returned
            // nothing.
            if (candidates.isEmpty())
                for (VehicleProfileSummary summary
                        : (List<VehicleProfileSummary>) helper.searchProfiles(context, brand)) {
                    candidates.put(summary.profileId, summary);
                }
        }
        // Runs when no brand was found or the brand queries found nothing. The search terms are
        // the whole normalized model first, then each distinct token of at least three characters
        // that is not the lower-cased brand. Example: make "Toyota" and model "Corolla 2015" with
        // empty brand results give the terms "corolla 2015", "corolla" and "2015". "toyota" is
        // left out because it equals the brand.
        if (candidates.isEmpty() || brand == null) {
            final List<String> searchTerms = new ArrayList<>();
            if (!StringsKt.isBlank(modelNorm))
                searchTerms.add(modelNorm);
            for (Object tokenObject : distinctTokens) {
                String token = (String) tokenObject;
                if (token.length() >= 3) {
                    String brandLower = brand != null ? brand.toLowerCase(Locale.US) : null;
                    if (!token.equals(brandLower)) {
                        searchTerms.add(token);
                    }
                }
            }
            // Duplicate terms are removed before querying, so each distinct term is searched only
            // once.
            for (Object termObject : (Iterable) CollectionsKt.distinct(searchTerms)) {
                for (VehicleProfileSummary summary
                        : (List<VehicleProfileSummary>) helper.searchProfiles(context, (String) termObject)) {
                    candidates.put(summary.profileId, summary);
                }
            }
        }
        final ProfileMatch noMatch = new ProfileMatch(null, false, j1.r.a);
        if (candidates.isEmpty()) return noMatch;
        String brandLower = brand != null ? brand.toLowerCase(Locale.US) : null;
        if (brandLower == null) brandLower = "";
        // When the model field is blank, the normalized name and details stand in as the model
        // text.
        final String modelQuery = StringsKt.isBlank(modelNorm) ? nameNorm + " " + detailsNorm : modelNorm;
        Pattern whitespace = Pattern.compile("\\s+");
        Matcher whitespaceMatcher = whitespace.matcher(modelQuery);
        List summaryParts;
        // Same split logic as above, on whitespace only. Example: model blank, name "Toyota Yaris"
        // and brand "Toyota" give the query "toyota yaris ". That query splits into "toyota",
        // "yaris" and "". The brand word and the blank part are dropped, which leaves "yaris".
        if (!whitespaceMatcher.find()) {
            summaryParts = CollectionsKt.listOf(modelQuery);
        } else {
            List<String> parts = new ArrayList<>(10);
            int start = 0;
            do {
                parts.add(modelQuery.subSequence(start, whitespaceMatcher.start()).toString());
                start = whitespaceMatcher.end();
            } while (whitespaceMatcher.find());
            parts.add(modelQuery.subSequence(start, modelQuery.length()).toString());
            summaryParts = parts;
        }
        final List<String> modelParts = new ArrayList<>();
        for (Object partObject : summaryParts) {
            String part = (String) partObject;
            if (!StringsKt.isBlank(part) && !part.equalsIgnoreCase(brandLower))
                modelParts.add(part);
        }
        // A limit of -1 means the joined text is never shortened with the "..." marker.
        final String trimmedName = CollectionsKt.joinToString(modelParts, " ", "", "", -1, "...", null);
        // An explicit year wins only if it parses as a whole integer, so a value such as "2015.0"
        // falls through to the text search.
        Integer yearValue = StringsKt.toIntOrNull(StringsKt.trim(year).toString());
        if (yearValue == null) {
            // Matches only four-digit years from 1980 to 2039 that stand as whole words in the raw
            // combined text. "Corolla 2015 1.6" gives 2015, but "120150" gives no year because \b
            // needs a boundary on both sides.
            Pattern yearPattern = Pattern.compile("\\b(19[89][0-9]|20[0-3][0-9])\\b");
            Matcher yearMatcher = yearPattern.matcher(fullText);
            B1.e_2 yearMatch = s0.g_2.a(yearMatcher, 0, fullText);
            if (yearMatch != null) {
                yearValue = StringsKt.toIntOrNull(yearMatch.b());
            } else {
                yearValue = null;
            }
        }
        // An explicit engine size is tried first, and only when it does not parse is the name and
        // details text searched.
        final Number ccNum = StringsKt.toDoubleOrNull(StringsKt.trim(engineCc).toString());
        Integer cc;
        if (ccNum != null) {
            final double ccValue = ccNum.doubleValue();
            // Values between 0.5 and 9 are litres, anything else is already cc.
            cc = (int) ((0.5 <= ccValue && ccValue <= 9.0) ? (ccValue * 1000) : ccValue);
        } else {
            // Finds a litre figure from 1.0 to 8.9, with an optional L or T suffix, in the name
            // and details only. "Corolla 1.6L" gives 1600 and "Sportage 2.0T" gives 2000. In
            // "12.5" there is no word boundary between 1 and 2, so it does not match.
            Pattern litrePattern = Pattern.compile("\\b([1-8]\\.[0-9])\\s*(?:l|t)?\\b",
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            String litreText = nameText + " " + detailsText;
            Matcher litreMatcher = litrePattern.matcher(litreText);
            final B1.e_2 litreMatch = s0.g_2.a(litreMatcher, 0, litreText);
            cc = null;
            if (litreMatch != null) {
                // Capture group 1 holds only the number, without the L or T suffix, so it parses
                // as a double.
                final String litreGroup = litreMatch.a().get(1);
                if (litreGroup != null) {
                    final Number litres = StringsKt.toDoubleOrNull(litreGroup);
                    if (litres != null)
                        cc = (int) (litres.doubleValue() * 1000);
                }
            }
        }
        // Candidates are passed in the order they were first inserted, so profiles from the brand
        // query come before those from the term searches.
        return ModelMatcher.match(
                brand,
                trimmedName,
                yearValue,
                cc,
                CollectionsKt.toList(candidates.values()));
    }

    /**
     * Lower-cases the text and corrects a fixed set of Latin misspellings. It then replaces every
     * Arabic model spelling in the table with its Latin name, which is already lower case. These
     * are plain substring replacements applied anywhere in the text, including inside longer
     * words. They run in the listed order, and each corrected form does not contain its own
     * misspelling, so running them a second time leaves the text unchanged.
     */
    public static final String normalizeModelName(
            String text,
            Map<String, String> arabicModels
    ) {
        String normalized = StringsKt.trim(text).toString().toLowerCase(Locale.US);
        normalized = StringsKt.replace(normalized, "arizo", "arrizo", false);
        normalized = StringsKt.replace(normalized, "corola", "corolla", false);
        normalized = StringsKt.replace(normalized, "elentra", "elantra", false);
        normalized = StringsKt.replace(normalized, "sporteg", "sportage", false);
        // Only complete "megan" when it is not already "megane".
        normalized = normalized.replaceAll("megan(?!e)", "megane");
        normalized = StringsKt.replace(normalized, "tigo", "tiggo", false);
        normalized = StringsKt.replace(normalized, "sany", "sunny", false);
        normalized = StringsKt.replace(normalized, "centra", "sentra", false);
        normalized = StringsKt.replace(normalized, "sirato", "cerato", false);
        // Iterates the table in its listed order, so where one Arabic key contains another, the
        // one listed earlier is replaced first.
        for (Map.Entry<String, String> entry : arabicModels.entrySet()) {
            final String arabicName = entry.getKey();
            final String latinName = entry.getValue();
            if (StringsKt.contains(normalized, arabicName, false))
                normalized = StringsKt.replace(normalized, arabicName, latinName, false);
        }
        return normalized;
    }

    /**
     * Holds a Map from three-character manufacturer prefixes to make names. It is typed as Object
     * and cast to Map where it is read.
     */
    public static final Object wmiMakers;
    /**
     * Holds a Map from the VIN year character to a year string. It is typed as Object like
     * wmiMakers.
     */
    public static final Object modelYearCodes;

    static {
        // Every key here is exactly three characters, the length of the prefix that decodeVin
        // looks up first.
        final Pair[] makerPrefixes = {new Pair("LVV", "Chery"),
            new Pair("LVS", "Chery"),
            new Pair("JTD", "Toyota"),
            new Pair("JTE", "Toyota"),
            new Pair("JTJ", "Toyota"),
            new Pair("4T1", "Toyota"),
            new Pair("5TD", "Toyota"),
            new Pair("SB1", "Toyota"),
            new Pair("MR0", "Toyota"),
            new Pair("AHT", "Toyota"),
            new Pair("JN1", "Nissan"),
            new Pair("JN8", "Nissan"),
            new Pair("1N4", "Nissan"),
            new Pair("3N1", "Nissan"),
            new Pair("MDH", "Nissan"),
            new Pair("SJN", "Nissan"),
            new Pair("KMH", "Hyundai"),
            new Pair("KM8", "Hyundai"),
            new Pair("KME", "Hyundai"),
            new Pair("MAL", "Hyundai"),
            new Pair("TMA", "Hyundai"),
            new Pair("KNA", "Kia"),
            new Pair("KNM", "Kia"),
            new Pair("KND", "Kia"),
            new Pair("U5Y", "Kia"),
            new Pair("1HG", "Honda"),
            new Pair("2HG", "Honda"),
            new Pair("JHM", "Honda"),
            new Pair("SHH", "Honda"),
            new Pair("MRH", "Honda"),
            new Pair("1FA", "Ford"),
            new Pair("1FT", "Ford"),
            new Pair("1FM", "Ford"),
            new Pair("WF0", "Ford"),
            new Pair("NM0", "Ford"),
            new Pair("1G1", "Chevrolet"),
            new Pair("KL1", "Chevrolet"),
            new Pair("KL7", "Chevrolet"),
            new Pair("XUF", "Chevrolet"),
            new Pair("LSG", "Chevrolet"),
            new Pair("MMM", "Chevrolet"),
            new Pair("WAU", "Audi"),
            new Pair("WA1", "Audi"),
            new Pair("TRU", "Audi"),
            new Pair("WBA", "BMW"),
            new Pair("WBY", "BMW"),
            new Pair("WBX", "BMW"),
            new Pair("WBS", "BMW"),
            new Pair("WDB", "Mercedes-Benz"),
            new Pair("WDC", "Mercedes-Benz"),
            new Pair("WDD", "Mercedes-Benz"),
            new Pair("4JG", "Mercedes-Benz"),
            new Pair("VF1", "Renault"),
            new Pair("VF3", "Peugeot"),
            new Pair("VF7", "Citroen"),
            new Pair("ZFA", "Fiat"),
            new Pair("ZAP", "Fiat"),
            new Pair("MA3", "Suzuki"),
            new Pair("JSA", "Suzuki"),
            new Pair("TSM", "Suzuki"),
            new Pair("JM1", "Mazda"),
            new Pair("JMZ", "Mazda"),
            new Pair("WVW", "Volkswagen"),
            new Pair("WVG", "Volkswagen"),
            new Pair("WV1", "Volkswagen"),
            new Pair("WV2", "Volkswagen"),
            new Pair("3VW", "Volkswagen"),
            new Pair("VSS", "Seat"),
            new Pair("TMB", "Skoda"),
            new Pair("LB3", "Geely"),
            new Pair("L6T", "Geely"),
            new Pair("LSV", "MG"),
            new Pair("SAH", "MG"),
            new Pair("LDP", "BYD"),
            new Pair("LHG", "GAC"),
            new Pair("SAL", "Land Rover"),
            new Pair("YV1", "Volvo"),
            new Pair("W0L", "Opel"),
            new Pair("KPT", "SsangYong"),
        new Pair("ML3", "Mitsubishi")};
        // mapOf keeps the pair order. If a prefix appeared twice, its later pair would override
        // the earlier one.
        wmiMakers = MapsKt.mapOf(makerPrefixes);
        // Covers only the 2001 to 2030 cycle. '1' to '9' give 2001 to 2009, and the letters A to
        // Y, skipping I, O, Q, U and Z, give 2010 to 2030. An 'A' is therefore always read as
        // 2010, never as an earlier cycle.
        final Pair[] yearCodes = {new Pair(java.lang.Character.valueOf
                ('1'), "2001"),
            new Pair(java.lang.Character.valueOf
                    ('2'), "2002"),
            new Pair(java.lang.Character.valueOf
                    ('3'), "2003"),
            new Pair(java.lang.Character.valueOf
                    ('4'), "2004"),
            new Pair(java.lang.Character.valueOf
                    ('5'), "2005"),
            new Pair(java.lang.Character.valueOf
                    ('6'), "2006"),
            new Pair(java.lang.Character.valueOf
                    ('7'), "2007"),
            new Pair(java.lang.Character.valueOf
                    ('8'), "2008"),
            new Pair(java.lang.Character.valueOf
                    ('9'), "2009"),
            new Pair(java.lang.Character.valueOf
                    ('A'), "2010"),
            new Pair(java.lang.Character.valueOf
                    ('B'), "2011"),
            new Pair(java.lang.Character.valueOf
                    ('C'), "2012"),
            new Pair(java.lang.Character.valueOf
                    ('D'), "2013"),
            new Pair(java.lang.Character.valueOf
                    ('E'), "2014"),
            new Pair(java.lang.Character.valueOf
                    ('F'), "2015"),
            new Pair(java.lang.Character.valueOf
                    ('G'), "2016"),
            new Pair(java.lang.Character.valueOf
                    ('H'), "2017"),
            new Pair(java.lang.Character.valueOf
                    ('J'), "2018"),
            new Pair(java.lang.Character.valueOf
                    ('K'), "2019"),
            new Pair(java.lang.Character.valueOf
                    ('L'), "2020"),
            new Pair(java.lang.Character.valueOf
                    ('M'), "2021"),
            new Pair(java.lang.Character.valueOf
                    ('N'), "2022"),
            new Pair(java.lang.Character.valueOf
                    ('P'), "2023"),
            new Pair(java.lang.Character.valueOf
                    ('R'), "2024"),
            new Pair(java.lang.Character.valueOf
                    ('S'), "2025"),
            new Pair(java.lang.Character.valueOf
                    ('T'), "2026"),
            new Pair(java.lang.Character.valueOf
                    ('V'), "2027"),
            new Pair(java.lang.Character.valueOf
                    ('W'), "2028"),
            new Pair(java.lang.Character.valueOf
                    ('X'), "2029"),
        new Pair(java.lang.Character.valueOf
                ('Y'), "2030")};
        // Stored with Character keys, which is why decodeVin passes a char that Java autoboxes.
        modelYearCodes = MapsKt.mapOf(yearCodes);
    }

    /**
     * Tries three ways in turn and returns the first 17-character run of VIN characters found. The
     * first looks for a standalone VIN in the upper-cased text. The second looks in the printable
     * payload of a parsed 0x49 0x02 reply. The last decodes every two-digit hex group in the text.
     * If none of them finds a VIN it returns null. "VIN: 1HGCM82633A004352" is caught by the first
     * way.
     */
    public static String extractVin(String raw) {
        String upper = raw.toUpperCase(Locale.US);
        // The character class excludes I, O and Q, which VINs never contain. The VIN must stand
        // alone, so 17 digits out of a longer hex reply sent without spaces are not taken.
        Pattern vinPattern = Pattern.compile("(?<![A-Z0-9])[A-HJ-NPR-Z0-9]{17}(?![A-Z0-9])");
        Matcher vinMatcher = vinPattern.matcher(upper);
        B1.e_2 directMatch = s0.g_2.a(vinMatcher, 0, upper);
        if (directMatch != null) {
            return directMatch.b();
        }
        // Look for a 0x49 0x02 response frame and read its payload as text.
        ObdReply vinResponse = null;
        for (Object responseObject : BranchLambda.parseReplies(raw)) {
            ObdReply response = (ObdReply) responseObject;
            // A VIN reply needs three leading bytes plus seventeen characters, which is twenty
            // bytes, so shorter replies cannot hold one and are skipped.
            if (response.bytes.size() < 20) {
                continue;
            }
            List data = response.bytes;
            // 73 and 2 are the decimal values of the 0x49 and 0x02 bytes, and only the first reply
            // that matches is used.
            if (((Number) data.get(0)).intValue() == 73 && ((Number) data.get(1)).intValue() == 2) {
                vinResponse = response;
                break;
            }
        }
        if (vinResponse != null) {
            List<Character> printable = new ArrayList<>();
            // The first three bytes are skipped, and only bytes from 32 to 126, the printable
            // ASCII range, are kept. Padding and control bytes therefore do not break the
            // 17-character run.
            for (Object byteObject : (Iterable) CollectionsKt.drop(vinResponse.bytes, 3)) {
                int value = ((Number) byteObject).intValue();
                if (32 <= value && value < 127) {
                    printable.add(Character.valueOf((char) value));
                }
            }
            String payload = CollectionsKt.joinToString(printable, "", "", "", -1, "...", null).toUpperCase(Locale.US);
            // Unlike the first pattern, this one has no lookarounds, so a 17-character run inside
            // a longer printable run is accepted.
            Pattern payloadPattern = Pattern.compile("[A-HJ-NPR-Z0-9]{17}");
            Matcher payloadMatcher = payloadPattern.matcher(payload);
            B1.e_2 payloadMatch = s0.g_2.a(payloadMatcher, 0, payload);
            if (payloadMatch != null) {
                return payloadMatch.b();
            }
        }
        // Last resort: read the text as a sequence of hex bytes.
        Pattern nonHex = Pattern.compile("[^0-9A-F]+");
        Matcher nonHexMatcher = nonHex.matcher(upper);
        List hexParts;
        if (!nonHexMatcher.find()) {
            hexParts = CollectionsKt.listOf(upper);
        } else {
            List<String> parts = new ArrayList<>(10);
            int start = 0;
            do {
                parts.add(upper.subSequence(start, nonHexMatcher.start()).toString());
                start = nonHexMatcher.end();
            } while (nonHexMatcher.find());
            parts.add(upper.subSequence(start, upper.length()).toString());
            hexParts = parts;
        }
        List<String> hexBytes = new ArrayList<>();
        for (Object partObject : hexParts) {
            String part = (String) partObject;
            // Pieces of any other length, including the empty piece left by a leading separator,
            // are dropped before they are parsed.
            if (part.length() == 2) {
                hexBytes.add(part);
            }
        }
        List<Integer> byteValues = new ArrayList<>();
        for (String hexByte : hexBytes) {
            Integer value = StringsKt.toIntOrNull(hexByte, 16);
            if (value != null) {
                byteValues.add(value);
            }
        }
        StringBuilder builder = new StringBuilder();
        for (Integer value : byteValues) {
            int intValue = value.intValue();
            if (32 <= intValue && intValue < 127) {
                builder.append((char) intValue);
            }
        }
        Pattern decodedPattern = Pattern.compile("[A-HJ-NPR-Z0-9]{17}");
        String decoded = builder.toString();
        Matcher decodedMatcher = decodedPattern.matcher(decoded);
        B1.e_2 decodedMatch = s0.g_2.a(decodedMatcher, 0, decoded);
        return decodedMatch != null ? decodedMatch.b() : null;
    }

    /**
     * Mutates the given profile JSON in place. If the JSON has no positive profileDbId, the method
     * tries to match a profile from its name, make, model and details, and then records the id and
     * a "brand - name" label. With a profile loaded, it removes stale custom gauges, stamps the
     * surviving custom gauges with the profile id, and appends gauges for valid custom PIDs that
     * are not on any dashboard yet. Those gauges go into pages named from the profile, twelve at
     * most per page.
     */
    public static void fillProfileDashboards(Context context, JSONObject profileJson) {
        try {
            // A missing key reads as -1, which falls into the matching branch below just as zero
            // does.
            int profileDbId = profileJson.optInt("profileDbId", -1);
            if (profileDbId <= 0) {
                String name = profileJson.optString("name", "");
                String make = profileJson.optString("make", "");
                String model = profileJson.optString("model", "");
                String details = profileJson.optString("details", "");
                // Year and engine size are left blank, so matchProfile falls back to the year and
                // litre text it can find.
                VehicleProfileSummary match = findProfile(context, name, make, model, details, "", "");
                if (match != null) {
                    profileDbId = match.profileId;
                    String profileDbName = match.brand + " - " + match.name;
                    profileJson.put("profileDbId", profileDbId);
                    profileJson.put("profileDbName", profileDbName);
                }
            }
            // If there is still no id after matching, the JSON is left as it was, apart from
            // nothing having been added.
            if (profileDbId <= 0) return;
            VehicleProfile profile = AssistantHelper.sizeTwentyTwo.loadProfile(context, profileDbId);
            if (profile == null) return;
            List<CustomPidDefinition> customPids = profile.pids;
            // A profile with no custom PIDs returns before any cleanup, so stale gauges stay in
            // place in that case.
            if (customPids.isEmpty()) return;
            JSONArray dashboards = profileJson.optJSONArray("dashboards");
            // Creates and attaches an empty dashboards array, so the later additions always have
            // an array to write to.
            if (dashboards == null) {
                dashboards = new JSONArray();
                profileJson.put("dashboards", dashboards);
            }
            int dashboardCount = dashboards.length();
            for (int i = 0; i < dashboardCount; i++) {
                JSONObject dashboard = dashboards.optJSONObject(i);
                if (dashboard == null) continue;
                JSONArray gauges = dashboard.optJSONArray("gauges");
                if (gauges != null) {
                    gauges.length();
                }
            }

            // Walks both arrays from the end so that removing an element does not shift any
            // element not yet visited.
            for (int i = dashboards.length() - 1; i >= 0; i--) {
                JSONObject dashboard = dashboards.optJSONObject(i);
                if (dashboard == null) continue;
                JSONArray gauges = dashboard.optJSONArray("gauges");
                if (gauges == null) continue;
                boolean changed = false;
                for (int j = gauges.length() - 1; j >= 0; j--) {
                    JSONObject gauge = gauges.optJSONObject(j);
                    if (gauge == null) continue;
                    int pid = gauge.optInt("pid");
                    String title = gauge.optString("title");
                    // A gauge without a profileDb key reads as -1, which isStaleGauge treats the
                    // same as a gauge that records no profile.
                    int profileDb = gauge.optInt("profileDb", -1);
                    if (isStaleGauge(pid, title, profileDb, profile)) {
                        gauges.remove(j);
                        changed = true;
                    } else if (pid >= 4096 && pid < 32768) {
                        gauge.put("profileDb", profile.profileId);
                    }
                }
                // A dashboard is removed only when this pass emptied it and its name starts with
                // the fixed prefix. Dashboards that were already empty, or that have other names,
                // are kept.
                if (changed && gauges.length() == 0) {
                    String dashName = dashboard.optString("name");
                    if (StringsKt.startsWith(dashName, "\u062d\u0633\u0627\u0633\u0627\u062a ", false)) {
                        dashboards.remove(i);
                    }
                }
            }

            dashboardCount = dashboards.length();
            for (int i = 0; i < dashboardCount; i++) {
                JSONObject dashboard = dashboards.optJSONObject(i);
                if (dashboard == null) continue;
                JSONArray gauges = dashboard.optJSONArray("gauges");
                if (gauges != null) {
                    gauges.length();
                }
            }

            // Collects the PID of every gauge on every dashboard, not only custom ones, to decide
            // which custom PIDs are already shown.
            Set<Integer> customInDashboardFull = new LinkedHashSet<>();
            for (int i = 0; i < dashboards.length(); i++) {
                JSONObject dashboard = dashboards.optJSONObject(i);
                if (dashboard == null) continue;
                JSONArray gauges = dashboard.optJSONArray("gauges");
                if (gauges == null) continue;
                for (int j = 0; j < gauges.length(); j++) {
                    JSONObject gauge = gauges.optJSONObject(j);
                    if (gauge == null) continue;
                    int pid = gauge.optInt("pid");
                    customInDashboardFull.add(pid);
                }
            }

            // Custom PIDs are numbered from 4096 in list order.
            List<Pair> newCustoms = new ArrayList<>();
            // Numbers every definition, including invalid ones, so each PID number equals 4096
            // plus its index in profile.pids. This is the index that isStaleGauge reads back.
            int idx = 0;
            for (CustomPidDefinition p : customPids) {
                int pidNum = 4096 + idx;
                newCustoms.add(new Pair(pidNum, p));
                idx++;
            }
            List<Pair> validCustoms = new ArrayList<>();
            for (Pair pair : newCustoms) {
                CustomPidDefinition p = (CustomPidDefinition) pair.getSecond();
                if (p.isValid()) {
                    validCustoms.add(pair);
                }
            }
            List<Pair> missingCustoms = new ArrayList<>();
            for (Pair pair : validCustoms) {
                if (!customInDashboardFull.contains(pair.getFirst())) {
                    missingCustoms.add(pair);
                }
            }
            // If every valid custom PID already has a gauge, the method returns after cleanup
            // without creating any dashboard.
            if (missingCustoms.isEmpty()) return;
            String carLabel = "حساسات ";
            // Uses the profile name up to its first hyphen, trimmed. "Toyota Corolla - 1.6 CVT"
            // gives the prefix followed by "Toyota Corolla". A name without a hyphen is used
            // whole.
            String baseName = carLabel + StringsKt.trim(StringsKt.substringBefore(profile.name, "-", profile.name)).toString();

            // Splits the missing PIDs into groups of twelve. Thirty missing PIDs make groups of
            // 12, 12 and 6, and the pages get the suffixes " • 1", " • 2" and " • 3". A single
            // group keeps the bare name.
            List chunks = CollectionsKt.chunked(missingCustoms, 12);
            int chunkIdx = 0;
            for (Object chunkObject : chunks) {
                List chunk = (List) chunkObject;
                String dashboardName = baseName;
                if (chunks.size() > 1) {
                    dashboardName += " • " + (chunkIdx + 1);
                }
                JSONObject dashboard = null;
                for (int i = 0; i < dashboards.length(); i++) {
                    JSONObject dash = dashboards.optJSONObject(i);
                    String existingName = dash != null ? dash.optString("name") : null;
                    if (Intrinsics.areEqual(existingName, dashboardName)) {
                        dashboard = dash;
                        break;
                    }
                }
                // An existing dashboard with the same name is reused. A new one is created only
                // while there are fewer than 200 dashboards. At that limit a group with no
                // matching dashboard is skipped.
                if (dashboard == null && dashboards.length() < 200) {
                    dashboard = new JSONObject()
                            .put("name", dashboardName)
                            .put("columns", 2)
                            .put("gauges", new JSONArray());
                    dashboards.put(dashboard);
                }
                JSONArray gauges = (dashboard != null) ? dashboard.optJSONArray("gauges") : null;
                if (gauges != null) {
                    int gaugeIdx = 0;
                    for (Object pairObject : chunk) {
                        Pair pair = (Pair) pairObject;
                        int pidNum = ((Number) pair.getFirst()).intValue();
                        CustomPidDefinition pidDef = (CustomPidDefinition) pair.getSecond();
                        // A reused dashboard may already hold gauges, so adding stops at twelve
                        // per dashboard. Any PIDs left over in the group are added on a later run
                        // only if room appears.
                        if (gauges.length() >= 12) break;
                        // Style comes from the unit: °C gives 7, % gives 2, RPM gives 0, and any
                        // other unit gives 1.
                        int style = 1;
                        String unit = pidDef.unit;
                        if (Intrinsics.areEqual(unit, "°C")) style = 7;
                        else if (Intrinsics.areEqual(unit, "%")) style = 2;
                        else if (Intrinsics.areEqual(unit, "RPM")) style = 0;

                        // Colors cycle through the theme list by the gauge's position in this
                        // group, starting again at zero for each group.
                        int colorIndex = gaugeIdx % ThemeManager.themeNames.length;

                        Double minVal = pidDef.min;
                        Double maxVal = pidDef.max;
                        String title = pidDef.shortName;
                        if (StringsKt.isBlank(title)) {
                            title = pidDef.name;
                        }
                        // A null min or max goes through put(String, Object), which leaves that
                        // key out instead of storing a null value.
                        JSONObject gaugeJson = new JSONObject()
                                .put("pid", pidNum)
                                .put("id", UUID.randomUUID().toString())
                                .put("style", style)
                                .put("color", colorIndex)
                                .put("min", minVal)
                                .put("max", maxVal)
                                .put("title", title)
                                .put("profileDb", profile.profileId)
                                .put("showScale", true);

                        gauges.put(gaugeJson);
                        gaugeIdx++;
                    }
                }
                chunkIdx++;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Decides whether a gauge should be removed. Gauges outside the custom range 4096 to 32767 are
     * never stale. A gauge that records a positive profileDb is stale exactly when that id differs
     * from the loaded profile's id. Otherwise the gauge is stale when its index has no definition,
     * or when its non-blank title matches neither the definition's short name, nor its full name,
     * nor the fixed fluid title. Example: pid 4100, profileDb 0 and three definitions give index
     * 4, which has no definition, so the gauge is stale.
     */
    public static boolean isStaleGauge(int pid, String title, int profileDb, VehicleProfile profile) {
        int customStart = 4096;
        int customEnd = 32768;
        if ((pid >= customStart && pid < customEnd) == false) return false;
        if (profileDb > 0) {
            return profileDb != profile.profileId;
        }

        // This index lookup is valid only because both dashboard methods number custom PIDs as
        // 4096 plus their position in profile.pids.
        int idx = pid - customStart;
        CustomPidDefinition liveDef = (CustomPidDefinition) CollectionsKt.getOrNull(profile.pids, idx);
        if (liveDef == null) return true;
        // A blank title always keeps the gauge. The fixed title accepted here is the one that
        // syncDashboardGauges gives its fluid gauge when the short name is blank.
        return !StringsKt.isBlank(title)
                && !title.equals(liveDef.shortName)
                && !title.equals(liveDef.name)
                && !title.equals("حرارة زيت الفتيس");
    }

    /**
     * Updates DashboardPage objects in the list it is given. It removes stale custom gauges,
     * stamps the rest with the profile id, and drops empty pages with the generated prefix. It
     * then adds gauges in groups of twelve, with alarms for fluid and oil temperatures. Finally it
     * may add a transmission-fluid gauge to the first page. It returns true when gauges were
     * removed or gauges from the groups were added. With no id, no profile or no custom PIDs it
     * returns false and changes nothing.
     */
    public static boolean syncDashboardGauges(Context context, int profileDbId, List<DashboardPage> dashboards) {
        if (profileDbId <= 0) return false;
        VehicleProfile profile = AssistantHelper.sizeTwentyTwo.loadProfile(context, profileDbId);
        if (profile == null) return false;
        List<CustomPidDefinition> customPids = profile.pids;
        if (customPids.isEmpty()) return false;

        // Counts gauges before cleanup so that removals can be detected by comparing counts
        // afterwards.
        int oldCount = 0;
        for (DashboardPage page : dashboards) {
            oldCount += page.gauges.size();
        }

        for (DashboardPage page : dashboards) {
            // Removes through the iterator, so deleting while walking the list does not throw
            // ConcurrentModificationException.
            for (Iterator<GaugeConfig> iterator = page.gauges.iterator(); iterator.hasNext(); ) {
                GaugeConfig gauge = iterator.next();
                if (isStaleGauge(gauge.pid, gauge.title, gauge.profileDb, profile)) {
                    iterator.remove();
                }
            }

            // Surviving custom-range gauges get the current profile id, so later calls judge them
            // by profileDb rather than by index and title.
            List<GaugeConfig> gaugesMigrateList = new ArrayList<>();
            for (GaugeConfig gauge : page.gauges) {
                int pid = gauge.pid;
                if ((pid >= 4096) && (pid < 32768)) {
                    gaugesMigrateList.add(gauge);
                }
            }

            for (GaugeConfig g : gaugesMigrateList) {
                g.profileDb = profile.profileId;
            }
        }

        // Drop generated sensor pages that no longer hold any gauge.
        for (Iterator<DashboardPage> iterator = dashboards.iterator(); iterator.hasNext(); ) {
            DashboardPage page = iterator.next();
            // Drops every empty page with the prefix, including pages that were already empty
            // before this call.
            if (page.gauges.isEmpty() && StringsKt.startsWith(page.name, "حساسات ", false)) {
                iterator.remove();
            }
        }

        int newCount = 0;
        for (DashboardPage page : dashboards) {
            newCount += page.gauges.size();
        }
        // Page removal only deletes empty pages, so this flag reflects gauge removals alone.
        boolean changed = newCount < oldCount;

        // Collects the PIDs of all remaining gauges, of any range, to find which custom PIDs still
        // need a gauge.
        Set<Integer> existingPids = new LinkedHashSet<>();
        for (DashboardPage page : dashboards) {
            for (GaugeConfig g : page.gauges) {
                existingPids.add(g.pid);
            }
        }

        List<Pair> newCustoms = new ArrayList<>();
        // Uses the same numbering over the full list, invalid definitions included, as
        // fillProfileDashboards and isStaleGauge.
        int idx = 0;
        for (CustomPidDefinition p : customPids) {
            int pidNum = 4096 + idx;
            newCustoms.add(new Pair(pidNum, p));
            idx++;
        }
        List<Pair> validCustoms = new ArrayList<>();
        for (Pair pair : newCustoms) {
            CustomPidDefinition p = (CustomPidDefinition) pair.getSecond();
            if (p.isValid()) {
                validCustoms.add(pair);
            }
        }
        List<Pair> missingCustoms = new ArrayList<>();
        for (Pair pair : validCustoms) {
            if (!existingPids.contains(pair.getFirst())) {
                missingCustoms.add(pair);
            }
        }

        // With nothing to add, the result depends only on whether cleanup removed gauges.
        if (missingCustoms.isEmpty()) return changed;

        String baseName = "حساسات " + StringsKt.trim(StringsKt.substringBefore(profile.name, "-", profile.name)).toString();
        // Groups of twelve get page names with a " • n" suffix when there is more than one group,
        // as in the JSON version.
        List chunks = CollectionsKt.chunked(missingCustoms, 12);

        int addedGauges = 0;
        int pageIdx = 0;
        for (Object chunkObject : chunks) {
            List chunk = (List) chunkObject;
            String pageName = baseName;
            if (chunks.size() > 1) {
                pageName += " • " + (pageIdx + 1);
            }

            DashboardPage page = null;
            for (DashboardPage dash : dashboards) {
                if (Intrinsics.areEqual(dash.name, pageName)) {
                    page = dash;
                    break;
                }
            }
            // A page with the same name is reused, and otherwise a new page is appended to the
            // caller's list. Unlike the JSON version, there is no limit on the number of pages
            // here.
            if (page == null) {
                page = new DashboardPage(pageName, 2, 4);
                dashboards.add(page);
            }

            int gaugeIdx = 0;
            for (Object pairObject : chunk) {
                Pair pair = (Pair) pairObject;
                int pidNum = ((Number) pair.getFirst()).intValue();
                CustomPidDefinition pidDef = (CustomPidDefinition) pair.getSecond();
                List<GaugeConfig> gaugesBase = page.gauges;
                // Adding stops once a page holds twelve gauges, and the PIDs left in that group
                // are not added in this call.
                if (gaugesBase.size() >= 12) break;

                boolean isCelsius = Intrinsics.areEqual(pidDef.unit, "°C");
                String unit = pidDef.unit;
                // °C gives 7, % gives 2, V gives 1, RPM gives 0, and any other unit gives 1.
                int style = isCelsius ? 7 : (Intrinsics.areEqual(unit, "%") ? 2 : (Intrinsics.areEqual(unit, "V") ? 1 : (Intrinsics.areEqual(unit, "RPM") ? 0 : 1)));

                int colorIndex = gaugeIdx % ThemeManager.themeNames.length;
                Double minVal = pidDef.min;
                Double maxVal = pidDef.max;
                String title = pidDef.shortName;
                if (StringsKt.isBlank(title)) {
                    title = pidDef.name;
                }
                int isVoltage = Intrinsics.areEqual(unit, "V") ? 1 : 0;
                GaugeConfig gauge = new GaugeConfig(
                        pidNum,
                        style,
                        colorIndex,
                        minVal,
                        maxVal,
                        0, title, isVoltage, 0,
                        false, null, null, null, null, 0, null, false, false, null, false, profile.profileId, 2096928
                );

                // A PID counts as a temperature when its unit is °C, or when its unit is blank and
                // its name mentions "temp" but not "volt". A temperature whose name mentions a
                // transmission word is a fluid temperature, which takes precedence over oil.
                // Examples: "CVT Fluid Temp" in °C gets alarms at 40 and 110. "Engine Oil Temp"
                // gets alarms at 60 and 125. "Trans Oil Temp" counts as fluid.
                String nameLower = pidDef.name.toLowerCase(Locale.US);
                boolean isTemp = isCelsius || StringsKt.isBlank(unit) && StringsKt.contains(nameLower, "temp", false) && !StringsKt.contains(nameLower, "volt", false);
                boolean isFluid = (StringsKt.contains(nameLower, "cvt", false) || StringsKt.contains(nameLower, "atf", false)
                        || StringsKt.contains(nameLower, "trans", false) || StringsKt.contains(nameLower, "fluid", false)
                        || StringsKt.contains(nameLower, "gearbox", false) || StringsKt.contains(nameLower, "فتيس", false))
                        && isTemp;

                boolean isOil = !isFluid && StringsKt.contains(nameLower, "oil", false) && isTemp;

                if (isFluid) {
                    gauge.alarmEnabled = true;
                    gauge.alarmHigh = 110.0;
                    gauge.alarmLow = 40.0;
                    gauge.spokenAlert = true;
                } else if (isOil) {
                    gauge.alarmEnabled = true;
                    gauge.alarmHigh = 125.0;
                    gauge.alarmLow = 60.0;
                    gauge.spokenAlert = true;
                }
                // The gauge is added to the page's own list, so the page in the caller's list sees
                // it immediately.
                gaugesBase.add(gauge);
                addedGauges++;
                gaugeIdx++;
            }
            pageIdx++;
        }

        // Despite the variable name, this takes the first page in the list, which is also the page
        // at risk of having been removed above.
        DashboardPage lastPage = CollectionsKt.firstOrNull(dashboards);
        if (lastPage != null) {
            List<GaugeConfig> gauges = lastPage.gauges;
            // A fluid gauge is considered only when the first page holds fewer than ten gauges.
            if (gauges.size() < 10) {
                CustomPidDefinition fluidTempPid = null;
                // Picks the first definition whose name mentions transmission, CVT, ATF or fluid,
                // ignoring case. Unit and validity are not checked here.
                for (CustomPidDefinition p : customPids) {
                    String pidName = p.name;
                    if (StringsKt.contains(pidName, "transmission", true) || StringsKt.contains(pidName, "cvt", true)
                            || StringsKt.contains(pidName, "atf", true) || StringsKt.contains(pidName, "fluid", true)) {
                        fluidTempPid = p;
                        break;
                    }
                }
                if (fluidTempPid != null) {
                    // indexOf returns the position of the first equal definition, and that
                    // position gives the same PID number as the numbering above.
                    int customIdx = customPids.indexOf(fluidTempPid);
                    int instantPid = 4096 + customIdx;
                    boolean skip = false;
                    // The gauge is skipped only if the first page already shows this PID. A gauge
                    // for it on another page does not prevent adding it here.
                    for (GaugeConfig g : gauges) {
                        if (g.pid == instantPid) {
                            skip = true;
                            break;
                        }
                    }
                    if (!skip) {
                        Double minVal = fluidTempPid.min;
                        Double maxVal = fluidTempPid.max;
                        // The short name is used as the title when it is not blank, and otherwise
                        // the fixed title, which isStaleGauge also accepts.
                        String title = StringsKt.isBlank(fluidTempPid.shortName)
                                ? "حرارة زيت الفتيس" : fluidTempPid.shortName;
                        GaugeConfig fluidGauge = new GaugeConfig(
                                instantPid,
                                7,
                                1,
                                minVal,
                                maxVal,
                                0,
                                title,
                                0,
                                0,
                                false,
                                null,
                                null,
                                null,
                                null,
                                0,
                                null,
                                false,
                                false,
                                null,
                                false,
                                profile.profileId,
                                2097056
                        );
                        gauges.add(fluidGauge);
                    }
                }
            }
        }
        // A fluid gauge added to the first page does not count toward this result. Only gauges
        // from the groups and removals from cleanup do.
        return addedGauges > 0 || changed;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as it is,
        // without wrapping. The declared return type lets callers write "throw sneakyThrow(t)",
        // which satisfies the compiler even though this method never returns normally.
        throw (T) thrown;
    }
}
