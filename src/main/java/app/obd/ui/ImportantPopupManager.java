/*
 * Keeps a queue of popup items as a JSON array under one shared-preferences key and shows them one
 * at a time as an AlertDialog on the activity held in activityRef. showPending drops items that
 * are not visible for the current subscription state, writes the shorter queue back, and opens a
 * dialog for the first item left, setting dialogShowing so later calls return early. dismissPopup
 * removes that item by id, adds the id to the shown set, clears the guard and posts a follow-up
 * task to the main handler. All state is static, so every caller shares one queue, one guard and
 * one open dialog.
 */
package app.obd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.ItemFilters;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Ref;

/** Queues important popups in shared preferences and shows at most one at a
 *  time. Ids of closed popups are recorded in the "shown" set. */
public final class ImportantPopupManager {

    private static final String POPUP_PREFS = "important-popups";
    private static final String POPUP_KEY_SHOWN = "shown";
    private static final String POPUP_KEY_PENDING = "pending";
    /**
     * Notification id that showPending cancels when it opens a dialog.
     */
    private static final int POPUP_NOTIF_ID = 7300;

    /**
     * Volatile so a value set on one thread is seen by showPending on another; showPending does
     * nothing while this is null, cleared, finishing or destroyed.
     */
    public static volatile WeakReference<Activity> activityRef;
    /**
     * Guard against a second dialog: set before the dialog is built, cleared by dismissPopup or
     * when show() throws.
     */
    public static boolean dialogShowing;
    /**
     * currentId, currentTitle and currentBody hold the item on display; showPending sets them and
     * dismissPopup leaves them as they are.
     */
    public static String currentId;
    /**
     * Set only after show() succeeds, and cleared in dismissPopup together with dialog.
     */
    public static WeakReference<Activity> dialogActivityRef;
    public static AlertDialog dialog;
    /**
     * Bound to the main looper, so everything posted here runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static String currentTitle = "";
    public static String currentBody = "";

    /**
     * If no dialog is up, shows the first queued popup that is visible for the
     * current subscription state.
     */
    public static void showPending(Context c) {
        if (dialogShowing) return;
        WeakReference<Activity> ref = activityRef;
        Activity a = ref == null ? null : ref.get();
        if (a == null) return;
        // A dialog cannot be attached to a finishing or destroyed activity; returning here leaves
        // the queue untouched for a later call.
        if (a.isFinishing() || a.isDestroyed()) return;
        // loadPending yields an empty list when the stored JSON cannot be read, and then nothing
        // is shown.
        List<InfoItem> items = loadPending(c);
        // Drop items that are hidden for the current subscription state.
        List<InfoItem> items2 = new ArrayList<>();
        for (InfoItem item : items) {
            if (ItemFilters.isItemVisible(item, SubscriptionManager.isActive())) items2.add(item);
        }
        // Saves only when something was filtered out, so hidden items leave the stored queue and
        // are not looked at again on later calls.
        if (items2.size() != items.size()) savePending(c, items2);
        // Only the first visible item is shown; the rest stay queued for later calls.
        InfoItem next = CollectionsKt.firstOrNull(items2);
        if (next == null) return;
        // Set before the dialog exists, so any call made while it is being built returns at the
        // first check.
        dialogShowing = true;
        currentId = next.itemId;
        currentTitle = next.title;
        currentBody = next.body;
        // Cancel the popup notification.
        NotificationManager nm = c.getSystemService(NotificationManager.class);
        if (nm != null) nm.cancel(POPUP_NOTIF_ID);

        // One mutable flag shared by every listener built below and by dismissPopup, which sets it
        // to true.
        Ref.BooleanRef dismissedByDialog = new Ref.BooleanRef();
        // When set, button labels use the English literals; otherwise they use the escaped
        // literals beside them.
        boolean english = Translator.translationEnabled;
        AlertDialog.Builder ab = new AlertDialog.Builder(a)
                .setTitle(next.title)
                .setCancelable(false)
                .setOnDismissListener(new DialogDismissListener(dismissedByDialog, c));
        // Trial-start popups show the splash view above the message.
        if (next.itemId.startsWith("trial-start:")) {
            android.content.Context lCtx = ab.getContext();
            String msgText = next.body;
            // Converts dp sizes to pixels; at density 2.0 the 24 dp padding becomes 48 px and the
            // splash 240 by 240 px.
            float d4 = lCtx.getResources().getDisplayMetrics().density;
            // The ScrollView lets a long body scroll under the splash instead of being cut off.
            android.widget.ScrollView banner = new android.widget.ScrollView(lCtx);
            android.widget.LinearLayout content = new android.widget.LinearLayout(lCtx);
            content.setOrientation(android.widget.LinearLayout.VERTICAL);
            int pad = (int) (24 * d4);
            content.setPadding(pad, (int) (8 * d4), pad, 0);
            VideoSplashView splash = new VideoSplashView(22f, lCtx);
            android.widget.LinearLayout.LayoutParams sLp = new android.widget.LinearLayout.LayoutParams(
                    (int) (120 * d4), (int) (120 * d4));
            sLp.gravity = Gravity.CENTER_HORIZONTAL;
            sLp.bottomMargin = (int) (12 * d4);
            content.addView(splash, sLp);
            TextView msgView = new TextView(lCtx);
            msgView.setText(msgText);
            msgView.setTextAppearance(android.R.style.TextAppearance_Material_Subhead);
            content.addView(msgView);
            banner.addView(content);
            ab.setView(banner);
        } else {
            ab.setMessage(next.body);
        }

        // Video guides button, only for trial-start items.
        if (next.itemId.startsWith("trial-start:")) {
            // An extra neutral button with action code 1, added alongside whichever buttons the
            // switch below adds.
            ab.setNeutralButton(english ? "Video guides"
                            : "\u0634\u0631\u0648\u062d\u0627\u062a \u0627\u0644\u0641\u064a\u062f\u064a\u0648",
                    new DialogActionListener(a, dismissedByDialog, c, next, 1));
        }
        // Shared by the two cases whose negative button reads "Later" in English.
        String later = "\u0644\u0627\u062d\u0642\u064b\u0627";
        // Action buttons + standard dismissal ("Close" / "Later").
        switch (next.action) {
            case SUBSCRIBE -> {
                ab.setPositiveButton(english ? "Renew subscription"
                                : "\u062c\u062f\u0651\u062f \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643",
                        new DialogActionListener(a, dismissedByDialog, c, next, 2))
                        .setNegativeButton(english ? "Later" : later,
                                new DialogClickAction(dismissedByDialog, c, next, 2));
            }
            case SIGN_IN -> {
                ab.setPositiveButton(english ? "Sign in"
                                : "\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644",
                        new DialogActionListener(a, dismissedByDialog, c, next, 3))
                        .setNegativeButton(english ? "Close" : "\u0625\u063a\u0644\u0627\u0642",
                                new DialogClickAction(dismissedByDialog, c, next, 3));
            }
            case SUBSCRIBE_NOW -> {
                ab.setPositiveButton(english ? "Subscribe now"
                                : "\u0627\u0634\u062a\u0631\u0643 \u0627\u0644\u0622\u0646",
                        new DialogActionListener(a, dismissedByDialog, c, next, 4))
                        .setNegativeButton(english ? "Later" : later,
                                new DialogClickAction(dismissedByDialog, c, next, 4));
            }
            case CONTACT -> {
                ab.setPositiveButton(english ? "Contact us"
                                : "\u062a\u0648\u0627\u0635\u0644 \u0645\u0639\u0646\u0627",
                        new DialogActionListener(a, next, dismissedByDialog, c))
                        .setNegativeButton(english ? "Close" : "\u0625\u063a\u0644\u0627\u0642",
                                new DialogClickAction(dismissedByDialog, c, next, 0));
            }
            case NONE -> {
                ab.setPositiveButton(english ? "OK" : "\u062d\u0633\u0646\u064b\u0627",
                        new DialogClickAction(dismissedByDialog, c, next, 1));
            }
            // Reached only by an action constant not listed above.
            default -> throw new NoWhenBranchMatchedException();
        }
        // If show() throws, the guard is reset and the item stays queued, so a later call can try
        // again.
        try {
            dialog = ab.show();
            dialogActivityRef = new WeakReference<>(a);
        } catch (Exception ignored) {
            dialogShowing = false;
        }
    }

    /** Removes the closed popup from the queue, records its id as shown and
     *  schedules the next popup. */
    public static final void dismissPopup(Ref.BooleanRef dismissedByDialog, Context c, InfoItem next) {
        // Sets the shared flag that the dialog's listeners were built with.
        dismissedByDialog.element = true;
        dialog = null;
        dialogActivityRef = null;
        // Filters by id, so every queued copy with this id is removed, not only the first.
        List<InfoItem> pending = loadPending(c);
        List<InfoItem> newPending = new ArrayList<>();
        for (InfoItem p : pending) {
            if (!Objects.equals(p.itemId, next.itemId)) newPending.add(p);
        }
        savePending(c, newPending);
        SharedPreferences.Editor ed = c.getSharedPreferences(POPUP_PREFS, Context.MODE_PRIVATE).edit();
        // Null when no id has been recorded yet; it is then treated as an empty set.
        Set<String> shown = c.getSharedPreferences(POPUP_PREFS, Context.MODE_PRIVATE)
                .getStringSet(POPUP_KEY_SHOWN, null);
        // Keep at most the last 100 shown ids.
        ed.putStringSet(POPUP_KEY_SHOWN,
                        CollectionsKt.toSet(CollectionsKt.takeLast(CollectionsKt.toList(
                                SetsKt.plus(shown == null ? Collections.<String>emptySet() : shown, next.itemId)), 100)))
                .apply();
        // Cleared only after the queue and the shown set are written, so any showPending call
        // after this point reads the shortened queue.
        dialogShowing = false;
        // Posted to the main looper, so it runs as a later message rather than inside this call.
        mainHandler.post(new app.update.BackgroundTask2(c, 5));
    }

    // ─── persistence ─────────────────────────────────────────────────
    public static List<InfoItem> loadPending(Context c) {
        try {
            String s = c.getSharedPreferences(POPUP_PREFS, Context.MODE_PRIVATE)
                    .getString(POPUP_KEY_PENDING, "[]");
            JSONArray a = new JSONArray(s);
            List<JSONObject> items = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.optJSONObject(i);
                if (o != null) items.add(o);
            }
            List<InfoItem> result = new ArrayList<>(items.size());
            for (JSONObject o : items) {
                String id = o.getString("id");
                String tit = o.optString("title");
                String bod = o.optString("body");
                // A missing action defaults to NONE, which gives the plain OK dialog.
                String actionStr = o.optString("action", "NONE");
                SubscribeAction act = SubscribeAction.valueOf(actionStr);
                result.add(new InfoItem(id, tit, bod, act));
            }
            return result;
        } catch (Exception e) {
            // The empty list is immutable; callers here build new lists rather than changing it.
            return Collections.emptyList();
        }
    }

    /** Queues a popup with the given action; the work runs on the main thread. */
    public static void postPopup(Context c, String id, String title, String body, SubscribeAction action) {
        // The application context outlives any activity passed in, so the posted runnable does not
        // keep one alive.
        Context applicationContext = c.getApplicationContext();
        // MultiTaskRunnable takes title, body, id, in that order, which is not the parameter order of
        // this method.
        mainHandler.post(new MultiTaskRunnable(applicationContext, title, body, id, action, 0));
    }

    /** Queues a popup without an action button. */
    public static void postDefaultPopup(Context c, String itemId, String popupTitle, String popupBody) {
        postPopup(c, itemId, popupTitle, popupBody, SubscribeAction.NONE);
    }

    /**
     * Rewrites the whole queue in the shape loadPending reads: an array of objects with id, title,
     * body and the action's enum name. apply() updates the in-memory preferences at once and
     * writes to disk in the background.
     */
    public static void savePending(Context c, List<InfoItem> items) {
        try {
            SharedPreferences.Editor ed = c.getSharedPreferences(POPUP_PREFS, Context.MODE_PRIVATE)
                    .edit();
            List<JSONObject> arr = new ArrayList<>(items.size());
            for (InfoItem i : items) {
                arr.add(new JSONObject()
                        .put("id", i.itemId)
                        .put("title", i.title)
                        .put("body", i.body)
                        .put("action", i.action.name()));
            }
            ed.putString(POPUP_KEY_PENDING, new JSONArray(arr).toString())
                    .apply();
        } catch (Throwable t) {
            // A JSONException from put leaves through rethrow as an undeclared exception.
            throw rethrow(t);
        }
    }

    // Rethrows checked exceptions unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape without a throws clause; the
        // RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
