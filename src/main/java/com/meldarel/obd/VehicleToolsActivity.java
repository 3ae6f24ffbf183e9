/*
 * Builds a screen entirely in code that either edits licence renewal reminders or shows the active
 * vehicle's saved fault-scan history. onCreate applies the stored theme and language, stops if
 * SubscriptionManager reports no active subscription, then calls buildContent. buildContent
 * recreates the whole view tree from preferences plus the period and viewMode fields on every
 * call, and onRestoreInstanceState calls it again after restoring those fields. All helper methods
 * append to the box field, so they are only valid after buildContent has created it. Renewal edits
 * go through saveRenewal, which stores the config, ensures the periodic reminder job exists and
 * triggers an immediate check.
 */
package com.meldarel.obd;

import app.core.BarLayoutBuilder;
import app.core.RenewalNotifier;


import app.obd.ui.ActionClickListener2;
import app.obd.ui.ActionClickListener5;
import app.obd.ui.ClickHandler;
import app.obd.ui.SensorValueMapper;
import app.obd.ui.CodeStat;
import app.obd.ui.DtcCatalog;
import app.obd.ui.BilingualTitle;
import app.obd.ui.JsonExtractor;
import app.obd.ui.PeriodPickerAction;
import app.obd.ui.ReadingStats;
import app.obd.ui.SettingToggleListener;
import app.obd.ui.SortKeyComparator;
import app.obd.ui.SortComparator2;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.ThemeManager;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;
import app.obd.ui.VehicleToolsCallback;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import u1.l_2;

/**
 * Hosts two vehicle tools, chosen by the "kind" extra:
 *
 *  - kind="renewal": licence renewal reminders for the personal driving
 *    licence and the active vehicle's licence, each with an on/off toggle,
 *    an expiry date and a lead time.
 *  - anything else: the saved fault-reading history of the active vehicle,
 *    filterable by period and shown either per scan or per fault code.
 */
public final class VehicleToolsActivity extends Activity {
    public static final int DEFAULT_KIND = 0;

    /**
     * Vertical container for all content; replaced by a new instance each time buildContent runs,
     * so views added before a rebuild are discarded.
     */
    public LinearLayout box;
    /**
     * Selected history period: "day", "week" or "month"; any other value, such as "all", applies
     * no lower time bound.
     */
    public String period = "month";
    /**
     * History layout: "codes" groups readings by fault code; any other value groups them by scan.
     */
    public String viewMode = "scans";

    /**
     * Reads the static Translator flag, which onCreate sets from the "english" preference, so
     * results depend on that having run.
     */
    public static String pickLocalized(String arabic, String english) {
        return Translator.translationEnabled ? english : arabic;
    }

    /**
     * Unless the "english" preference is true, wraps the base context in a configuration with an
     * Arabic, right-to-left layout direction. If reading the preference throws, the value stays
     * false and the Arabic configuration is used.
     */
    @Override public final void attachBaseContext(Context b) {
        boolean en = false;
        try { en = VehicleProfiles.getPrefs(b).getBoolean("english", false); } catch (Exception ignored) {}
        if (en) {
            super.attachBaseContext(b);
            return;
        }
        android.content.res.Configuration cfg = new android.content.res.Configuration(b.getResources().getConfiguration());
        cfg.setLayoutDirection(new java.util.Locale("ar"));
        super.attachBaseContext(b.createConfigurationContext(cfg));
    }

    /**
     * A non-null "profile" extra takes priority over the stored active profile, unless StringsKt.isBlank
     * rejects it. The result is never null; when neither source gives a value it is "".
     */
    public final String getActiveProfileName() {
        String p = getIntent().getStringExtra("profile");
        // p is checked for null before it is passed to StringsKt.isBlank.
        if (p != null && !StringsKt.isBlank(p)) return p;
        // The stored value is checked for null as well, so the method never returns null.
        String active = VehicleProfiles.getPrefs(this).getString("activeProfile", "");
        return active != null ? active : "";
    }

    @Override public final void onCreate(Bundle b) {
        // The theme is loaded and applied before super.onCreate and before any view is created, so
        // every view built later uses its colours.
        ThemeManager.loadTheme(VehicleProfiles.getPrefs(this));
        ThemeManager.reduceMotion = VehicleProfiles.getPrefs(this).getBoolean("reduceMotion", false);
        setTheme(ThemeManager.getThemeResId());
        super.onCreate(b);
        // Must be set before buildContent, because every pickLocalized call and the layout
        // direction read this flag.
        Translator.translationEnabled = VehicleProfiles.getPrefs(this).getBoolean("english", false);

        // Without an active subscription the activity closes without building any content.
        if (!SubscriptionManager.isActive()) {
            finish();
            return;
        }

        buildContent();
    }

    @Override public final void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putString("period", period);
        out.putString("view", viewMode);
    }

    @Override public final void onRestoreInstanceState(Bundle in) {
        super.onRestoreInstanceState(in);
        // When a key is missing, the current field value is kept as the default. onCreate has
        // already built the screen with the default values, so it is rebuilt here with the
        // restored ones.
        period = in.getString("period", period);
        viewMode = in.getString("view", viewMode);
        buildContent();
    }

    /**
     * Padding here is in raw pixels, unlike the density-scaled helpers below.
     */
    public final void addText(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(ThemeManager.current.text);
        tv.setPadding(12, 18, 12, 18);
        box.addView(tv);
    }

    /**
     * Appends a TextView to the given parent rather than to box; padding is 3dp above and below,
     * for example 6px at density 2.
     */
    public static final void addDetailText(LinearLayout parent, VehicleToolsActivity activity, float density, String text, float size, int colorInt) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(size);
        tv.setTextColor(colorInt);
        int p = (int)(3 * density);
        tv.setPadding(0, p, 0, p);
        parent.addView(tv);
    }

    /**
     * Same as addDetailText except for a 2dp vertical padding.
     */
    public static final void addLabel(LinearLayout parent, VehicleToolsActivity activity, float density, String text, float size, int colorInt) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(size);
        tv.setTextColor(colorInt);
        int p = (int)(2 * density);
        tv.setPadding(0, p, 0, p);
        parent.addView(tv);
    }

    /**
     * Each option gets width 0 and weight 1, so the buttons split the row equally. For example,
     * four period options each take a quarter of the width. The selected value is drawn with
     * palette[0] as background and the theme background colour as text.
     */
    public static final void addFilterRow(VehicleToolsActivity activity, float density, List<Pair> options, String selected, l_2 onPick) {
        LinearLayout row = new LinearLayout(activity);
        for (Pair opt : options) {
            String value = (String) opt.getFirst();
            String label = (String) opt.getSecond();
            boolean on = value.equals(selected);
            Button b = new Button(activity);
            b.setText(label);
            b.setAllCaps(false);
            b.setTextSize(13.5f);
            b.setTextColor(on ? ThemeManager.current.bg : ThemeManager.current.text);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(on ? ThemeManager.getPalette()[0] : ThemeManager.current.surface);
            bg.setCornerRadius(12 * density);
            b.setBackground(bg);
            // Each button's listener is built from onPick, the activity and that option's own
            // value.
            b.setOnClickListener(new ActionClickListener5(11, onPick, activity, value));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, (int) (44 * density), 1.0f);
            int margin = (int) (3 * density);
            lp.setMargins(margin, (int) (4 * density), margin, (int) (4 * density));
            row.addView(b, lp);
        }
        activity.box.addView(row);
    }

    /**
     * Always starts from a new box and a new content view, so repeated calls replace the screen
     * instead of adding to it.
     */
    public final void buildContent() {
        box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(20, 24, 20, 30);
        box.setBackgroundColor(ThemeManager.current.bg);
        box.setLayoutDirection(Translator.translationEnabled ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);

        boolean renewal = "renewal".equals(getIntent().getStringExtra("kind"));

        ScrollView sv = new ScrollView(this);
        sv.addView(box);
        // The bar layout receives 7 for the renewal screen and null otherwise.
        setContentView(BarLayoutBuilder.buildBarLayout(this, sv, renewal ? 7 : null));

        if (renewal) {
            addText(pickLocalized("تذكير تجديد الرخص", "Licence renewal reminders"));
            JSONObject pal = VehicleProfiles.getVehicleProfile(this, getActiveProfileName());
            String displayName = pal != null ? pal.optString("name") : null;
            addText(displayName != null ? displayName : "");

            addRenewalSection("personal", pickLocalized("الرخصة الشخصية • لجميع السيارات", "Driving licence • all vehicles"));
            // The vehicle section is added only when a profile name is available; the personal
            // section is always shown.
            if (!StringsKt.isBlank(getActiveProfileName())) {
                addRenewalSection(getActiveProfileName(), pickLocalized("رخصة السيارة الحالية", "Current vehicle licence"));
            }
            addText(pickLocalized("التنبيه قبل الموعد، ثم يوميًا حتى تحديث تاريخ التجديد أو إيقافه. قد تؤخر قيود بطارية الهاتف الفحص بالخلفية.",
                    "Reminders before expiry, then daily until renewed or disabled. Battery restrictions may delay background checks."));
            return;
        }

        addText(pickLocalized("سجل أعطال السيارة", "Vehicle fault history"));
        JSONObject pal = VehicleProfiles.getVehicleProfile(this, getActiveProfileName());
        String displayName = pal != null ? pal.optString("name") : null;
        addText(displayName != null ? displayName : "");

        String faultProfile = getActiveProfileName();

        JSONArray history;
        try {
            // History is stored per profile under "faultHistory:<profile>". Unparsable JSON falls
            // back to an empty array, which shows the empty message.
            String raw = VehicleProfiles.getPrefs(this).getString("faultHistory:" + faultProfile, "[]");
            history = new JSONArray(raw);
        } catch (Exception e) { history = new JSONArray(); }

        if (history.length() == 0) {
            addText(pickLocalized("لا يوجد فحص محفوظ لهذه السيارة بعد.", "No saved scans for this vehicle yet."));
        }

        float density = getResources().getDisplayMetrics().density;
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (int i = 0; i < history.length(); i++) {
            JSONObject o = history.optJSONObject(i);
            // Non-object elements of the array are skipped.
            if (o != null) all.add(o);
        }

        long now = System.currentTimeMillis();
        ZoneId zone = ZoneId.systemDefault();
        long since;
        // "day" starts at local midnight in the system zone, not 24 hours back. For example, at
        // 10:00 only readings since 00:00 count. "week" is 7×86,400,000 ms and "month" is
        // 30×86,400,000 ms.
        if ("day".equals(period)) {
            since = Instant.ofEpochMilli(now).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
        } else if ("week".equals(period)) {
            since = now - 604800000L;
        } else if ("month".equals(period)) {
            since = now - 2592000000L;
        } else {
            // Long.MIN_VALUE lets every timestamp pass the lower bound.
            since = Long.MIN_VALUE;
        }
        // Readings inside the selected period, allowing up to one minute ahead of now.
        ArrayList<JSONObject> scoped = new ArrayList<JSONObject>();
        for (JSONObject o : all) {
            // A reading without "at" gets 0, so it is dropped unless no lower bound applies.
            long at = o.optLong("at");
            if (since <= at && at <= 60000 + now) scoped.add(o);
        }

        // With no history at all, the filter rows and summary are skipped. Because scoped is then
        // empty, the scan view below adds no cards.
        if (!all.isEmpty()) {
            addFilterRow(this, density, Arrays.asList(
                    new Pair("day", pickLocalized("اليوم", "Today")),
                    new Pair("week", pickLocalized("آخر 7 أيام", "7 days")),
                    new Pair("month", pickLocalized("آخر 30 يوم", "30 days")),
                    new Pair("all", pickLocalized("الكل", "All"))
            ), period, new VehicleToolsCallback(this, 0));

            addFilterRow(this, density, Arrays.asList(
                    new Pair("scans", pickLocalized("حسب الفحص", "By scan")),
                    new Pair("codes", pickLocalized("حسب العطل", "By fault code"))
            ), viewMode, new VehicleToolsCallback(this, 1));

            // Per fault code: every scan it appeared in, with that scan's latest time and modes.
            Map<String, Map<String, Pair>> byCode = new LinkedHashMap<String, Map<String, Pair>>();
            List<JSONObject> readings = new ArrayList<JSONObject>();
            for (JSONObject o : scoped) {
                // Clear-codes entries are excluded from the per-code statistics but still counted
                // as clears in the summary.
                if (!"clear".equals(o.optString("kind"))) readings.add(o);
            }
            for (JSONObject o : readings) {
                JSONObject codesObj = o.optJSONObject("codes");
                List<String> codes = null;
                if (codesObj != null) {
                    Iterator<String> keysIter = codesObj.keys();
                    codes = SequencesKt.toList(new A1.i_2(new A1.j_2(A1.n_2.a(keysIter), new JsonExtractor(codesObj, 3), A1.r.i), true, new SensorValueMapper(8)));
                }
                if (codes == null) codes = Collections.emptyList();
                for (String code : codes) {
                    Map<String, Pair> byScan = byCode.get(code);
                    // A code's scan map is created only at the moment a scan is added, so every
                    // map in byCode has at least one entry.
                    if (byScan == null) { byScan = new LinkedHashMap<String, Pair>(); byCode.put(code, byScan); }
                    String scanKey = ReadingStats.timestampKey(o);
                    Pair seen = byScan.get(scanKey);
                    // Readings of different modes that share a scan key merge into one entry. For
                    // example, mode 3 at 1000 and mode 7 at 1200 give Pair(1200, {3, 7}), so a
                    // scan counts once per code.
                    long at = Math.max(seen != null ? ((Number) seen.getFirst()).longValue() : 0L, o.optLong("at"));
                    Set<Integer> modes = seen != null ? (Set<Integer>) seen.getSecond() : null;
                    if (modes == null) modes = new LinkedHashSet<Integer>();
                    modes.add(o.optInt("mode"));
                    byScan.put(scanKey, new Pair(at, modes));
                }
            }
            List<CodeStat> stats = new ArrayList<CodeStat>(byCode.size());
            for (Map.Entry<String, Map<String, Pair>> entry : byCode.entrySet()) {
                Map<String, Pair> byScan = entry.getValue();
                List<Long> times = new ArrayList<Long>(byScan.size());
                for (Pair scan : byScan.values()) {
                    times.add(((Number) scan.getFirst()).longValue());
                }
                // sortedTimes is never empty, so first and last cannot fail. first is read from
                // the end of the sorted list and last from its start; which one is older depends
                // on the comparator's order.
                List<Long> sortedTimes = CollectionsKt.sortedWith(times, l1.a_2.c);
                long first = ((Number) CollectionsKt.last(sortedTimes)).longValue();
                long last = ((Number) CollectionsKt.first(sortedTimes)).longValue();
                List<Integer> allModes = new ArrayList<Integer>();
                for (Pair scan : byScan.values()) {
                    allModes.addAll((Set<Integer>) scan.getSecond());
                }
                // Union of the modes in which the code appeared across all its scans, with
                // duplicates removed.
                Set<Integer> modes = CollectionsKt.toSet(allModes);
                stats.add(new CodeStat(entry.getKey(), byScan.size(), first, last, modes, sortedTimes));
            }
            List<CodeStat> normalized = CollectionsKt.sortedWith(stats, new SortKeyComparator(10));

            TextView report = new TextView(this);
            // The scan and clear counts come from ReadingStats over the filtered readings; the
            // distinct-code count is the number of collected codes.
            report.setText(pickLocalized(
                    ReadingStats.countEntries(scoped) + " فحص • " + normalized.size() + " كود مختلف • " + ReadingStats.countClears(scoped) + " مسح",
                    ReadingStats.countEntries(scoped) + " scans • " + normalized.size() + " distinct codes • " + ReadingStats.countClears(scoped) + " clears"));
            report.setTextSize(13.5f);
            report.setTextColor(ThemeManager.current.muted);
            int p = (int) (6 * density);
            report.setPadding(p, p, p, (int) (2 * density));
            box.addView(report);

            if (scoped.isEmpty()) {
                addText(pickLocalized("لا توجد فحوصات في هذه الفترة.", "No scans in this period."));
            }

            if ("codes".equals(viewMode)) {
                // The no-codes message appears only when the period has readings; an empty period
                // already shows its own message above.
                if (!scoped.isEmpty() && normalized.isEmpty()) {
                    addText(pickLocalized("✓ لا توجد أكواد أعطال في هذه الفترة.", "✓ No fault codes in this period."));
                }
                for (final CodeStat t : normalized) {
                    LinearLayout card = new LinearLayout(this);
                    card.setOrientation(LinearLayout.VERTICAL);
                    card.setPadding((int)(14*density), (int)(12*density), (int)(14*density), (int)(12*density));
                    card.setClickable(true);
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(ThemeManager.current.surface);
                    gd.setCornerRadius(14*density);
                    gd.setStroke(Math.max(1, (int)density), ThemeManager.getPalette()[4]);
                    card.setBackground(gd);

                    // Falls back to a generic label when the catalog has no entry or no text in
                    // the current language.
                    BilingualTitle info = DtcCatalog.lookup(t.code);
                    String desc = info != null ? (Translator.translationEnabled ? info.englishText : info.arabicText) : null;
                    if (desc == null) desc = pickLocalized("شرح العطل", "explanation");
                    addLabel(card, this, density, t.code + " • " + desc, 16.0f, ThemeManager.getPalette()[4]);
                    // Modes are sorted before joining, so the order is stable regardless of the
                    // order in which scans were seen.
                    addLabel(card, this, density, pickLocalized("ظهر في " + t.scans + " فحص • ", "Found in " + t.scans + " scans • ")
                            + j1.j_2.A(CollectionsKt.sorted(t.modes), "، ", null, null, new VehicleToolsCallback(this, 2), 30), 13.5f, ThemeManager.current.text);
                    // The Arabic locale uses the Latin numbering extension, so digits are shown as
                    // 0–9 in both languages. The "First" line is added only when the code appeared
                    // in more than one scan.
                    String stamp = pickLocalized("آخر مرة: ", "Last: ")
                            + new SimpleDateFormat("d MMM yyyy • h:mm a",
                                    Translator.translationEnabled ? Locale.US : Locale.forLanguageTag("ar-EG-u-nu-latn"))
                                    .format(new Date(t.last))
                            + (t.scans > 1 ? pickLocalized("\nأول مرة: ", "\nFirst: ")
                                    + new SimpleDateFormat("d MMM yyyy • h:mm a",
                                            Translator.translationEnabled ? Locale.US : Locale.forLanguageTag("ar-EG-u-nu-latn"))
                                            .format(new Date(t.first)) : "");
                    addLabel(card, this, density, stamp, 12.5f, ThemeManager.current.muted);

                    card.setOnClickListener(new ClickHandler(t, 14, this));

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                    lp.topMargin = (int) (10*density);
                    box.addView(card, lp);
                }
                // The codes view ends here, so the per-scan cards below are built only in scans
                // mode.
                return;
            }
        }

        // Filtered readings (clears included) are grouped by the same timestamp key used for the
        // per-code view, keeping first-seen order before sorting.
        Map<String, List<JSONObject>> byDate = new LinkedHashMap<>();
        for (JSONObject o : scoped) {
            String key = ReadingStats.timestampKey(o);
            List<JSONObject> g = byDate.get(key);
            if (g == null) { g = new ArrayList<JSONObject>(); byDate.put(key, g); }
            g.add(o);
        }
        List<List<JSONObject>> groups = CollectionsKt.sortedWith(byDate.values(), new SortComparator2(2));

        for (final List<JSONObject> g : groups) {
            LinearLayout card = new LinearLayout(this);
            card.setOrientation(LinearLayout.VERTICAL);
            card.setPadding((int)(14*density), (int)(12*density), (int)(14*density), (int)(12*density));

            // Groups are never empty, so g.get(0) is available. The card's date is the latest "at"
            // in the group.
            long maxAt = g.get(0).optLong("at");
            for (JSONObject o : g) {
                long at = o.optLong("at");
                if (maxAt < at) maxAt = at;
            }
            String dateText = new SimpleDateFormat("d MMM yyyy • h:mm a",
                    Translator.translationEnabled ? Locale.US : Locale.forLanguageTag("ar-EG-u-nu-latn"))
                    .format(new Date(maxAt));
            // The group's type and colour are decided by its first entry: a clear is
            // green-or-warning depending on "valid", otherwise the scan branch runs.
            JSONObject lastEntry = CollectionsKt.first(g);
            ThemeManager.getPalette();
            int groupColor;
            if ("clear".equals(lastEntry.optString("kind"))) {
                groupColor = lastEntry.optBoolean("valid") ? ThemeManager.getPalette()[0] : ThemeManager.getPalette()[4];
                addDetailText(card, this, density, dateText, 12.5f, ThemeManager.current.muted);
                addDetailText(card, this, density, pickLocalized("مسح الأعطال", "Clear codes"), 16.0f, groupColor);
                addDetailText(card, this, density, lastEntry.optString("message"), 13f, ThemeManager.current.muted);
            } else {
                List<String> gCodes = new ArrayList<String>();
                for (JSONObject o : g) {
                    JSONObject codesObj = o.optJSONObject("codes");
                    List<String> keys = null;
                    if (codesObj != null) {
                        Iterator<String> keysIter = codesObj.keys();
                        keys = SequencesKt.toList(new A1.j_2(A1.n_2.a(keysIter), new JsonExtractor(codesObj, 6), A1.r.i));
                    }
                    if (keys == null) keys = Collections.emptyList();
                    gCodes.addAll(keys);
                }
                // Codes from all of the group's readings are combined without duplicates; the
                // count shown on the card is this combined size.
                gCodes = CollectionsKt.distinct(gCodes);
                boolean stillPending = false;
                if (!g.isEmpty()) {
                    for (JSONObject o : g) {
                        // optBoolean defaults to false, so a reading with no "valid" field marks
                        // the group as incomplete.
                        if (!o.optBoolean("valid")) { stillPending = true; break; }
                    }
                }
                // Colour priority: any codes uses palette[4], otherwise an incomplete scan uses
                // palette[3], and only a complete scan with no codes uses palette[2].
                groupColor = !gCodes.isEmpty() ? ThemeManager.getPalette()[4] : stillPending ? ThemeManager.getPalette()[3] : ThemeManager.getPalette()[2];
                addDetailText(card, this, density, dateText, 12.5f, ThemeManager.current.muted);
                String statusText = !gCodes.isEmpty() ? pickLocalized(gCodes.size() + " كود عطل", gCodes.size() + " fault codes")
                        : stillPending ? pickLocalized("فحص غير مكتمل", "Incomplete scan")
                        : pickLocalized("✓ لا توجد أعطال", "✓ No fault codes");
                addDetailText(card, this, density, statusText, 16.0f, groupColor);

                // Each section is tied to a reading mode number: 3 is Stored, 7 is Pending and 10
                // is Permanent.
                List<Pair> sections = Arrays.asList(
                        new Pair(3, pickLocalized("المخزنة", "Stored")),
                        new Pair(7, pickLocalized("المعلقة", "Pending")),
                        new Pair(10, pickLocalized("الدائمة", "Permanent")));
                for (Pair cfg : sections) {
                    int mode = ((Number) cfg.getFirst()).intValue();
                    String modeLabel = (String) cfg.getSecond();
                    JSONObject modeObj = null;
                    // Walks the group backwards, so the last reading with this mode wins. A mode
                    // with no reading in the group adds no line at all.
                    ListIterator<JSONObject> iter = g.listIterator(g.size());
                    while (iter.hasPrevious()) {
                        JSONObject prev = iter.previous();
                        if (prev.optInt("mode") == mode) { modeObj = prev; break; }
                    }
                    if (modeObj == null) continue;
                    JSONObject cObj = modeObj.optJSONObject("codes");
                    List<String> keys = null;
                    if (cObj != null) {
                        Iterator<String> keysIter = cObj.keys();
                        keys = SequencesKt.toList(new A1.j_2(A1.n_2.a(keysIter), new JsonExtractor(cObj, 7), A1.r.i));
                    }
                    if (keys == null) keys = Collections.emptyList();
                    String sectionText;
                    // Checked in order: "supported" defaults to true, so only an explicit false
                    // gives "not supported"; then a missing or false "valid" gives "no answer";
                    // then the codes are listed.
                    if (!modeObj.optBoolean("supported", true)) {
                        sectionText = pickLocalized("غير مدعومة في هذه السيارة", "not supported by this car");
                    } else if (!modeObj.optBoolean("valid")) {
                        sectionText = pickLocalized("لا رد", "no answer");
                    } else if (!keys.isEmpty()) {
                        sectionText = j1.j_2.A(keys, "، ", null, null, null, 62);
                    } else {
                        sectionText = pickLocalized("لا توجد", "none");
                    }
                    int sectionColor = !keys.isEmpty() ? ThemeManager.getPalette()[4] : ThemeManager.current.muted;
                    addDetailText(card, this, density, modeLabel + ": " + sectionText, 13.5f, sectionColor);
                }

                for (final String c : gCodes) {
                    Button indB = new Button(this);
                    BilingualTitle info = DtcCatalog.lookup(c);
                    String desc = info != null ? (Translator.translationEnabled ? info.englishText : info.arabicText) : null;
                    if (desc == null) desc = pickLocalized("شرح العطل", "explanation");
                    indB.setText(Translator.formatText("%s • %s", "%s • %s", c, desc));
                    indB.setAllCaps(false);
                    // One button per combined code, each with its own click handler carrying that
                    // code.
                    indB.setOnClickListener(new ClickHandler(13, this, c));
                    card.addView(indB);
                }
            }

            GradientDrawable gd = new GradientDrawable();
            gd.setColor(ThemeManager.current.surface);
            gd.setCornerRadius(14*density);
            // The border uses the group colour chosen above, so the card outline matches its
            // status line.
            gd.setStroke(Math.max(1, (int)density), groupColor);
            card.setBackground(gd);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            lp.topMargin = (int) (10*density);
            box.addView(card, lp);
        }
    }

    // --- Renewal reminders -------------------------------------------------

    public final void addButton(String text, u1.a_2 action) {
        Button b = new Button(this);
        b.setText(text);
        b.setAllCaps(false);
        b.setOnClickListener(new ActionClickListener2(action, 16));
        box.addView(b);
    }

    /**
     * Each subject's config is stored as JSON under "renewal:<subjectKey>"; a missing or
     * unparsable value becomes an empty object. Reminders default to enabled and the lead time to
     * 30 days.
     */
    public final void addRenewalSection(final String subjectKey, String title) {
        JSONObject cfg;
        try {
            cfg = new JSONObject(VehicleProfiles.getPrefs(this).getString("renewal:" + subjectKey, "{}"));
        } catch (Exception e) { cfg = new JSONObject(); }
        final JSONObject rcfg = cfg;
        addText(title + "\n" + cfg.optString("date", pickLocalized("لم يحدد تاريخ الانتهاء", "No expiry date set")));
        final Switch sw = new Switch(this);
        sw.setText(pickLocalized("تفعيل التذكير", "Enable reminders"));
        sw.setTextColor(ThemeManager.current.text);
        sw.setChecked(rcfg.optBoolean("enabled", true));
        box.addView(sw);
        // The listener is attached after setChecked, so setting the initial state does not trigger
        // a save.
        sw.setOnCheckedChangeListener(new SettingToggleListener(rcfg, this, subjectKey, 2));
        // The date and lead-time buttons both receive the same config object and subject key, but
        // in a different argument order.
        addButton(pickLocalized("اختيار تاريخ الانتهاء", "Choose expiry date"), new PeriodPickerAction(rcfg, this, subjectKey));
        addButton(pickLocalized("التنبيه قبل الموعد: ", "Remind before expiry: ") + rcfg.optInt("lead", 30)
                + pickLocalized(" يوم", " days"), new PeriodPickerAction(this, rcfg, subjectKey));
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so the immediate
     * notifyRenewals call below already sees the new config. Removing "renewalNotice:<subjectKey>"
     * drops any stored notice record for the edited subject.
     */
    public final void saveRenewal(String subjectKey, JSONObject cfg) throws JSONException {
        VehicleProfiles.getPrefs(this).edit().putString("renewal:" + subjectKey, cfg.toString())
            .remove("renewalNotice:" + subjectKey).apply();
        JobScheduler js = getSystemService(JobScheduler.class);
        // The job is scheduled only when none with ID 2301 is pending, so repeated saves do not
        // replace or reset the existing schedule.
        if (js.getPendingJob(2301) == null) {
            js.schedule(new JobInfo.Builder(2301,
                    new ComponentName(this, MaintenanceReminderJob.class))
                .setPeriodic(6 * 60 * 60 * 1000L).setPersisted(true).build());
        }
        // Runs a check immediately, so a change takes effect without waiting for the next job run.
        RenewalNotifier.notifyRenewals(this);
    }
}
