/*
 * Wraps an Android platform accessibility action together with its integer action id, and builds a
 * fixed set of actions once when the class loads. When no platform object is given, the
 * constructor creates one from the id with no label. For actions added in later API levels, the
 * static block passes null on older devices, so a plain id-based platform action is created
 * instead. Equality and hash code depend only on the wrapped platform object, and toString prefers
 * a symbolic name for the id, falling back to the platform label.
 */
package ui.accessibility;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * إجراء موحّد لخدمات الوصول في أندرويد: يغلّف AccessibilityNodeInfo.AccessibilityAction
 * مع معرّف الإجراء.
 */
public final class AccessibilityAction
{

    /**
     * platformAction is never null after construction: a null argument is replaced by a new
     * platform action built from actionId with a null label.
     */
    public AccessibilityAction(Object platformAction, int actionId, Class argumentsClass)
    {
        this.actionId = actionId;
        if (platformAction == null)
        {
            this.platformAction = new AccessibilityNodeInfo.AccessibilityAction(actionId, null);
        }
        else
        {
            this.platformAction = platformAction;
        }
    }
    public static final AccessibilityAction ACTION_SCROLL_FORWARD;
    public static final AccessibilityAction ACTION_SCROLL_BACKWARD;
    public static final AccessibilityAction ACTION_SCROLL_UP;
    public static final AccessibilityAction ACTION_SCROLL_DOWN;
    /**
     * Runs once at class load; each newer action is guarded by Build.VERSION.SDK_INT, wrapping the
     * framework constant at or above its level (28 for tooltips, 29 for paging, 30 for
     * press-and-hold and IME enter, 32 for drag, 33 for text suggestions, 34 for
     * scroll-in-direction) and falling back to the null, id-only path below it.
     */
    static
    {
        // Actions built from legacy integer ids such as ACTION_FOCUS pass null, so the constructor
        // wraps the id in a new label-less platform action.
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_FOCUS, null);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_CLEAR_FOCUS, null);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_SELECT, null);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_CLEAR_SELECTION, null);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_CLICK, null);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_LONG_CLICK, null);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY, GranularityMoveAction.class);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY, GranularityMoveAction.class);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_NEXT_HTML_ELEMENT, HtmlNavigationAction.class);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_PREVIOUS_HTML_ELEMENT, HtmlNavigationAction.class);
        // These two are also id-based, and they are the only legacy-id actions kept in public
        // fields.
        ACTION_SCROLL_FORWARD = new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null);
        ACTION_SCROLL_BACKWARD = new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, null);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_COPY, null);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_PASTE, null);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_CUT, null);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_SET_SELECTION, ShowSelectionAction.class);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_EXPAND, null);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_COLLAPSE, null);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_DISMISS, null);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_SET_TEXT, SetTextAction.class);
        new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, null);
        new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, ScrollToPositionAction.class);
        // Scroll up and down use the framework's predefined action objects, paired with their
        // android.R.id identifiers.
        ACTION_SCROLL_UP = new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, null);
        new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, null);
        ACTION_SCROLL_DOWN = new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, null);
        new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, null);
        new AccessibilityAction(Build.VERSION.SDK_INT >= 29?AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP:null, android.R.id.accessibilityActionPageUp, null);
        new AccessibilityAction(Build.VERSION.SDK_INT >= 29?AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN:null, android.R.id.accessibilityActionPageDown, null);
        new AccessibilityAction(Build.VERSION.SDK_INT >= 29?AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT:null, android.R.id.accessibilityActionPageLeft, null);
        new AccessibilityAction(Build.VERSION.SDK_INT >= 29?AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT:null, android.R.id.accessibilityActionPageRight, null);
        new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, null);
        new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS, android.R.id.accessibilityActionSetProgress, SetProgressAction.class);
        new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW, android.R.id.accessibilityActionMoveWindow, MoveWindowAction.class);
        new AccessibilityAction(Build.VERSION.SDK_INT >= 28?AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP:null, android.R.id.accessibilityActionShowTooltip, null);
        new AccessibilityAction(Build.VERSION.SDK_INT >= 28?AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP:null, android.R.id.accessibilityActionHideTooltip, null);
        new AccessibilityAction(Build.VERSION.SDK_INT >= 30?AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD:null, android.R.id.accessibilityActionPressAndHold, null);
        new AccessibilityAction(Build.VERSION.SDK_INT >= 30?AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER:null, android.R.id.accessibilityActionImeEnter, null);
        new AccessibilityAction(Build.VERSION.SDK_INT >= 32?AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START:null, android.R.id.accessibilityActionDragStart, null);
        new AccessibilityAction(Build.VERSION.SDK_INT >= 32?AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP:null, android.R.id.accessibilityActionDragDrop, null);
        new AccessibilityAction(Build.VERSION.SDK_INT >= 32?AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL:null, android.R.id.accessibilityActionDragCancel, null);
        new AccessibilityAction(Build.VERSION.SDK_INT >= 33?AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS:null, android.R.id.accessibilityActionShowTextSuggestions, null);
        // The platform object comes from Api34Actions.scrollInDirection only on API 34 and later;
        // otherwise it is null.
        new AccessibilityAction(Build.VERSION.SDK_INT >= 34?Api34Actions.scrollInDirection():null, android.R.id.accessibilityActionScrollInDirection, null);
    }

    /**
     * Non-null for every instance, per the constructor; it is the sole input to equals and
     * hashCode.
     */
    public final Object platformAction;
    /**
     * Within this class it is read only by toString to look up a symbolic name, so two actions
     * with the same id but different platform objects are unequal.
     */
    public final int actionId;

    @Override
    public final boolean equals(Object other)
    {
        if (other == null)
        {
            return false;
        }
        if (!(other instanceof AccessibilityAction))
        {
            return false;
        }
        AccessibilityAction that = (AccessibilityAction) other;
        Object thatPlatformAction = that.platformAction;
        // Equality delegates to the platform objects' equals; actionId is not compared.
        if (platformAction == null)
        {
            if (thatPlatformAction != null)
            {
                return false;
            }
        }
        else if (!platformAction.equals(thatPlatformAction))
        {
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode()
    {
        // Matches equals by hashing only the platform object; the 0 branch covers a null platform
        // object.
        return platformAction != null?platformAction.hashCode():0;
    }
    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("AccessibilityActionCompat: ");
        String symbolicName = ActionNames.symbolicName(actionId);
        // When the id lookup reports ACTION_UNKNOWN, the platform action's label is shown instead
        // if it has one; a custom action labelled Archive prints "AccessibilityActionCompat:
        // Archive".
        if (symbolicName.equals("ACTION_UNKNOWN"))
        {
            AccessibilityNodeInfo.AccessibilityAction action = (AccessibilityNodeInfo.AccessibilityAction) (platformAction);
            if (action.getLabel() != null)
            {
                symbolicName = action.getLabel().toString();
            }
        }
        sb.append(symbolicName);
        return sb.toString();
    }
}
