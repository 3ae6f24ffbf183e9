/*
 * Maps the current theme id to the DashStyle for the gauge dashboard drawn over it. Each case
 * picks a GaugeStyle3 layout, an optional secondary GaugeStyle, five flags and an integer, and a
 * new object is built on every call. ThemeManager.current is read at call time, so the result
 * follows whichever theme is active then.
 */
package app.core;

import app.obd.ui.DashStyle;
import app.obd.ui.GaugeStyle;
import app.obd.ui.GaugeStyle3;
import app.obd.ui.ThemeManager;
import app.obd.ui.ThemeSpec;

/**
 * ترجمة صريحة بين اسم الثيم ونوع لوحة العدادات الحقيقية التي ستُعرض فوقه.
 */
public abstract class GaugeStyles {

    /** يبني نمط لوحة العدادات للثيم الحالي. */
    public static DashStyle buildStyle() {
        ThemeSpec current = ThemeManager.current;
        // A switch on a String throws NullPointerException if current.id is null.
        switch (current.id) {
            case "emerald":
                return new DashStyle(GaugeStyle3.DOUBLE, null, true, false, false, false, false, 250);
            case "copper":
                return new DashStyle(GaugeStyle3.LUXURY, null, false, false, false, true, false, 190);
            case "ruby":
                return new DashStyle(GaugeStyle3.SEGMENTED, null, true, false, false, true, false, 186);
            case "amber":
                // Only amber and rose pass a secondary GaugeStyle; every other case passes null.
                return new DashStyle(GaugeStyle3.DIGITAL, GaugeStyle.SEGMENTED, false, false, false, true, false, 188);
            case "cockpit":
                return new DashStyle(GaugeStyle3.COCKPIT, null, false, false, false, false, false, 254);
            case "violet":
                return new DashStyle(GaugeStyle3.ORBITAL, null, true, true, false, false, false, 242);
            case "ice":
                return new DashStyle(GaugeStyle3.HEX, null, false, false, false, true, true, 62);
            case "lime":
                return new DashStyle(GaugeStyle3.HORSESHOE, null, true, false, true, true, false, 170);
            case "silver":
                return new DashStyle(GaugeStyle3.THIN, null, false, false, false, false, false, 254);
            case "rose":
                return new DashStyle(GaugeStyle3.RING, GaugeStyle.SIDE_METER, true, false, false, false, false, 248);
            case "ivory":
                return new DashStyle(GaugeStyle3.RING, null, false, false, false, false, false, 254);
            // Unknown theme ids get exactly the same style as ivory.
            default:
                return new DashStyle(GaugeStyle3.RING, null, false, false, false, false, false, 254);
        }
    }
}
