/*
 * Shows a recorded route on a map and turns it into a screen-space Path for drawing. The
 * constructor chooses which point indices to draw, thinning routes longer than 2000 points. It
 * then adds a MapContainer built with MapLayerCallback(4, this) and asks the map to fit all route
 * points. buildPath walks the kept indices up to a cut-off and starts a new sub-path wherever
 * GeoPointChecks rejects the movement between drawn points, so implausible jumps show as gaps.
 */
package app.obd.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.widget.FrameLayout;

import app.core.GeoPointChecks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class RoutePathView extends FrameLayout {
    public final MapContainer mapView;
    public final Paint paint;
    public final float density;
    public final List<RoutePoint> points;
    public final List<Integer> visibleIndices;
    public int selectedIndex;

    public RoutePathView(Context context, List<RoutePoint> points) {
        super(context);
        List indices;
        this.points = points;
        this.paint = new Paint(1);
        this.density = getResources().getDisplayMetrics().density;
        this.selectedIndex = -1;
        if (points.size() > 2000) {
            // Thin out long routes, keeping every step-th point, the last one and the ends of gaps
            int step = (points.size() / 2000) + 1;
            y1.b_2 range = j1.k_2.c(points);
            indices = new ArrayList<>();
            Iterator iterator = range.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                int index = ((Number) next).intValue();
                // A point is dropped only when it is off-step, is not the last point, and
                // plausible movement links it to both neighbours. Keeping the ends of implausible
                // jumps lets buildPath still break the line there.
                if (index % step != 0 && index != CollectionsKt.getLastIndex(this.points) && (index <= 0 || GeoPointChecks.isMovementPlausible(this.points.get(index - 1), this.points.get(index))) && (index >= CollectionsKt.getLastIndex(this.points) || GeoPointChecks.isMovementPlausible(this.points.get(index), this.points.get(index + 1)))) {
                    continue;
                }
                indices.add(next);
            }
        } else {
            indices = CollectionsKt.toList(j1.k_2.c(points));
        }
        this.visibleIndices = indices;
        MapContainer mapContainer = new MapContainer(context, new MapLayerCallback(4, this));
        this.mapView = mapContainer;
        addView(mapContainer, new FrameLayout.LayoutParams(-1, -1));
        updateOverlay();
    }

    /**
     * till is inclusive. Kept indices beyond it end the walk, and if till itself was thinned away
     * the path still ends exactly at it with a lineTo. Points that map to no screen position are
     * skipped, and a till of -1 gives an empty path.
     */
    public static final Path buildPath(RoutePathView view, MapContainer map, int till) {
        Path path = new Path();
        int previous = -1;
        List<RoutePoint> points = view.points;
        for (Integer index : view.visibleIndices) {
            if (index > till) {
                break;
            }
            PointF point = map.toScreenPoint(points.get(index).latitude, points.get(index).longitude);
            if (point != null) {
                // Continuity is checked between the last drawn point and this one, so a skipped
                // off-screen point does not by itself cause a gap.
                if (previous < 0 || !GeoPointChecks.isMovementPlausible(points.get(previous), points.get(index))) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
                previous = index;
            }
        }
        if (till >= 0 && till < points.size() && !view.visibleIndices.contains(Integer.valueOf(till))) {
            PointF point = map.toScreenPoint(points.get(till).latitude, points.get(till).longitude);
            if (point != null) {
                path.lineTo(point.x, point.y);
            }
        }
        return path;
    }

    /**
     * Copies the full route, not just the kept indices, into latitude/longitude pairs, then waits
     * for the map to be ready before fitting it with 40 dp padding.
     */
    public final void updateOverlay() {
        List<RoutePoint> list = points;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (RoutePoint point : list) {
            arrayList.add(new Pair(point.latitude, point.longitude));
        }
        MapContainer mapContainer = this.mapView;
        mapContainer.whenMapReady(new FitBoundsCallback(arrayList, 40, mapContainer));
    }
}
