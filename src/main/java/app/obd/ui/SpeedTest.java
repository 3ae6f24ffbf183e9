/*
 * Tracks one speed test against its spec, beginning in the waiting state.
 */
package app.obd.ui;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class SpeedTest {
    public final PerformanceSpec spec;
    public PerformanceResult result;

    public String state;
    public boolean started;
    public double startSpeed;
    public double endSpeed;
    public double distance;
    public long startTime;
    public long elapsed;

    public Pair tracker;

    public SpeedTest(PerformanceSpec spec) {
        Intrinsics.checkNotNullParameter(spec, "spec");
        this.spec = spec;
        this.state = "waiting";
    }

    /**
     * Distance in metres covered between fractions increment and decrement of an interval whose
     * speed rises linearly in km/h; e.g. 1000 ms from 36 to 72, fractions 0 to 1, gives (18 + 36)
     * / 3.6 = 15 m.
     */
    public static final double segmentDistance(final double intervalMs, final double speedFrom, final double speedTo, final double increment, final double decrement) {
        final double timeSeconds = intervalMs / 1000.0;
        return (((decrement * decrement - increment * increment) * (speedTo - speedFrom) / 2.0 + (decrement - increment) * speedFrom) * (timeSeconds / 3.6));
    }

    /**
     * Any state other than done becomes invalid, so a test that never finished cannot report a
     * result.
     */
    public final void invalidateIfUnfinished() {
        if (!Intrinsics.areEqual(this.state, "done")) {
            this.state = "invalid";
        }
    }
}
