/*
 * Runnable that refreshes RadarActivity's map view. It passes in the camera list from
 * RadarDataStore, a fix built from the stored location and RadarService's nearest camera, then
 * resets the view and refreshes the activity's display. The two modes run the same steps. They
 * differ only in whether the fix is built before or after the map field is read.
 */
package app.obd.ui;

import android.location.Location;

import com.meldarel.obd.RadarActivity;
import com.meldarel.obd.RadarService;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/** Refreshes `RadarActivity`'s map with the cameras and the given location. */
public final class RadarMapUpdater implements Runnable {
    public final int mode;
    public final RadarActivity activity;
    public final Location location;

    public RadarMapUpdater(RadarActivity activity, Location location, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.location = location;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                RadarActivity em = this.activity;
                Location eb = this.location;
                int i = RadarActivity.NONE;
                // When the activity is already finishing, a runnable that arrives late does
                // nothing.
                if (!em.isFinishing()) {
                    RadarFix fix = AssistantHelper.toGpsSample(eb, false);
                    CameraMapView m = em.map;
                    // map is a lateinit property, so reading it before it is assigned throws
                    // UninitializedPropertyAccessException naming "map". The following throw null
                    // is never reached; it only ends the branch for the compiler.
                    if (m == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("map");
                        throw null;
                    }
                    RadarDataStore companion = RadarDataStore.instance;
                    Object obj = RadarDataStore.data.cameras;
                    boolean z = RadarService.running;
                    // The cameras, the current fix and the nearest camera are handed over in one
                    // call, so the view receives them together.
                    m.setCameras((List) obj, fix, RadarService.nearestCamera);
                    CameraMapView m2 = em.map;
                    if (m2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("map");
                        throw null;
                    }
                    // reset and updateDisplay run only after the new data has been set on the
                    // view.
                    m2.reset();
                    em.updateDisplay();
                }
                return;
            }
            default: {
                RadarActivity em2 = this.activity;
                Location eb2 = this.location;
                int i2 = RadarActivity.NONE;
                // Same finishing check as mode 0: a closing screen is left untouched.
                if (!em2.isFinishing()) {
                    CameraMapView m3 = em2.map;
                    if (m3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("map");
                        throw null;
                    }
                    RadarDataStore companion2 = RadarDataStore.instance;
                    Object obj2 = RadarDataStore.data.cameras;
                    // Here the fix is built after the map is read, the reverse of mode 0. Nothing
                    // between these steps depends on that order.
                    RadarFix fix2 = AssistantHelper.toGpsSample(eb2, false);
                    boolean z2 = RadarService.running;
                    m3.setCameras((List) obj2, fix2, RadarService.nearestCamera);
                    CameraMapView m4 = em2.map;
                    if (m4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("map");
                        throw null;
                    }
                    m4.reset();
                    em2.updateDisplay();
                }
                return;
            }
        }
    }
}
