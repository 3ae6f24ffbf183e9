/*
 * Moves a MapLibre camera to show a list of latitude/longitude pairs once the map is ready. With
 * only one distinct point it zooms straight to that point at zoom 15. With two or more distinct
 * points it builds a bounds box and posts an UpdateTask to the MapContainer with the padding
 * converted to pixels. An empty list leaves the camera as it is.
 */
package app.obd.ui;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.maps.MapLibreMap;

import app.update.UpdateTask;

public final class FitBoundsCallback implements u1.l_2 {
    public final ArrayList points;
    public final int padding;
    public final MapContainer mapView;

    public FitBoundsCallback(ArrayList points, int padding, MapContainer mapView) {
        this.points = points;
        this.padding = padding;
        this.mapView = mapView;
    }

    @Override
    public final Object b(Object obj) {
        MapLibreMap m = (MapLibreMap) obj;
        ArrayList points = this.points;
        if (!points.isEmpty()) {
            singlePoint:
            {
                if (points.size() != 1 && !points.isEmpty()) {
                    // Zoom to a single point when all points are the same
                    Iterator it = points.iterator();
                    // The loop stops at the first point that differs from the first; if none
                    // differs, the break falls through to the single-point zoom.
                    do {
                        if (!it.hasNext()) {
                            break singlePoint;
                        }
                    } while (Intrinsics.areEqual((Pair) it.next(), CollectionsKt.first(points)));
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (Pair pair : (ArrayList<Pair>) points) {
                        builder.include(new LatLng(((Number) pair.getFirst()).doubleValue(), ((Number) pair.getSecond()).doubleValue()));
                    }
                    MapContainer mapView = this.mapView;
                    // Padding is given in dp and truncated after scaling: 40 at density 2.75
                    // becomes 110 px.
                    int i = (int) (this.padding * mapView.getResources().getDisplayMetrics().density);
                    // The bounds fit is posted to the view's message queue instead of running
                    // inside this callback.
                    mapView.post(new UpdateTask(i, 1, m, builder));
                    return Unit.INSTANCE;
                }
            }
            m.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(((Number) ((Pair) points.get(0)).getFirst()).doubleValue(), ((Number) ((Pair) points.get(0)).getSecond()).doubleValue()), 15.0d));
        }
        return Unit.INSTANCE;
    }
}
