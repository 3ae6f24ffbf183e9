package app.core;

import app.obd.ui.InfoItem;

public abstract class ItemFilters {

    /**
     * When active, ids checked against expired:, stopped: or signin: are hidden. When inactive,
     * those checked against renew: or back: are hidden. All others show.
     */
    public static boolean isItemVisible(InfoItem item, boolean isActive) {
        String id = item.itemId;
        if (isActive) {
            if (B1.s_2.n(id, "expired:", false) || B1.s_2.n(id, "stopped:", false) || B1.s_2.n(id, "signin:", false)) {
                return false;
            }
        }
        if (!isActive) {
            if (B1.s_2.n(id, "renew:", false) || B1.s_2.n(id, "back:", false)) {
                return false;
            }
        }
        return true;
    }
}
