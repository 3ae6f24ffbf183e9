/*
 * Keeps, per key, the lowest and highest finite value seen and the timestamp of the latest
 * accepted reading, in one static map shared by all callers; a first reading sets low and high to
 * its value.
 */
package app.obd.ui;

import java.util.LinkedHashMap;

public abstract class MetricStore {
    public static final LinkedHashMap<String, Peak> stats = new LinkedHashMap<>();

    public static void record(String key, Reading r) {
        double value = r.value;
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            return;
        }
        LinkedHashMap<String, Peak> map = stats;
        Peak peak = map.get(key);
        long timestamp = r.timestamp;
        if (peak == null) {
            Peak peak2 = new Peak();
            peak2.low = value;
            peak2.high = value;
            peak2.at = timestamp;
            map.put(key, peak2);
            return;
        }
        // Older readings do not change the stored range
        if (timestamp >= peak.at) {
            // E.g. with low 2 and high 5 at time 100, a reading of 7 at time 90 is ignored, while
            // 7 at time 110 makes high 7 and the time 110.
            peak.low = Math.min(peak.low, value);
            peak.high = Math.max(peak.high, value);
            peak.at = timestamp;
        }
    }

    public static Peak get(String key) {
        return stats.get(key);
    }
}
