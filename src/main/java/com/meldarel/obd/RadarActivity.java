/*
 * Builds a radar-camera monitoring screen entirely in code: a header with a settings button, three
 * stat cells (speed, distance to the camera ahead, camera limit), a status line, a camera map with
 * a locate button, and a start/stop button. The shown code keeps no radar state of its own.
 * updateDisplay reads static values from RadarService (running, statusText, lastFix,
 * nearestCamera, currentSpeed) and RadarDataStore.data.cameras, and pushes them into the views. A
 * refresh task is posted on the main handler in onResume and removed in onPause. The views must be
 * created in onCreate before any refresh runs. ensurePermissionsAndStart checks location
 * permission, the location service and notification permission before it restarts the radar.
 */
package com.meldarel.obd;

import app.obd.tasks.DispatchTask;

import app.obd.ui.RadarFix;
import app.obd.ui.CameraMapView;
import app.obd.ui.Translator;
import app.obd.ui.WindowInsetsListener;
import app.obd.ui.VehicleProfiles;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.OverlayAlert;
import app.obd.ui.RadarClickListener;
import app.obd.ui.ThemeManager;
import app.obd.ui.RadarRunnable;
import app.obd.ui.RadarLocationCallback;
import app.obd.ui.RadarAhead;
import app.obd.ui.ThemeSpec;
import app.obd.ui.RadarDataStore;
import app.obd.ui.AssistantHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import app.core.RadarController;
import app.core.BarLayoutBuilder;
import app.core.RouteRecording;

/**
 * Every label is chosen through selectText, so the screen's language follows
 * Translator.translationEnabled at the moment each string is built.
 */
public final class RadarActivity extends Activity {
    public static final int NONE = 0;
    /**
     * Bound to the main looper, so the refresh task posted here runs on the UI thread, where the
     * views may be touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The view fields stay null until onCreate assigns them; each read checks for null and throws
     * an uninitialized-property exception, so they must not be read after onCreate returned early.
     */
    public CameraMapView map;
    public TextView status;
    public TextView speed;
    public TextView distance;
    public TextView limit;
    public Button toggle;
    /**
     * Posted to handler in onResume and removed in onPause, so it runs only while the screen is in
     * the foreground.
     */
    public final DispatchTask refreshTask = new DispatchTask(8, this);

    /**
     * Multiplies by the screen density and truncates, e.g. density 2.75 and value 12 give 33
     * pixels.
     */
    public final int dp(int value) {
        return (int) (getResources().getDisplayMetrics().density * value);
    }

    // Uses an Arabic (right-to-left) configuration unless English is selected
    @Override
    public final void attachBaseContext(Context base) {
        Intrinsics.checkNotNullParameter(base, "base");
        // Stays false if reading the preference throws, so any failure falls back to the
        // right-to-left configuration.
        boolean z = false;
        try {
            SharedPreferences prefs = VehicleProfiles.getPrefs(base);
            z = prefs.getBoolean("english", false);
        } catch (Exception unused) {
        }
        if (!z) {
            // Works on a copy of the configuration, so base's own configuration is left unchanged;
            // only the layout direction is taken from the Arabic locale, not the locale itself.
            Configuration config = new Configuration(base.getResources().getConfiguration());
            config.setLayoutDirection(new Locale("ar"));
            Context attachBrief = base.createConfigurationContext(config);
            Intrinsics.checkNotNullExpressionValue(attachBrief, "createConfigurationContext(...)");
            base = attachBrief;
        }
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        ThemeSpec themeSpec = ThemeManager.current;
        SharedPreferences prefs = VehicleProfiles.getPrefs(this);
        Intrinsics.checkNotNullExpressionValue(prefs, "prefs(...)");
        // The theme must be loaded from preferences before isLight is asked and before any
        // ThemeManager.current colour is read below.
        ThemeManager.loadTheme(prefs);
        // The light theme has to be set before super.onCreate, or it is not applied to this window.
        if (ThemeManager.isLight()) {
            setTheme(R.style.AppTheme_Dark);
        }
        super.onCreate(bundle);
        SubscriptionManager subscriptionManager = SubscriptionManager.instance;
        // Checked after super.onCreate; on an inactive subscription the activity finishes with its
        // view fields still null, which is why onResume tests isFinishing first.
        if (!SubscriptionManager.isActive()) {
            finish();
            return;
        }
        boolean isEnglish = Translator.translationEnabled;
        SharedPreferences pref = VehicleProfiles.getPrefs(this);
        // Refreshed from the same "english" preference that attachBaseContext read, so every
        // selectText call below picks the matching language.
        Translator.translationEnabled = pref.getBoolean("english", false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(1);
        root.setBackgroundColor(ThemeManager.current.bg);
        // Layout direction 1 is right-to-left and 0 is left-to-right, matching the direction
        // chosen in attachBaseContext.
        root.setLayoutDirection(!Translator.translationEnabled ? 1 : 0);
        root.setOnApplyWindowInsetsListener(new WindowInsetsListener(3));
        // Children are added to root after it is wrapped and set as content; this works because
        // root is the same object placed inside the returned layout.
        setContentView(BarLayoutBuilder.buildBarLayout(this, root, Integer.valueOf(8)));
        LinearLayout header = new LinearLayout(this);
        header.setGravity(16);
        header.setPadding(dp(12), dp(8), dp(12), dp(6));
        String string = selectText("مراقب الرادارات • مصر", "Radar monitor • Egypt");
        TextView headerTitle = createLabel(string, 20.0f);
        headerTitle.setGravity(8388627);
        headerTitle.setTypeface(Typeface.DEFAULT_BOLD);
        // Zero width with weight 1 lets the title take all space left beside the fixed 44dp
        // settings button.
        header.addView(headerTitle, new LinearLayout.LayoutParams(0, -2, 1.0f));
        ImageButton settingsButton = new ImageButton(this);
        settingsButton.setImageResource(com.meldarel.obd.R.drawable.ic_home_settings);
        settingsButton.setColorFilter(ThemeManager.current.text);
        GradientDrawable GradientDrawable = new GradientDrawable();
        GradientDrawable.setColor(ThemeManager.current.surface);
        GradientDrawable.setCornerRadius(dp(12));
        settingsButton.setBackground(GradientDrawable);
        settingsButton.setPadding(dp(10), dp(10), dp(10), dp(10));
        settingsButton.setContentDescription(selectText("الإعدادات", "Settings"));
        // Each button gets the same listener class with a different index (0 settings, 1 locate, 2
        // toggle), which selects its action.
        settingsButton.setOnClickListener(new RadarClickListener(this, 0));
        header.addView(settingsButton, new LinearLayout.LayoutParams(dp(44), dp(44)));
        root.addView(header);
        LinearLayout statsRow = new LinearLayout(this);
        // addStatCell returns the value TextView of each cell; updateDisplay later writes into
        // these three fields.
        this.speed = addStatCell(this, statsRow, selectText("سرعتك • كم/س", "Your speed • km/h"));
        this.distance = addStatCell(this, statsRow, selectText("القادم • متر", "Ahead • meters"));
        this.limit = addStatCell(this, statsRow, selectText("حد الرادار • كم/س", "Camera limit • km/h"));
        root.addView(statsRow);
        // Starts empty; updateDisplay fills it on the first refresh.
        TextView status = createLabel("", 12.0f);
        this.status = status;
        root.addView(status);
        FrameLayout mapFrame = new FrameLayout(this);
        CameraMapView cameraMapView = new CameraMapView(this);
        this.map = cameraMapView;
        // The map fills the frame, and the locate button is added after it, so the button is drawn
        // on top of the map.
        mapFrame.addView(cameraMapView, new FrameLayout.LayoutParams(-1, -1));

        ImageButton locateButton = new ImageButton(this);
        locateButton.setImageResource(com.meldarel.obd.R.drawable.ic_home_dashboard);
        locateButton.setColorFilter(ThemeManager.getPalette()[0]);
        GradientDrawable fabBg = new GradientDrawable();
        fabBg.setShape(1);
        fabBg.setColor(ThemeManager.current.surface);
        fabBg.setStroke(dp(1), ThemeManager.getPalette()[0]);
        locateButton.setBackground(fabBg);
        locateButton.setElevation(dp(4));
        locateButton.setPadding(dp(10), dp(10), dp(10), dp(10));
        locateButton.setContentDescription(selectText("موقعي", "My location"));
        locateButton.setOnClickListener(new RadarClickListener(this, 1));
        FrameLayout.LayoutParams locateLp = new FrameLayout.LayoutParams(dp(48), dp(48));
        locateLp.gravity = 8388691;
        // The margins keep the button 32dp above the bottom edge and 16dp from the start edge of
        // the map.
        locateLp.setMargins(0, 0, 0, dp(32));
        locateLp.setMarginStart(dp(16));
        mapFrame.addView(locateButton, locateLp);

        // Zero height with weight 1 gives the map all vertical space left between the stats and
        // the toggle button.
        root.addView(mapFrame, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        Button button = new Button(this);
        button.setTextSize(16.0f);
        button.setAllCaps(false);
        // Text uses the background colour to contrast with the accent-coloured button fill.
        button.setTextColor(ThemeManager.current.bg);
        GradientDrawable GradientDrawable2 = new GradientDrawable();
        GradientDrawable2.setColor(ThemeManager.getPalette()[0]);
        GradientDrawable2.setCornerRadius(dp(14));
        button.setBackground(GradientDrawable2);
        button.setOnClickListener(new RadarClickListener(this, 2));
        // The toggle starts with no text; updateDisplay sets Start or Stop from
        // RadarService.running.
        this.toggle = button;
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(-1, dp(50));
        buttonLp.setMargins(dp(14), dp(8), dp(14), dp(12));
        root.addView(button, buttonLp);
        // Seeds the map from the last known location, passing no nearest camera, then resets it;
        // with no location the map stays empty until the first refresh.
        Location location = AssistantHelper.getBestLastLocation(this);
        if (location != null) {
            RadarFix gpsSample = AssistantHelper.toGpsSample(location, false);
            CameraMapView cameraMapView2 = this.map;
            if (cameraMapView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("map");
                throw null;
            }
            cameraMapView2.setCameras(RadarDataStore.data.cameras, gpsSample, null);
            CameraMapView cameraMapView3 = this.map;
            if (cameraMapView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("map");
                throw null;
            }
            cameraMapView3.reset();
        }
        new Thread(new RadarRunnable(this, 0)).start();
    }

    /**
     * Shared by the header, the status line and the stat cells, so all of them get the themed text
     * colour, centring and the same padding.
     */
    public final TextView createLabel(String text, float size) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextSize(size);
        label.setTextColor(ThemeManager.current.text);
        label.setGravity(17);
        label.setPadding(dp(8), dp(6), dp(8), dp(6));
        return label;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Guards against onCreate having finished early; without it the map check below would
        // throw because map was never assigned.
        if (isFinishing()) {
            return;
        }
        this.handler.post(this.refreshTask);
        CameraMapView cameraMapView = this.map;
        if (cameraMapView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("map");
            throw null;
        }
        // View.post queues the runnable on the UI thread after the work already pending there, so
        // it runs once the map has been added to the window.
        cameraMapView.post(new RadarRunnable(this, 1));
        // Only when the service has no fix yet is the map seeded from the last known location,
        // together with the service's nearest camera.
        RadarFix radarFix = RadarService.lastFix;
        if (radarFix == null) {
            Location location = AssistantHelper.getBestLastLocation(this);
            if (location != null) {
                CameraMapView cameraMapView2 = this.map;
                if (cameraMapView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("map");
                    throw null;
                }
                RadarFix gpsSample = AssistantHelper.toGpsSample(location, false);
                cameraMapView2.setCameras(RadarDataStore.data.cameras, gpsSample, RadarService.nearestCamera);
            }
        }
    }

    @Override
    public final void onPause() {
        this.handler.removeCallbacks(this.refreshTask);
        OverlayAlert.topInset = 0;
        super.onPause();
    }

    public final void updateDisplay() {
        SubscriptionManager subscriptionManager = SubscriptionManager.instance;
        // Re-checked on every refresh, so the screen closes once the subscription stops being
        // active.
        if (!SubscriptionManager.isActive()) {
            finish();
            return;
        }
        RadarAhead nextCamera = RadarService.nearestCamera;
        TextView textView = this.speed;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("speed");
            throw null;
        }
        Integer num = RadarService.currentSpeed;
        // The dash is the fallback for the limit cell; it stays in obj unless the camera ahead has
        // a limit.
        String obj = "—";
        String speedText;
        if (num == null || (speedText = num.toString()) == null) {
            speedText = "—";
        }
        textView.setText(speedText);
        TextView distanceView = this.distance;
        if (distanceView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("distance");
            throw null;
        }
        String distanceText;
        // Distance is truncated to whole meters, e.g. 412.9 shows as "412"; with no camera ahead
        // the cell shows a dash.
        if (nextCamera == null || (distanceText = Integer.valueOf((int) nextCamera.meters).toString()) == null) {
            distanceText = "—";
        }
        distanceView.setText(distanceText);
        TextView limitView = this.limit;
        if (limitView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("limit");
            throw null;
        }
        if (nextCamera != null) {
            Integer num2 = nextCamera.camera.limit;
            if (num2 != null) {
                String limitText = num2.toString();
                if (limitText != null) {
                    obj = limitText;
                }
            }
        }
        limitView.setText(obj);
        TextView speedView = this.speed;
        if (speedView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("speed");
            throw null;
        }
        // Speed turns red when it is above the limit of the camera ahead
        int speedColor;
        if (nextCamera != null) {
            Number number = nextCamera.camera.limit;
            if (number != null) {
                int limitInt = number.intValue();
                Integer num3 = RadarService.currentSpeed;
                // A missing speed counts as 0, so it never turns red; e.g. speed 92 with limit 80
                // is red, while 80 with limit 80 keeps the normal colour.
                if ((num3 != null ? num3.intValue() : 0) > limitInt) {
                    speedColor = Color.rgb(235, 84, 57);
                } else {
                    speedColor = ThemeManager.current.text;
                }
            } else {
                speedColor = ThemeManager.current.text;
            }
        } else {
            speedColor = ThemeManager.current.text;
        }
        speedView.setTextColor(speedColor);
        // Falls back to the last known location, so the map and status can show a position before
        // the service has one.
        RadarFix fix = RadarService.lastFix;
        if (fix == null) {
            Location location = AssistantHelper.getBestLastLocation(this);
            fix = location != null ? AssistantHelper.toGpsSample(location, false) : null;
        }
        TextView statusView = this.status;
        if (statusView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
            throw null;
        }
        // The service's own status text wins while it runs; otherwise the prompt depends on
        // whether a position is known.
        statusView.setText(RadarService.running ? RadarService.statusText
                : fix != null
                ? selectText("تم تحديد موقعك • اضغط بدء لتفعيل التنبيهات والسرعة", "Location acquired • tap Start for alerts and speed")
                : selectText("اضغط على أيقونة الموقع أو بدء المراقبة لتحديد مكانك", "Tap location icon or Start to locate your vehicle"));
        TextView toggleView = this.toggle;
        if (toggleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toggle");
            throw null;
        }
        String arText;
        String enText;
        if (RadarService.running) {
            arText = "إيقاف المراقبة";
            enText = "Stop monitoring";
        } else {
            arText = "بدء المراقبة";
            enText = "Start monitoring";
        }
        toggleView.setText(selectText(arText, enText));
        CameraMapView cameraMapView = this.map;
        if (cameraMapView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("map");
            throw null;
        }
        // The map is redrawn on every refresh with the full camera list; fix and nextCamera may
        // each be null.
        cameraMapView.setCameras(RadarDataStore.data.cameras, fix, nextCamera);
    }

    /**
     * The checks run in order and stop at the first that fails, sending the user to the matching
     * screen; only when all pass is the radar restarted and location updates requested.
     */
    public final void ensurePermissionsAndStart() {
        // 603979776 = FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        if (!AssistantHelper.hasLocationPermission(this)) {
            startActivity(new Intent(this, (Class<?>) MainActivity.class).putExtra("openPermissions", true).addFlags(603979776));
        } else if (!RouteRecording.isLocationEnabled(this)) {
            startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        } else if (Build.VERSION.SDK_INT >= 33 && checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
            startActivity(new Intent(this, (Class<?>) MainActivity.class).putExtra("openPermissions", true).addFlags(603979776));
        } else {
            RadarController.restartRadar(this);
            AssistantHelper.requestLocationUpdates(this, new RadarLocationCallback(this, 0));
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(results, "results");
        super.onRequestPermissionsResult(requestCode, permissions, results);
        // Code 320 with fine or coarse location granted retries the start; code 321 restarts the
        // radar whatever was granted; any other case, including 320 with both denied, shows the
        // toast.
        if (requestCode != 320 || (checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0 && checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != 0)) {
            if (requestCode == 321) {
                RadarController.restartRadar(this);
                return;
            } else {
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(this, selectText("يلزم السماح بالموقع لتشغيل مراقب الرادارات", "Location permission is required for radar monitor"), 1).show();
                return;
            }
        }
        ensurePermissionsAndStart();
    }

    /**
     * Each cell has weight 1 with zero width, so the three cells split the row equally; the
     * returned value view starts as a dash until updateDisplay writes to it.
     */
    public static final TextView addStatCell(RadarActivity activity, LinearLayout statsRow, String label) {
        LinearLayout cell = new LinearLayout(activity);
        cell.setOrientation(1);
        GradientDrawable GradientDrawable = new GradientDrawable();
        GradientDrawable.setColor(ThemeManager.current.surface);
        GradientDrawable.setCornerRadius(activity.dp(14));
        cell.setBackground(GradientDrawable);
        cell.setGravity(17);
        TextView labelView = activity.createLabel(label, 11.0f);
        labelView.setTextColor(ThemeManager.current.muted);
        cell.addView(labelView);
        TextView valueView = activity.createLabel("—", 25.0f);
        valueView.setTypeface(Typeface.DEFAULT_BOLD);
        cell.addView(valueView);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -2, 1.0f);
        lp.setMargins(activity.dp(4), activity.dp(4), activity.dp(4), activity.dp(4));
        statsRow.addView(cell, lp);
        return valueView;
    }

    /**
     * Reads the flag at call time, so text built in onCreate keeps its language until the activity
     * is rebuilt, while updateDisplay re-picks the language on every refresh.
     */
    public static String selectText(String ar, String en) {
        return Translator.translationEnabled ? en : ar;
    }
}
