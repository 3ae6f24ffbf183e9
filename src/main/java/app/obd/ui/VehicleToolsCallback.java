/*
 * Single-argument callback on a VehicleToolsActivity whose job is chosen by kind: storing a picked
 * period, storing a view mode, or turning a numeric code into a localized label.
 */
package app.obd.ui;

import com.meldarel.obd.VehicleToolsActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class VehicleToolsCallback implements u1.l_2 {
    public final VehicleToolsActivity activity;
    public final int kind;

    public VehicleToolsCallback(VehicleToolsActivity vehicleToolsActivity, int i) {
        this.kind = i;
        this.activity = vehicleToolsActivity;
    }

    @Override
    public final Object b(Object obj) {
        String pickLocalized;
        Unit unit = Unit.INSTANCE;
        VehicleToolsActivity vehicleToolsActivity = this.activity;
        switch (this.kind) {
            case 0:
                String it = (String) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                vehicleToolsActivity.period = it;
                return unit;
            case 1:
                String it2 = (String) obj;
                Intrinsics.checkNotNullParameter(it2, "it");
                vehicleToolsActivity.viewMode = it2;
                return unit;
            default:
                int intValue = ((Integer) obj).intValue();
                // Code 7 gives the pending label, 10 the permanent label, and any other number the
                // stored label, so 3 falls through to stored.
                if (intValue != 7) {
                    if (intValue != 10) {
                        // getClass() here only acts as a null check on the activity, since
                        // pickLocalized is called statically.
                        vehicleToolsActivity.getClass();
                        pickLocalized = VehicleToolsActivity.pickLocalized("\u0645\u062e\u0632\u0646", "stored");
                    } else {
                        vehicleToolsActivity.getClass();
                        pickLocalized = VehicleToolsActivity.pickLocalized("دائم", "permanent");
                    }
                } else {
                    vehicleToolsActivity.getClass();
                    pickLocalized = VehicleToolsActivity.pickLocalized("معلق", "pending");
                }
                return pickLocalized;
        }
    }
}
