/*
 * Counts records in a list of JSONObjects split by their kind field. Records whose kind is not
 * clear are counted by distinct time key; clear records are counted only when flagged valid.
 * timestampKey builds that key from a prefix letter and a time, so a clear record and another
 * record with the same time never share a key.
 */
package app.obd.ui;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public abstract class ReadingStats {
    public static final int DEFAULT_RANGE;
    static {
        DEFAULT_RANGE = 0;
        CollectionsKt.listOf(new String[]{"day", "week", "month", "all"});
    }

    /**
     * Elements must be JSONObjects or the cast fails; a record with no kind is treated as
     * non-clear and counted.
     */
    public static int countEntries(ArrayList o) {
        ArrayList arrayList = new ArrayList();
        for (Object o2 : o) {
            if (!Intrinsics.areEqual(((JSONObject) o2).optString("kind"), "clear")) {
                arrayList.add(o2);
            }
        }
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(timestampKey((JSONObject) it.next()));
        }
        // Duplicate keys collapse: records with scan times 100, 100 and 200 give 2. An empty list
        // gives 0.
        return CollectionsKt.distinct(arrayList2).size();
    }

    public static int countClears(ArrayList o) {
        int iCountOf = 0;
        if (!o.isEmpty()) {
            Iterator it = o.iterator();
            while (it.hasNext()) {
                JSONObject jSONObject = (JSONObject) it.next();
                // A clear record counts only when valid is true; optBoolean gives false when the
                // field is missing. The overflow branch is reached only if the counter wraps
                // negative past Integer.MAX_VALUE.
                if (Intrinsics.areEqual(jSONObject.optString("kind"), "clear") && jSONObject.optBoolean("valid") && ++iCountOf < 0) {
                    // count overflow
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        return iCountOf;
    }

    public static String timestampKey(JSONObject jSONObject) {
        Intrinsics.checkNotNullParameter(jSONObject, "o");
        StringBuilder sb = new StringBuilder();
        if (Intrinsics.areEqual(jSONObject.optString("kind"), "clear")) {
            sb.append("c");
            sb.append(jSONObject.optLong("at"));
        } else {
            sb.append("s");
            // Non-clear records prefer scan and fall back to at; with neither, optLong gives 0 and
            // the key is s0. E.g. scan 1700 gives s1700, while a clear record at 1700 gives c1700.
            sb.append(jSONObject.optLong("scan", jSONObject.optLong("at")));
        }
        return sb.toString();
    }
}
