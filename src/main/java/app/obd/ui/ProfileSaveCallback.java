/*
 * Handles a sensor choice for one display slot of the current vehicle profile. The chosen index
 * becomes a PID, which is stored in the profile. The activity's profile list, the shared link map,
 * a confirmation message and the page are then refreshed, in that order.
 */
package app.obd.ui;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileSaveCallback implements u1.l_2 {
    public final MainActivity activity;
    public final int slot;
    public final List sensors;
    public final boolean english;

    public ProfileSaveCallback(MainActivity mainActivity, int slot, List sensors, boolean english) {
        this.activity = mainActivity;
        this.slot = slot;
        this.sensors = sensors;
        this.english = english;
    }

    @Override
    public final Object b(Object obj) {
        int intValue = ((Integer) obj).intValue();
        List list = MainActivity.PRIMARY_PIDS;
        List pids = PidCatalog.pids;
        MainActivity mainActivity = this.activity;
        String profileId = mainActivity.currentProfile;
        // Index 0 clears the selection; later indices point into the sensor list.
        Integer pid = intValue == 0 ? null : ((SensorSpec) this.sensors.get(intValue - 1)).pid;
        Intrinsics.checkNotNullParameter(profileId, "profileId");
        // The PID, which may be null, and the slot go into a ResultCallback passed to
        // applyToProfile for currentProfile; e.g. index 2 stores sensors.get(1).pid.
        VehicleProfiles.applyToProfile(mainActivity, profileId, new ResultCallback(pid, this.slot, 3));
        mainActivity.vehicleProfiles = VehicleProfiles.getVehicleProfiles(mainActivity);
        ObdSession obdSession = AppState.session;
        // The link map in AppState is rebuilt from the active profile only after the profile list
        // has been reloaded.
        AppState.linkMap = PidCatalog.parseStandardLinks(mainActivity.getActiveProfile());
        mainActivity.showMessageDialog(this.english ? "Saved. The manufacturer sensor is used while it answers; the standard reading returns when it does not." : "تم الحفظ. يُستخدم حساس المصنع طالما يرد، وتعود القراءة القياسية عند توقفه.");
        mainActivity.renderPage();
        return Unit.INSTANCE;
    }
}
