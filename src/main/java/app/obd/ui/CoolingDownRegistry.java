package app.obd.ui;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class CoolingDownRegistry {
    /**
     * Maps each id to the time its cooldown ends; now must come from the same clock. The end is
     * exclusive: at now == until the entry has expired.
     */
    public static final LinkedHashMap cooldownUntil = new LinkedHashMap();

    /** Whether this id is still cooling down -- expired entries drop off. */
    public static boolean isCoolingDown(String id, long now) {
        Intrinsics.checkNotNullParameter(id, "id");
        Long until = (Long) cooldownUntil.get(id);
        if (until == null) {
            return false;
        }
        if (now >= until) {
            cooldownUntil.remove(id);
            return false;
        }
        return true;
    }
}
