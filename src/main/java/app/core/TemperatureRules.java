/*
 * Decides whether a gauge's low alarm should fire. shouldWarn returns false unless the value is
 * below alarmLow. It then fetches readings 31 and 5 through findValue and looks up the sensor unit
 * in SensorTable. Those feed isCelsiusRange, which gives the final answer.
 */
package app.core;

import app.obd.ui.GaugeConfig;
import app.obd.ui.ResponseTimer;
import app.obd.ui.PickedReading;
import app.obd.ui.Reading;
import app.obd.ui.SensorSpec;
import app.obd.ui.SensorTable;
import app.obd.ui.ValueResolver;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class TemperatureRules {
    /**
     * Returns null when ValueResolver picks nothing for id i, or when
     * ResponseTimer.isWithinWindowAt, given 12 as its second argument, rejects the reading's
     * timestamp.
     */
    public static final Double findValue(int i) {
        PickedReading resolveWithDefault = ValueResolver.resolveWithDefault(i, 4, null);
        Double result = null;
        if (resolveWithDefault != null) {
            Reading reading = resolveWithDefault.reading;
            ConcurrentHashMap concurrentHashMap = ResponseTimer.lastSeen;
            if (!ResponseTimer.isWithinWindowAt(i, 12, reading.timestamp, 0L)) {
                reading = null;
            }
            if (reading != null) {
                result = reading.value;
            }
        }
        return result;
    }

    // Only Celsius units qualify; the second value is checked when present, else the first.
    public static boolean isCelsiusRange(int i, String unit, Double firstValue, Double secondValue) {
        // i must be negative, and the trimmed unit must equal one of the four spellings exactly; a
        // null unit fails. shouldWarn always passes -1.
        if (i >= 0 || !CollectionsKt.contains(SetsKt.setOf(new String[]{"°C", "℃", "C", "degC"}), unit != null ? StringsKt.trim(unit).toString() : null)) {
            return false;
        }
        if (secondValue != null) {
            // Example: a second value of 75 gives true and 85 gives false; the first value is then
            // never looked at.
            if (secondValue.doubleValue() < 80.0d) {
                return true;
            }
        } else if (firstValue == null || firstValue.doubleValue() < 1200.0d) {
            // Reached with no second value when the first is missing or below 1200. For example,
            // 1199 passes and 1200 falls through to false.
            return true;
        }
        return false;
    }

    public static boolean shouldWarn(GaugeConfig gaugeConfig, double value) {
        Intrinsics.checkNotNullParameter(gaugeConfig, "g");
        Double lowLimit = gaugeConfig.alarmLow;
        // A null alarmLow, or a value at or above it, means no warning, and no readings are
        // fetched.
        if (lowLimit == null || value >= lowLimit.doubleValue()) {
            return false;
        }
        Double firstValue = findValue(31);
        Double secondValue = findValue(5);
        ArrayList arrayList = SensorTable.sensors;
        // An unknown pid gives a null unit, so isCelsiusRange returns false.
        SensorSpec sensorSpec = SensorTable.find(gaugeConfig.pid);
        return isCelsiusRange(-1, sensorSpec != null ? sensorSpec.unit : null, firstValue, secondValue);
    }
}
