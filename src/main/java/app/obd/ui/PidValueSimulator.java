/*
 * Produces a synthetic reading for a PID at a given time. PIDs missing from SensorTable give 0.
 * PIDs 5, 66, 12 and 13 follow fixed sine waves, and other PIDs oscillate inside a band. Below
 * 4096 the band is the sensor's full min/max. From 4096 up, the band is derived once from the
 * health-check reference text and kept in rangeCache for later calls.
 */
package app.obd.ui;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

public abstract class PidValueSimulator {

    /**
     * Maps a PID to a Pair(min, max) band. It is shared across threads, filled only for PIDs of
     * 4096 or more, and never cleared here.
     */
    public static final ConcurrentHashMap rangeCache = new ConcurrentHashMap();

    public static double simulateValue(int pid, double time) {
        SensorSpec spec = SensorTable.find(pid);
        // The lookup comes first, so even the four fixed-wave PIDs below return 0.0 when
        // SensorTable has no entry for them.
        if (spec == null) return 0.0;

        if (pid == 5) {
            // Spans 84 to 92 as the sine runs from -1 to 1. The next three work the same way and
            // span 13.45 to 14.15, 800 to 3600 and 30 to 100.
            return 88 + 4 * Math.sin(0.1 * time);
        }
        if (pid == 66) {
            return 13.8 + 0.35 * Math.sin(0.3 * time);
        }
        if (pid == 12) {
            return 2200 + 1400 * Math.sin(0.55 * time);
        }
        if (pid == 13) {
            return 65 + 35 * Math.sin(0.35 * time);
        }

        VehicleProfile activeProfile = ProfileRepository.activeDb;

        Pair bounds;
        if (pid >= 4096) {
            ConcurrentHashMap<Integer, Pair> cache = rangeCache;
            Object cached = cache.get(pid);

            if (cached == null) {
                long now = System.currentTimeMillis();
                Pair computed = null;

                // take the band from the reference text of the health check
                String reference;
                try {
                    Set supportedPids = LimitEvaluator.supportedPids;
                    // Evaluates one reading at the sensor's midpoint, stamped now, so the health
                    // check yields a result for this PID whose reference text can be read.
                    Map map = Collections.singletonMap(pid, new Reading((spec.min + spec.max) / 2, now));
                    Intrinsics.checkNotNullExpressionValue(map, "singletonMap(...)");

                    Iterator iterator = LimitEvaluator.evaluateWithDefaults(map, now, null, 12).iterator();
                    Object result = null;
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        if (((HealthResult) next).pid == pid) {
                            result = next;
                            break;
                        }
                    }

                    HealthResult match = (HealthResult) result;
                    reference = (match != null) ? match.reference : null;
                } catch (Exception ex) {
                    reference = null;
                }

                String refStr = (reference == null) ? "" : reference;

                // The pattern matches signed integers and decimals. With the reference "10.5 -
                // 14.2 V" the matches are 10.5 and 14.2, because the dash is followed by a space.
                A1.l_2 matches = B1.h_2.c(new B1.h_2("-?\\d+(?:\\.\\d+)?"), refStr);
                A1.i_2 seq = A1.n_2.d(matches, new ChannelConfig(20));

                List parsedNums = SequencesKt.toList((Object) seq instanceof A1.f_2 ? ((A1.f_2) (Object) seq).b() : new A1.u_2(seq));

                // Uses the first two numbers in either order, so "14.2 to 10.5" still gives (10.5,
                // 14.2). Fewer than two numbers, or two equal ones, fall to the default below.
                if (parsedNums.size() >= 2 && ((Number)parsedNums.get(0)).doubleValue() != ((Number)parsedNums.get(1)).doubleValue()) {
                    Double min = Math.min(((Number)parsedNums.get(0)).doubleValue(), ((Number)parsedNums.get(
                            1)).doubleValue());
                    Double max = Math.max(((Number)parsedNums.get(0)).doubleValue(), ((Number)parsedNums.get(
                            1)).doubleValue());
                    computed = new Pair(min, max);
                }

                // otherwise use 30 % to 60 % of the sensor range
                if (computed == null) {
                    // A sensor range of 0 to 100 gives the band 30 to 60.
                    double range = spec.max - spec.min;
                    double min = spec.min + 0.3 * range;
                    double max = spec.min + 0.6 * range;
                    computed = new Pair(min, max);
                }

                // putIfAbsent keeps whichever band another thread stored first, so every caller
                // uses the same cached band for a PID.
                cached = cache.putIfAbsent(pid, computed);
                if (cached == null) {
                    cached = computed;
                }
            }
            bounds = (Pair) cached;
        } else {
            Double min = spec.min;
            Double max = spec.max;
            bounds = new Pair(min, max);
        }

        double min = ((Number)bounds.getFirst()).doubleValue();
        double max = ((Number)bounds.getSecond()).doubleValue();
        double range = max - min;

        // The factor 0.45 ± 0.25 keeps the value between 20% and 70% of the band, and adding pid
        // to the phase offsets one PID from another. A band of 30 to 60 gives values from 36 to
        // 51.
        return min + range * (0.45 + 0.25 * Math.sin(0.4 * time + pid));
    }
}
