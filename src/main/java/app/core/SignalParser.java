/*
 * Builds a CustomPidDefinition from a JSON object with short keys, filling in a default for each
 * missing one. Header and module fields are trimmed and upper-cased under Locale.US, the TVV text
 * becomes an integer-to-label map, and the unit comes from UNIT or, failing that, from the numeric
 * UN code. Beyond the header fallback, the data-length clamp and TVV line filtering, values pass
 * through unchecked.
 */
package app.core;

import app.obd.ui.CustomPidDefinition;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;
import org.json.JSONObject;

public abstract class SignalParser {

    public static CustomPidDefinition parseSignalDefinition(JSONObject json) {
        String rawCmd = json.optString("CMD");
        // Locale.US keeps upper-casing independent of the device locale, so an i never becomes a
        // dotted capital letter.
        Locale locale = Locale.US;
        String cmd = Formatter.HashUtils.t(locale, "US", StringsKt.trim(rawCmd).toString(), locale, "toUpperCase(...)");
        String hdr = json.optString("HDR");
        String hdr2 = StringsKt.trim(hdr).toString().toUpperCase(locale);
        // optString gives "" for a missing HDR, so an absent or blank header becomes "7E0".
        if (StringsKt.isBlank(hdr2)) {
            hdr2 = "7E0";
        }
        String bcm = json.optString("BCM");
        String bcm2 = StringsKt.trim(bcm).toString().toUpperCase(locale);
        String acm = json.optString("ACM");
        String acm2 = StringsKt.trim(acm).toString().toUpperCase(locale);
        String nm = json.optString("NM");
        // The name falls back from NM to SNM to the command, and the short name from SNM to that
        // name; with only CMD "010C", both end up "010C".
        String rawName = StringsKt.isBlank(nm) ? json.optString("SNM", cmd) : nm;
        String rawShortName = json.optString("SNM", rawName);
        int sbi = json.optInt("SBI", 0);
        int dl = json.optInt("DL", 1);
        // A DL of 0 or below is raised to 1.
        if (dl < 1) {
            dl = 1;
        }
        double mul = json.optDouble("MUL", 1.0);
        double div = json.optDouble("DIV", 1.0);
        double ofs = json.optDouble("OFS", 0.0);
        boolean sig = json.optBoolean("SIG", false);
        int un = json.optInt("UN", 0);
        String fr = json.optString("FR", "");
        double min = json.optDouble("MIN", 0.0);
        double max = json.optDouble("MAX", 100.0);
        int id = json.optInt("Id", 0);
        String tvvRaw = json.optString("TVV", "");
        // Blank text or the literal "null" means there is no value table.
        if (StringsKt.isBlank(tvvRaw) || tvvRaw.equals("null")) {
            tvvRaw = null;
        }
        Map tvv;
        if (tvvRaw != null) {
            // Each line has the form "<int>=<label>"; malformed lines are skipped.
            Iterable points = SequencesKt.toList(StringsKt.lineSequence(tvvRaw));
            ArrayList tvv2 = new ArrayList();
            for (Object pair : points) {
                String split = (String) pair;
                // Lines split at the first '='; "3=Open" gives 3 mapped to "Open", while "x=Open",
                // "4=" and lines without '=' are dropped, and a repeated key keeps its last label
                // after toMap.
                Integer key = StringsKt.toIntOrNull(StringsKt.trim(StringsKt.substringBefore(split, '=', split)).toString());
                String label = StringsKt.trim(StringsKt.substringAfter(split, '=', "")).toString();
                Pair context;
                if (key != null && label.length() > 0) {
                    context = new Pair(key, label);
                } else {
                    context = null;
                }
                if (context != null) {
                    tvv2.add(context);
                }
            }
            tvv = MapsKt.toMap(tvv2);
        } else {
            tvv = j1.s_2.a;
        }
        String rawUnit = json.optString("UNIT", "");
        if (StringsKt.isBlank(rawUnit) || rawUnit.equals("null")) {
            rawUnit = null;
        }
        // An explicit UNIT wins; otherwise UN picks the unit, so 5 gives "km/h" and an unknown
        // code such as 2 gives an empty unit.
        if (rawUnit == null) {
            switch (un) {
                case 1:
                    rawUnit = "kPa";
                    break;
                case 5:
                    rawUnit = "km/h";
                    break;
                case 6:
                    rawUnit = "RPM";
                    break;
                case 7:
                    rawUnit = "°";
                    break;
                case 10:
                    rawUnit = "V";
                    break;
                case 13:
                    rawUnit = "Nm";
                    break;
                case 14:
                    rawUnit = "%";
                    break;
                case 15:
                    rawUnit = "°C";
                    break;
                case 17:
                    rawUnit = "A";
                    break;
                case 36:
                    rawUnit = "L/100km";
                    break;
                case 42:
                    rawUnit = "g/s";
                    break;
                case 43:
                    rawUnit = "m/s²";
                    break;
                case 44:
                    rawUnit = "ms";
                    break;
                case 52:
                    rawUnit = "km";
                    break;
                case 59:
                    rawUnit = "L";
                    break;
                case 68:
                    rawUnit = "kW";
                    break;
                case 69:
                    rawUnit = "bar";
                    break;
                default:
                    rawUnit = "";
                    break;
            }
        }
        // TP defaults to 1 and BIT to 0, while RX and SRC default to empty text.
        int tp = json.optInt("TP", 1);
        int bi = json.optInt("BIT", 0);
        String rx = json.optString("RX", "");
        String rx2 = Formatter.HashUtils.t(Locale.US, "US", StringsKt.trim(rx).toString(), Locale.US, "toUpperCase(...)");
        String src = json.optString("SRC", "");
        // The constructor is positional, so swapping two same-typed arguments such as mul and div,
        // or bcm2 and acm2, still compiles but fills the wrong fields.
        return new CustomPidDefinition(id, rawName, rawShortName, hdr2, cmd, bcm2, sbi, dl, mul, div, ofs, sig, rawUnit, fr, min, max, acm2, tp, bi, rx2, tvv, src);
    }
}
