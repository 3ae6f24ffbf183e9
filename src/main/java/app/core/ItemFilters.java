/*
 * Decides from an info item's id prefix whether it is shown: while active, ids starting expired:,
 * stopped: or signin: are hidden; while inactive, renew: or back: ids are hidden; matching is
 * case-sensitive.
 */
package app.core;

import app.obd.ui.InfoItem;
import kotlin.text.StringsKt;

public abstract class ItemFilters {

    public static boolean isItemVisible(InfoItem item, boolean isActive) {
        String id = item.itemId;
        if (isActive) {
            if (StringsKt.startsWith(id, "expired:", false) || StringsKt.startsWith(id, "stopped:", false) || StringsKt.startsWith(id, "signin:", false)) {
                return false;
            }
        }
        if (!isActive) {
            if (StringsKt.startsWith(id, "renew:", false) || StringsKt.startsWith(id, "back:", false)) {
                return false;
            }
        }
        return true;
    }
}
