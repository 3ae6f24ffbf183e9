/*
 * Builds a k1.c through j1.k_2 by walking the codes one at a time. Whichever of 12 and 13 are in
 * set go in ahead of each code, and 12 and 13 are dropped from the codes themselves.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;

public abstract class CodeListMerger {
    public static final k1.c mergeFilteredCodes(ArrayList arrayList, Set set) {
        k1.c builder = j1.k_2.b();
        // Chunks of size 1 mean one pass per element, so an empty list adds nothing, not even 12
        // or 13 from set. Every element must be a Number.
        for (Object chunk : CollectionsKt.chunked(arrayList, 1)) {
            List list = (List) chunk;
            if (set.contains(12)) {
                builder.add(12);
            }
            if (set.contains(13)) {
                builder.add(13);
            }
            ArrayList arrayList2 = new ArrayList();
            for (Object obj : list) {
                int intValue = ((Number) obj).intValue();
                if (intValue != 12 && intValue != 13) {
                    arrayList2.add(obj);
                }
            }
            builder.addAll(arrayList2);
        }
        return j1.k_2.a(builder);
    }
}
