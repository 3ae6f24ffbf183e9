package app.obd.ui;

import android.content.DialogInterface;

import com.meldarel.obd.MainActivity;

import java.util.List;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * On dismiss, removes the session key. Then, only while state.element is below 2, clears pendingRoute
 * and sets the primary PIDs and speed lock from the captured values.
 */
public final class SettingsDismissListener implements DialogInterface.OnDismissListener {
    public final VehicleEventHandler key;
    public final Ref.IntRef state;
    public final ObdSession settings;
    public final Set pids;
    public final boolean singlePid;
    public final MainActivity activity;

    public SettingsDismissListener(VehicleEventHandler vehicleEventHandler, Ref.IntRef levelState, ObdSession obdSession, Set pids, boolean singlePid, MainActivity mainActivity) {
        this.key = vehicleEventHandler;
        this.state = levelState;
        this.settings = obdSession;
        this.pids = pids;
        this.singlePid = singlePid;
        this.activity = mainActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        List list = MainActivity.PRIMARY_PIDS;
        // Removal runs on every dismissal, whatever state.element holds.
        AppState.listeners.remove(this.key);
        if (this.state.element < 2) {
            ObdSession obdSession = this.settings;
            Set pids = this.pids;
            boolean singlePid = this.singlePid;
            MainActivity mainActivity = this.activity;
            obdSession.pendingRoute = null;
            Intrinsics.checkNotNullParameter(pids, "<set-?>");
            obdSession.primaryPids = pids;
            // speedLocked is true when the captured flag is set or the active profile's singlePid
            // option is true.
            obdSession.speedLocked = singlePid || mainActivity.getActiveProfile().optBoolean("singlePid");
        }
    }
}
