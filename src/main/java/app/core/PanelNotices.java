/*
 * Merges two built-in notices parsed from the lang and panel strings with a remote list, drops
 * repeated ids and those already seen, then records and shows the rest. Seen ids and a JSON
 * history of shown notices live in the panel-notices preferences, with the history newest first
 * and capped at 30 and the seen ids capped at 200. Each fresh notice is posted as a popup through
 * ImportantPopupManager. loadHistory reads that history back, skipping entries that are not
 * objects.
 */
package app.core;

import app.obd.ui.ImportantPopupManager;
import app.obd.ui.PanelNotice;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PanelNotices {
    private static final String PREFS = "panel-notices";
    private static final String KEY_SEEN = "nativeSeen";
    private static final String KEY_HISTORY = "history";
    /**
     * When history is rewritten, entries past this count, which are the oldest, are dropped.
     */
    private static final int HISTORY_MAX = 30;
    /**
     * Cap on remembered ids; takeLast keeps the last 200 in the set's iteration order.
     */
    private static final int SEEN_MAX = 200;

    public static void showNotices(Application c, String lang, String panel, List remote) {
        try {
            PanelNotice builtIn;
            PanelNotice[] panelNoticeArr = new PanelNotice[2];
            // Built-ins come before the remote notices in the merged list, so when an id is
            // shared, the copy kept below is a built-in.
            panelNoticeArr[0] = ShareLinksKt.parseSourceKey(lang);
            builtIn = ShareLinksKt.parseSourceKey(panel);
            panelNoticeArr[1] = builtIn;

            List all = CollectionsKt.plus(j1.i_2.h(panelNoticeArr), remote);
            if (all.isEmpty()) {
                return;
            }

            SharedPreferences sp = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // The stored set is only read; a new set is built and written below, since the one
            // getStringSet returns must not be changed.
            Set currentSeen = sp.getStringSet(KEY_SEEN, j1.t_2.a);
            Set seen = currentSeen != null ? currentSeen : j1.t_2.a;

            Set distinctIds = new HashSet();
            List uniqueBySource = new ArrayList();
            for (Object notice : all) {
                PanelNotice n = (PanelNotice) notice;
                // HashSet.add returns false for a repeated id, so only the first notice with each
                // id survives.
                if (distinctIds.add(n.id)) {
                    uniqueBySource.add(notice);
                }
            }

            List fresh = new ArrayList();
            for (Object notice : uniqueBySource) {
                PanelNotice n = (PanelNotice) notice;
                if (!seen.contains(n.id)) {
                    fresh.add(notice);
                }
            }

            // Nothing new means preferences are left untouched and no popup is shown.
            if (fresh.isEmpty()) {
                return;
            }

            List freshJson = new ArrayList(CollectionsKt.collectionSizeOrDefault(fresh, 10));
            for (PanelNotice n : (List<PanelNotice>) fresh) {
                PanelNotice notice = n;
                // Each history record holds t, b, image and the current time in at; the id is not
                // stored.
                freshJson.add(new JSONObject().put("t", notice.title)
                        .put("b", notice.body)
                        .put("image", notice.image)
                        .put("at", System.currentTimeMillis()));
            }

            List history = loadHistory(c);
            // Fresh records go before the old history, so take(30) below keeps the newest.
            List newHistory = CollectionsKt.plus(freshJson, history);

            SharedPreferences.Editor ed = sp.edit();
            List freshIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(fresh, 10));
            for (PanelNotice n : (List<PanelNotice>) fresh) {
                PanelNotice notice = n;
                freshIds.add(notice.id);
            }

            // seen plus freshIds is a union; with 195 old ids and 10 new, takeLast keeps 200 and
            // drops the first five in set order. apply writes in the background.
            ed.putStringSet(KEY_SEEN, CollectionsKt.toSet(CollectionsKt.takeLast(CollectionsKt.toList(SetsKt.plus(seen, freshIds)), SEEN_MAX)))
                    .putString(KEY_HISTORY, new JSONArray(CollectionsKt.take(newHistory, HISTORY_MAX)).toString())
                    .apply();

            for (PanelNotice n : (List<PanelNotice>) fresh) {
                PanelNotice notice = n;
                Handler handler = ImportantPopupManager.mainHandler;
                String str;
                // Popup ids get the panel: prefix, and an empty title falls back to a fixed app
                // name.
                String popupId = Templates.MessageFormatter.concat("panel:", notice.id);
                String str2 = notice.title;
                if (str2.length() == 0) {
                    str2 = "CarMate";
                }
                str = str2;
                ImportantPopupManager.postDefaultPopup(c, popupId, str, notice.body);
            }
        } catch (Throwable t) {
            // Any failure, JSONException from put included, is rethrown unchanged rather than
            // wrapped.
            throw sneakyThrow(t);
        }
    }

    public static List loadHistory(Context c) {
        try {
            // A missing key reads as an empty array.
            JSONArray arr = new JSONArray(c.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getString(KEY_HISTORY, "[]"));
            y1.b_2 indices = x0.u0_2.m(0, arr.length());
            List mapped = new ArrayList();
            Iterator it2 = indices.iterator();
            while (it2.hasNext()) {
                JSONObject opt = arr.optJSONObject(((y1.c) it2).a());
                // optJSONObject gives null for entries that are not objects, and those are
                // skipped.
                if (opt != null) {
                    mapped.add(opt);
                }
            }
            return mapped;
        } catch (Exception e) {
            // Corrupt JSON yields j1.r.a instead of an exception.
            return j1.r.a;
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
