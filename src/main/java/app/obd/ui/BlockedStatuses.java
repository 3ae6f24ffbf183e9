package app.obd.ui;

import java.util.Set;

public abstract class BlockedStatuses {
    /**
     * Account status values that count as blocked.
     */
    public static final Set BLOCKED_STATUSES = j1.y_2.e(new String[]{"EXPIRED", "PAUSED", "BANNED", "BLOCKED", "SESSION_REVOKED", "DEVICE_LIMIT", "HWID_MISMATCH"});
}
