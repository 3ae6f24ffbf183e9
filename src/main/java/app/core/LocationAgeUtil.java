/*
 * locationAgeMillis samples the boot clock, the wall clock and both fix timestamps once, then
 * hands them to ageMillis. ageMillis does the arithmetic on plain numbers, so it can be exercised
 * with fixed values.
 */
package app.core;

import android.location.Location;
import android.os.SystemClock;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

/**
 * Milliseconds since a location fix, preferring [Location.getElapsedRealtimeNanos] (same clock as
 * [SystemClock.elapsedRealtimeNanos]) and falling back to [Location.getTime] against
 * [System.currentTimeMillis]. Ages outside -5 s .. 24 h are treated as unknown.
 */
public abstract class LocationAgeUtil {

    public static Long locationAgeMillis(Location location, boolean zeroWhenUnknown) {
        Intrinsics.checkNotNullParameter(location, "l");
        long nowNanos = SystemClock.elapsedRealtimeNanos();
        long nowMs = System.currentTimeMillis();
        long locNanos = location.getElapsedRealtimeNanos();
        long locWall = location.getTime();
        if (zeroWhenUnknown) {
            Long v = ageMillis(nowNanos, locNanos, nowMs, locWall);
            // A null age becomes 0, so callers passing true never get null.
            return (v != null ? v.longValue() : 0L);
        }
        return ageMillis(nowNanos, locNanos, nowMs, locWall);
    }

    public static Long ageMillis(long nowNanos, long locNanos, long nowMs, long locWall) {
        // An elapsed timestamp of zero or less is treated as absent, so only the wall-clock
        // difference is tried.
        if (locNanos > 0L) {
            long d = (nowNanos - locNanos) / 1_000_000L;
            // Example: nowNanos 10_000_000_000 and locNanos 7_000_000_000 give 3000 ms, while
            // -3000 passes the window and is clamped to 0. Values outside the window fall through
            // to the wall-clock check.
            if (-5000L <= d && d < 86400001L) {
                return Long.valueOf(RangesKt.coerceAtLeast(d, 0L));
            }
        }
        long w = nowMs - locWall;
        if (-5000L <= w && w < 86400001L) {
            return Long.valueOf(RangesKt.coerceAtLeast(w, 0L));
        }
        return null;
    }
}
