/*
 * Builds a scrollable, bilingual (Arabic by default, English when the "english" preference is set)
 * settings screen for camera-alert monitoring in Egypt. The screen covers the monitoring toggle,
 * the offline Egypt map download, the camera-database status and the alert preferences. Views are
 * appended through the shared box field, which addSection repoints at each new section's content
 * area, so every add call lands in the most recently opened section. While the activity is
 * resumed, refreshStatus and refreshMapSection redraw the live text from static state in
 * RadarService, RadarDataStore, MapDownloader and Callbacks. onResume registers stateListener and
 * posts updateTask, and onPause undoes both.
 */
package com.meldarel.obd;

import app.obd.tasks.DispatchTask;

import app.obd.ui.MapInitializer;
import app.obd.ui.InfoViews;
import app.obd.ui.Translator;
import app.obd.ui.RadarSettingsTask;
import app.obd.ui.RadarSettingsAction;
import app.obd.ui.EgyptMapClickListener;
import app.obd.ui.RegionDeleteCallback;
import app.obd.ui.ActionClickListener2;
import app.obd.ui.OfflineRegions;
import app.obd.ui.BranchLambda;
import app.obd.ui.VehicleProfiles;
import app.obd.ui.ToggleListener;
import app.obd.ui.SpinnerSelectionListener;
import app.obd.ui.MapDownloader;
import app.obd.ui.ActionClickListener4;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.ThemeManager;
import app.obd.ui.RadarDataStore;

import app.update.BackgroundTask;

import app.core.RadarController;
import app.core.RouteRecording;
import app.core.BarLayoutBuilder;
import app.core.SpinnerFactory;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;


import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import org.maplibre.android.offline.OfflineManager;

import u1.a;

public final class RadarSettingsActivity extends Activity {
    public static final int DEFAULT_VALUE;
    /**
     * Request codes compared in onRequestPermissionsResult: 320 re-runs the full readiness check,
     * while 321 starts the radar directly.
     */
    private static final int PERM_PRECISE_LOCATION = 320;
    private static final int PERM_RADAR = 321;
    /**
     * root is the outer vertical container and never changes after onCreate; box starts equal to
     * root and is then replaced by the content box returned from each addSection call.
     */
    public LinearLayout root, box;
    public Button toggle;
    public Button update;
    public TextView live;
    public TextView dataStatus;
    public LinearLayout fullEgyptList;
    /**
     * Incremented once per addSection call; only the section created while it is 0 starts
     * expanded.
     */
    public int sectionCount = 0;
    /**
     * Bound to the main looper, so the posted updateTask always runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted in onResume and removed in onPause, so it is never pending while the screen is
     * paused.
     */
    public final DispatchTask updateTask = new DispatchTask(9, this);
    /**
     * Kept as a single instance so the remove calls in onPause match the exact object that
     * onResume added.
     */
    public final RadarSettingsAction stateListener = new RadarSettingsAction(this, 3);
    /**
     * Caches the last map-section signature. The signature always contains "|", so it never equals
     * this initial empty value, and the first refreshMapSection call therefore always builds the
     * views.
     */
    public String lastStatus = "";

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void attachBaseContext(Context context) {
        // If reading the preferences throws, english stays false and the right-to-left setup below
        // is applied.
        boolean english = false;
        try {
            SharedPreferences it = VehicleProfiles.getPrefs(context);
            english = it.getBoolean("english", false);
        } catch (Exception ignore) {
        }
        if (!english) {
            // Only the layout direction is derived from the Arabic locale, which makes it
            // right-to-left; the locale used for resources is left unchanged. The configuration is
            // copied first, so the base context's own configuration is not modified.
            Configuration cfg = new Configuration(context.getResources().getConfiguration());
            cfg.setLayoutDirection(new Locale("ar"));
            context = context.createConfigurationContext(cfg);
        }
        super.attachBaseContext(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is chosen and applied before super.onCreate, so the window is created with it.
        SharedPreferences it = VehicleProfiles.getPrefs(this);
        ThemeManager.loadTheme(it);
        ThemeManager.reduceMotion = VehicleProfiles.getPrefs(this).getBoolean("reduceMotion", false);
        setTheme(ThemeManager.getThemeResId());
        super.onCreate(savedInstanceState);
        // Returning here leaves live null, which is the case refreshStatus guards against.
        if (!SubscriptionManager.isActive()) {
            finish();
            return;
        }
        // Must be set before the first localize call below, because localize reads this flag each
        // time it is called.
        Translator.translationEnabled = VehicleProfiles.getPrefs(this).getBoolean("english", false);
        box = new LinearLayout(this);
        // Because root and box are the same view at this point, the title added below sits
        // directly in the outer container, above every section card.
        root = box;
        box.setOrientation(1);
        box.setPadding(dpToPx(14), dpToPx(12), dpToPx(14), dpToPx(24));
        box.setBackgroundColor(ThemeManager.current.bg);
        box.setLayoutDirection(Translator.translationEnabled ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(box);
        // The scroll view is wrapped by BarLayoutBuilder, and the resulting view becomes the
        // content view.
        View built = BarLayoutBuilder.buildBarLayout(this, scrollView, null);
        setContentView(built);

        addTextView(localize("إعدادات مراقب الرادارات", "Radar settings"), 23f);

        addSection(localize("المراقبة • مصر", "Monitoring • Egypt"), localize(
                "تنبيهات تجريبية للكاميرات المسجلة، تعمل بدون فيشة OBD. المراقبة تبدأ تلقائيًا "
                        + "وتستمر في الخلفية ومع إطفاء الشاشة حتى تضغط إيقاف.",
                "Experimental mapped-camera alerts, without OBD. Monitoring starts automatically and "
                        + "runs in the background even with the screen off until stopped."));
        // Both views start empty; refreshStatus fills in the status text and the Start/Stop label.
        live = addTextView("", 14f);
        toggle = addButton("", new RadarSettingsAction(this, 0));

        addSection(localize("الخرائط بدون إنترنت", "Offline maps"), localize(
                "حمّل خرائط مصر كاملة بتفاصيل الشوارع لتعمل الخريطة والرادار بدون إنترنت. يُفضّل "
                        + "استخدام Wi-Fi، والتنزيل يكمل من حيث توقف عند الانقطاع.",
                "Download the full map of Egypt with street detail so the map and radar work without "
                        + "internet. Wi-Fi is recommended; an interrupted download continues where it stopped."));
        // Holds the map-download views that refreshMapSection clears and rebuilds; it is placed
        // inside the "Offline maps" section's box.
        fullEgyptList = new LinearLayout(this);
        fullEgyptList.setOrientation(1);
        box.addView(fullEgyptList);

        addSection(localize("قاعدة الرادارات والتحديث", "Camera database and refresh"), localize(
                "التحديث التلقائي مفعّل عند كل فتح للتطبيق أو العودة إليه من الخلفية. عند انقطاع "
                        + "الإنترنت تُستخدم آخر بيانات سليمة. فحص التحديث لا يعني إضافة رادارات جديدة في المصدر.",
                "Automatic refresh on every app opening or return from background. Offline, the last "
                        + "valid dataset is retained. A successful check does not mean new cameras were added by the source."));
        dataStatus = addTextView("", 14f);
        update = addButton(localize("تحديث بيانات مصر الآن", "Update Egypt data now"),
                new RadarSettingsAction(this, 1));

        // Alert settings use RadarDataStore's preferences, not the VehicleProfiles preferences
        // used for theme and language.
        SharedPreferences prefs = RadarDataStore.getPrefs(this);
        addSection(localize("التنبيهات", "Alerts"), null);
        addTextView(localize("مسافة التنبيه", "Alert distance"), 14f);
        // 0 stands for the speed-based smart distance
        List<Integer> distances = CollectionsKt.listOf(new Integer[]{0, 300, 500, 700, 1000, 1500});
        ArrayList<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(distances, 10));
        // Labels are added in the same order as distances, so spinner position i shows
        // distances.get(i). For example, position 2 shows "500 m" in English.
        Iterator<Integer> iterator = distances.iterator();
        while (iterator.hasNext()) {
            int distance = iterator.next().intValue();
            labels.add(distance == 0 ? localize("مسافة ذكية حسب السرعة", "Smart speed-based")
                    : distance + " " + localize("متر", "m"));
        }
        Spinner spinner = SpinnerFactory.createSpinner(this);
        spinner.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, labels));
        // A stored value that is not in the list (for example 400) gives an index of -1 and falls
        // back to position 0, the smart distance. A missing key also resolves to 0.
        int distanceIndex = distances.indexOf(prefs.getInt("distance", 0));
        spinner.setSelection(distanceIndex >= 0 ? distanceIndex : 0);
        // The listener receives the same distances list and the preferences, so the list must stay
        // aligned with the labels.
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(prefs, distances, 1));
        box.addView(spinner);
        // Both switches default to on when their key has never been saved, because addSwitch reads
        // with a default of true.
        addSwitch(this, prefs, "voice", "تنبيه صوتي منطوق", "Spoken alerts");
        addSwitch(this, prefs, "sound", "نغمة تنبيه", "Alert tone");
        addButton(localize("اختبار الصوت — تنبيه تجريبي", "Test voice — demo alert"),
                new RadarSettingsAction(this, 2));
        // Started only after every view exists, and runs off the UI thread.
        new Thread(new RadarSettingsTask(this, 1)).start();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Listeners are re-added on every resume and removed on every pause, so they are
        // registered only while the screen is in the foreground.
        OfflineRegions.listeners.add(stateListener);
        MapDownloader.listeners.add(stateListener);
        OfflineRegions.listRegions(this);
        RadarController.startRadarIfAllowed(this);
        // Periodic refresh is not started on an activity that is already finishing.
        if (!isFinishing()) {
            handler.post(updateTask);
        }
    }

    @Override
    public final void onPause() {
        OfflineRegions.listeners.remove(stateListener);
        MapDownloader.listeners.remove(stateListener);
        handler.removeCallbacks(updateTask);
        super.onPause();
    }

    /**
     * The flag is read on every call, so text built before the flag changes keeps its old
     * language.
     */
    public static String localize(String arabic, String english) {
        return Translator.translationEnabled ? english : arabic;
    }

    public final int dpToPx(int dp) {
        // The result is truncated toward zero. For example, 14 dp at density 2.625 gives 36.75,
        // which becomes 36 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * The view is appended to whichever box is current, so it lands in the latest section.
     */
    public final TextView addTextView(String text, float size) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(ThemeManager.current.text);
        view.setPadding(dpToPx(4), dpToPx(7), dpToPx(4), dpToPx(7));
        box.addView(view);
        return view;
    }

    /**
     * The card is added to root, not box, so sections are siblings rather than nested; box is then
     * replaced with the card's content area. The key passed to InfoViews is "radar:" plus the
     * localized title, so the Arabic and English titles yield different keys.
     */
    public final void addSection(String title, String explanation) {
        LinearLayout section = new LinearLayout(this);
        section.setOrientation(1);
        section.setPadding(dpToPx(14), dpToPx(8), dpToPx(14), dpToPx(12));
        GradientDrawable background = new GradientDrawable();
        background.setColor(ThemeManager.current.surface);
        background.setCornerRadius(dpToPx(18));
        section.setBackground(background);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to content.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = dpToPx(12);
        root.addView(section, params);
        // Only the first section starts expanded; later views go into the returned content box
        box = InfoViews.addSection(section, "radar:" + title, title, sectionCount++ == 0,
                explanation, new BranchLambda(4, this));
    }

    public final Button addButton(String text, a action) {
        Button button = new Button(this);
        button.setText(text);
        button.setTextSize(14f);
        button.setAllCaps(false);
        button.setOnClickListener(new ActionClickListener2(action, 8));
        box.addView(button);
        return button;
    }

    /**
     * Static, but it writes into the given activity's current box, so it follows the same
     * section-targeting rule as the instance add methods.
     */
    public static final void addSwitch(RadarSettingsActivity activity, SharedPreferences preferences, String key,
            String arabic, String english) {
        Switch toggle = new Switch(activity);
        toggle.setText(localize(arabic, english));
        toggle.setTextColor(ThemeManager.current.text);
        toggle.setPadding(12, 20, 12, 20);
        toggle.setChecked(preferences.getBoolean(key, true));
        toggle.setOnCheckedChangeListener(new ToggleListener(preferences, 3, key));
        activity.box.addView(toggle);
    }

    public final void refreshStatus() {
        // live is null when onCreate returned early after a failed subscription check, so there
        // are no views to update.
        if (live == null) {
            return;
        }
        // The subscription is checked again on every refresh, so the screen closes if it stops
        // being active while open.
        if (!SubscriptionManager.isActive()) {
            finish();
            return;
        }
        SharedPreferences data = RadarDataStore.getPrefs(this);
        // A null speed is displayed as "—".
        Integer speed = RadarService.currentSpeed;
        live.setText(Translator.formatText("%s\nسرعة GPS: %s كم/س", "%s\nGPS speed: %s km/h",
                        RadarService.running ? RadarService.statusText
                                : localize("المراقبة متوقفة", "Monitoring stopped"),
                        speed == null ? "—" : speed.toString()));
        toggle.setText(localize(RadarService.running ? "إيقاف المراقبة" : "بدء المراقبة",
                RadarService.running ? "Stop monitoring" : "Start monitoring"));
        // Precedence is: an update in progress, then a stored result of "failed", then "success",
        // and otherwise the saved-dataset text. For example, with no update running and no
        // "result" key, the empty default matches neither value and the text reads "Saved
        // dataset".
        String dataState = localize(RadarDataStore.updating.get() ? "جاري تحديث بيانات مصر…"
                        : "failed".equals(data.getString("result", ""))
                        ? "تعذر التحديث؛ آخر بيانات سليمة محفوظة"
                        : "success".equals(data.getString("result", ""))
                        ? "تم فحص البيانات بنجاح" : "بيانات النسخة المحفوظة",
                RadarDataStore.updating.get() ? "Updating Egypt data…"
                        : "failed".equals(data.getString("result", ""))
                        ? "Update failed; last valid data retained"
                        : "success".equals(data.getString("result", ""))
                        ? "Data checked successfully" : "Saved dataset");
        // The source-timestamp line always shows the "not provided" text. Each date is printed
        // only when its stored epoch-millisecond value is above 0; otherwise "Not yet" appears.
        // Dates use the default locale's SHORT date and time style.
        dataStatus.setText(Translator.formatText(
                "%s\nعدد الكاميرات المسجلة: %d\n"
                        + "تاريخ بيانات المصدر: %s\n"
                        + "آخر فحص ناجح: %s\n"
                        + "آخر محاولة: %s", "%s\nMapped cameras: %d\n" +
                        "Source data timestamp: %s\n" +
                        "Last successful check: %s\n" +
                        "Last attempt: %s", dataState,
                ((List<?>) RadarDataStore.data.cameras).size(),
                localize("غير متاح من المصدر", "Not provided by source"),
                data.getLong("success", 0L) > 0L ? DateFormat.getDateTimeInstance(
                                DateFormat.SHORT, DateFormat.SHORT)
                        .format(new Date(data.getLong("success", 0L))) :
                        localize("لم يحدث بعد", "Not yet"),
                data.getLong("attempt", 0L) > 0L ? DateFormat.getDateTimeInstance(
                                DateFormat.SHORT, DateFormat.SHORT)
                        .format(new Date(data.getLong("attempt", 0L))) :
                        localize("لم يحدث بعد", "Not yet")));
        // The button is disabled while an update is in progress, so another update cannot be
        // started from it.
        update.setEnabled(!RadarDataStore.updating.get());
        // Called last on every refresh; it returns early when nothing relevant to the map section
        // changed.
        refreshMapSection();
    }

    public final void refreshMapSection() {
        // Rebuild the map section only when the download state or region list changed
        String signature = MapDownloader.ready + "|" + Integer.valueOf(MapDownloader.progress) + "|" +
                MapDownloader.isMapInstalled(this) + "|" +
                MapDownloader.statusText + "|" +
                OfflineRegions.options.keySet();
        if (signature.equals(lastStatus)) return;
        lastStatus = signature;
        String updated = VehicleProfiles.getPrefs(this).getString("egyptMapDate", "2026-10-26");
        // Cleared first, so exactly one of the three state blocks below, plus an optional error
        // line, is shown.
        fullEgyptList.removeAllViews();
        // A running download takes precedence over an installed map, so the progress view is shown
        // even if a map file already exists.
        if (MapDownloader.ready) {
            String status = localize("جاري التنزيل… ", "Downloading… ") + MapDownloader.progress + "%";
            int color = ThemeManager.current.text;
            TextView label = new TextView(this);
            label.setTextSize(13f);
            label.setTextColor(color);
            label.setText(status);
            fullEgyptList.addView(label);
            // A horizontal bar with a maximum of 100, so the progress value is read directly as a
            // percentage.
            ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            progressBar.setProgress(MapDownloader.progress);
            fullEgyptList.addView(progressBar,
                    new LinearLayout.LayoutParams(-1, dpToPx(10)));
            Button stopButton = new Button(this);
            stopButton.setText(localize("إيقاف", "Stop"));
            stopButton.setAllCaps(false);
            stopButton.setOnClickListener(new ActionClickListener4(2));
            fullEgyptList.addView(stopButton);
        } else if (MapDownloader.isMapInstalled(this)) {
            // The size shown comes from the installed file's actual length. For example, 52428800
            // bytes is displayed as "50".
            String status = localize("✓ محفوظة • " +
                    formatMegabytes(MapDownloader.getMapFile(this).length()) + " ميجا • آخر تحديث للخرائط " +
                    updated, "✓ Saved • " + formatMegabytes(MapDownloader.getMapFile(this).length()) +
                    " MB • maps updated " + updated);
            int color = ThemeManager.getPalette()[2];
            TextView label = new TextView(this);
            label.setTextSize(13f);
            label.setTextColor(color);
            label.setText(status);
            fullEgyptList.addView(label);
            Button deleteButton = new Button(this);
            deleteButton.setText(localize("حذف الخرائط", "Delete maps"));
            deleteButton.setAllCaps(false);
            deleteButton.setOnClickListener(new EgyptMapClickListener(this, 0));
            fullEgyptList.addView(deleteButton);
        } else {
            // 173627433 bytes is the download size of the full Egypt map
            String status = localize("الحجم " + formatMegabytes(173627433L) +
                    " ميجا • آخر تحديث للخرائط " + updated, "Size " +
                    formatMegabytes(173627433L) +
                    " MB • maps updated " + updated);
            int color = ThemeManager.current.text;
            TextView label = new TextView(this);
            label.setTextSize(13f);
            label.setTextColor(color);
            label.setText(status);
            fullEgyptList.addView(label);
            Button downloadButton = new Button(this);
            downloadButton.setText(localize("تنزيل الخرائط", "Download maps"));
            downloadButton.setAllCaps(false);
            downloadButton.setOnClickListener(new EgyptMapClickListener(this, 1));
            fullEgyptList.addView(downloadButton);
        }

        // The error line is appended below whichever state block was drawn, including the
        // downloading one.
        String error = MapDownloader.statusText;
        if (error != null) {
            int color = ThemeManager.getPalette()[4];
            TextView errorLabel = new TextView(this);
            errorLabel.setTextSize(12.5f);
            errorLabel.setTextColor(color);
            errorLabel.setText(localize("خطأ: ", "Error: ") + error);
            fullEgyptList.addView(errorLabel);
        }
        // Runs only when the map is installed and no download is running. It issues one
        // listOfflineRegions request per key in OfflineRegions.options, and each callback carries its
        // own region name. Because of the signature check, these requests are repeated only when
        // the signature changes.
        if (MapDownloader.isMapInstalled(this) && !MapDownloader.ready) {
            for (String regionName : (Set<String>) OfflineRegions.options.keySet()) {
                MapInitializer.INSTANCE.initialize(this);
                OfflineManager.Companion companion = OfflineManager.Companion;
                Context appContext = getApplicationContext();
                OfflineManager manager = companion.getInstance(appContext);
                manager.listOfflineRegions(new RegionDeleteCallback(this, regionName));
            }
        }
    }

    /**
     * Checks run in this order: precise location permission, then location services, then
     * notification permission on API 33 and above. Each failed check opens the screen where it can
     * be resolved and returns, so monitoring starts only on a later attempt once all three pass.
     * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of stacking a new
     * one.
     */
    public final void startMonitoringIfReady() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, MainActivity.class)
                    .putExtra("openPermissions", true)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            return;
        }
        if (!RouteRecording.isLocationEnabled(this)) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, MainActivity.class)
                    .putExtra("openPermissions", true)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            return;
        }
        RadarController.startRadarIfAllowed(this);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERM_PRECISE_LOCATION
                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            startMonitoringIfReady();
        } else if (requestCode == PERM_RADAR) {
            RadarController.startRadarIfAllowed(this);
        } else {
            Toast.makeText(this, localize("يلزم إذن الموقع الدقيق؛ يمكنك منحه من إعدادات التطبيق",
                    "Precise location is required; grant it in app settings"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. The returned Uri is handed to BackgroundTask on a new thread;
        // the call is skipped when there is no data or no Uri.
        if (requestCode == 322 && resultCode == -1 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                new Thread(new BackgroundTask(this, 10, uri)).start();
            }
        }
    }

    public static final String formatMegabytes(long bytes) {
        // Divides by 1048576 (1024 × 1024) and rounds to a whole number. For example, 173627433
        // bytes is about 165.58, which prints as "166". Locale.US keeps the output in ASCII digits
        // whatever the device locale.
        return String.format(Locale.US, "%.0f", bytes / 1048576.0);
    }
}
