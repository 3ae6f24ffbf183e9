/*
 * Decides for each gauge whether a reading should sound a low or high alarm, keeping a small state
 * record per gauge in the shared states map. evaluate finds or creates that record by the config's
 * uuid, compares the value with the configured limits using a hysteresis band, and returns -1 or 1
 * only when an alarm should sound now, else 0. refresh and clear empty the same map; refresh then
 * refills it keyed by valid distinct specs instead of uuids.
 */
package app.obd.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class AlertEvaluator {
    /**
     * Holds the uuid-keyed State records written by evaluate and, after refresh, spec-keyed
     * SpeedTest entries, in insertion order.
     */
    public final LinkedHashMap states;

    public AlertEvaluator(int variant) {
        switch (variant) {
            case 1:
                this.states = new LinkedHashMap<>();
                return;
            default:
                this.states = new LinkedHashMap<>();
                return;
        }
    }

    public final void refresh(Collection cameras) {
        this.states.clear();
        Iterable items = CollectionsKt.distinct(cameras);
        ArrayList arrayList = new ArrayList();
        for (Object item : items) {
            if (((PerformanceSpec) item).isValid()) {
                arrayList.add(item);
            }
        }
        // Keeps at most the first 38 distinct valid specs, in their original order.
        for (PerformanceSpec performanceSpec : (List<PerformanceSpec>) CollectionsKt.take(arrayList, 38)) {
            this.states.put(performanceSpec, new SpeedTest(performanceSpec));
        }
    }

    public final void clear() {
        this.states.clear();
    }

    public final int evaluate(GaugeConfig config, Double value, long now) {
        double low;
        Double bound;
        int side;
        // A disabled alarm, a null value or a NaN or infinite value falls through to drop the
        // gauge's record, so the next real alarm counts as a change.
        if (config.alarmEnabled && value != null) {
            double doubleValue = value.doubleValue();
            if (!Double.isInfinite(doubleValue) && !Double.isNaN(doubleValue)) {
                String uuid = config.uuid;
                Object existing = this.states.get(uuid);
                if (existing == null) {
                    State created = new State();
                    created.side = 0;
                    created.soundedAt = Long.MIN_VALUE;
                    existing = created;
                    this.states.put(uuid, existing);
                }
                State state = (State) existing;
                // The band's high end falls back to the sensor table maximum and then to 100; its
                // low end below falls back to the table minimum and then to 0.
                Double high = config.alarmHigh;
                if (high == null) {
                    SensorSpec spec = SensorTable.find(config.pid);
                    if (spec != null) {
                        high = spec.max;
                    } else {
                        high = null;
                    }
                    high = Double.valueOf(high != null ? high.doubleValue() : 100.0d);
                }
                double highValue = high.doubleValue();
                Double configuredLow = config.alarmLow;
                if (configuredLow == null) {
                    SensorSpec spec = SensorTable.find(config.pid);
                    Double specLow = spec != null ? spec.min : null;
                    low = specLow != null ? specLow.doubleValue() : 0.0d;
                } else {
                    low = configuredLow.doubleValue();
                }
                // Hysteresis band: 1% of the alarm range
                double hysteresis = Math.abs(highValue - low) * 0.01d;
                Double lowLimit = config.alarmLow;
                if (lowLimit == null || value.doubleValue() >= lowLimit.doubleValue()) {
                    Double highLimit = config.alarmHigh;
                    // Below alarmLow gives -1 and above alarmHigh gives 1, with no band. In
                    // between, a gauge already at -1 stays there until the value reaches alarmLow
                    // plus the band, and one at 1 stays until it falls to alarmHigh minus the
                    // band. With limits 0 and 100 the band is 1, so after 101 sounds, 99.5 still
                    // gives 1 and 98.9 gives 0.
                    side = (highLimit == null || value.doubleValue() <= highLimit.doubleValue()) ? (state.side != -1 || (bound = config.alarmLow) == null || value.doubleValue() >= bound.doubleValue() + hysteresis) ? (state.side != 1 || (bound = config.alarmHigh) == null || value.doubleValue() <= bound.doubleValue() - hysteresis) ? 0 : 1 : -1 : 1;
                } else {
                    side = -1;
                }
                boolean changed = side != state.side;
                state.side = side;
                if (side == 0) {
                    return 0;
                }
                // An unchanged side sounds again only when repeatSeconds is positive and that many
                // seconds have passed since soundedAt. For example, a repeatSeconds of 30 needs
                // now to be at least 30000 ms later.
                if (!changed && (config.repeatSeconds <= 0 || now - state.soundedAt < config.repeatSeconds * 1000L)) {
                    return 0;
                }
                state.soundedAt = now;
                return side;
            }
        }
        this.states.remove(config.uuid);
        return 0;
    }
}
