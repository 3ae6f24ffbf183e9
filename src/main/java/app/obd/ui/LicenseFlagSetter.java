/*
 * Callback that stores a Boolean in one of two LicenseActivity flags: kind 0 writes updatesEnabled
 * and any other kind writes showSupport. The value is cast directly, so a non-Boolean argument
 * throws ClassCastException.
 */
package app.obd.ui;

import com.meldarel.obd.LicenseActivity;
import kotlin.Unit;

public final class LicenseFlagSetter implements u1.l_2 {
    public final int kind;
    public final LicenseActivity activity;

    public LicenseFlagSetter(LicenseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object b(Object value) {
        switch (kind) {
            case 0:
                this.activity.updatesEnabled = (Boolean) value;
                return Unit.INSTANCE;
            default:
                this.activity.showSupport = (Boolean) value;
                return Unit.INSTANCE;
        }
    }
}
