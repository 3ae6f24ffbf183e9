/*
 * Handles long presses on home-screen items: mode 0 opens the card menu for a gauge and any other
 * mode starts dragging a shortcut. Both paths give haptic feedback first. Both return true, which
 * tells Android the long press was consumed, so no click follows it.
 */
package app.obd.ui;

import android.content.ClipData;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ShortcutLongClickListener implements View.OnLongClickListener {
    // Mode 0 opens the card menu for the gauge at index;
    // any other mode starts dragging the shortcut at index.
    public final int mode;
    public final View view;
    public final MainActivity activity;
    public final int index;

    public ShortcutLongClickListener(View view, MainActivity activity, int index, int mode) {
        this.mode = mode;
        this.view = view;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final boolean onLongClick(View view) {
        int index = this.index;
        MainActivity activity = this.activity;
        View boundView = this.view;
        switch (mode) {
            case 0: {
                List list = MainActivity.PRIMARY_PIDS;
                ((GaugeView2) boundView).performHapticFeedback(0);
                activity.showCardMenu(index);
                return true;
            }
            default: {
                List list = MainActivity.PRIMARY_PIDS;
                View dragView = (LinearLayout) boundView;
                dragView.performHapticFeedback(0);
                // contentLayout must be set before any drag starts; if it is null, an
                // uninitialized-property exception is thrown.
                View content = activity.contentLayout;
                if (content == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("content");
                    throw null;
                }
                ViewParent parent = content.getParent();
                // Stops the container around the content from intercepting the touch stream, so a
                // scrolling parent does not take over the gesture once the drag begins.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // The index travels both as plain-text clip data and as the drag's local state,
                // and the source view is dimmed to 0.35 alpha while it is dragged.
                dragView.startDragAndDrop(ClipData.newPlainText("CarMateShortcut", String.valueOf(index)),
                        new View.DragShadowBuilder(dragView), index, 0);
                dragView.setAlpha(0.35f);
                return true;
            }
        }
    }
}
