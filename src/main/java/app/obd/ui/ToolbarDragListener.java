/*
 * A drag listener whose mode picks the handler. Modes 0 and 1 forward events to the activity's
 * gauge drag handling, and mode 2 forwards them to its tile drag handling. Any other mode pins
 * navigation tools that are dropped onto the bar, using the drag's local state as the tool id.
 * While a drag hovers, the view is scaled and faded, and drop, exit or end restores it.
 */
package app.obd.ui;

import android.view.DragEvent;
import android.view.View;
import android.widget.Toast;

import com.meldarel.obd.MainActivity;

import java.util.List;

import collections.ListUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ToolbarDragListener implements View.OnDragListener {
    public final MainActivity activity;
    public final int mode;

    public ToolbarDragListener(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onDrag(View view, DragEvent dragEvent) {
        switch (this.mode) {
            case 0: {
                List pids = MainActivity.PRIMARY_PIDS;
                Intrinsics.checkNotNull(dragEvent);
                return this.activity.onGaugeDrag(dragEvent, null);
            }
            case 1: {
                List pids = MainActivity.PRIMARY_PIDS;
                Intrinsics.checkNotNull(dragEvent);
                return this.activity.onGaugeDrag(dragEvent, null);
            }
            case 2: {
                List pids = MainActivity.PRIMARY_PIDS;
                Intrinsics.checkNotNull(dragEvent);
                return this.activity.onTileDrag(dragEvent, null);
            }
            default: {
                MainActivity mainActivity = this.activity;
                List pids = MainActivity.PRIMARY_PIDS;
                Object localState = dragEvent.getLocalState();
                // A drag whose local state is not an Integer is not a tool drag, so the listener
                // returns false and declines it.
                Integer droppedTool = localState instanceof Integer ? (Integer) localState : null;
                if (droppedTool == null) {
                    return false;
                }
                int toolId = droppedTool.intValue();
                int action = dragEvent.getAction();
                // 3: drop, 4: drag ended, 5: entered, 6: exited
                if (action == 3) {
                    view.setScaleY(1.0f);
                    view.setAlpha(1.0f);
                    // This is measured before the new pin is saved: with three or more pins
                    // already stored, one more pushes the oldest out. For example, pins 1,2,3 plus
                    // 4 are saved as "2,3,4".
                    boolean replacesOldest = NavTools.loadNavTools(mainActivity).size() >= 3;
                    List<Integer> navTools = NavTools.loadNavTools(mainActivity);
                    // A tool that is already pinned is neither saved again nor announced, but the
                    // page is still re-rendered.
                    if (!navTools.contains(droppedTool)) {
                        // Keep only the three most recent pins
                        VehicleProfiles.getPrefs(mainActivity).edit().putString("navTools", ListUtils.joinToString(CollectionsKt.takeLast(ListUtils.plus(navTools, droppedTool), 3), ",", null, null, null, 62)).apply();
                        boolean english = Translator.translationEnabled;
                        Toast.makeText(mainActivity, (Translator.translationEnabled ? "Pinned to the bar: " : "ثُبّتت في الشريط: ") + NavTools.getToolName(toolId) + (replacesOldest ? Translator.translationEnabled ? " (the oldest pin was removed)" : " (أُزيلت أقدم أداة)" : ""), 0).show();
                    }
                    mainActivity.renderPage();
                } else if (action == 4) {
                    view.setScaleY(1.0f);
                    view.setAlpha(1.0f);
                } else {
                    // Any other action, such as drag start, leaves the view as it is and still
                    // returns true, so later events for this drag keep arriving.
                    if (action != 5) {
                        if (action == 6) {
                            view.setScaleY(1.0f);
                            view.setAlpha(1.0f);
                        }
                        return true;
                    }
                    // Entering the view highlights it by stretching it vertically to 108% and
                    // fading it to 80% opacity.
                    view.setScaleY(1.08f);
                    view.setAlpha(0.8f);
                }
                return true;
            }
        }
    }
}
