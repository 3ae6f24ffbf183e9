package app.core;

import app.obd.ui.GaugeConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import kotlin.collections.CollectionsKt;

// Returns the ids that some config's uuid equals; if none match, falls back to the
// uuids of the configs for PIDs 12, 5 and 66 (or of the first config, or "").
public abstract class IdSelector {

    /**
     * Raw lists: ids must hold Strings and configs GaugeConfigs, or the casts throw. Duplicate
     * matching ids are all kept. The fallback result always has exactly three entries.
     */
    public static ArrayList selectMatchingIds(ArrayList configs, ArrayList ids) {
        // keep the ids in their order when some config's uuid equals them
        ArrayList kept = new ArrayList();
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            String id = (String) it.next();
            boolean anyMatch = false;
            Iterator cit = configs.iterator();
            while (cit.hasNext()) {
                GaugeConfig g = (GaugeConfig) cit.next();
                if (Objects.equals(g.uuid, id)) {
                    anyMatch = true;
                    break;
                }
            }
            if (anyMatch) kept.add(id);
        }

        if (!kept.isEmpty()) {
            return kept;
        }

        ArrayList result = new ArrayList();
        // PIDs are tried in this order, and each fills one slot of the result.
        Iterator<Integer> pidsIt = ((Iterable) CollectionsKt.listOf(new Integer[]{12, 5, 66})).iterator();
        while (pidsIt.hasNext()) {
            int targetPid = pidsIt.next();
            GaugeConfig match = null;
            Iterator cit = configs.iterator();
            while (cit.hasNext()) {
                GaugeConfig unused = (GaugeConfig) cit.next();
                if (unused.pid == targetPid) {
                    match = unused;
                    break;
                }
            }
            String uuid;
            // A matching config with a null uuid falls back as well.
            if (match == null || (uuid = match.uuid) == null) {
                // A null here gives an empty string for this slot.
                GaugeConfig first = (GaugeConfig) CollectionsKt.firstOrNull(configs);
                uuid = first != null ? first.uuid : "";
            }
            result.add(uuid);
        }
        return result;
    }
}
