/*
 * Zooms a MapLibre map's camera by zoomDelta levels with a 250 ms animation, where negative values
 * zoom out. The argument must be a MapLibreMap.
 */
package app.obd.ui;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.maps.MapLibreMap;

public final class MapZoomAction implements u1.l_2 {
public final int zoomDelta;

public MapZoomAction(int zoomDelta) {
    this.zoomDelta = zoomDelta;
}

@Override
public final Object b(Object o) {
    MapLibreMap m = (MapLibreMap) o;
    Intrinsics.checkNotNullParameter(m, "m");
    m.animateCamera(CameraUpdateFactory.zoomBy(zoomDelta), 250);
    return Unit.INSTANCE;
}

}
