/*
 * Converts an expiry string to epoch milliseconds, or null. Text that AssistantHelper.parseInstant
 * accepts gives that instant's milliseconds; permanent markers give a fixed span past baseMillis;
 * other input ends in null.
 */
package app.core;

import app.obd.ui.AssistantHelper;
import java.time.Instant;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/* loaded from: classes.dex */
public abstract class ExpiryParser {
    public static Long parseExpiry(String raw, long baseMillis) {
        Intrinsics.checkNotNullParameter(raw, "raw");
        Instant parseInstant = AssistantHelper.parseInstant(raw);
        if (parseInstant != null) {
            return Long.valueOf(parseInstant.toEpochMilli());
        }
        // The third test is a case-insensitive substring match, so it fires inside longer text,
        // while the first two need the whole string. The span is added to baseMillis, not the
        // clock: baseMillis 1000 gives 315360001000.
        if (raw.equalsIgnoreCase("lifetime") || raw.equalsIgnoreCase("never") || StringsKt.contains(raw, "دائم", true)) {
            // Permanent entries expire after 3650 days
            return Long.valueOf(baseMillis + 315360000000L);
        }
        if (StringsKt.isBlank(raw) || raw.equals("null")) {
            Number days = StringsKt.toDoubleOrNull("");
            if (days != null) {
                double doubleValue = days.doubleValue();
                if (Double.isInfinite(doubleValue) || Double.isNaN(doubleValue) || !(doubleValue > 0.0d) || !(doubleValue < 36500.0d)) {
                    days = null;
                }
                if (days != null) {
                    return Long.valueOf(baseMillis + (long) (days.doubleValue() * 8.64E7d));
                }
            }
        }
        return null;
    }
}
