/*
 * Hosts a MapLibre MapView with a MapOverlayView stacked on top, both filling the container, and
 * obtains the MapLibreMap asynchronously through MapReadyHandler. Callers hand map work to
 * whenMapReady, which runs it at once when the map and its style are loaded and otherwise queues
 * it in pendingCallbacks. The MapView's lifecycle follows window attachment. Touch handling keeps
 * scrolling parents from taking over gestures that start on the map.
 */
package app.obd.ui;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.Projection;
import org.maplibre.android.maps.Style;

public final class MapContainer extends FrameLayout {
    public final u1.p_2 callback;
    public boolean created;
    public MapLibreMap map;
    public final MapView mapView;
    public u1.a_2 onUserMove;
    public final MapOverlayView overlay;
    /**
     * Actions waiting for a loaded map and style; in the code here only whenMapReady adds to it.
     */
    public final ArrayList pendingCallbacks;

        public MapContainer(Context context, u1.p_2 twoArgCallback) {
        super(context);
        this.callback = twoArgCallback;
        Intrinsics.checkNotNullParameter(context, "context");
            this.overlay = new MapOverlayView(this, context);
            this.pendingCallbacks = new ArrayList();
            // MapInitializer.initialize runs before the MapView is built, since MapLibre must be
            // initialised with a context before a map view is created.
            MapInitializer.INSTANCE.initialize(context);
            MapView mapView = new MapView(context);
            this.mapView = mapView;
            addView(mapView, new LayoutParams(-1, -1));
            // The overlay is added second, so FrameLayout draws it above the map and offers
            // touches to it first.
            addView(this.overlay, new LayoutParams(-1, -1));
            // getMapAsync returns at once. While map stays null, getZoom returns 0.0 and
            // toScreenPoint returns null.
            mapView.getMapAsync(new MapReadyHandler(this, context));
        }

        // Bit 4 of the mask drops the zoom argument, bit 8 sets the last flag.
        public static void moveCamera$default(MapContainer mapContainer, double d, double d2, Double d3, int i) {
            if ((i & 4) != 0) {
                d3 = null;
            }
            boolean z = (i & 8) != 0;
            // Camera moves go through whenMapReady, so a move requested before the style loads is
            // queued rather than dropped.
            mapContainer.whenMapReady(new CameraMoveCallback(d3, d, d2, z));
        }

        /**
         * LatLng reads d as latitude and d2 as longitude; the result is null while there is no map
         * or projection.
         */
        public final PointF toScreenPoint(double d, double d2) {
            Projection projection;
            MapLibreMap mapLibreMap = this.map;
            if (mapLibreMap != null && (projection = mapLibreMap.getProjection()) != null) {
                return projection.toScreenLocation(new LatLng(d, d2));
            }
            return null;
        }

        // Runs the action now if the style is fully loaded, otherwise queues it.
        public final void whenMapReady(u1.l_2 action) {
            MapLibreMap mapLibreMap = this.map;
            if (mapLibreMap != null) {
                Style style = mapLibreMap.getStyle();
                // A map whose style is missing or still loading counts as not ready, so actions
                // only ever run against a fully loaded style.
                if (style == null || !style.isFullyLoaded()) {
                    mapLibreMap = null;
                }
                if (mapLibreMap != null) {
                    action.b(mapLibreMap);
                    return;
                }
            }
            this.pendingCallbacks.add(action);
        }

        @Override
        public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
            Intrinsics.checkNotNullParameter(motionEvent, "e");
            int actionMasked = motionEvent.getActionMasked();
            // Action 0 is ACTION_DOWN: the parent is asked to stop intercepting so a scrolling
            // ancestor does not take over map pans. ACTION_UP (1) and ACTION_CANCEL (3) hand
            // interception back, and the event is then dispatched normally.
            if (actionMasked == 0) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            } else if (actionMasked == 1 || actionMasked == 3) {
                ViewParent parent2 = getParent();
                if (parent2 != null) {
                    parent2.requestDisallowInterceptTouchEvent(false);
                }
            }
            return super.dispatchTouchEvent(motionEvent);
        }

        public final MapLibreMap getMap() {
            return this.map;
        }

        public final u1.a_2 getOnUserMove() {
            return this.onUserMove;
        }

        public final double getZoom() {
            CameraPosition cameraPosition;
            MapLibreMap mapLibreMap = this.map;
            if (mapLibreMap != null && (cameraPosition = mapLibreMap.getCameraPosition()) != null) {
                return cameraPosition.zoom;
            }
            return 0.0d;
        }

        @Override
        public final void onAttachedToWindow() {
            super.onAttachedToWindow();
            // created limits onCreate to once per create-destroy cycle. Detaching destroys the
            // MapView and clears the flag, so a later attach calls onCreate again before onStart
            // and onResume.
            if (!this.created) {
                this.mapView.onCreate(null);
                this.created = true;
            }
            this.mapView.onStart();
            this.mapView.onResume();
        }

        @Override
        public final void onDetachedFromWindow() {
            // Pause and stop precede destroy, the reverse of the order used on attach.
            this.mapView.onPause();
            this.mapView.onStop();
            if (this.created) {
                this.mapView.onDestroy();
                this.created = false;
            }
            super.onDetachedFromWindow();
        }

        public final void setOnUserMove(u1.a_2 actionTask) {
            this.onUserMove = actionTask;
        }
}
