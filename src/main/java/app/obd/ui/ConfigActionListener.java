/*
 * Applies the row a user picks in a dialog to stored layout or profile data, with the
 * constructor's mode fixing which edit runs. Each branch reads its inputs from the fields set at
 * construction plus the clicked index, changes one list or preference, and then persists and
 * redraws. The nav-tool branch writes preferences and then calls back through extra. The other
 * branches end by calling saveState and then renderPage on the main activity.
 */
package app.obd.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.dispatch.TypedHolder;

import com.meldarel.obd.MainActivity;
import com.meldarel.obd.ObdService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;

public final class ConfigActionListener implements DialogInterface.OnClickListener {
    // Shared dialog click listener; mode selects the action: 0 removes a nav tool,
    // 1 sets or adds a home tile, 2 swaps two home tiles, any other removes a JSON entry.
    public final int mode;
    /**
     * target, position and extra change meaning with mode: for 0 they are the Activity, the nav
     * tool id to drop and a callback object; for 1 the PID list shown in the dialog, the tile slot
     * and the MainActivity; for 2 the MainActivity, the first tile index and the list of indices
     * offered; otherwise the JSONArray, the entry index and the MainActivity.
     */
    public final Object target;
    public final int position;
    public final Object extra;

    public ConfigActionListener(int position, int mode, Object target, Object extra) {
        this.mode = mode;
        this.target = target;
        this.position = position;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                List list = NavTools.arabicTitles;
                Activity activity = (Activity) target;
                Intrinsics.checkNotNullParameter(activity, "c");
                TypedHolder holder = VehicleProfiles.cache;
                SharedPreferences.Editor editor = VehicleProfiles.getPrefs(activity).edit();
                Iterable iterable = NavTools.loadNavTools(activity);
                Integer integer = this.position;
                ArrayList list2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                int removed = 0;
                // Copies the saved tools but skips only the first element equal to position, so
                // saved tools 3,5,3 with position 3 become 5,3.
                for (Object o : iterable) {
                    int keep = 1;
                    if (removed == 0 && Intrinsics.areEqual(o, integer)) {
                        removed = 1;
                        keep = 0;
                    }
                    if (keep != 0) {
                        list2.add(o);
                    }
                }
                editor.putString("navTools", CollectionsKt.joinToString(list2, ",", "", "", -1, "...", null)).apply();
                ((u1.a_2) extra).a();
                return;
            }
            case 1: {
                List list = MainActivity.PRIMARY_PIDS;
                dialog.dismiss();
                // which is the clicked row, so it indexes the same list the dialog displayed and
                // yields the chosen PID.
                int selected = ((Number) ((List) this.target).get(which)).intValue();
                int position = this.position;
                MainActivity activity = (MainActivity) extra;
                GaugeConfig config;
                // A position outside the current tiles means a new tile; a valid position passes
                // the existing tile's uuid into the new config.
                if (position < 0 || position >= activity.homeTiles.size()) {
                    config = new GaugeConfig(selected, 9, 0, null, null, 0, null, 0, 0, false, null, null, null, null, 0, null, false, false, null, false, 0, 4194300);
                } else {
                    config = new GaugeConfig(selected, 9, 0, null, null, 0, null, 0, 0, false, null, null, null, null, 0, activity.homeTiles.get(position).uuid, false, false, null, false, 0, 4161532);
                }
                Iterable pages = activity.dashboards;
                ArrayList candidates = new ArrayList();
                for (DashboardPage page : (Iterable<DashboardPage>) pages) {
                    CollectionsKt.addAll(candidates, page.gauges);
                }
                Iterator iterator = candidates.iterator();
                Object found;
                GaugeConfig candidate;
                // Scans the gauges of every dashboard page in order and stops at the first one
                // with the same PID and ecu; found stays null when none match.
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = iterator.next();
                    candidate = (GaugeConfig) found;
                } while (candidate.pid != selected || !Intrinsics.areEqual(candidate.ecu, config.ecu));
                GaugeConfig match = (GaugeConfig) found;
                // A match lends its range, alarm limits, sounds, repeat interval and spoken alert
                // to the new tile, so picking a PID already on a dashboard keeps that alarm setup.
                if (match != null) {
                    config.min = match.min;
                    config.max = match.max;
                    config.alarmEnabled = match.alarmEnabled;
                    config.alarmLow = match.alarmLow;
                    config.alarmHigh = match.alarmHigh;
                    String lowSound = match.lowSound;
                    Intrinsics.checkNotNullParameter(lowSound, "<set-?>");
                    config.lowSound = lowSound;
                    String highSound = match.highSound;
                    Intrinsics.checkNotNullParameter(highSound, "<set-?>");
                    config.highSound = highSound;
                    config.repeatSeconds = match.repeatSeconds;
                    config.spokenAlert = match.spokenAlert;
                }
                ArrayList tiles = activity.homeTiles;
                // Replaces the tile at a valid position; otherwise it appends only while fewer
                // than 12 tiles exist, so with 12 tiles a new pick is dropped, though state is
                // still saved and the page redrawn.
                if (position >= 0 && position < tiles.size()) {
                    tiles.set(position, config);
                } else if (tiles.size() < 12) {
                    tiles.add(config);
                }
                activity.saveState();
                activity.renderPage();
                return;
            }
            case 2: {
                MainActivity activity = (MainActivity) this.target;
                ArrayList tiles = activity.homeTiles;
                // The clicked row indexes extra to give the other tile's index; Collections.swap
                // throws IndexOutOfBoundsException if either index lies outside homeTiles.
                int other = ((Number) ((ArrayList) extra).get(which)).intValue();
                Collections.swap(tiles, this.position, other);
                activity.saveState();
                activity.renderPage();
                return;
            }
            default: {
                List list = MainActivity.PRIMARY_PIDS;
                ((JSONArray) this.target).remove(this.position);
                MainActivity activity = (MainActivity) extra;
                activity.saveState();
                VehicleProfile profile = ProfileRepository.activeDb;
                ProfileRepository.loadProfiles(activity, activity.getActiveProfile());
                ObdService service = AppState.service;
                if (service != null) {
                    service.refreshProfile();
                }
                activity.renderPage();
                return;
            }
        }
    }
}
