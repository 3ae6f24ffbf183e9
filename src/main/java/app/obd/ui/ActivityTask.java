package app.obd.ui;

import com.meldarel.obd.MainActivity;
import kotlin.Unit;

/**
 * A deferred main-screen action chosen by kind: 6 shows the paired devices to choose the
 * auto-start trigger (chooseTriggerDevice runs it once the permissions are granted), any other
 * kind (25) adds a gauge to Home.
 */
public final class ActivityTask implements u1.a_2 {
    public final int kind;
    public final MainActivity activity;

    public ActivityTask(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 6:
                return new ObdActionHandler(6, this.activity).invoke();
            default:
                this.activity.showPointerDialog(-1);
                return Unit.INSTANCE;
        }
    }
}
