/*
 * Reads the healthEnabled array of a JSON object into a set of non-negative ints, and filters a
 * list of HealthResult entries down to those whose pid is in such a set. The set built by the
 * first method can be passed as the enabled argument of the second.
 */
package app.core;

import java.util.ArrayList;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import org.json.JSONArray;
import org.json.JSONObject;

import app.obd.ui.HealthResult;
import kotlin.collections.EmptySet;
import numbers.NumberRanges;
import ranges.IntSpan;
import ranges.IntSpanIterator;

// ───────────────────── الصحّة ─────────────────────

public abstract class HealthEnabledParser {
    /** يقرأ مصفوفة {@code healthEnabled} ويُرجع أرقامها غير السالبة كمجموعة؛ وإلّا مجموعة فارغة. */
    public static Set parseHealthEnabled(JSONObject o) {
        if (o == null) return EmptySet.INSTANCE;
        JSONArray a = o.optJSONArray("healthEnabled");
        // optJSONArray gives null when the key is missing or is not an array, so both cases return
        // the shared empty set, like a null object.
        if (a == null) return EmptySet.INSTANCE;
        IntSpan m = NumberRanges.until(0, a.length());
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(m, 10));
        IntSpanIterator i = (IntSpanIterator) m.iterator();
        while (i.hasNext) {
            int k = i.nextInt();
            // Entries that can't be read as an int become -1, and the filter below drops them. For
            // example, [3, "x", -2, 3] gives {3}, because the duplicate 3 collapses in the set.
            arrayList.add(a.optInt(k, -1));
        }
        ArrayList dest = new ArrayList();
        for (Object element : arrayList) {
            if (!(((Number)element).intValue() < 0)) {
                dest.add(element);
            }
        }
        return CollectionsKt.toSet(dest);
    }

    /** يُبقي العناصر التي يوجد رمزها في المجموعة. */
    public static ArrayList filterByCodes(ArrayList source, Set enabled) {
        ArrayList dest = new ArrayList();
        for (Object element : source) {
            // Source order is kept, and an empty enabled set gives an empty list.
            if (enabled.contains(((HealthResult)element).pid)) {
                dest.add(element);
            }
        }
        return dest;
    }
}
