// Stand-in for androidx.core's AccessibilityNodeInfoCompat API 34 helper (androidx.core:core does
// not load here): the platform's scroll-in-direction action, which exists from API 34.
package ui.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public final class Api34Actions {
    private Api34Actions() {
    }

    public static AccessibilityNodeInfo.AccessibilityAction scrollInDirection() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }
}
