/*
 * Picks which device's Reading to show for a PID from AppState.readingsByEcu, a map from device
 * name to that device's readings by PID, and chooses how many decimals a unit gets. resolve
 * prefers a fresh reading from the chosen device, then the newest fresh one from other devices,
 * then for PID 66 a fresh ADAPTER reading, and last the newest reading of any age. Freshness is
 * decided by isFresh through ResponseTimer.
 */
package app.obd.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ValueResolver {
    /**
     * Units that get decimals even when no fixed precision is given.
     */
    public static final Set SUPPORTED_UNITS = SetsKt.setOf(new String[]{"V", "g/s", "L/h"});

    public static final PickedReading resolve(int pid, String device, boolean demo) {
        LinkedHashMap all = AppState.readingsByEcu;
        // demo overrides device, and a null device falls back to AppState.preferredEcu.
        String source = demo ? "DEMO" : device == null ? AppState.preferredEcu : device;
        long now = System.currentTimeMillis();
        Intrinsics.checkNotNullParameter(all, "values");
        PickedReading preferred = null;
        // Demo mode reads only the DEMO entry and skips the freshness check.
        if (source.equals("DEMO")) {
            Map demoMap = (Map) all.get("DEMO");
            Reading reading = demoMap != null ? (Reading) demoMap.get(pid) : null;
            return reading != null ? new PickedReading("DEMO", reading) : null;
        }
        Map byDev = (Map) all.get(source);
        Reading reading = byDev != null ? (Reading) byDev.get(pid) : null;
        if (isFresh(pid, now, reading)) {
            Intrinsics.checkNotNull(reading);
            return new PickedReading(source, reading);
        }
        // Other devices exclude the chosen source and the special ADAPTER and DEMO entries.
        LinkedHashMap others = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) all.entrySet()) {
            String dev = (String) entry.getKey();
            if (!Intrinsics.areEqual(dev, source) && !Intrinsics.areEqual(dev, "ADAPTER") && !Intrinsics.areEqual(dev, "DEMO")) {
                others.put(entry.getKey(), entry.getValue());
            }
        }
        // Despite its name, freshCandidates holds every other device's reading for pid, stale or
        // not; only othersFresh is filtered.
        ArrayList freshCandidates = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) others.entrySet()) {
            PickedReading candidate;
            String str = (String) entry.getKey();
            Reading r = (Reading) ((Map) entry.getValue()).get(pid);
            candidate = r != null ? new PickedReading(str, r) : null;
            if (candidate != null) {
                freshCandidates.add(candidate);
            }
        }
        ArrayList othersFresh = new ArrayList();
        for (Object obj : freshCandidates) {
            if (isFresh(pid, now, ((PickedReading) obj).reading)) {
                othersFresh.add(obj);
            }
        }
        // Newest fresh reading from another device; on equal timestamps the first one wins
        PickedReading bestOther = null;
        for (Object obj : othersFresh) {
            PickedReading candidate = (PickedReading) obj;
            if (bestOther == null || bestOther.reading.timestamp < candidate.reading.timestamp) {
                bestOther = candidate;
            }
        }
        if (bestOther != null) {
            return bestOther;
        }
        // PID 66 may also be reported by the adapter itself
        if (pid == 66) {
            Map adMap = (Map) all.get("ADAPTER");
            Reading reading2 = adMap != null ? (Reading) adMap.get(pid) : null;
            if (reading2 != null && isFresh(pid, now, reading2)) {
                preferred = new PickedReading("ADAPTER", reading2);
            }
            if (preferred != null) {
                return preferred;
            }
        }
        // Last resort: the chosen source's reading comes first, then the other devices', then for
        // PID 66 the ADAPTER reading, all regardless of age. Example: a stale source reading at
        // time 100 and a stale other reading at 90 return the source's reading. The result is null
        // only if no device has a reading.
        PickedReading current = reading != null ? new PickedReading(source, reading) : null;
        List emptyList = j1.r.a;
        List candidatesList = CollectionsKt.plus(current != null ? CollectionsKt.listOf(current) : emptyList, freshCandidates);
        // preferred is null here, because a fresh ADAPTER reading would already have returned, so
        // it is rebuilt without the freshness test.
        if (pid == 66) {
            Map adMap2 = (Map) all.get("ADAPTER");
            Reading reading3 = adMap2 != null ? (Reading) adMap2.get(pid) : null;
            preferred = reading3 != null ? new PickedReading("ADAPTER", reading3) : null;
        }
        // emptyList now serves as the tail list: either empty, or holding the ADAPTER reading
        // placed last so it loses ties.
        if (preferred != null) {
            emptyList = CollectionsKt.listOf(preferred);
        }
        // Newest of all known readings, stale ones included; on equal timestamps the first one wins
        PickedReading best = null;
        for (Object obj : CollectionsKt.plus(candidatesList, emptyList)) {
            PickedReading candidate = (PickedReading) obj;
            if (best == null || best.reading.timestamp < candidate.reading.timestamp) {
                best = candidate;
            }
        }
        return best;
    }

    public static final PickedReading resolveWithDefault(int pid, int mask, String device) {
        // Bit 2 of mask means ignore device and use the preferred ECU: mask 3 gives a null device,
        // mask 1 keeps device. Demo is always off here.
        return resolve(pid, (mask & 2) != 0 ? null : device, false);
    }

    public static final int unitPrecision(String unit, double min, double max, int fixed) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        // A non-negative fixed value is returned as is.
        if (fixed >= 0) {
            return fixed;
        }
        if (SUPPORTED_UNITS.contains(unit)) {
            // V gets 2 decimals up to max 2.0 and 1 above that; g/s and L/h always get 1.
            if (!unit.equals("V")) {
                return 1;
            }
            return max <= 2.0d ? 2 : 1;
        } else if (!unit.equals("%") || !(min < 0.0d) || !(Math.abs(min + max) <= (max - min) * 0.01d)) {
            return 0;
        } else {
            return 1;
        }
    }

    public static final boolean isFresh(int pid, long now, Reading reading) {
        if (reading != null) {
            ConcurrentHashMap lastSeen = ResponseTimer.lastSeen;
            // A reading counts as fresh when ResponseTimer.isWithinWindowAt accepts its timestamp
            // for this pid, with the argument 8, at time now; a null reading is never fresh.
            if (ResponseTimer.isWithinWindowAt(pid, 8, reading.timestamp, now)) {
                return true;
            }
        }
        return false;
    }
}
