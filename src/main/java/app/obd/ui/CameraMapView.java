/*
 * Shows a map of recorded cameras inside a frame layout. The constructor builds a MapContainer,
 * fills the frame with it and centres it once the map is ready. setCameras stores the camera list,
 * fix and listener, recentres while ready is set, and redraws the overlay. reset sets zoom 17 and
 * recentres at once if a fix is known. The flags ready and hasZoomTarget, plus zoomTarget, are
 * shared by both methods and decide which zoom the next centring uses.
 */
package app.obd.ui;

import android.graphics.Paint;
import android.widget.FrameLayout;

import com.meldarel.obd.RadarActivity;

import java.util.List;

import util.TextFormatter;

public final class CameraMapView extends FrameLayout {

    public final MapContainer mapView;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density = getResources().getDisplayMetrics().density;

    public List cameras = j1.r.a;
    public boolean ready = true;
    public float lastZoom;
    /**
     * False until the first centring in setCameras. After that, each centring uses zoomTarget and
     * passes true to CameraMoveCallback.
     */
    public boolean hasZoomTarget;

    /**
     * Zoom for the next centring. It is cleared once the map's zoom comes within 0.05 of it, so
     * later centrings then pass a null zoom.
     */
    public Double zoomTarget;

    public RadarFix bounds;

    public RadarAhead cameraListener;

    public CameraMapView(final RadarActivity radarActivity) {
        super(radarActivity);
        MapContainer mapContainer = new MapContainer(radarActivity, new MapLayerCallback(1, this));
        this.mapView = mapContainer;
        // Layout params of -1 by -1 make the map match the frame's full width and height.
        addView(mapContainer, new FrameLayout.LayoutParams(-1, -1));
        mapContainer.setOnUserMove(new TaskRunner(8, this));
        // Initial centring before any fix arrives, at zoom 5.2 over the fixed coordinates 27.0,
        // 30.8.
        mapContainer.whenMapReady(new CameraMoveCallback(Double.valueOf(5.2d), 27.0d, 30.8d, false));
    }

    public final void reset() {
        this.ready = true;
        // Without a stored fix, only ready and the zoom target change; the next setCameras centres
        // using them.
        this.zoomTarget = Double.valueOf(17.0d);
        Double zoom = this.zoomTarget;
        RadarFix fix = this.bounds;
        if (fix != null) {
            MapContainer.moveCamera$default(this.mapView, fix.lat, fix.lon, zoom, 8);
        }
        this.mapView.overlay.invalidate();
    }

    public final void setCameras(List data, RadarFix fix, RadarAhead listener) {
        this.cameras = data;
        this.bounds = fix;
        this.cameraListener = listener;
        if (this.ready && fix != null) {
            // The first centering uses the default zoom
            Double zoom = !this.hasZoomTarget ? Double.valueOf(17.0d) : this.zoomTarget;
            this.mapView.whenMapReady(new CameraMoveCallback(zoom, fix.lat, fix.lon, this.hasZoomTarget));
            this.hasZoomTarget = true;
            // Example: with a target of 17.0 and a map zoom of 16.97, the difference 0.03 is under
            // 0.05, so the target is dropped.
            Double dbl = this.zoomTarget;
            if (dbl != null) {
                if (Math.abs(this.mapView.getZoom() - dbl.doubleValue()) < 0.05d) {
                    this.zoomTarget = null;
                }
            }
        }
        // Content description is built by TextFormatter.countText from the camera count. The
        // English prefix and suffix are used when Translator.translationEnabled is set, Arabic
        // ones otherwise.
        setContentDescription(TextFormatter.countText(data.size(), Translator.translationEnabled ? "Map with " : "خريطة تضم ", Translator.translationEnabled ? " recorded cameras" : " كاميرا مسجلة"));
        this.mapView.overlay.invalidate();
    }
}
