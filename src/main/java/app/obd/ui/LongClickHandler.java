/*
 * Long-click listener whose mode picks the action and how source and payload are cast. Mode 0
 * starts dragging a dashboard tile, mode 1 opens a theme picker dialog, and any other mode shows
 * the payload string as a toast. Each path consumes the long click by returning true.
 */
package app.obd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.meldarel.obd.MainActivity;

import common.ThemeGrid;

import java.util.List;

public final class LongClickHandler implements View.OnLongClickListener {
    public final int mode;
    public final KeyEvent.Callback source;
    public final Object payload;

    public LongClickHandler(KeyEvent.Callback callback, Object string, int n) {
        this.mode = n;
        this.source = callback;
        this.payload = string;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (this.mode) {
            case 0: {
                List list = MainActivity.PRIMARY_PIDS;
                View tileView = (View) this.source;
                tileView.performHapticFeedback(0);
                // Keeps the parent from intercepting the touch events while the drag begins.
                tileView.getParent().requestDisallowInterceptTouchEvent(true);
                GaugeConfig tile = (GaugeConfig) this.payload;
                // The tile uuid serves as both the clip text and the local state, so a drop target
                // can identify the tile from either.
                tileView.startDragAndDrop(ClipData.newPlainText("CarMateHome", tile.uuid), new View.DragShadowBuilder(tileView), tile.uuid, 0);
                return true;
            }
            case 1: {
                View button = (View) this.source;
                MainActivity activity = (MainActivity) this.payload;
                List list = MainActivity.PRIMARY_PIDS;
                button.performHapticFeedback(0);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                boolean isEnglish = Localizer.translationEnabled;
                AlertDialog dialog = builder.setTitle(Localizer.translationEnabled ? "Theme" : "\u0627\u0644\u062b\u064a\u0645")
                        .setNegativeButton(Localizer.translationEnabled ? "Close" : "\u0625\u063a\u0644\u0627\u0642", null).create();
                ThemeSpec state = ThemeManager.current;
                // The grid receives the current theme id and a MainActionHandler bound to this
                // dialog and activity.
                dialog.setView(ThemeGrid.build(activity, ThemeManager.current.id, new MainActionHandler(dialog, activity)));
                dialog.show();
                return true;
            }
            default:
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText((Activity) this.source, (String) this.payload, 0).show();
                return true;
        }
    }
}
