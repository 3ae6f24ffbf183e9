/*
 * Handles a pick in a gauge-selection dialog by rewriting the activity's home gauge list. The list
 * is first reset to the captured items, then the chosen gauge's uuid replaces the slot at index,
 * or is appended when index is out of range. State is saved, the dialog is dismissed, and the page
 * is re-rendered.
 */
package app.obd.ui;

import android.content.DialogInterface;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import kotlin.Pair;

public final class ItemPickClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final ArrayList items;
    public final ArrayList choices;
    public final int index;

    public ItemPickClickListener(MainActivity activity, ArrayList items, ArrayList choices, int index) {
        this.activity = activity;
        this.items = items;
        this.choices = choices;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity activity = this.activity;
        ArrayList homeGaugeIds = activity.homeGaugeIds;
        // Clearing and refilling in place keeps the activity's own list object; only its contents
        // change.
        homeGaugeIds.clear();
        homeGaugeIds.addAll(this.items);

        String uuid = ((GaugeConfig) ((Pair) this.choices.get(which)).getSecond()).uuid;
        int idx = this.index;
        // With index -1 or index equal to the size, the uuid is appended, but only while fewer
        // than 8 entries exist. At 8 entries the pick is dropped, yet state is still saved and the
        // page re-rendered.
        if (idx >= 0 && idx < homeGaugeIds.size()) {
            homeGaugeIds.set(idx, uuid);
        } else if (homeGaugeIds.size() < 8) {
            homeGaugeIds.add(uuid);
        }

        activity.saveState();
        dialogInterface.dismiss();
        activity.renderPage();
    }
}
