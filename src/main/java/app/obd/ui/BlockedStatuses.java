/*
 * Holds a fixed set of seven status strings grouped as blocked; membership checks compare exact,
 * case-sensitive text.
 */
package app.obd.ui;

import java.util.Set;
import kotlin.collections.SetsKt;

public abstract class BlockedStatuses {
    public static final Set BLOCKED_STATUSES = SetsKt.setOf(new String[]{"EXPIRED", "PAUSED", "BANNED", "BLOCKED", "SESSION_REVOKED", "DEVICE_LIMIT", "HWID_MISMATCH"});
}
