/*
 * Callback with two modes chosen at construction, each bound to one MainActivity and one string.
 * Mode 0 takes a Boolean and adds the string to, or removes it from, PendingRequests.requests. Any
 * other mode takes a Location and posts a TaskRunnable of kind 9, carrying the activity, location
 * and string, onto the activity's main handler.
 */
package app.obd.ui;

import android.location.Location;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivityCallback implements u1.l_2 {

    /**
     * Mode selector: 0 toggles the pending request, and any other value forwards a location.
     */
    public final int activeDb;
    public final MainActivity activity;
    public final String value;

    public MainActivityCallback(MainActivity activity, String value, int mode) {
        this.activeDb = mode;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final Object b(Object value) {
        Unit unit = Unit.INSTANCE;
        String pid = this.value;
        MainActivity mainActivity = this.activity;
        switch (this.activeDb) {
            case 0:
                boolean z = ((Boolean) value).booleanValue();
                List list = MainActivity.PRIMARY_PIDS;
                mainActivity.getClass();
                if (z) {
                    // true adds the string and false removes it; the value must be a non-null
                    // Boolean for the unboxing above.
                    PendingRequests.requests.add(pid);
                } else {
                    PendingRequests.requests.remove(pid);
                }
                return unit;
            default:
                Location it = (Location) value;
                List list2 = MainActivity.PRIMARY_PIDS;
                Intrinsics.checkNotNullParameter(it, "l");
                // Posting defers the work to the main handler rather than running it inside this
                // callback.
                mainActivity.mainHandler.post(new TaskRunnable(9, mainActivity, it, pid));
                return unit;
        }
    }
}
