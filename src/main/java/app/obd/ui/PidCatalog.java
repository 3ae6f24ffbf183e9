/*
 * Keeps a fixed table of nine PID numbers, each paired with two labels, and turns a PID into a
 * display label by a linear search of that table, with a hex fallback for unknown numbers. It also
 * reads the "standardLinks" object of a JSON document into a map.
 */
package app.obd.ui;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import org.json.JSONObject;

public abstract class PidCatalog {

    public static final List pids;

    public static Map parseStandardLinks(JSONObject jSONObject) {
        JSONObject jSONObjectOptJSONObject;
        // optJSONObject yields null when the key is missing or is not an object, so a null
        // argument, a missing key and a wrong type all end at the fallback value.
        if (jSONObject != null && (jSONObjectOptJSONObject = jSONObject.optJSONObject("standardLinks")) != null) {
            Iterator<String> itKeys = jSONObjectOptJSONObject.keys();

            // The map is built from the nested object's keys together with a JsonExtractor bound
            // to that same nested object.
            return MapsKt.toMap(A1.n_2.d(A1.n_2.a(itKeys), new JsonExtractor(jSONObjectOptJSONObject, 4)));
        }
        return j1.s_2.a;
    }

    public static String describePid(int pid, boolean english) {
        Pair matchedEntry = null;
        // The first entry whose number equals pid wins.
        for (Object current : pids) {
            if (((Number) ((Pair) current).getFirst()).intValue() == pid) {
                matchedEntry = (Pair) current;
                break;
            }
        }
        Pair entry = matchedEntry;
        String label = null;
        if (entry != null) {
            Pair names = (Pair) entry.getSecond();
            if (names != null) {
                // The second label is the English one and the first is the other language.
                label = english ? (String) names.getSecond() : (String) names.getFirst();
            }
        }
        if (label != null) {
            return label;
        }
        // Unknown numbers format as two uppercase hex digits under Locale.US. For example,
        // describePid(255, true) gives "PID FF" and 1 gives "PID 01", while describePid(13, true)
        // finds the first table entry and returns "Vehicle speed".
        String upper = String.format(Locale.US, "PID %02X", Arrays.copyOf(new Object[]{Integer.valueOf(pid)}, 1));
        return upper;
    }

    static {
        // Each outer pair holds a PID number, then a pair of the non-English and the English
        // label.
        Pair[] pairArr = new Pair[9];
        pairArr[0] = new Pair(13, new Pair("\u0627\u0644\u0633\u0631\u0639\u0629", "Vehicle speed"));
        pairArr[1] = new Pair(12, new Pair("\u062f\u0648\u0631\u0627\u062a \u0627\u0644\u0645\u062d\u0631\u0643", "Engine RPM"));
        pairArr[2] = new Pair(5, new Pair("\u062d\u0631\u0627\u0631\u0629 \u0633\u0627\u0626\u0644 \u0627\u0644\u062a\u0628\u0631\u064a\u062f", "Coolant temperature"));
        pairArr[3] = new Pair(47, new Pair("\u0645\u0633\u062a\u0648\u0649 \u0627\u0644\u0648\u0642\u0648\u062f", "Fuel level"));
        pairArr[4] = new Pair(94, new Pair("\u0645\u0639\u062f\u0644 \u0627\u0633\u062a\u0647\u0644\u0627\u0643 \u0627\u0644\u0648\u0642\u0648\u062f", "Fuel rate"));
        pairArr[5] = new Pair(16, new Pair("\u062a\u062f\u0641\u0642 \u0627\u0644\u0647\u0648\u0627\u0621 MAF", "Mass air flow"));
        pairArr[6] = new Pair(92, new Pair("\u062d\u0631\u0627\u0631\u0629 \u0632\u064a\u062a \u0627\u0644\u0645\u062d\u0631\u0643", "Engine oil temperature"));
        pairArr[7] = new Pair(70, new Pair("\u0627\u0644\u062d\u0631\u0627\u0631\u0629 \u0627\u0644\u062e\u0627\u0631\u062c\u064a\u0629", "Ambient temperature"));
        pairArr[8] = new Pair(66, new Pair("\u062c\u0647\u062f \u0648\u062d\u062f\u0629 \u0627\u0644\u062a\u062d\u0643\u0645", "Control module voltage"));
        pids = CollectionsKt.listOf(pairArr);
    }
}
