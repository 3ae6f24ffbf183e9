package app.core;

import app.dispatch.TypedHolder;
import app.obd.ui.RoutePoint;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class TrackSmoother {

    /**
     * Collects the points through a [TypedHolder] and, when at least five are
     * kept, replaces the coordinates of every interior point with the mean of
     * the points up to two positions before and after it (the point itself
     * included) that are plausibly reachable from it. First and last points
     * are kept unchanged.
     */
    public static ArrayList smoothTrack(List<RoutePoint> points) {
        TypedHolder binding = new TypedHolder(6);
        for (RoutePoint p : points) {
            TypedHolder.acceptPoint(binding, p, false, null, 6);
        }
        ArrayList trusted = (ArrayList) binding.primary;
        // Fewer than five kept points are returned unsmoothed, as the holder's own list.
        if (trusted.size() < 5) return trusted;

        // Smoothing reads only from trusted, never from result, so each output depends only on
        // original coordinates.
        ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(trusted, 10));
        int i = 0;
        for (Object point : trusted) {
            int index = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            RoutePoint cur = (RoutePoint) point;

            if (i != 0 && i != CollectionsKt.getLastIndex(trusted)) {
                // The window spans up to two points on each side. For i = 1 it covers indices
                // 0..3. For i = 5 in a list of 7 it covers 3..6.
                int windowStart = i - 2;
                if (windowStart < 0) windowStart = 0;
                int windowEnd = i + 3;
                if (windowEnd > trusted.size()) windowEnd = trusted.size();
                List<RoutePoint> window = trusted.subList(windowStart, windowEnd);

                ArrayList<RoutePoint> neighbours = new ArrayList<>();
                for (RoutePoint n : window) {
                    boolean plausible;
                    // The point itself is always counted, so neighbours is never empty and the
                    // averages never divide by zero.
                    if (n == cur) {
                        plausible = true;
                    } else if (n.timestamp < cur.timestamp) {
                        plausible = GeoPointChecks.isMovementPlausible(n, cur);
                    } else {
                        plausible = GeoPointChecks.isMovementPlausible(cur, n);
                    }
                    if (plausible) neighbours.add(n);
                }

                double sumLat = 0.0;
                for (RoutePoint n : neighbours) sumLat += n.latitude;
                double avgLat = sumLat / neighbours.size();

                double sumLon = 0.0;
                for (RoutePoint n : neighbours) sumLon += n.longitude;
                double avgLon = sumLon / neighbours.size();

                cur = RoutePoint.copy(cur, avgLat, avgLon, 0L, 0.0F, null, 60);
            }

            result.add(cur);
            i = index;
        }
        return result;
    }
}
