/*
 * Defines six derived fuel and cost metrics as sensor specs. Each has an id from 61441 to 61446,
 * an Arabic label used twice, a unit, a minimum and maximum range and a formula object that
 * computes its value.
 */
package app.obd.ui;

import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class GaugeCatalog {
    public static volatile Double cachedHigh;
    public static volatile Double cachedLow;
    /**
     * The first three entries use ObdFormula and the last three use HexFunction, each built with
     * its own integer argument. Two entries have an empty unit.
     */
    public static final List metrics = CollectionsKt.listOf(new SensorSpec[]{new SensorSpec(61441, "نسبة الوقود في التانك", "%", Double.valueOf(0.0d), Double.valueOf(100.0d), 0, "نسبة الوقود في التانك", new ObdFormula(27)), new SensorSpec(61442, "الوقود المتبقي", "L", Double.valueOf(0.0d), Double.valueOf(200.0d), 0, "الوقود المتبقي", new ObdFormula(28)), new SensorSpec(61443, "مدى السير المتبقي", "km", Double.valueOf(0.0d), Double.valueOf(1600.0d), 0, "مدى السير المتبقي", new ObdFormula(29)), new SensorSpec(61444, "متوسط الاستهلاك", "L/100 km", Double.valueOf(0.0d), Double.valueOf(30.0d), 0, "متوسط الاستهلاك", new HexFunction(0)), new SensorSpec(61445, "تكلفة كل 100 كم", "", Double.valueOf(0.0d), Double.valueOf(1000.0d), 0, "تكلفة كل 100 كم", new HexFunction(1)), new SensorSpec(61446, "قيمة الوقود في التانك", "", Double.valueOf(0.0d), Double.valueOf(5000.0d), 0, "قيمة الوقود في التانك", new HexFunction(2))});
}
