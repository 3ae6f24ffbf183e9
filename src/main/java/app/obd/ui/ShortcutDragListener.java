/*
 * Lets shortcut tiles be reordered by dragging, with one listener per tile holding that tile's
 * position. The drag's local state carries the dragged tile's position as an Integer, and any drag
 * that does not carry one is refused. Entering another tile enlarges it slightly and leaving
 * resets it. A drop moves the dragged position to the target's place in the saved shortcutOrder
 * and re-renders the page. Drag end restores the view and lets the content's parent intercept
 * touches again.
 */
package app.obd.ui;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class ShortcutDragListener implements android.view.View.OnDragListener {
    public final int position;
    public final MainActivity activity;

    public ShortcutDragListener(int position, MainActivity activity) {
        this.position = position;
        this.activity = activity;
    }

    @Override
    public final boolean onDrag(android.view.View v, android.view.DragEvent event) {
        Integer sourcePosition;
        List pids = MainActivity.PRIMARY_PIDS;
        java.lang.Object dragState = event.getLocalState();
        // Drags without an Integer local state are refused through the false return at the end, so
        // this tile takes no part in them.
        if (dragState instanceof Integer) {
            sourcePosition = (Integer) dragState;
        } else {
            sourcePosition = null;
        }
        if (sourcePosition != null) {
            int source = sourcePosition;
            // 3, 4, 5 and 6 are DragEvent ACTION_DROP, ACTION_DRAG_ENDED, ACTION_DRAG_ENTERED and
            // ACTION_DRAG_EXITED.
            switch (event.getAction()) {
                case 3: {
                    v.setScaleX(1.0f);
                    v.setScaleY(1.0f);
                    if (source != this.position) {
                        List currentOrder = CollectionsKt.toMutableList(this.activity.loadShortcutOrder());
                        // this.position must be in the loaded order, since add with index -1 would
                        // throw.
                        int target = currentOrder.indexOf(this.position);
                        // Removing the boxed Integer removes by value, not by index. For order
                        // [0,1,2,3], dropping 0 on 2 finds index 2, leaves [1,2,3] and gives
                        // [1,2,0,3]. Dropping 3 on 1 gives [0,3,1,2].
                        currentOrder.remove(sourcePosition);
                        currentOrder.add(target, sourcePosition);
                        // The new order is saved as a comma-joined string such as "1,2,0,3" before
                        // the page is rebuilt from it.
                        this.activity.getPrefs().edit().putString("shortcutOrder", CollectionsKt.joinToString(currentOrder, ",", "", "", -1, "...", null)).apply();
                        this.activity.renderPage();
                    }
                    return true;
                }
                case 4: {
                    v.setAlpha(1.0f);
                    v.setScaleX(1.0f);
                    v.setScaleY(1.0f);
                    android.view.ViewParent contentParent = this.activity.contentLayout.getParent();
                    if (contentParent != null) {
                        // Gives touch interception back to the content layout's parent once the
                        // drag is over.
                        contentParent.requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                    return true;
                }
                case 5: {
                    // Dragging over the source tile itself gives no highlight.
                    if (source != this.position) {
                        v.setScaleX(1.06f);
                        v.setScaleY(1.06f);
                        return true;
                    }
                    return true;
                }
                case 6: {
                    v.setScaleX(1.0f);
                    v.setScaleY(1.0f);
                    return true;
                }
            }
            // Every event of a shortcut drag is consumed.
            return true;
        }
        return false;
    }
}
