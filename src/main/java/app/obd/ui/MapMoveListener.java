/*
 * Forwards the start of each map move gesture to the owning MapContainer's onUserMove callback.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;
import org.maplibre.android.gestures.MoveGestureDetector;
import org.maplibre.android.maps.MapLibreMap;

public final class MapMoveListener implements MapLibreMap.OnMoveListener {
    public final MapContainer owner;

    public MapMoveListener(MapContainer mapContainer) {
        this.owner = mapContainer;
    }

    @Override
    public void onMoveBegin(MoveGestureDetector detector) {
        Intrinsics.checkNotNullParameter(detector, "detector");
        // Read on every gesture start, so a callback set or cleared later takes effect; null means
        // there is nothing to call.
        u1.a_2 onUserMove = this.owner.getOnUserMove();
        if (onUserMove != null) {
            onUserMove.a();
        }
    }

    /**
     * Move progress and move end are ignored.
     */
    @Override
    public void onMove(MoveGestureDetector detector) {
        Intrinsics.checkNotNullParameter(detector, "detector");
    }

    @Override
    public void onMoveEnd(MoveGestureDetector detector) {
        Intrinsics.checkNotNullParameter(detector, "detector");
    }
}
