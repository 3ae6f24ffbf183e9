/*
 * Runs a wrapped ActionTask when a view is clicked and picks a branch by actionId. Every branch
 * calls action.execute() exactly once and then returns, and the task's result is discarded. The
 * branches differ only in which activity class's static field they read into a local first, and
 * case 14 reads none. Nothing else is shared, and nothing depends on the order of clicks.
 */
package app.obd.ui;

import android.view.View;

import app.functions.ActionTask;

import com.meldarel.obd.AssistantSettingsActivity;
import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.MaintenanceAlertSettingsActivity;
import com.meldarel.obd.RadarSettingsActivity;
import com.meldarel.obd.SetupActivity;
import com.meldarel.obd.SubscribeActivity;
import com.meldarel.obd.SubscriptionResourcesActivity;
import com.meldarel.obd.SupportChatActivity;
import com.meldarel.obd.TpmsActivity;
import com.meldarel.obd.VehicleToolsActivity;

import java.util.List;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Chooses the switch branch in onClick. Any value outside 0 to 15, including a negative one,
     * falls to the default branch.
     */
    public final int actionId;
    /**
     * Task run on every click. It is called once per click, and its return value is ignored.
     */
    public final ActionTask action;

    /**
     * The task comes first and the id second, the reverse of the field order.
     */
    public ActionClickListener2(ActionTask actionTask, int i) {
        this.actionId = i;
        this.action = actionTask;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                int i = AssistantSettingsActivity.defaultFlag;
                this.action.execute();
                return;
            case 1:
                int i2 = LicenseActivity.ZERO;
                this.action.execute();
                return;
            case 2:
                int i3 = LicenseActivity.ZERO;
                this.action.execute();
                return;
            case 3:
                List list = MainActivity.PRIMARY_PIDS;
                this.action.execute();
                return;
            case 4:
                List list2 = MainActivity.PRIMARY_PIDS;
                this.action.execute();
                return;
            case 5:
                List list3 = MainActivity.PRIMARY_PIDS;
                this.action.execute();
                return;
            case 6:
                List list4 = MainActivity.PRIMARY_PIDS;
                this.action.execute();
                return;
            case 7:
                int i4 = MaintenanceAlertSettingsActivity.defaultValue;
                this.action.execute();
                return;
            case 8:
                int i5 = RadarSettingsActivity.DEFAULT_VALUE;
                this.action.execute();
                return;
            case 9:
                int i6 = SetupActivity.ZERO;
                this.action.execute();
                return;
            case 10:
                int i7 = SubscribeActivity.defaultCode;
                this.action.execute();
                return;
            case 11:
                int i8 = SubscriptionResourcesActivity.RESULT_CANCELED;
                this.action.execute();
                return;
            case 12:
                int i9 = SupportChatActivity.NO_VALUE;
                this.action.execute();
                return;
            case 13:
                int i10 = SupportChatActivity.NO_VALUE;
                this.action.execute();
                return;
            // This is the only branch that reads no static field before running the task.
            case 14:
                this.action.execute();
                return;
            case 15:
                int i11 = TpmsActivity.DEFAULT_VALUE;
                this.action.execute();
                return;
            // Reached for 16 and above and for negative ids.
            default:
                int i12 = VehicleToolsActivity.DEFAULT_KIND;
                this.action.execute();
                return;
        }
    }
}
