/*
 * Handles a tap on one control unit's entry by opening a two-item menu for reading fault memory or
 * a measuring block. The menu opens only if the activity reports no running discovery, a session
 * exists and the per-unit map is non-empty; otherwise a message is shown. The chosen item is
 * handled by MeasureBlockClickListener, which gets the activity, the language flag and the unit
 * index.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.view.View;

import com.meldarel.obd.MainActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import kotlin.Pair;

public final class DtcMenuListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int index;
    public final boolean faultMemory;
    /**
     * Pair of display names; the second element is used for fault-memory entries, the first
     * otherwise.
     */
    public final Pair item;

    public DtcMenuListener(MainActivity activity, int index, boolean faultMemory, Pair item) {
        this.activity = activity;
        this.index = index;
        this.faultMemory = faultMemory;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        int index = this.index;
        boolean faultMemory = this.faultMemory;
        Pair item = this.item;
        List pids = MainActivity.PRIMARY_PIDS;
        String name = (String) (faultMemory ? item.getSecond() : item.getFirst());
        boolean englishRead = Translator.translationEnabled;
        boolean english = Translator.translationEnabled;
        // The menu is only offered once discovery has finished and control units were found.
        if (!activity.discoveryRunning && AppState.session != null && !((Map) AppState.byEcu).isEmpty()) {
            // The title is the index as two uppercase hex digits, a bullet and the name, e.g.
            // index 10 and name Engine give 0A • Engine.
            new AlertDialog.Builder(activity)
                    .setTitle(String.format(Locale.US, "%02X \u2022 %s",
                    Arrays.copyOf(new Object[]{Integer.valueOf(index), name}, 2)))
                    .setItems(new String[]{english ? "Read fault memory"
                    : "\u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u0623\u0639\u0637\u0627\u0644",
                    english ? "Read a measuring block"
                    : "\u0642\u0631\u0627\u0621\u0629 \u0645\u062c\u0645\u0648\u0639\u0629 \u0642\u064a\u0627\u0633"},
                    new MeasureBlockClickListener(activity, english, index)).show();
        } else {
            activity.showMessage("\u0627\u062a\u0635\u0644 \u0628\u0627\u0644\u0633\u064a\u0627\u0631\u0629 \u0648\u0627\u0646\u062a\u0638\u0631 \u0627\u0643\u062a\u0645\u0627\u0644 \u0627\u0644\u0627\u0643\u062a\u0634\u0627\u0641 \u0623\u0648\u0644\u064b\u0627");
        }
    }
}
