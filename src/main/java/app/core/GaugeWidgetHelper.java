/*
 * Renders home-screen single-gauge widgets from per-widget settings and vehicle dashboard
 * profiles. Each widget's settings are JSON with "car" and "gauge" under "single-widget-<id>".
 * saveWidgetConfig writes them, and getWidgetPids and updateWidgets read them back and look up the
 * gauge in the list that parseGauges flattens from the profile. updateWidgets builds a
 * GaugeConfig, supplies readings only for the current session's car, draws a GaugeView into a
 * bitmap and pushes RemoteViews per widget. SingleGaugeWidget.pinnedWidgets caches those views by
 * widget id: saveWidgetConfig drops an entry, and updateWidgets reuses or replaces it.
 */
package app.core;

import app.obd.ui.RawReading2;
import app.obd.ui.Reading;
import app.obd.ui.PickedReading;
import app.obd.ui.ValueResolver;
import app.obd.ui.AppState;
import app.obd.ui.Prefs;
import app.obd.ui.Translator;
import app.obd.ui.GaugeConfig;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.GaugeView;
import app.obd.ui.ResponseTimer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import com.meldarel.obd.ObdService;
import com.meldarel.obd.R;
import com.meldarel.obd.SingleGaugeConfigActivity;
import com.meldarel.obd.SingleGaugeWidget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class GaugeWidgetHelper {
    /**
     * Flattens the gauges of every dashboard into Pair pairs of dashboard name and gauge JSON,
     * in dashboard order. Entries that are not objects are skipped, and a missing "dashboards"
     * array returns j1.r.a.
     */
    public static List parseGauges(JSONObject obj) {
        JSONArray dash = obj.optJSONArray("dashboards");
        if (dash != null) {
            List gauges = new ArrayList();
            int count = dash.length();
            int i = 0;
            while (i < count) {
                JSONObject board = dash.optJSONObject(i);
                if (board != null) {
                    JSONArray ga = board.optJSONArray("gauges");
                    if (ga != null) {
                        int gaugeCount = ga.length();
                        int j = 0;
                        while (j < gaugeCount) {
                            JSONObject g = ga.optJSONObject(j);
                            if (g != null) {
                                // Every gauge carries its own board's "name", and a board without
                                // a "gauges" array contributes nothing.
                                gauges.add(new Pair(board.optString("name"), g));
                            }
                            j++;
                        }
                    }
                }
                i++;
            }
            return gauges;
        }
        return j1.r.a;
    }

    /**
     * Collects the "pid" of each gauge shown by a widget whose stored car passes Intrinsics.areEqual against
     * car. Without a vehicle profile, j1.t_2.a is returned before any widget is read.
     */
    public static Set<Integer> getWidgetPids(ContextWrapper context, String car) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        SharedPreferences p = Prefs.getPrefs(context);
        JSONObject profile = Prefs.getVehicleProfile(context, car);
        if (profile == null) {
            return j1.t_2.a;
        }
        List gauges = parseGauges(profile);
        // Widget ids cover every SingleGaugeWidget instance whatever car it shows; filtering by
        // car happens per widget below.
        int[] intArray = mgr.getAppWidgetIds(new ComponentName(context, SingleGaugeWidget.class));
        int length = intArray.length;
        List ids;
        // The ids are boxed into a List in one of three ways: none, a single one via listOf, or
        // many through an ArrayList. Each way yields the same ordered id list.
        if (length == 0) {
            ids = j1.r.a;
        } else if (length != 1) {
            ArrayList boxed = new ArrayList(intArray.length);
            for (int widgetId : intArray) {
                boxed.add(Integer.valueOf(widgetId));
            }
            ids = boxed;
        } else {
            ids = CollectionsKt.listOf(intArray[0]);
        }
        ArrayList pids = new ArrayList();
        for (Object widget : ids) {
            Integer num = null;
            int widgetId = ((Number) widget).intValue();
            JSONObject o;
            try {
                // Each widget's settings key is "single-widget-" plus its id, for example
                // "single-widget-42". A missing entry reads as "{}".
                String stored = p.getString("single-widget-" + widgetId, "{}");
                o = new JSONObject(stored == null ? "{}" : stored);
            } catch (Exception e) {
                // Unreadable widget settings contribute no PID
                continue;
            }
            // Widgets for other cars are skipped. A null car never matches, because optString
            // returns a non-null string.
            if (Intrinsics.areEqual(o.optString("car"), car)) {
                Object found = null;
                Iterator it = gauges.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object element = it.next();
                    Pair pair = (Pair) element;
                    // The search stops at the first pair whose gauge "id" passes Intrinsics.areEqual, so a
                    // gauge id repeated across dashboards resolves to the earliest one.
                    if (Intrinsics.areEqual(((JSONObject) pair.getSecond()).optString("id"), o.optString("gauge"))) {
                        found = element;
                        break;
                    }
                }
                Pair p2 = (Pair) found;
                if (p2 != null) {
                    JSONObject safe = (JSONObject) p2.getSecond();
                    if (safe != null) {
                        // A matched gauge without "pid" contributes 0, since optInt falls back to
                        // 0.
                        num = Integer.valueOf(safe.optInt("pid"));
                    }
                }
            }
            if (num != null) {
                pids.add(num);
            }
        }
        // Duplicates collapse in toSet. For example, two widgets on pid 12 and one on pid 13 give
        // {12, 13}.
        return CollectionsKt.toSet(pids);
    }

    /**
     * Stores which gauge of which car widget id shows; getWidgetPids and updateWidgets later read
     * the "car" and "gauge" fields back.
     */
    public static void saveWidgetConfig(Context c, int id, String car, String gaugeId) {
        try {
            // Dropping the cached view makes the next updateWidgets build a new GaugeView for this
            // widget.
            SingleGaugeWidget.pinnedWidgets.remove(Integer.valueOf(id));
            Prefs.getPrefs(c).edit().putString("single-widget-" + id, new JSONObject().put("car", car).put("gauge", gaugeId).toString()).apply();
            ObdService service = AppState.service;
            if (service != null) {
                // When AppState holds a service, it is asked to refreshProfile after the settings
                // are written.
                service.refreshProfile();
            }
        } catch (Throwable t) {
            // JSONObject.put declares JSONException. sneakyThrow rethrows it, or any other
            // Throwable, unchanged and without a throws clause.
            throw sneakyThrow(t);
        }
    }

    public static void updateWidgets(Context c) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(c);
        int[] intArray = mgr.getAppWidgetIds(new ComponentName(c, SingleGaugeWidget.class));
        // With no widgets placed, the method returns before reading preferences or changing
        // Translator.translationEnabled.
        if (intArray.length == 0) {
            return;
        }
        SharedPreferences p = Prefs.getPrefs(c);
        // This is set before any Translator.translate call below, so the widget text follows the
        // "english" preference.
        Translator.translationEnabled = p.getBoolean("english", false);
        for (int id : intArray) {
            JSONObject w;
            try {
                String stored = p.getString("single-widget-" + id, "{}");
                if (stored == null) {
                    stored = "{}";
                }
                w = new JSONObject(stored);
            } catch (Exception e) {
                // Unparseable settings fall back to an empty object instead of skipping the
                // widget, so the widget is still redrawn.
                w = new JSONObject();
            }
            String car = w.optString("car");
            JSONObject profile = Prefs.getVehicleProfile(c, car);
            JSONObject gauge = null;
            if (profile != null) {
                Object found = null;
                Iterator it = parseGauges(profile).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object element = it.next();
                    Pair pair = (Pair) element;
                    // This uses the same first-match rule as getWidgetPids: the earliest gauge
                    // whose "id" equals the stored "gauge" wins.
                    if (Intrinsics.areEqual(((JSONObject) pair.getSecond()).optString("id"), w.optString("gauge"))) {
                        found = element;
                        break;
                    }
                }
                Pair p2 = (Pair) found;
                if (p2 != null) {
                    gauge = (JSONObject) p2.getSecond();
                }
            }
            RemoteViews rv = new RemoteViews(c.getPackageName(), R.layout.widget_dash);
            // The widget id is both the request code and part of the data URI, which keeps each
            // widget's PendingIntent distinct. A tap therefore opens the config for that widget's
            // own appWidgetId.
            PendingIntent click = PendingIntent.getActivity(c, id, new Intent(c, SingleGaugeConfigActivity.class).setData(Uri.parse("autolink://widget/" + id)).putExtra("appWidgetId", id), 201326592);
            rv.setOnClickPendingIntent(R.id.wd_body, click);
            rv.setOnClickPendingIntent(R.id.wd_gauge, click);
            String car2 = profile != null ? profile.optString("name") : null;
            // Without a profile, the car label falls back to a fixed name.
            rv.setTextViewText(R.id.wd_car, car2 != null ? car2 : "CarMate");
            rv.setTextViewText(R.id.wd_empty, Translator.translate("غير متصل"));
            // With no resolvable gauge, nothing is drawn; the hint message text is set and the
            // gauge, age and empty views change visibility instead.
            if (gauge == null) {
                rv.setViewVisibility(R.id.wd_gauge, 8);
                rv.setViewVisibility(R.id.wd_empty_msg, 0);
                rv.setTextViewText(R.id.wd_empty_msg, Translator.translate("اختر مؤشرًا موجودًا من إعدادات الويدجيت"));
                rv.setViewVisibility(R.id.wd_age, 8);
                rv.setViewVisibility(R.id.wd_empty, 0);
            } else {
                // pid comes from the gauge JSON, 0 when absent. It keys the live lookups and forms
                // part of the cached view's reading key.
                int pid = gauge.optInt("pid");
                // Style, color, theme and decimals pass through RangesKt.coerceIn with bounds 0..8, 0..4,
                // 0..2 and -1..2. Decimals defaults to -1, height to 228 and showScale to true.
                // Title and ecu become null when StringsKt.isBlank accepts them.
                GaugeConfig cfg = new GaugeConfig(pid, RangesKt.coerceIn(gauge.optInt("style"), 0, 8), RangesKt.coerceIn(gauge.optInt("color"), 0, 4), gauge.has("min") ? Double.valueOf(gauge.optDouble("min")) : null, gauge.has("max") ? Double.valueOf(gauge.optDouble("max")) : null, RangesKt.coerceIn(gauge.optInt("theme"), 0, 2), StringsKt.isBlank(gauge.optString("title")) ? null : gauge.optString("title"), RangesKt.coerceIn(gauge.optInt("decimals", -1), -1, 2), gauge.optInt("height", 228), gauge.optBoolean("alarmEnabled"), gauge.has("alarmLow") ? Double.valueOf(gauge.optDouble("alarmLow")) : null, gauge.has("alarmHigh") ? Double.valueOf(gauge.optDouble("alarmHigh")) : null, null, null, 0, gauge.optString("id"), gauge.optBoolean("showPeaks"), gauge.optBoolean("showScale", true), StringsKt.isBlank(gauge.optString("ecu")) ? null : gauge.optString("ecu"), false, 0, 3239936);
                // Live values are only shown for the car of the current session
                boolean connected = false;
                // Besides a matching car and a non-null AppState.session,
                // SubscriptionManager.isActive must report true, so an inactive subscription
                // always leaves picked, raw and the timestamp null.
                boolean ht = SubscriptionManager.isActive();
                if (ht) {
                    if (AppState.session != null && Intrinsics.areEqual(AppState.profileId, w.optString("car"))) {
                        connected = true;
                    }
                }
                PickedReading picked = null;
                if (connected) {
                    picked = ValueResolver.resolveWithDefault(pid, 4, cfg.ecu);
                    // The resolved reading is kept only if PickedReading.isFresh accepts it for
                    // this pid.
                    if (picked == null || !PickedReading.isFresh(picked, pid, 1)) {
                        picked = null;
                    }
                }
                // The source ECU falls back in order: the picked reading's ecu, then the gauge's
                // "ecu", then AppState.preferredEcu. This one name both selects the raw map and
                // labels the gauge.
                String adapterName = picked != null ? picked.ecu : null;
                if (adapterName == null) {
                    adapterName = cfg.ecu;
                    if (adapterName == null) {
                        adapterName = AppState.preferredEcu;
                    }
                }
                RawReading2 raw = null;
                if (connected) {
                    Map readings = (Map) AppState.rawByEcu.get(adapterName);
                    if (readings != null) {
                        raw = (RawReading2) readings.get(pid);
                        if (raw != null) {
                            // A raw reading that ResponseTimer.isWithinWindowAt rejects is treated
                            // as absent.
                            if (!ResponseTimer.isWithinWindowAt(pid, 12, raw.timestamp, 0L)) {
                                raw = null;
                            }
                        }
                    }
                }
                // Only the picked reading feeds updateReading. A raw reading alone still reaches
                // setRawReading and can supply the age timestamp.
                Reading live = picked != null ? picked.reading : null;
                BaseBundle opts = mgr.getAppWidgetOptions(id);
                float dm = c.getResources().getDisplayMetrics().density;
                boolean portrait = c.getResources().getConfiguration().orientation != 2;
                // Width and height in dp come from the widget options chosen by orientation
                // (defaults 180 and 220). Width is clamped to 140..600, and height to 150..700
                // after subtracting 68. Example: density 2, width 300 and height 320 give 600 x
                // 504 px. Since 302400 px exceeds 200000, scale is about 0.813 and the bitmap is
                // 487 x 409.
                int wdp = RangesKt.coerceIn(opts.getInt(portrait ? "appWidgetMinWidth" : "appWidgetMaxWidth", 180), 140, 600);
                int hdp = RangesKt.coerceIn(opts.getInt(portrait ? "appWidgetMaxHeight" : "appWidgetMinHeight", 220) - 68, 150, 700);
                float wPx = wdp * dm;
                float hPx = hdp * dm;
                // Scale the bitmap down to at most about 200000 pixels
                float scale = Math.min(1.0f, (float) Math.sqrt(200000.0f / (wPx * hPx)));
                int texW = (int) (wPx * scale);
                int texH = (int) (hPx * scale);
                GaugeView g = (GaugeView) SingleGaugeWidget.pinnedWidgets.get(id);
                // A cached view is reused only while its config passes Intrinsics.areEqual against the new
                // one.
                if (g != null && !Intrinsics.areEqual(g.getConfig(), cfg)) {
                    g = null;
                }
                if (g == null) {
                    Context applicationContext = c.getApplicationContext();
                    GaugeView g3 = new GaugeView(applicationContext, cfg);
                    // The view is built on the application context because pinnedWidgets keeps it
                    // beyond this call for later updates.
                    SingleGaugeWidget.pinnedWidgets.put(id, g3);
                    g = g3;
                }
                // For example, ecu "7E8" and pid 12 give the key "7E8:12".
                g.setReadingKey(adapterName + ":" + pid);
                g.setSourceLabel(adapterName);
                g.setRawReading(raw);
                g.updateReading(live, false, false);
                // Measuring to exactly texW by texH and then laying out at that size must come
                // before draw; otherwise the view draws with its previous or zero size.
                g.measure(View.MeasureSpec.makeMeasureSpec(texW, 1073741824), View.MeasureSpec.makeMeasureSpec(texH, 1073741824));
                g.layout(0, 0, texW, texH);
                Bitmap bmp = Bitmap.createBitmap(texW, texH, Bitmap.Config.ARGB_8888);
                g.draw(new Canvas(bmp));
                rv.setImageViewBitmap(R.id.wd_gauge, bmp);
                rv.setViewVisibility(R.id.wd_gauge, 0);
                rv.setViewVisibility(R.id.wd_empty_msg, 8);
                // The age prefers the live reading's timestamp and falls back to the raw
                // reading's. With neither, the age view is hidden.
                Long ts = live != null ? Long.valueOf(live.timestamp) : raw != null ? Long.valueOf(raw.timestamp) : null;
                // The base is now minus the reading's wall-clock age, after RangesKt.coerceAtLeast with 0.
                // Example: a reading 5000 ms old starts the chronometer at 5 s.
                rv.setChronometer(R.id.wd_age, SystemClock.elapsedRealtime() - (ts != null ? RangesKt.coerceAtLeast(System.currentTimeMillis() - ts.longValue(), 0L) : 0L), Translator.translate("منذ").concat(" %s"), ts != null);
                // The chronometer runs only when a timestamp exists; otherwise the not-connected
                // text is shown in its place.
                rv.setViewVisibility(R.id.wd_age, ts != null ? 0 : 8);
                rv.setViewVisibility(R.id.wd_empty, ts == null ? 0 : 8);
            }
            // Each widget gets its own updateAppWidget call inside the loop, so one widget's views
            // never overwrite another's.
            mgr.updateAppWidget(id, rv);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
