/*
 * Wraps TripRecorder.getFreshValue as a one-argument callable over a fixed values map and a fixed
 * time.
 */
package app.obd.ui;

import java.util.LinkedHashMap;

public final class FreshTickFunction extends v1.g_2 implements u1.l_2 {
    public final LinkedHashMap values;
    public final long now;

    public FreshTickFunction(LinkedHashMap values, long now) {
        super(1, v1.h_2.class, "fresh", "tick$fresh(Ljava/util/Map;JI)Ljava/lang/Double;");
        this.values = values;
        this.now = now;
    }

    /**
     * The argument must be a Number; its int value is the key passed along with values and now.
     */
    @Override
    public final Object b(Object value) {
        return TripRecorder.getFreshValue(this.values, this.now, ((Number) value).intValue());
    }
}
