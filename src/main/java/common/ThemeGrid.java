package common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.obd.ui.GaugeView3;
import app.obd.ui.LongClickHandler;
import app.obd.ui.ThemePresets;
import app.obd.ui.ThemeSpec;

import kotlin.jvm.functions.Function1;

/** The theme chooser: a preview tile for every theme of ThemePresets, two to a row. */
public abstract class ThemeGrid {

    /**
     * The tile whose id is currentId is drawn as selected. Tapping a tile hands its ThemeSpec to
     * onPick, which saves and applies it; context must be the MainActivity for the long press.
     */
    public static View build(Context context, String currentId, Function1 onPick) {
        float density = context.getResources().getDisplayMetrics().density;
        int gap = (int) (4 * density);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(gap, gap, gap, gap);
        LinearLayout row = null;
        int index = 0;
        for (Object item : ThemePresets.themes) {
            ThemeSpec spec = (ThemeSpec) item;
            if (index % 2 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                column.addView(row, new LinearLayout.LayoutParams(-1, -2));
            }
            GaugeView3 tile = new GaugeView3(context, spec, spec.id.equals(currentId));
            tile.setOnClickListener(v -> onPick.invoke(spec));
            // A long press opens the same choice as a dialog (LongClickHandler mode 1).
            tile.setOnLongClickListener(new LongClickHandler(tile, context, 1));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (110 * density), 1.0f);
            params.setMargins(gap, gap, gap, gap);
            row.addView(tile, params);
            index++;
        }
        // An odd last tile keeps half the row, like the others.
        if (index % 2 == 1) {
            row.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1.0f));
        }
        return column;
    }
}
