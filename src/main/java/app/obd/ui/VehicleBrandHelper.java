/*
 * Holds a fixed set of excluded codes and picks a protocol string from a brand name.
 */
package app.obd.ui;

import java.util.Set;

import Collections2.ListUtils3;
import kotlin.text.StringsKt;

public abstract class VehicleBrandHelper {
    public static final Set<Integer> excludedCodes = ListUtils3.setOf(new Integer[]{126, 127});

    public static Set getExcludedCodes() {
        return excludedCodes;
    }

    /**
     * Uses a case-insensitive substring match: "NISSAN Patrol" or "Infiniti Q50" gives 10C0. Any
     * other brand, including null (treated as empty), gives 1003.
     */
    public static String protocolForBrand(String brand) {
        String protocol = "1003";
        brand = brand == null ? "" : brand;
        String str = brand;
        if (StringsKt.contains(str, "nissan", true) || StringsKt.contains(str, "infiniti", true) || StringsKt.contains(str, "datsun", true)) {
            protocol = "10C0";
        }
        return protocol;
    }
}
