/*
 * Tests whether a GaugeConfig is the very same object as target, by reference (==) rather than
 * equals, and returns the result as a Boolean through b. Both mode values take the same path. A
 * non-GaugeConfig argument fails the cast, and a null one fails the not-null check.
 */
package app.obd.ui;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SameItemPredicate implements u1.l_2 {
    public final int mode;
    public final GaugeConfig target;

    public SameItemPredicate(GaugeConfig gaugeConfig, int i) {
        this.mode = i;
        this.target = gaugeConfig;
    }

    @Override
    public final Object b(Object it) {
        GaugeConfig gaugeConfig = (GaugeConfig) it;
        int i = this.mode;
        GaugeConfig targetConfig = this.target;
        switch (i) {
            case 0:
                List list = MainActivity.PRIMARY_PIDS;
                Intrinsics.checkNotNullParameter(gaugeConfig, "it");
                return Boolean.valueOf(gaugeConfig == targetConfig);
            default:
                List list2 = MainActivity.PRIMARY_PIDS;
                Intrinsics.checkNotNullParameter(gaugeConfig, "it");
                return Boolean.valueOf(gaugeConfig == targetConfig);
        }
    }
}
