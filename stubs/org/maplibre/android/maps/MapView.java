// Stand-in for MapLibre's Android SDK MapView: an empty view that hands out its MapLibreMap once
// ready and pans the camera when dragged, telling the move and camera listeners. It draws no map.
package org.maplibre.android.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.gestures.MoveGestureDetector;

public class MapView extends FrameLayout {
    private final MapLibreMap map = new MapLibreMap(this);
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final MoveGestureDetector detector = new MoveGestureDetector();
    private final int touchSlop;
    private boolean destroyed;
    private boolean dragging;
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Hands the map to every callback that asked for it, once on the main thread. */
    public static void a(MapView view) {
        if (view.destroyed) {
            return;
        }
        List<OnMapReadyCallback> callbacks = new ArrayList<>(view.waiting);
        view.waiting.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(view.map);
        }
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        new Handler(Looper.getMainLooper()).post(() -> a(this));
    }

    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        destroyed = true;
        waiting.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (!dragging) {
                    if (Math.hypot(dx, dy) < touchSlop) {
                        return true;
                    }
                    dragging = true;
                    for (MapLibreMap.OnMoveListener listener : new ArrayList<>(map.moveListeners)) {
                        listener.onMoveBegin(detector);
                    }
                }
                // The point under the finger stays under it: the centre moves the other way.
                PointF center = new PointF(getWidth() / 2f - dx, getHeight() / 2f - dy);
                map.setCameraPosition(new CameraPosition(map.getProjection().fromScreenLocation(center), map.getCameraPosition().zoom));
                lastX = event.getX();
                lastY = event.getY();
                for (MapLibreMap.OnMoveListener listener : new ArrayList<>(map.moveListeners)) {
                    listener.onMove(detector);
                }
                map.cameraMoved();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    for (MapLibreMap.OnMoveListener listener : new ArrayList<>(map.moveListeners)) {
                        listener.onMoveEnd(detector);
                    }
                    map.cameraIdle();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
