/*
 * Routes a location callback to one of two targets picked by kind. Kind 0 hands the Location to
 * the target's b method, and any other kind passes it to a RouteRecorder's onLocationChanged. A
 * null location is dropped in both branches.
 */
package app.obd.ui;

import android.location.Location;

import com.meldarel.obd.RouteRecorder;

import java.util.function.Consumer;

public final class ConsumerDispatch implements Consumer {

    public final int kind;

    public final Object target;

    public ConsumerDispatch(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        // The runtime type of target must match kind, a u1.l_2 for 0 and a RouteRecorder
        // otherwise, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                Location location = (Location) obj;
                if (location != null) ((u1.l_2) this.target).b(location);
                break;
            default:
                String str = RouteRecorder.recordingLabel;
                Location location2 = (Location) obj;
                if (location2 != null) ((RouteRecorder) this.target).onLocationChanged(location2);
                break;
        }
    }
}
