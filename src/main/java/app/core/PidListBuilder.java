/*
 * Flattens a map of module IDs to PID sets into a list of (module, PID) pairs. It keeps only PIDs
 * from 1 to 255 that are not multiples of 32 and are not in the excluded set. Modules are visited
 * in sorted key order, and PIDs keep their set's order.
 */
package app.core;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class PidListBuilder {
    public static ArrayList buildPidList(Map map, Set set) {
        // Copying into a TreeMap sorts the modules by ID, which makes the output grouped and
        // ordered deterministically.
        Map allPids = new TreeMap(map);
        ArrayList result = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) allPids.entrySet()) {
            String moduleId = (String) entry.getKey();
            Set modulePids = (Set) entry.getValue();
            // A module mapped to a null set fails here instead of being skipped.
            Intrinsics.checkNotNull(modulePids);
            Iterable modulePidsIterable = CollectionsKt.toList(modulePids);
            Collection standardPids = new ArrayList();

            for (Object element : modulePidsIterable) {
                int pid = ((Number) element).intValue();
                // Example: module "A" with {12, 32, 256} keeps only 12, and drops that too if
                // Pair("A", 12) is in the excluded set.
                if (1 <= pid && pid < 256 && pid % 32 != 0 && !set.contains(new Pair(moduleId, Integer.valueOf(pid)))) {
                    standardPids.add(element);
                }
            }

            ArrayList modulePidsList = new ArrayList(CollectionsKt.collectionSizeOrDefault(standardPids, 10));

            for (Object item : standardPids) {
                int pid = ((Number) item).intValue();
                modulePidsList.add(new Pair(moduleId, Integer.valueOf(pid)));
            }

            CollectionsKt.addAll(result, modulePidsList);
        }
        return result;
    }

}
