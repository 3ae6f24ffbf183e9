/*
 * Learns how often replies arrive for each PID and decides whether a reply came in time. Intervals
 * are kept both per ECU header under "header:pid" and across all ECUs under "*:pid".
 * recordResponse updates lastSeen and a running average in intervals. isWithinWindow reads those
 * averages, preferring the header-specific one. Both maps are static and shared by all callers.
 */
package app.obd.ui;

import app.collections.CollectionUtils;
import app.math.MathUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ResponseTimer {

    public static final ConcurrentHashMap<String, Long> lastSeen =
            new ConcurrentHashMap<String, Long>();

    public static final ConcurrentHashMap<String, Long> intervals =
            new ConcurrentHashMap<String, Long>();

    /**
     * Whether a reply arrived within 2.5 times the average interval known for this PID,
     * kept between 6 and 30 seconds.
     */
    public static boolean isWithinWindow(int pid, long requestedAt, long receivedAt,
                                  String ecuHeader) {
        Long averageInterval = null;
        if (ecuHeader != null) {
            averageInterval = ResponseTimer.intervals.get(ecuHeader + ":" + pid);
        }
        if (averageInterval == null) {
            averageInterval = ResponseTimer.intervals.get("*:" + pid);
        }

        // Multiplying by 5 and dividing by 2 gives 2.5 times the average in integer arithmetic. An
        // average of 4000 ms gives 10000 ms, and no average gives 0, which is then raised to 6000.
        long baseline = (averageInterval != null ? averageInterval.longValue() : 0L) * 5L / 2L;

        // at least 6 seconds, at most 30 seconds
        long relaxedTimeout = MathUtils.coerceIn(baseline, 6000L, 30000L);

        long rawDifference = receivedAt - requestedAt;

        // A reply timed before its request has a negative difference and is rejected.
        return 0L <= rawDifference && rawDifference < relaxedTimeout;
    }

    public static boolean isWithinWindowAt(int pid, int methodId, long requestedAt,
                                    long maxAttempts) {
        // Bit 4 of methodId selects the current time; otherwise the last argument is taken as the
        // receive time. The null header means only the "*:" average is used.
        long receivedAt = (methodId & 4) != 0 ? System.currentTimeMillis() : maxAttempts;
        return isWithinWindow(pid, requestedAt, receivedAt, null);
    }

    public static void recordResponse(String ecuHeader, int pid, long time) {
        String ecuSpecificKey = ecuHeader + ":" + pid;
        String globalKey = "*:" + pid;

        for (String targetKey : (List<String>) CollectionUtils.listOf(new String[]{ecuSpecificKey, globalKey})) {

            // put stores the new time and returns the previous one, so the first reply for a key
            // only records its time.
            Long previousRecordedTime = lastSeen.put(targetKey, Long.valueOf(time));

            // only intervals of up to 30 seconds are taken into the average
            if (previousRecordedTime != null && time > previousRecordedTime.longValue() &&
                    (time - previousRecordedTime.longValue()) <= 30000L) {

                Long currentAvgMs = intervals.get(targetKey);
                long latestIntervalMs = time - previousRecordedTime.longValue();
                long newWeightedAvg;

                if (currentAvgMs == null) {
                    newWeightedAvg = latestIntervalMs;
                } else {
                    // shorter intervals are smoothed, longer ones replace the average
                    if (latestIntervalMs <= currentAvgMs.longValue()) {
                        // With an average of 1000 and a new interval of 600, the result is (600 +
                        // 3000) / 4 = 900. A new interval of 1500 would simply become the average.
                        newWeightedAvg = (latestIntervalMs + (currentAvgMs.longValue() * 3)) / 4;
                    } else {
                        newWeightedAvg = latestIntervalMs;
                    }
                }

                intervals.put(targetKey, Long.valueOf(newWeightedAvg));
            }
        }
    }
}
