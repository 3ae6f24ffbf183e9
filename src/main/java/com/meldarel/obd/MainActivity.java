package com.meldarel.obd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.companion.CompanionDeviceManager;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.InputType;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AutoConnect;
import app.core.NotificationHelper;
import app.core.PluralFormatter;
import app.obd.tasks.DispatchTask;
import app.obd.ui.*;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher screen. One activity draws every main screen in code; the screen id is kept in
 * {@link #currentScreen} and the settings sub-section in {@link #settingsSection}, and
 * {@link #renderPage()} redraws from them. Screens: 0 home, 1 dashboard pages, 2 adapter and
 * connection, 3 vehicle capabilities and sensors, 4 settings, 5 live data, 6 fuel, 7 fault codes,
 * 8 health check, 9 trips, 10 acceleration, 11 maintenance. The buttons, menus and dialogs are
 * the app.obd.ui dispatchers (ObdActionHandler, MainActionRunner, ActionHandler, ActivityAction2,
 * MenuAction, SettingsPanels, TripRouteListener, DialogClickHandler ...), each created with this
 * activity and the id of its job. A 160 ms DispatchTask (kind 6) refreshes the live values while
 * the screen is in front.
 */
public final class MainActivity extends Activity {

    // ---------------------------------------------------------------------------------------
    // Static values read by the callbacks. PRIMARY_PIDS is the default sensor set of a new
    // dashboard (rpm, speed, coolant, load, throttle, fuel level); the other lists are empty
    // shared lists that the callbacks read into locals.
    // ---------------------------------------------------------------------------------------
    public static final List<Integer> PRIMARY_PIDS = Collections.unmodifiableList(Arrays.asList(12, 13, 5, 4, 17, 47));
    public static final List DEFAULT_ITEMS = Collections.emptyList();
    public static final List MIN_PROBABLE_SCORE = Collections.emptyList();
    public static final List SHARED_LIST = Collections.emptyList();
    public static final List itemList = Collections.emptyList();
    public static final List primaryTextColor = Collections.emptyList();

    // ---------------------------------------------------------------------------------------
    // Screen state and navigation
    // ---------------------------------------------------------------------------------------
    /** Id of the current screen (0 home, 1 dashboard pages ... 11 maintenance). */
    public int currentScreen;
    /** Sub-section of the settings screen (0 = the section list). */
    public int settingsSection;
    /** Screens visited before the current one, for the back key: pairs of screen and section. */
    public final ArrayList<int[]> backStack = new ArrayList<>();
    public Handler mainHandler;
    public Handler handler;
    /** True while the screen is in front; the refresh loop, events and startup dialogs wait for it. */
    public boolean inFront;
    public long lastClickTime = SystemClock.elapsedRealtime();
    public boolean dirty;
    public LinearLayout root;
    public LinearLayout contentLayout;
    public ViewGroup content;
    public ScrollView scrollView;
    public LinearLayout navBar;
    public TextView titleView;
    public Button connectButton;
    public View logoView;
    public String currentScreenTitle = "";
    public String inputText = "";
    public boolean advancedExpanded;
    /** Settings pages shown by the swipe layout, as section ids; pageIndex is the shown one. */
    public List pages = new ArrayList();
    public int pageIndex;
    public int selectedTab;
    public AlertDialog alertDialog;
    public AlertDialog activeDialog;
    public Dialog progressDialog;
    public AlertDialog scanDialog;
    public final DispatchTask refreshTask = new DispatchTask(6, this);
    /** Registered with AppState while in front; hands each connection event to TripRouteListener 13. */
    public final u1.l_2 eventListener = new u1.l_2() {
        @Override
        public Object b(Object event) {
            return new TripRouteListener(13, MainActivity.this).invoke(event);
        }
    };

    // ---------------------------------------------------------------------------------------
    // Vehicle profile, preferences and settings toggles
    // ---------------------------------------------------------------------------------------
    public JSONArray vehicleProfiles = new JSONArray();
    public String currentProfile = "";
    public boolean demoMode;
    // Open/closed state of the collapsible sections, written by TripRouteListener 0/2/3/4/27.
    public boolean faultCheckOpen;
    public boolean vwUnitsOpen;
    public boolean fuelSettingsOpen;
    public boolean tripRecordingOpen = true;
    public boolean dataSourcesOpen;
    public boolean autoLaunchEnabled;
    public SharedPreferences prefsCache;

    // ---------------------------------------------------------------------------------------
    // Dashboards, gauges and live values
    // ---------------------------------------------------------------------------------------
    public List<DashboardPage> dashboards = new ArrayList<>();
    public int dashboardIndex;
    /** The gauge selected on a dashboard page (null when none). */
    public GaugeConfig selectedGauge;
    public GaugeConfig selectedItem;
    public boolean editing;
    /** Ids of the gauges shown on Home (at most 8), stored as the profile's homeGaugeIds. */
    public ArrayList homeGaugeIds = new ArrayList();
    /** Home gauges resolved from homeGaugeIds when Home is drawn. */
    public List homeGauges = new ArrayList();
    /** Single-sensor tiles of the free Home layout (at most 12). */
    public ArrayList<GaugeConfig> homeTiles = new ArrayList<>();
    public List<GaugeView> gaugeViews = new ArrayList<>();
    public List<GaugeView4> gaugeViews2 = new ArrayList<>();
    // The readings by ECU that the session keeps; the demo and calculated values sit under "DEMO" and "CALC".
    public LinkedHashMap readingsByEcu = AppState.readingsByEcu;
    public Map<Integer, TextView> liveRows = new LinkedHashMap<>();
    public Map<Integer, TextView> sensorMap = new LinkedHashMap<>();
    public Map<Integer, TextView> healthRows = new TreeMap<>();
    public Map<Integer, Integer> healthGrades = new HashMap<>();
    public int[] gradeTapCounts = new int[4];
    public Map checkBoxesById = new LinkedHashMap();
    public LinkedHashMap fuelStatViews = new LinkedHashMap();
    public long lastUpdateTime;
    public long lastSampleTime;
    public long lastRefresh;
    public long lastRefreshTime;
    public long lastOdometerCheck;
    public long elapsedTime;
    /** Speed tests of the acceleration screen (AlertEvaluator variant 1 keeps one SpeedTest per spec). */
    public final AlertEvaluator speedTests = new AlertEvaluator(1);
    public final PerformanceHooks lifecycleHooks = new PerformanceHooks();
    /** Finished speed-test results of the current run, newest last. */
    public final ArrayList speedTestResults = new ArrayList();
    /** Each gauge on screen by its config, for the selection highlight. */
    public final Map<GaugeConfig, View> gaugeViewsByConfig = new HashMap<>();
    public LinearLayout selectionBar;
    public TextView measurementsView;
    public final LiveBuffer frameBuffer = new LiveBuffer();
    public SoundPreview soundPreview;
    public final EcuState ecuStateHolder = new EcuState();

    // ---------------------------------------------------------------------------------------
    // Connection and adapters
    // ---------------------------------------------------------------------------------------
    public BleScanCallback activeBleScan;
    public BleScanCallback bleScanCallback;
    public BluetoothLeScanner bleScanner;
    public BluetoothDevice bluetoothDevice;
    public PermissionResultReceiver usbPermissionReceiver;
    /** Pending consumer of the alert-sound file picker (request 82). */
    public ValueConsumer soundPickConsumer;
    /** Active trip id when the trips screen was drawn; the refresh loop redraws when it changes. */
    public String shownTripId;
    public final Poller poller = new Poller();

    // ---------------------------------------------------------------------------------------
    // Fuel, trips, maintenance
    // ---------------------------------------------------------------------------------------
    /** Odometer when the maintenance screen was drawn; the refresh loop redraws when it changes. */
    public Double shownOdometer;
    public boolean fuelHeaderShown;
    public TextView fuelTitle;
    public TextView averageText;
    public TextView tripSummaryView;
    public TextView summaryView;
    public TextView readinessView;

    // ---------------------------------------------------------------------------------------
    // Diagnostics
    // ---------------------------------------------------------------------------------------
    /** Diagnostic session log, newest last: the session's log lines that AppState keeps. */
    public List<String> sessionLog = AppState.recentLog;
    public boolean discoveryRunning;
    public String ecuName;
    public String ecuProtocol;
    /** First-read DID values of a "learn adjustments" run. */
    public LinkedHashMap learnFirstRead;
    /** Adjustment chosen for a quick read whose value must be read before the new one is asked. */
    public Definition pendingAdjustment;
    /** Adjustment being written; its read-back value is decoded with it when header and DID match. */
    public Definition adjustmentInWrite;
    /** Pending raw write / backup entry to restore. */
    public SignedRecord pendingRawWrite;

    // ---------------------------------------------------------------------------------------
    // Permissions
    // ---------------------------------------------------------------------------------------
    public final Set<String> disabledIds = new HashSet<>();
    /** Runs after the permissions of ensurePermissions were answered (request 4101). */
    public Object pendingPermissionAction;

    // ---------------------------------------------------------------------------------------
    // Lifecycle
    // ---------------------------------------------------------------------------------------

    @Override
    public final void attachBaseContext(Context base) {
        // Right-to-left layout unless the "english" preference is set.
        boolean en = false;
        try {
            en = VehicleProfiles.getPrefs(base).getBoolean("english", false);
        } catch (Exception ignored) {
        }
        if (!en) {
            Configuration config = new Configuration(base.getResources().getConfiguration());
            config.setLayoutDirection(new Locale("ar"));
            base = base.createConfigurationContext(config);
        }
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = VehicleProfiles.getPrefs(this);
        ThemeManager.loadTheme(prefs);
        ThemeManager.reduceMotion = prefs.getBoolean("reduceMotion", false);
        setTheme(ThemeManager.getThemeResId());
        super.onCreate(savedInstanceState);
        Translator.translationEnabled = prefs.getBoolean("english", false);
        mainHandler = new Handler(Looper.getMainLooper());
        handler = new Handler(Looper.getMainLooper());
        // The licence stays in force: without an active subscription the licence screen opens
        // and this screen closes; the licence screen comes back here once it is active.
        if (!SubscriptionManager.isActive()) {
            openLicenseScreen();
            finish();
            return;
        }
        // First run: the setup screen explains the permissions and opens this screen again.
        if (!prefs.getBoolean("setup30Seen", false)) {
            startActivity(new Intent(this, SetupActivity.class).putExtra("first", true));
            finish();
            return;
        }
        NotificationHelper.createNotificationChannels(this);
        // Opening the app ends the pause that "Close CarMate" put on the automatic start.
        app.core.ServiceStopper.stopped = false;
        prefs.edit().remove("exitPausedUntilOpen").apply();
        loadProfiles();
        demoMode = prefs.getBoolean("demo", demoMode);
        buildRoot();
        applyWindowStyle();
        handleIntent(getIntent());
        renderPage();
        mainHandler.postDelayed(new MainStartupTask(1, this), 900L);
        mainHandler.postDelayed(new MainStartupTask(3, this), 2500L);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (root == null) {
            return;
        }
        handleIntent(intent);
        renderPage();
    }

    /** Reads the extras senders use: openPage, focusGauge, focusPid and openPermissions. */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra("openPermissions", false)) {
            navigateTo(4, 5);
            return;
        }
        if (intent.hasExtra("openPage")) {
            int page = intent.getIntExtra("openPage", 0);
            if (page >= 0 && page <= 11) {
                navigateTo(page, 0);
            }
        }
        String focusGauge = intent.getStringExtra("focusGauge");
        int focusPid = intent.getIntExtra("focusPid", -1);
        if (focusGauge != null || focusPid >= 0) {
            focusGauge(focusGauge, focusPid);
        }
        // The extras are consumed once, so a later recreate does not jump again.
        intent.removeExtra("openPage");
        intent.removeExtra("focusGauge");
        intent.removeExtra("focusPid");
        intent.removeExtra("openPermissions");
    }

    /**
     * Selects the gauge with this id (or the first one reading this PID) and shows its dashboard
     * page; on the live-data screen the row of the PID is scrolled into view instead.
     */
    public final void focusGauge(String gaugeId, int pid) {
        if (currentScreen == 5) {
            pendingFocusPid = pid;
            return;
        }
        for (int i = 0; i < dashboards.size(); i++) {
            for (GaugeConfig g : dashboards.get(i).gauges) {
                if ((gaugeId != null && gaugeId.equals(g.uuid)) || (gaugeId == null && g.pid == pid)) {
                    dashboardIndex = i;
                    selectedGauge = g;
                    currentScreen = 1;
                    return;
                }
            }
        }
        if (pid >= 0) {
            pendingFocusPid = pid;
            currentScreen = 5;
        }
    }

    public int pendingFocusPid = -1;

    @Override
    public final void onResume() {
        super.onResume();
        Translator.translationEnabled = getPrefs().getBoolean("english", false);
        if (!SubscriptionManager.isActive()) {
            openLicenseScreen();
            finish();
            return;
        }
        if (root == null) {
            return;
        }
        inFront = true;
        demoMode = getPrefs().getBoolean("demo", demoMode);
        if (!getPrefs().getString("activeProfile", currentProfile).equals(currentProfile) || !storedProfilesCurrent()) {
            loadProfiles();
        }
        AppState.listeners.add(eventListener);
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
        mainHandler.postDelayed(new MainStartupTask(0, this), 1200L);
        mainHandler.postDelayed(new MainStartupTask(2, this), 600L);
        renderPage();
    }

    @Override
    public final void onPause() {
        inFront = false;
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
        AppState.listeners.remove(eventListener);
        if (root != null) {
            saveState();
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        if (root != null) {
            stopBleScan();
            if (usbPermissionReceiver != null) {
                try {
                    unregisterReceiver(usbPermissionReceiver);
                } catch (Exception ignored) {
                }
                usbPermissionReceiver = null;
            }
            if (soundPreview != null) {
                soundPreview.clear();
            }
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }
        }
        super.onDestroy();
    }

    @Override
    public final boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        lastClickTime = SystemClock.elapsedRealtime();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onBackPressed() {
        if (currentScreen != 0 || settingsSection != 0 || !backStack.isEmpty()) {
            popNavigationState();
            return;
        }
        super.onBackPressed();
    }

    // ---------------------------------------------------------------------------------------
    // Navigation
    // ---------------------------------------------------------------------------------------

    /** Goes to a screen, remembering the current one for the back key. */
    public final void navigateTo(int screen, int section) {
        if (screen != currentScreen || section != settingsSection) {
            backStack.add(new int[]{currentScreen, settingsSection});
            if (backStack.size() > 20) {
                backStack.remove(0);
            }
        }
        currentScreen = screen;
        settingsSection = section;
        selectedGauge = null;
    }

    /** Back: a settings section goes to the section list, any other screen to the previous one. */
    public final void popNavigationState() {
        selectedGauge = null;
        if (currentScreen == 4 && settingsSection != 0) {
            settingsSection = 0;
        } else if (!backStack.isEmpty()) {
            int[] previous = backStack.remove(backStack.size() - 1);
            currentScreen = previous[0];
            settingsSection = previous[1];
        } else {
            currentScreen = 0;
            settingsSection = 0;
        }
        renderPage();
    }

    /** Switches the settings pages by a relative offset (swipe); the target is clamped. */
    public final void showPage(int delta) {
        int size = pages.size();
        if (size == 0) {
            return;
        }
        int target = Math.max(0, Math.min(size - 1, pageIndex + delta));
        if (target == pageIndex) {
            return;
        }
        pageIndex = target;
        settingsSection = ((Number) pages.get(target)).intValue();
        renderPage();
    }

    /** Switches the shown dashboard page by a relative offset. */
    public final void switchPage(int delta) {
        if (dashboards.isEmpty()) {
            return;
        }
        int target = Math.max(0, Math.min(dashboards.size() - 1, dashboardIndex + delta));
        dashboardIndex = target;
        selectedGauge = null;
        saveState();
        renderPage();
    }

    /**
     * Shows page index of a tabbed layout: the page view goes into the container, its tab is
     * highlighted and the scroll view goes back to the top.
     */
    public static void showPage(int index, LinearLayout container, ScrollView scrollView, MainActivity activity, ArrayList pageViews, ArrayList tabViews) {
        if (index < 0 || index >= pageViews.size()) {
            return;
        }
        container.removeAllViews();
        View page = (View) pageViews.get(index);
        ViewParent parent = page.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(page);
        }
        container.addView(page);
        for (int i = 0; i < tabViews.size(); i++) {
            View tab = (View) tabViews.get(i);
            boolean selected = i == index;
            tab.setBackground(activity.roundedBackground(selected ? ThemeManager.getPalette()[0] : ThemeManager.current.surface, 14));
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(selected ? Color.WHITE : ThemeManager.current.text);
            }
        }
        activity.selectedTab = index;
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        ViewParent strip = tabViews.isEmpty() ? null : ((View) tabViews.get(0)).getParent();
        if (strip instanceof ViewGroup && ((ViewGroup) strip).getParent() instanceof HorizontalScrollView) {
            ((HorizontalScrollView) ((ViewGroup) strip).getParent()).smoothScrollTo(Math.max(0, activity.selectedTab - 2) * activity.dpToPx(32), 0);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Window, theme and language
    // ---------------------------------------------------------------------------------------

    /** Builds the fixed frame: header, scrolling content and the bottom nav bar. */
    public final void buildRoot() {
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ThemeManager.current.bg);
        root.setLayoutDirection(Translator.translationEnabled ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
        root.setFitsSystemWindows(true);

        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(dpToPx(14), dpToPx(10), dpToPx(14), dpToPx(6));
        LinearLayout titles = new LinearLayout(this);
        titles.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setTextSize(20f * getFontScale());
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(ThemeManager.current.text);
        titles.addView(titleView);
        summaryView = new TextView(this);
        summaryView.setTextSize(12.5f * getFontScale());
        summaryView.setTextColor(ThemeManager.current.muted);
        titles.addView(summaryView);
        header.addView(titles, new LinearLayout.LayoutParams(0, -2, 1f));
        connectButton = new Button(this);
        connectButton.setAllCaps(false);
        connectButton.setTextSize(13f * getFontScale());
        connectButton.setOnClickListener(new ActionClickListener6(2, this));
        header.addView(connectButton, new LinearLayout.LayoutParams(-2, dpToPx(44)));
        // Power dial: holding it for 2 s shrinks it and then asks whether to close the app
        // (TaskRunnable kind 3 → confirmClose); a short tap only explains that.
        IconView powerDial = new IconView(this, 23, ThemeManager.current.muted);
        powerDial.setClickable(true);
        powerDial.setContentDescription(Translator.translationEnabled ? "Close CarMate" : "إغلاق CarMate");
        Ref.BooleanRef pressState = new Ref.BooleanRef();
        powerDial.setOnTouchListener(new PressScaleListener(pressState, this, new TaskRunnable(pressState, powerDial, this, 3)));
        powerDial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.widget.Toast.makeText(MainActivity.this, Translator.translationEnabled ? "Hold to close CarMate" : "اضغط مطولاً لإغلاق CarMate", android.widget.Toast.LENGTH_SHORT).show();
            }
        });
        LinearLayout.LayoutParams dialLp = new LinearLayout.LayoutParams(dpToPx(34), dpToPx(34));
        dialLp.setMarginStart(dpToPx(8));
        header.addView(powerDial, dialLp);
        root.addView(header, new LinearLayout.LayoutParams(-1, -2));

        scrollView = new ScrollView(this);
        scrollView.setFillViewport(true);
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(dpToPx(14), dpToPx(4), dpToPx(14), dpToPx(24));
        content = contentLayout;
        screenColumn = contentLayout;
        scrollView.addView(contentLayout, new ViewGroup.LayoutParams(-1, -2));
        root.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1f));

        navBar = new LinearLayout(this);
        navBar.setOrientation(LinearLayout.HORIZONTAL);
        navBar.setPadding(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6));
        navBar.setBackground(roundedBackground(ThemeManager.current.surface, 22));
        navBar.setOnDragListener(new ToolbarDragListener(3, this));
        LinearLayout.LayoutParams navLp = new LinearLayout.LayoutParams(-1, -2);
        navLp.setMargins(dpToPx(12), dpToPx(4), dpToPx(12), dpToPx(8));
        root.addView(navBar, navLp);
        setContentView(root);
    }

    /** Status and navigation bar colours of the current theme. */
    public final void applyWindowStyle() {
        if (getWindow() == null) {
            return;
        }
        getWindow().setStatusBarColor(ThemeManager.current.bg);
        getWindow().setNavigationBarColor(ThemeManager.current.bg);
        if (root != null) {
            root.setBackgroundColor(ThemeManager.current.bg);
        }
    }

    /** Reloads the theme from the preferences and rebuilds the frame with its colours. */
    public final void applyTheme() {
        ThemeManager.loadTheme(getPrefs());
        ThemeManager.reduceMotion = getPrefs().getBoolean("reduceMotion", false);
        applyWindowStyle();
    }

    /** Applies the language chosen in the "english" preference (text and layout direction). */
    public final void applyLocale() {
        Translator.translationEnabled = getPrefs().getBoolean("english", false);
        recreate();
    }

    /** Rebuilds the frame and the current screen (after a content swap or a dialog without result). */
    public final void resetView() {
        if (root == null) {
            return;
        }
        buildRoot();
        applyWindowStyle();
        lastRenderedScreen = -1;
        renderPage();
    }

    public final float getFontScale() {
        Configuration configuration = getResources().getConfiguration();
        boolean landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        float defaultScale = landscape && configuration.screenWidthDp >= 800 && configuration.smallestScreenWidthDp >= 480 && configuration.densityDpi <= 240 ? 1.3f : 1.0f;
        return getPrefs().getFloat("fontScale", defaultScale);
    }

    public final SharedPreferences getPrefs() {
        if (prefsCache == null) {
            prefsCache = (SharedPreferences) new MainActionRunner(1, this).invoke();
        }
        return prefsCache;
    }

    /** True while the activity is not finishing or destroyed. */
    public final boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    // ---------------------------------------------------------------------------------------
    // Drawing the current screen
    // ---------------------------------------------------------------------------------------

    public static final String[] SCREEN_TITLES_AR = {"الرئيسية", "لوحة العدادات", "الاتصال بالفيشة", "قدرات السيارة والحساسات",
            "الإعدادات", "البيانات المباشرة", "الوقود", "كشف ومسح الأعطال", "اختبار الحالة الحالية", "الرحلات", "قياس التسارع", "الصيانات الدورية"};
    public static final String[] SCREEN_TITLES_EN = {"Home", "Dashboard", "Adapter connection", "Vehicle capabilities & sensors",
            "Settings", "Live data", "Fuel", "Fault codes", "Health check", "Trips", "Acceleration", "Maintenance"};

    /** Redraws the current screen from currentScreen, settingsSection and dashboardIndex. */
    public final void renderPage() {
        if (root == null || isFinishing()) {
            return;
        }
        if (currentScreen < 0 || currentScreen > 11) {
            currentScreen = 0;
        }
        gaugeViews = new ArrayList<>();
        gaugeViews2 = new ArrayList<>();
        gaugeViewsByConfig.clear();
        liveRows = new LinkedHashMap<>();
        sensorMap = new LinkedHashMap<>();
        healthRows = new TreeMap<>();
        healthGrades = new HashMap<>();
        checkBoxesById = new LinkedHashMap();
        fuelStatViews = new LinkedHashMap();
        fuelTitle = null;
        averageText = null;
        tripSummaryView = null;
        readinessView = null;
        selectionBar = null;
        measurementsView = null;
        // The same screen drawn again keeps its scroll position; another screen starts at the top.
        boolean sameScreen = currentScreen == lastRenderedScreen && settingsSection == lastRenderedSection;
        int offset = sameScreen ? scrollView.getScrollY() : 0;
        lastRenderedScreen = currentScreen;
        lastRenderedSection = settingsSection;
        contentLayout = screenLayout();
        content = contentLayout;
        contentLayout.removeAllViews();
        if (offset > 0) {
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollOnLayoutListener(this, scrollView, offset));
        } else {
            scrollView.scrollTo(0, 0);
        }
        root.setBackgroundColor(ThemeManager.current.bg);
        titleView.setTextColor(ThemeManager.current.text);
        titleView.setText(currentScreen == 4 && settingsSection != 0 ? settingsSectionTitle(settingsSection) : screenTitle(currentScreen));
        switch (currentScreen) {
            case 1:
                renderDashboard();
                break;
            case 2:
                renderConnection();
                break;
            case 3:
                renderCapabilities();
                break;
            case 4:
                renderSettings();
                break;
            case 5:
                renderLiveData();
                break;
            case 6:
                renderFuel();
                break;
            case 7:
                renderFaultCodes();
                break;
            case 8:
                renderHealthCheck();
                break;
            case 9:
                renderTrips();
                break;
            case 10:
                renderAcceleration();
                break;
            case 11:
                renderMaintenance();
                break;
            default:
                renderHome();
                break;
        }
        buildNavBar();
        refreshStatus();
    }

    public int lastRenderedScreen = -1;
    public int lastRenderedSection = -1;

    /** The layout screens draw into: the scroll view's column (settings pages get a swipe frame). */
    public LinearLayout screenColumn;

    private LinearLayout screenLayout() {
        return screenColumn;
    }

    public static String screenTitle(int screen) {
        if (screen < 0 || screen >= SCREEN_TITLES_AR.length) {
            screen = 0;
        }
        return Translator.translationEnabled ? SCREEN_TITLES_EN[screen] : SCREEN_TITLES_AR[screen];
    }

    /** Connection status line, the connect button's label and the title. */
    public final void refreshStatus() {
        if (root == null) {
            return;
        }
        if (summaryView != null) {
            ConnectionStatus.applyStatus(summaryView, demoMode);
        }
        if (connectButton != null) {
            boolean english = Translator.translationEnabled;
            String label;
            int color;
            if (currentProfile == null || currentProfile.trim().isEmpty()) {
                label = english ? "Add car" : "أضف سيارة";
                color = ThemeManager.getPalette()[0];
            } else if (shouldShowOnboarding()) {
                label = english ? "Stop" : "إيقاف";
                color = ThemeManager.getPalette()[3];
            } else if (AppState.session != null) {
                label = english ? "Disconnect" : "قطع الاتصال";
                color = ThemeManager.getPalette()[4];
            } else {
                label = english ? "Connect" : "اتصال";
                color = ThemeManager.getPalette()[0];
            }
            if (!label.contentEquals(connectButton.getText())) {
                connectButton.setText(label);
                connectButton.setTextColor(Color.WHITE);
                connectButton.setBackground(roundedBackground(color, 14));
            }
        }
    }

    /**
     * True while a connection attempt is running (the service is starting or retrying and no
     * readings have arrived yet); the connect button then stops the attempts.
     */
    public static boolean shouldShowOnboarding() {
        if (AppState.idle) {
            return false;
        }
        return AppState.socket != null || (AppState.service != null && AppState.session == null)
                || (AppState.session != null && ((Map) AppState.readingsByEcu).isEmpty());
    }

    /** The bottom bar: Home, the pinned tools and Settings. */
    public final void buildNavBar() {
        if (navBar == null) {
            return;
        }
        navBar.removeAllViews();
        navBar.setBackground(roundedBackground(ThemeManager.current.surface, 22));
        addNavItem(Translator.translate("الرئيسية"), 6, currentScreen == 0, new ObdClickListener(this, 0, 2), null);
        List tools = NavTools.loadNavTools(this);
        for (Object item : tools) {
            int toolId = ((Number) item).intValue();
            boolean selected = toolId < NavTools.secondaryToolIds.length && currentScreen == NavTools.secondaryToolIds[toolId];
            String name = (String) (Translator.translationEnabled ? NavTools.englishShortTitles : NavTools.arabicShortTitles).get(toolId);
            addNavItem(name, NavTools.primaryToolIds[toolId], selected, new ObdClickListener(toolId, navBar, this), new LongPressListener(this, toolId, 1));
        }
        addNavItem(Translator.translate("الإعدادات"), 5, currentScreen == 4, new ObdClickListener(this, 4, 2), null);
    }

    private void addNavItem(String title, int icon, boolean selected, View.OnClickListener onClick, View.OnLongClickListener onLongClick) {
        int accent = ThemeManager.getPalette()[0];
        int color = selected ? accent : ThemeManager.current.muted;
        int background = selected ? Color.argb(44, Color.red(accent), Color.green(accent), Color.blue(accent)) : ThemeManager.current.surface;
        LinearLayout item = app.core.BarLayoutBuilder.createItemView(this, title, icon, color, background);
        item.setOnClickListener(onClick);
        if (onLongClick != null) {
            item.setOnLongClickListener(onLongClick);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dpToPx(58), 1f);
        lp.setMargins(dpToPx(2), 0, dpToPx(2), 0);
        navBar.addView(item, lp);
    }

    /** A card (rounded surface) appended to the screen, returned for its rows. */
    public final LinearLayout addCard() {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dpToPx(14), dpToPx(10), dpToPx(14), dpToPx(12));
        card.setBackground(roundedBackground(ThemeManager.current.surface, 16));
        contentLayout.addView(card, rowParams(0, 10));
        return card;
    }

    /** A bold heading line on the screen. */
    public final TextView addHeading(String text) {
        TextView heading = createTextView(Translator.translate(text), 16.5f, ThemeManager.current.text);
        heading.setTypeface(Typeface.DEFAULT_BOLD);
        heading.setPadding(dpToPx(4), dpToPx(14), dpToPx(4), dpToPx(4));
        contentLayout.addView(heading);
        return heading;
    }

    /** A line of text on the screen. */
    public final TextView addText(String text, float sizeSp, int color) {
        TextView view = createTextView(text, sizeSp, color);
        contentLayout.addView(view);
        return view;
    }

    /** A clickable view shown as a small rounded button with its own listener. */
    public final Button addActionButton(LinearLayout parent, String label, View.OnClickListener listener) {
        Button button = styledButton(label, false);
        button.setOnClickListener(listener);
        parent.addView(button, rowParams(46, 6));
        return button;
    }

    // ---------------------------------------------------------------------------------------
    // Callbacks. The dispatchers come as kotlin Function0/Function1, their short aliases or
    // app.functions tasks; these run any of them.
    // ---------------------------------------------------------------------------------------

    /** Runs a no-argument callback of any of the forms the dispatchers use. */
    public static Object callAction(Object action) {
        if (action == null) {
            return Unit.INSTANCE;
        }
        if (action instanceof Function0) {
            return ((Function0) action).invoke();
        }
        if (action instanceof app.functions.ActionTask) {
            return ((app.functions.ActionTask) action).execute();
        }
        if (action instanceof Runnable) {
            ((Runnable) action).run();
            return Unit.INSTANCE;
        }
        throw new IllegalArgumentException("Not an action: " + action.getClass().getName());
    }

    /** Runs a one-argument callback of any of the forms the dispatchers use. */
    public static Object callFunction(Object function, Object argument) {
        if (function == null) {
            return Unit.INSTANCE;
        }
        if (function instanceof Function1) {
            return ((Function1) function).invoke(argument);
        }
        if (function instanceof app.functions.Transform) {
            return ((app.functions.Transform) function).invoke(argument);
        }
        if (function instanceof callbacks.Transform) {
            return ((callbacks.Transform) function).invoke(argument);
        }
        throw new IllegalArgumentException("Not a function: " + function.getClass().getName());
    }

    /** Wraps any one-argument callback as the Transform that SettingToggleListener calls. */
    public static callbacks.Transform asTransform(final Object function) {
        if (function == null || function instanceof callbacks.Transform) {
            return (callbacks.Transform) function;
        }
        return new callbacks.Transform() {
            @Override
            public Object invoke(Object argument) {
                return callFunction(function, argument);
            }
        };
    }

    /** Wraps any action for ActionClickListener2, which runs app.functions tasks. */
    public static app.functions.ActionTask asTask(final Object action) {
        if (action instanceof app.functions.ActionTask) {
            return (app.functions.ActionTask) action;
        }
        return new app.functions.ActionTask() {
            @Override
            public Object execute() {
                return callAction(action);
            }
        };
    }

    // ---------------------------------------------------------------------------------------
    // Sizes, colours and basic views
    // ---------------------------------------------------------------------------------------

    public final int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public final int dp(int dp) {
        return dpToPx(dp);
    }

    public final GradientDrawable roundedBackground(int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dpToPx(radiusDp));
        return drawable;
    }

    public final Drawable makeRoundedBackground(int color, int radiusDp) {
        return roundedBackground(color, radiusDp);
    }

    public final TextView createTextView(String text, float sizeSp, int color) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sizeSp * getFontScale());
        view.setTextColor(color);
        view.setPadding(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
        return view;
    }

    public final TextView createLabel(String text, float sizeSp, int color) {
        return createTextView(text, sizeSp, color);
    }

    public final TextView makeLabel(String text, float sizeSp, int color) {
        TextView view = createTextView(text, sizeSp, color);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        return view;
    }

    /** Plain label for dialogs (hint or status text), in the theme's text colour. */
    public static TextView createLabel(MainActivity activity, String text, float sizeSp) {
        TextView view = activity.createTextView(Translator.translate(text), sizeSp, ThemeManager.current.text);
        view.setPadding(activity.dpToPx(4), activity.dpToPx(6), activity.dpToPx(4), activity.dpToPx(6));
        return view;
    }

    /** Explanatory text for a dialog layout, in the muted colour. */
    public static TextView createInfoText(MainActivity activity, String text, float sizeSp) {
        TextView view = activity.createTextView(text, sizeSp, ThemeManager.current.muted);
        view.setPadding(activity.dpToPx(2), activity.dpToPx(6), activity.dpToPx(2), activity.dpToPx(6));
        return view;
    }

    /** Bold title line for a dialog. */
    public static View createTitle(MainActivity activity, String text, float sizeSp) {
        TextView view = activity.createTextView(Translator.translate(text), sizeSp, ThemeManager.current.text);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setPadding(activity.dpToPx(4), activity.dpToPx(8), activity.dpToPx(4), activity.dpToPx(4));
        return view;
    }

    public final EditText createEditText(String initialText) {
        EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setText(initialText);
        input.setTextColor(ThemeManager.current.text);
        input.setSelectAllOnFocus(true);
        return input;
    }

    public final EditText createHexInput(String hint) {
        EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setHint(hint);
        input.setTextColor(ThemeManager.current.text);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        return input;
    }

    private Button styledButton(String label, boolean primary) {
        Button button = new Button(this);
        button.setText(Translator.translate(label));
        button.setAllCaps(false);
        button.setTextSize(14f * getFontScale());
        button.setTextColor(primary ? Color.WHITE : ThemeManager.current.text);
        button.setBackground(roundedBackground(primary ? ThemeManager.getPalette()[0] : ThemeManager.current.surface, 14));
        return button;
    }

    private LinearLayout.LayoutParams rowParams(int heightDp, int topDp) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, heightDp > 0 ? dpToPx(heightDp) : -2);
        lp.topMargin = dpToPx(topDp);
        return lp;
    }

    // ---------------------------------------------------------------------------------------
    // Row builders: they append to contentLayout, which a section builder may point at its body.
    // ---------------------------------------------------------------------------------------

    /** A full-width button that runs the action. */
    public final void addButton(String label, boolean primary, Object onClick) {
        Button button = styledButton(label, primary);
        button.setOnClickListener(new ActionClickListener2(asTask(onClick), 3));
        contentLayout.addView(button, rowParams(50, 8));
    }

    /** Static form: a button in a given container. */
    public static void addButton(LinearLayout parent, MainActivity activity, String label, Object onClick) {
        Button button = activity.styledButton(label, false);
        button.setOnClickListener(new ActionClickListener2(asTask(onClick), 4));
        parent.addView(button, activity.rowParams(48, 6));
    }

    /** A menu-style button row (outlined) for the diagnostic tools. */
    public final void addMenuButton(String label, boolean primary, Object onClick) {
        Button button = styledButton(label, primary);
        GradientDrawable background = roundedBackground(ThemeManager.current.surface, 14);
        background.setStroke(dpToPx(1), ThemeManager.current.border);
        if (!primary) {
            button.setBackground(background);
        }
        button.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        button.setOnClickListener(new ActionClickListener2(asTask(onClick), 5));
        contentLayout.addView(button, rowParams(50, 6));
    }

    /** A switch bound to a boolean preference; the callback gets the new value. */
    public final void addSwitch(String label, String prefKey, boolean defaultValue, Object onChange) {
        Switch toggle = new Switch(this);
        toggle.setText(Translator.translate(label));
        toggle.setTextSize(14.5f * getFontScale());
        toggle.setTextColor(ThemeManager.current.text);
        toggle.setPadding(dpToPx(6), dpToPx(12), dpToPx(6), dpToPx(12));
        toggle.setChecked(getPrefs().getBoolean(prefKey, defaultValue));
        toggle.setOnCheckedChangeListener(new SettingToggleListener(this, prefKey, asTransform(onChange)));
        contentLayout.addView(toggle);
    }

    /** A switch bound to a boolean preference inside a given container. */
    public static void addToggle(LinearLayout parent, MainActivity activity, String label, String prefKey) {
        Switch toggle = new Switch(activity);
        toggle.setText(label);
        toggle.setTextColor(ThemeManager.current.text);
        toggle.setPadding(activity.dpToPx(6), activity.dpToPx(10), activity.dpToPx(6), activity.dpToPx(10));
        toggle.setChecked(activity.getPrefs().getBoolean(prefKey, "tripTracking".equals(prefKey)));
        toggle.setOnCheckedChangeListener(new SettingToggleListener(activity, prefKey, asTransform(new SensorValueMapper(22))));
        parent.addView(toggle);
    }

    /** A paragraph of explanatory text. */
    public static void addContentText(MainActivity activity, String text) {
        TextView view = activity.createTextView(Translator.translate(text), 13f, ThemeManager.current.muted);
        view.setPadding(activity.dpToPx(6), activity.dpToPx(4), activity.dpToPx(6), activity.dpToPx(8));
        activity.contentLayout.addView(view);
    }

    /** An explanatory text row in a given settings container. */
    public final void addSettingsRow(LinearLayout parent, String text) {
        TextView view = createTextView(text, 13f, ThemeManager.current.muted);
        view.setPadding(dpToPx(6), dpToPx(4), dpToPx(6), dpToPx(6));
        parent.addView(view);
    }

    /** Starts a block of the screen: a bold title and a summary card under it. */
    public static void startSelectedMode(MainActivity activity, String title, String summary) {
        TextView titleView = activity.createTextView(Translator.translate(title), 16f, ThemeManager.current.text);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(activity.dpToPx(4), activity.dpToPx(14), activity.dpToPx(4), activity.dpToPx(2));
        activity.contentLayout.addView(titleView);
        TextView summaryView = activity.createTextView(summary == null || summary.isEmpty() ? "—" : summary, 13.5f, ThemeManager.current.text);
        summaryView.setPadding(activity.dpToPx(14), activity.dpToPx(10), activity.dpToPx(14), activity.dpToPx(10));
        summaryView.setBackground(activity.roundedBackground(ThemeManager.current.surface, 14));
        summaryView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        activity.contentLayout.addView(summaryView, activity.rowParams(0, 4));
    }

    /** A row with an icon, a title and a summary that runs the action when tapped. */
    public final void addIconRow(int iconType, String title, String summary, Object onClick) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10));
        row.setBackground(roundedBackground(ThemeManager.current.surface, 14));
        row.setClickable(true);
        row.setFocusable(true);
        row.addView(new IconView(this, iconType, ThemeManager.getPalette()[0]), new LinearLayout.LayoutParams(dpToPx(28), dpToPx(28)));
        LinearLayout texts = new LinearLayout(this);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(dpToPx(12), 0, dpToPx(12), 0);
        TextView titleText = createTextView(Translator.translate(title), 15f, ThemeManager.current.text);
        titleText.setPadding(0, 0, 0, 0);
        texts.addView(titleText);
        if (summary != null && !summary.isEmpty()) {
            TextView summaryText = createTextView(summary, 12.5f, ThemeManager.current.muted);
            summaryText.setPadding(0, dpToPx(2), 0, 0);
            texts.addView(summaryText);
        }
        row.addView(texts, new LinearLayout.LayoutParams(0, -2, 1f));
        row.setOnClickListener(new ActionClickListener2(asTask(onClick), 6));
        contentLayout.addView(row, rowParams(0, 8));
    }

    /**
     * A section with an icon header that opens and closes its body; the body is built by
     * content (a Function1 given the body layout) and each toggle is reported to onToggle.
     */
    public final void addCollapsibleSection(String title, int iconType, boolean expanded, Object onToggle, Object builder) {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(10));
        card.setBackground(roundedBackground(ThemeManager.current.surface, 16));
        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setClickable(true);
        header.addView(new IconView(this, iconType, ThemeManager.getPalette()[0]), new LinearLayout.LayoutParams(dpToPx(24), dpToPx(24)));
        TextView titleText = createTextView(Translator.translate(title), 15.5f, ThemeManager.current.text);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setPadding(dpToPx(10), dpToPx(6), dpToPx(10), dpToPx(6));
        header.addView(titleText, new LinearLayout.LayoutParams(0, -2, 1f));
        TextView arrow = createTextView("⌄", 20f, ThemeManager.getPalette()[0]);
        arrow.setRotation(expanded ? 180f : 0f);
        header.addView(arrow);
        card.addView(header);
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setVisibility(expanded ? View.VISIBLE : View.GONE);
        card.addView(body);
        header.setOnClickListener(new SectionToggleListener(body, arrow, onToggle));
        contentLayout.addView(card, rowParams(0, 10));
        buildInto(body, builder);
    }

    /** Runs a section builder with contentLayout (and content) pointed at the given body. */
    public final void buildInto(LinearLayout body, Object builder) {
        LinearLayout savedLayout = contentLayout;
        ViewGroup savedContent = content;
        contentLayout = body;
        content = body;
        try {
            if (builder instanceof Function1 || builder instanceof app.functions.Transform || builder instanceof callbacks.Transform) {
                callFunction(builder, body);
            } else {
                callAction(builder);
            }
        } finally {
            contentLayout = savedLayout;
            content = savedContent;
        }
    }

    /** A "title: value" button that opens a choice list and reports the picked index. */
    public static void addLabeledButton(LinearLayout parent, MainActivity activity, String title, String currentValue, ArrayList<String> options, Object onPick) {
        Button button = activity.styledButton(title + ": " + currentValue, false);
        button.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        button.setOnClickListener(new ChoiceButtonListener(activity, title, options, currentValue, onPick));
        parent.addView(button, activity.rowParams(50, 6));
    }

    /** A label and an EditText prefilled with value; returns the EditText. */
    public static EditText addField(LinearLayout parent, MainActivity activity, String label, String value) {
        TextView labelView = activity.createTextView(Translator.translate(label), 13f, ThemeManager.current.muted);
        labelView.setPadding(activity.dpToPx(2), activity.dpToPx(8), activity.dpToPx(2), 0);
        parent.addView(labelView);
        EditText input = activity.createEditText(value == null ? "" : value);
        parent.addView(input);
        return input;
    }

    /** A label and an EditText (numeric when asked); returns the EditText. */
    public static EditText addField(MainActivity activity, LinearLayout parent, String label, String value, boolean numeric) {
        EditText input = addField(parent, activity, label, value);
        if (numeric) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
        return input;
    }

    /** A "label: value" row (fuel entry details). */
    public static void addInfoRow(LinearLayout parent, MainActivity activity, String label, String value) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(activity.dpToPx(4), activity.dpToPx(4), activity.dpToPx(4), activity.dpToPx(4));
        TextView labelView = activity.createTextView(Translator.translate(label), 13.5f, ThemeManager.current.muted);
        row.addView(labelView, new LinearLayout.LayoutParams(0, -2, 1f));
        TextView valueView = activity.createTextView(value == null ? "—" : value, 13.5f, ThemeManager.current.text);
        valueView.setTypeface(Typeface.DEFAULT_BOLD);
        row.addView(valueView);
        parent.addView(row);
    }

    /** A label and a numeric field for one health or alert threshold, registered under key. */
    public static void addThresholdRow(LinearLayout parent, MainActivity activity, LinkedHashMap<String, EditText> inputs, String key, String label, double value) {
        EditText input = addField(activity, parent, label, formatNumber(Double.valueOf(value)), true);
        inputs.put(key, input);
    }

    // ---------------------------------------------------------------------------------------
    // Messages and dialog builders
    // ---------------------------------------------------------------------------------------

    public final void showMessage(String message) {
        Toast.makeText(this, Translator.translate(message), Toast.LENGTH_SHORT).show();
    }

    public final void showMessageDialog(String message) {
        if (!isAlive()) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(Translator.translate(message)).setPositiveButton(Translator.translate("حسنًا"), null).show();
    }

    /** A transient status text on the current screen (for example "Reading..."). */
    public final void showStatus(String text) {
        if (summaryView != null) {
            summaryView.setText(Translator.translate(text));
        }
        showMessage(text);
    }

    public static AlertDialog.Builder setTitleLocalized(AlertDialog.Builder b, String arabicTitle) {
        return b.setTitle(Translator.translate(arabicTitle));
    }

    public static AlertDialog.Builder setMessageLocalized(AlertDialog.Builder b, String arabicMessage) {
        return b.setMessage(Translator.translate(arabicMessage));
    }

    public static AlertDialog.Builder translatedMessage(AlertDialog.Builder b, String arabicMessage) {
        return setMessageLocalized(b, arabicMessage);
    }

    public static AlertDialog.Builder setPositiveLabel(AlertDialog.Builder b, String arabicLabel, DialogInterface.OnClickListener l) {
        return b.setPositiveButton(Translator.translate(arabicLabel), l);
    }

    public static AlertDialog.Builder positive(AlertDialog.Builder b, String arabicLabel, DialogInterface.OnClickListener l) {
        return setPositiveLabel(b, arabicLabel, l);
    }

    public static AlertDialog.Builder setNegativeLabel(AlertDialog.Builder b, String arabicLabel, DialogInterface.OnClickListener l) {
        return b.setNegativeButton(Translator.translate(arabicLabel), l);
    }

    public static AlertDialog.Builder negative(AlertDialog.Builder b, String arabicLabel, DialogInterface.OnClickListener l) {
        return setNegativeLabel(b, arabicLabel, l);
    }

    public static AlertDialog.Builder withCancelButton(AlertDialog.Builder b, String label, DialogInterface.OnClickListener l) {
        return b.setNegativeButton(Translator.translate(label), l);
    }

    public static AlertDialog.Builder setItemsLocalized(AlertDialog.Builder b, String[] items, DialogInterface.OnClickListener l) {
        String[] translated = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            translated[i] = Translator.translate(items[i]);
        }
        return b.setItems(translated, l);
    }

    /** Opens a URL or geo: URI with whatever app handles it. */
    public final void openLink(String uri) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (Exception e) {
            showMessage(Translator.translationEnabled ? "No app can open the link" : "لا يوجد تطبيق يفتح الرابط");
        }
    }

    public final void openLicenseScreen() {
        startActivity(new Intent(this, LicenseActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    // ---------------------------------------------------------------------------------------
    // Vehicle profiles and persistence. The profiles are the JSON array "vehicleProfiles" of
    // the "autolink" preferences; the active one holds its dashboards, Home gauges and tiles,
    // connection, fuel, maintenance and health settings.
    // ---------------------------------------------------------------------------------------

    /** Stands in for the active profile while no vehicle exists yet; it is never stored. */
    public JSONObject scratchProfile = new JSONObject();
    /** The stored profiles text as last read or written, to notice changes made by the services. */
    public String loadedProfilesJson = "";

    public final JSONObject getActiveProfile() {
        if (currentProfile != null && !currentProfile.isEmpty()) {
            for (int i = 0; i < vehicleProfiles.length(); i++) {
                JSONObject profile = vehicleProfiles.optJSONObject(i);
                if (profile != null && currentProfile.equals(profile.optString("id"))) {
                    return profile;
                }
            }
        }
        return scratchProfile;
    }

    public final JSONObject currentProfile() {
        return getActiveProfile();
    }

    /** The connection settings (transport, address, host, port, adapter) live in the profile. */
    public final JSONObject connectionPrefs() {
        return getActiveProfile();
    }

    public final void saveConnectionPrefs() {
        saveState();
        if (currentProfile != null && !currentProfile.isEmpty()) {
            getPrefs().edit().putString("lastAdapterProfile", currentProfile).apply();
        }
    }

    /** App settings kept with the profile (selected performance tests ...). */
    public final JSONObject getSettings() {
        JSONObject profile = getActiveProfile();
        JSONObject settings = profile.optJSONObject("settings");
        if (settings == null) {
            settings = new JSONObject();
            try {
                profile.put("settings", settings);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return settings;
    }

    public final void saveSettings() {
        saveState();
    }

    /** Rereads every profile and the active id from the preferences, then the active profile. */
    public final void loadProfiles() {
        loadedProfilesJson = getPrefs().getString("vehicleProfiles", "[]");
        vehicleProfiles = VehicleProfiles.getVehicleProfiles(this);
        String active = getPrefs().getString("activeProfile", "");
        boolean found = false;
        for (int i = 0; i < vehicleProfiles.length(); i++) {
            JSONObject profile = vehicleProfiles.optJSONObject(i);
            if (profile != null && profile.optString("id").equals(active)) {
                found = true;
                break;
            }
        }
        if (!found) {
            JSONObject first = vehicleProfiles.optJSONObject(0);
            active = first != null ? first.optString("id") : "";
        }
        currentProfile = active == null ? "" : active;
        loadProfile();
    }

    /**
     * False when a service or another screen stored the profiles since this screen last read or
     * wrote them: loadProfiles then takes what they stored, so saveState does not write it over.
     */
    public final boolean storedProfilesCurrent() {
        return getPrefs().getString("vehicleProfiles", "[]").equals(loadedProfilesJson);
    }

    /** Loads the dashboards, Home gauges and tiles of the profile with id currentProfile. */
    public final void loadProfile() {
        JSONObject profile = getActiveProfile();
        dashboards = new ArrayList<>();
        JSONArray pagesJson = profile.optJSONArray("dashboards");
        if (pagesJson != null) {
            for (int i = 0; i < pagesJson.length(); i++) {
                JSONObject pageJson = pagesJson.optJSONObject(i);
                if (pageJson == null) {
                    continue;
                }
                DashboardPage page = new DashboardPage(pageJson.optString("name", "لوحتي"), pageJson.optInt("columns", 2), 4);
                JSONArray gauges = pageJson.optJSONArray("gauges");
                if (gauges != null) {
                    for (int j = 0; j < gauges.length(); j++) {
                        JSONObject gauge = gauges.optJSONObject(j);
                        if (gauge != null && gauge.optInt("pid") > 0) {
                            page.gauges.add(gaugeFromJson(gauge, i + ":" + j));
                        }
                    }
                }
                dashboards.add(page);
            }
        }
        if (dashboards.isEmpty()) {
            dashboards.add(defaultPage());
        }
        homeGaugeIds = new ArrayList();
        JSONArray homeIds = profile.optJSONArray("homeGaugeIds");
        if (homeIds != null) {
            for (int i = 0; i < homeIds.length() && homeGaugeIds.size() < 8; i++) {
                String id = homeIds.optString(i);
                if (!id.isEmpty()) {
                    homeGaugeIds.add(id);
                }
            }
        } else {
            for (GaugeConfig g : dashboards.get(0).gauges) {
                if (homeGaugeIds.size() < 3) {
                    homeGaugeIds.add(g.uuid);
                }
            }
        }
        homeTiles = new ArrayList<>();
        JSONArray tiles = profile.optJSONArray("homeTiles");
        if (tiles != null) {
            for (int i = 0; i < tiles.length() && homeTiles.size() < 12; i++) {
                JSONObject tile = tiles.optJSONObject(i);
                if (tile != null && tile.optInt("pid") > 0) {
                    homeTiles.add(gaugeFromJson(tile, "tile:" + i));
                }
            }
        }
        dashboardIndex = Math.max(0, Math.min(dashboardIndex, dashboards.size() - 1));
        selectedGauge = null;
        selectedItem = null;
        if (AppState.session == null && AppState.socket == null) {
            AppState.profileId = currentProfile;
        }
        try {
            ProfileRepository.loadProfiles(this, profile);
        } catch (Exception ignored) {
            // A profile whose vehicle database entry cannot be read still shows its own gauges.
        }
    }

    /**
     * Writes the in-memory dashboards, Home gauges and tiles into the active profile and stores
     * every profile with the active id and the demo flag.
     */
    public final void saveState() {
        JSONObject profile = getActiveProfile();
        try {
            JSONArray pagesJson = new JSONArray();
            for (DashboardPage page : dashboards) {
                JSONArray gauges = new JSONArray();
                for (GaugeConfig g : page.gauges) {
                    gauges.put(gaugeToJson(g));
                }
                pagesJson.put(new JSONObject().put("name", page.name).put("columns", page.columns).put("gauges", gauges));
            }
            profile.put("dashboards", pagesJson);
            JSONArray homeIds = new JSONArray();
            for (Object id : homeGaugeIds) {
                homeIds.put(String.valueOf(id));
            }
            profile.put("homeGaugeIds", homeIds);
            JSONArray tiles = new JSONArray();
            for (GaugeConfig tile : homeTiles) {
                tiles.put(gaugeToJson(tile));
            }
            profile.put("homeTiles", tiles);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        if (profile != scratchProfile) {
            // Profiles other than the active one are taken as stored, so changes the services
            // made to them meanwhile are kept.
            String stored = getPrefs().getString("vehicleProfiles", "[]");
            if (!stored.equals(loadedProfilesJson)) {
                JSONArray current = VehicleProfiles.getVehicleProfiles(this);
                JSONArray merged = new JSONArray();
                for (int i = 0; i < current.length(); i++) {
                    JSONObject other = current.optJSONObject(i);
                    if (other != null && !currentProfile.equals(other.optString("id"))) {
                        merged.put(other);
                    } else if (other != null) {
                        merged.put(profile);
                    }
                }
                boolean present = false;
                for (int i = 0; i < merged.length(); i++) {
                    if (merged.optJSONObject(i) == profile) {
                        present = true;
                    }
                }
                if (!present) {
                    merged.put(profile);
                }
                vehicleProfiles = merged;
            }
            loadedProfilesJson = vehicleProfiles.toString();
            editor.putString("vehicleProfiles", loadedProfilesJson);
        } else if (vehicleProfiles.length() == 0) {
            loadedProfilesJson = "[]";
            editor.putString("vehicleProfiles", "[]");
        } else {
            loadedProfilesJson = vehicleProfiles.toString();
            editor.putString("vehicleProfiles", loadedProfilesJson);
        }
        editor.putString("activeProfile", currentProfile == null ? "" : currentProfile);
        editor.putBoolean("demo", demoMode);
        editor.apply();
        dirty = false;
    }

    /** A first dashboard page with the default sensors. */
    public final DashboardPage defaultPage() {
        DashboardPage page = new DashboardPage(Translator.translate("لوحتي"), 2, 4);
        for (int pid : PRIMARY_PIDS) {
            page.gauges.add(new GaugeConfig(pid, 0, 0, null, null, 0, null, 0, 0, false, null, null, null, null, 0, null, false, SensorTable.find(pid) != null, null, false, 0, 4194302));
        }
        return page;
    }

    /** Puts back the default dashboard and Home gauges of the profile. */
    public final void resetDefaults() {
        dashboards.clear();
        dashboards.add(defaultPage());
        dashboardIndex = 0;
        homeGaugeIds.clear();
        for (GaugeConfig g : dashboards.get(0).gauges) {
            if (homeGaugeIds.size() < 3) {
                homeGaugeIds.add(g.uuid);
            }
        }
        selectedGauge = null;
        selectedItem = null;
        getPrefs().edit().remove("shortcutOrder").apply();
    }

    /**
     * Stops the running connection or attempt and forgets the per-vehicle runtime state, before
     * a profile switch, a demo toggle or a restore.
     */
    public final void clearState() {
        stopBleScan();
        if (AppState.session != null || AppState.socket != null || AppState.service != null) {
            AppState.disconnect(this);
        } else {
            AppState.reset();
        }
        readingsByEcu.clear();
        speedTests.clear();
        speedTestResults.clear();
        learnFirstRead = null;
        pendingAdjustment = null;
        adjustmentInWrite = null;
        pendingRawWrite = null;
        discoveryRunning = false;
        selectedGauge = null;
        MetricStore.stats.clear();
    }

    /** Gauges of the shown dashboard page (the list itself, for add, remove and move). */
    public final List<GaugeConfig> currentItems() {
        if (dashboards.isEmpty()) {
            dashboards.add(defaultPage());
        }
        dashboardIndex = Math.max(0, Math.min(dashboardIndex, dashboards.size() - 1));
        return dashboards.get(dashboardIndex).gauges;
    }

    public final List<GaugeConfig> activeGauges() {
        return currentItems();
    }

    /** Copies an edited gauge into every other gauge and tile of the same sensor (limits and sounds). */
    public final void syncProfileFields(GaugeConfig config) {
        ArrayList<GaugeConfig> all = new ArrayList<>(homeTiles);
        for (DashboardPage page : dashboards) {
            all.addAll(page.gauges);
        }
        for (GaugeConfig other : all) {
            if (other == config || other.pid != config.pid || !java.util.Objects.equals(other.ecu, config.ecu)) {
                continue;
            }
            other.alarmEnabled = config.alarmEnabled;
            other.alarmLow = config.alarmLow;
            other.alarmHigh = config.alarmHigh;
            other.lowSound = config.lowSound;
            other.highSound = config.highSound;
            other.repeatSeconds = config.repeatSeconds;
            other.spokenAlert = config.spokenAlert;
        }
        ObdService service = AppState.service;
        if (service != null) {
            service.refreshProfile();
        }
    }

    public static GaugeConfig gaugeFromJson(JSONObject g, String fallbackId) {
        String title = g.optString("title");
        String ecu = g.optString("ecu");
        return new GaugeConfig(g.optInt("pid"), clamp(g.optInt("style"), 0, 9), clamp(g.optInt("color"), 0, 4),
                g.has("min") ? Double.valueOf(g.optDouble("min")) : null, g.has("max") ? Double.valueOf(g.optDouble("max")) : null,
                clamp(g.optInt("theme"), 0, 2), title.trim().isEmpty() ? null : title, clamp(g.optInt("decimals", -1), -1, 2),
                g.optInt("height", 228), g.optBoolean("alarmEnabled"),
                g.has("alarmLow") ? Double.valueOf(g.optDouble("alarmLow")) : null, g.has("alarmHigh") ? Double.valueOf(g.optDouble("alarmHigh")) : null,
                g.optString("lowSound", "fall"), g.optString("highSound", "rise"), g.optInt("repeat", 30),
                g.optString("id", fallbackId), clamp(g.optInt("span", 1), 1, 2), g.optBoolean("showPeaks"), g.optBoolean("showScale", true),
                ecu.trim().isEmpty() ? null : ecu, g.optBoolean("spokenAlert"), g.optInt("profileDb", -1));
    }

    public static JSONObject gaugeToJson(GaugeConfig g) {
        try {
            JSONObject json = new JSONObject().put("pid", g.pid).put("style", g.style).put("color", g.color).put("theme", g.theme)
                    .put("decimals", g.decimals).put("height", g.heightDp).put("alarmEnabled", g.alarmEnabled)
                    .put("lowSound", g.lowSound).put("highSound", g.highSound).put("repeat", g.repeatSeconds).put("id", g.uuid)
                    .put("span", g.span).put("showPeaks", g.showPeaks).put("showScale", g.showScale).put("spokenAlert", g.spokenAlert)
                    .put("profileDb", g.profileDb);
            if (g.min != null) {
                json.put("min", g.min.doubleValue());
            }
            if (g.max != null) {
                json.put("max", g.max.doubleValue());
            }
            if (g.title != null) {
                json.put("title", g.title);
            }
            if (g.alarmLow != null) {
                json.put("alarmLow", g.alarmLow.doubleValue());
            }
            if (g.alarmHigh != null) {
                json.put("alarmHigh", g.alarmHigh.doubleValue());
            }
            if (g.ecu != null) {
                json.put("ecu", g.ecu);
            }
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int clamp(int value, int low, int high) {
        return Math.max(low, Math.min(high, value));
    }

    /** The user-added custom PIDs of the active profile (created empty when missing). */
    public final JSONArray getUserPids() {
        JSONObject profile = getActiveProfile();
        JSONArray userPids = profile.optJSONArray("userPids");
        if (userPids == null) {
            userPids = new JSONArray();
            try {
                profile.put("userPids", userPids);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return userPids;
    }

    /** The custom sensor definitions the sensor editor opens by index (the profile's userPids). */
    public final JSONArray loadCustomSensors() {
        return getUserPids();
    }

    /**
     * Adds custom sensors to the profile's userPids, skipping ones already there (same header and
     * command), puts them on a "Sensors" dashboard page and returns how many were added.
     */
    public final int appendWidgetEntries(List<CustomPidDefinition> specs) {
        JSONArray userPids = getUserPids();
        HashSet<String> known = new HashSet<>();
        for (int i = 0; i < userPids.length(); i++) {
            JSONObject existing = userPids.optJSONObject(i);
            if (existing != null) {
                known.add(existing.optString("HDR").toUpperCase(Locale.US) + " " + existing.optString("CMD").toUpperCase(Locale.US));
            }
        }
        int added = 0;
        try {
            for (CustomPidDefinition spec : specs) {
                String key = (spec.header == null ? "" : spec.header.toUpperCase(Locale.US)) + " " + (spec.command == null ? "" : spec.command.toUpperCase(Locale.US));
                if (!known.add(key)) {
                    continue;
                }
                userPids.put(new JSONObject().put("NM", spec.name).put("SNM", spec.shortName).put("HDR", spec.header).put("CMD", spec.command)
                        .put("BCM", spec.bcm).put("ACM", spec.acm).put("SBI", spec.startByteIndex).put("DL", spec.dataLength)
                        .put("MUL", spec.multiplier).put("DIV", spec.divider).put("OFS", spec.offset).put("SIG", spec.signed)
                        .put("UNIT", spec.unit).put("FR", spec.formula).put("MIN", spec.min).put("MAX", spec.max)
                        .put("TP", spec.type).put("BIT", spec.bit).put("RX", spec.rx).put("SRC", spec.source));
                added++;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (added > 0) {
            saveState();
            ProfileRepository.loadProfiles(this, getActiveProfile());
            // The new readings get their own dashboard page, 12 gauges at most.
            DashboardPage page = new DashboardPage(Translator.translate("حساسات ") + (dashboards.size() + 1), 2, 4);
            List readings = ProfileRepository.enabledReadings();
            for (Object item : readings) {
                SensorSpec reading = (SensorSpec) item;
                boolean shown = false;
                for (DashboardPage p : dashboards) {
                    for (GaugeConfig g : p.gauges) {
                        if (g.pid == reading.pid) {
                            shown = true;
                        }
                    }
                }
                if (!shown && page.gauges.size() < 12) {
                    page.gauges.add(new GaugeConfig(reading.pid, 0, 0, null, null, 0, reading.name, 0, 0, false, null, null, null, null, 0, null, false, true, null, false, 0, 4194238));
                }
            }
            if (!page.gauges.isEmpty() && dashboards.size() < 200) {
                dashboards.add(page);
            }
            saveState();
            ObdService service = AppState.service;
            if (service != null) {
                service.refreshProfile();
            }
        }
        return added;
    }

    /** Make and model of the current vehicle. */
    public final Pair getVehicleInfo() {
        JSONObject profile = getActiveProfile();
        String make = profile.optString("make");
        if (make.trim().isEmpty() && ProfileRepository.activeDb != null) {
            make = ProfileRepository.activeDb.brand;
        }
        return new Pair(make == null ? "" : make, profile.optString("model"));
    }

    /** Brand, model and year of the current vehicle. */
    public final i1.e_2 getVehicleIdentity() {
        Pair info = getVehicleInfo();
        return new i1.e_2(info.getFirst(), info.getSecond(), getActiveProfile().optString("year"));
    }

    /** The VIN to log: the one given, else the one stored with the profile ("" when unknown). */
    public final String resolveVin(String vin) {
        if (vin != null && !vin.trim().isEmpty()) {
            return vin.trim();
        }
        return getActiveProfile().optString("vin");
    }

    /** The odometer stored with the profile, in km (null when never entered). */
    public final Double getOdometer() {
        String text = getActiveProfile().optString("odometer");
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            double value = Double.parseDouble(normalizeNumber(text));
            return Double.isNaN(value) || Double.isInfinite(value) ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The order of the tool shortcuts on Home (tool ids 0..9, missing ones appended). */
    public final List<Integer> loadShortcutOrder() {
        ArrayList<Integer> order = new ArrayList<>();
        String stored = getPrefs().getString("shortcutOrder", "");
        for (String part : (stored == null ? "" : stored).split(",")) {
            try {
                int id = Integer.parseInt(part.trim());
                if (id >= 0 && id < NavTools.arabicTitles.size() && !order.contains(id)) {
                    order.add(id);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        for (int id = 0; id < NavTools.arabicTitles.size(); id++) {
            if (!order.contains(id)) {
                order.add(id);
            }
        }
        return order;
    }

    /** The speed tests chosen on the acceleration screen (PerformanceSpec), 0-100 by default. */
    public final Set loadPerformanceSelected() {
        LinkedHashSet<PerformanceSpec> selected = new LinkedHashSet<>();
        JSONArray stored = getSettings().optJSONArray("performanceSelected");
        if (stored == null) {
            selected.add(new PerformanceSpec(0.0, 100.0, 0));
            return selected;
        }
        for (int i = 0; i < stored.length(); i++) {
            JSONObject spec = stored.optJSONObject(i);
            if (spec != null) {
                PerformanceSpec parsed = new PerformanceSpec(spec.optDouble("from"), spec.optDouble("to"), spec.optInt("mode"));
                if (parsed.isValid()) {
                    selected.add(parsed);
                }
            }
        }
        return selected;
    }

    public final SoundPreview getSoundPreview() {
        if (soundPreview == null) {
            soundPreview = new SoundPreview();
        }
        return soundPreview;
    }

    public final EcuState ecuState() {
        return ecuStateHolder;
    }

    /** The current connection's transport, closed with the poller when the app is closed. */
    public final java.io.Closeable getSession() {
        ObdTransport socket = AppState.socket;
        if (socket != null) {
            return socket;
        }
        return new java.io.Closeable() {
            @Override
            public void close() {
                ObdSession session = AppState.session;
                if (session != null) {
                    session.stop();
                }
            }
        };
    }

    // ---------------------------------------------------------------------------------------
    // Screen 0: Home. The vehicle card, the main instrument with the Home gauges (or the free
    // layout with pointer gauges and tiles) and the tool shortcuts.
    // ---------------------------------------------------------------------------------------

    public final void renderHome() {
        boolean english = Translator.translationEnabled;
        LinearLayout card = addCard();
        String vehicle = getActiveProfile().optString("name");
        TextView vehicleName = createTextView(vehicle.trim().isEmpty() ? (english ? "No car yet • tap to add" : "لا توجد سيارة • اضغط للإضافة") : vehicle, 17f, ThemeManager.current.text);
        vehicleName.setTypeface(Typeface.DEFAULT_BOLD);
        vehicleName.setOnClickListener(new ActionClickListener6(0, this));
        card.addView(vehicleName);
        String adapter = getActiveProfile().optString("adapter");
        String transport = getActiveProfile().optString("transport");
        card.addView(createTextView(adapter.isEmpty() ? (english ? "No adapter saved • tap Connect" : "لم تُحفظ فيشة • اضغط اتصال")
                : adapter + (transport.isEmpty() ? "" : " • " + transport), 13f, ThemeManager.current.muted));
        Switch demo = new Switch(this);
        demo.setText(english ? "Demo mode (sample data)" : "الوضع التجريبي (بيانات توضيحية)");
        demo.setTextColor(ThemeManager.current.text);
        demo.setChecked(demoMode);
        demo.setOnClickListener(new ActionClickListener2(asTask(new ActivityAction2(6, this)), 3));
        card.addView(demo);
        LinearLayout links = new LinearLayout(this);
        links.setOrientation(LinearLayout.HORIZONTAL);
        Button adapterButton = styledButton(english ? "Adapter" : "الفيشة", false);
        adapterButton.setOnClickListener(new ObdClickListener(this, 2, 2));
        links.addView(adapterButton, new LinearLayout.LayoutParams(0, dpToPx(44), 1f));
        Button capsButton = styledButton(english ? "Capabilities" : "القدرات", false);
        capsButton.setOnClickListener(new ObdClickListener(this, 3, 2));
        LinearLayout.LayoutParams capsLp = new LinearLayout.LayoutParams(0, dpToPx(44), 1f);
        capsLp.setMarginStart(dpToPx(8));
        links.addView(capsButton, capsLp);
        card.addView(links, rowParams(0, 6));

        homeGauges = resolveHomeGauges();
        String layout = getPrefs().getString("homeLayout", "dashboard");
        if ("free".equals(layout)) {
            renderFreeHome();
        } else {
            renderInstrumentHome();
        }
        renderShortcuts();
    }

    /** The Home gauges: the dashboard gauges whose ids are in homeGaugeIds, at least one. */
    public final List resolveHomeGauges() {
        ArrayList<GaugeConfig> resolved = new ArrayList<>();
        for (Object id : homeGaugeIds) {
            GaugeConfig found = findGauge(String.valueOf(id));
            if (found != null && !resolved.contains(found)) {
                resolved.add(found);
            }
        }
        if (resolved.isEmpty()) {
            for (DashboardPage page : dashboards) {
                if (!page.gauges.isEmpty()) {
                    resolved.add(page.gauges.get(0));
                    homeGaugeIds.clear();
                    homeGaugeIds.add(page.gauges.get(0).uuid);
                    break;
                }
            }
        }
        return resolved;
    }

    /** The dashboard gauge with this id, or null. */
    public final GaugeConfig findGauge(String id) {
        for (DashboardPage page : dashboards) {
            for (GaugeConfig g : page.gauges) {
                if (g.uuid.equals(id)) {
                    return g;
                }
            }
        }
        return null;
    }

    /** "dashboard" layout: the speed and rpm cluster and the Home gauges as cards. */
    private void renderInstrumentHome() {
        SpeedGaugeView cluster = new SpeedGaugeView(this);
        gaugeViews2.add(cluster);
        contentLayout.addView(cluster, rowParams(230, 10));
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(2);
        for (int i = 0; i < homeGauges.size(); i++) {
            GaugeConfig config = (GaugeConfig) homeGauges.get(i);
            GaugeView2 cardView = new GaugeView2(config, this, true);
            cardView.setOnLongClickListener(new ShortcutLongClickListener(cardView, this, i, 0));
            cardView.setOnClickListener(new SensorTileClickListener(i, config, this));
            gaugeViews2.add(cardView);
            int span = Math.min(2, Math.max(1, config.span));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, span, 1f));
            lp.width = 0;
            lp.height = dpToPx(Math.max(110, Math.min(260, config.heightDp > 0 && config.heightDp < 228 ? config.heightDp : 140)));
            lp.setMargins(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
            grid.addView(cardView, lp);
        }
        contentLayout.addView(grid, rowParams(0, 6));
        if (homeGauges.size() < 8) {
            addButton(Translator.translationEnabled ? "Add a gauge to Home" : "إضافة مؤشر للرئيسية", false, new ActivityTask(25, this));
        }
    }

    /** "free" layout: the Home gauges as pointer dials and the single-sensor tiles. */
    private void renderFreeHome() {
        boolean english = Translator.translationEnabled;
        for (int i = 0; i < homeGauges.size(); i++) {
            GaugeConfig config = (GaugeConfig) homeGauges.get(i);
            GaugeView view = new GaugeView(this, config);
            gaugeViews.add(view);
            ArrayList<String> labels = new ArrayList<>();
            ArrayList actions = new ArrayList();
            if (i > 0) {
                labels.add(english ? "Move up" : "تحريك للأعلى");
                actions.add(new ListEditAction(i, this, 0));
            }
            if (i < homeGauges.size() - 1) {
                labels.add(english ? "Move down" : "تحريك للأسفل");
                actions.add(new ListEditAction(i, this, 1));
            }
            labels.add(english ? "Change gauge" : "تغيير المؤشر");
            actions.add(new ListEditAction(i, this, 2));
            if (homeGauges.size() > 1) {
                labels.add(english ? "Remove from Home" : "إزالة من الرئيسية");
                actions.add(new ListEditAction(i, this, 3));
            }
            view.setOnLongClickListener(new MenuLongClickListener(this, gaugeName(config), labels, actions));
            contentLayout.addView(view, rowParams(Math.max(160, Math.min(320, config.heightDp)), 8));
        }
        if (homeGauges.size() < 8) {
            addButton(english ? "Add a pointer gauge" : "إضافة مؤشر", false, new ViewClick(new ActionClickListener6(15, this)));
        }
        addHeading(english ? "Tiles" : "البطاقات");
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(3);
        for (int i = 0; i < homeTiles.size(); i++) {
            GaugeConfig tile = homeTiles.get(i);
            GaugeView2 tileView = new GaugeView2(tile, this, false);
            gaugeViews2.add(tileView);
            ArrayList<String> labels = new ArrayList<>();
            ArrayList actions = new ArrayList();
            labels.add(english ? "Replace sensor" : "استبدال الحساس");
            actions.add(new ListEditAction(this, i, 4));
            if (homeTiles.size() > 1) {
                labels.add(english ? "Swap with…" : "تبديل مع…");
                actions.add(new SwapItemDialog(homeTiles, this, english, i));
            }
            labels.add(english ? "Remove tile" : "إزالة البطاقة");
            actions.add(new ListEditAction(this, i, 5));
            tileView.setOnClickListener(new MenuLongClickListener(this, gaugeName(tile), labels, actions));
            tileView.setOnLongClickListener(new TileDragStarter(tile));
            tileView.setOnDragListener(new DragHandler(1, tile, this));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1, 1f));
            lp.width = 0;
            lp.height = dpToPx(96);
            lp.setMargins(dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3));
            grid.addView(tileView, lp);
        }
        grid.setOnDragListener(new ToolbarDragListener(2, this));
        contentLayout.addView(grid, rowParams(0, 4));
        if (homeTiles.size() < 12) {
            addButton(english ? "Add a tile" : "إضافة بطاقة", false, new ViewClick(new ActionClickListener6(9, this)));
            addButton(english ? "Add a sensor tile" : "إضافة بطاقة حساس", false, new ActionHandler(28, this));
        }
    }

    /** The tool shortcuts: tap opens, long press drags to reorder or onto the bar to pin. */
    private void renderShortcuts() {
        boolean english = Translator.translationEnabled;
        addHeading(english ? "Tools" : "الأدوات");
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(4);
        for (Integer toolId : loadShortcutOrder()) {
            int id = toolId;
            String title = (String) (english ? NavTools.englishShortTitles : NavTools.arabicShortTitles).get(id);
            LinearLayout item = app.core.BarLayoutBuilder.createItemView(this, title, NavTools.primaryToolIds[id], ThemeManager.getPalette()[0], ThemeManager.current.surface);
            item.setContentDescription(NavTools.getToolName(id));
            item.setOnClickListener(new ObdClickListener(this, id, 6));
            item.setOnLongClickListener(new ShortcutLongClickListener(item, this, id, 1));
            item.setOnDragListener(new ShortcutDragListener(id, this));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1, 1f));
            lp.width = 0;
            lp.height = dpToPx(72);
            lp.setMargins(dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3));
            grid.addView(item, lp);
        }
        contentLayout.addView(grid, rowParams(0, 4));
        addContentText(this, english ? "Long-press a tool and drag it onto the bar to pin it there (three at most)."
                : "اضغط مطولًا على أداة واسحبها إلى الشريط لتثبيتها هناك (ثلاث أدوات على الأكثر).");
    }

    /** The shown name of a gauge: its title, else the sensor's name. */
    public static String gaugeName(GaugeConfig config) {
        String title = Translator.translateNullable(config.title);
        if (title == null) {
            SensorSpec spec = SensorTable.find(config.pid);
            title = Translator.translate(spec != null ? spec.name : SensorTable.describe(config.pid));
        }
        return title;
    }

    /** Opens the menu of Home card index (move, resize, height, replace, add, remove). */
    public final void showCardMenu(int index) {
        if (index < 0 || index >= homeGauges.size()) {
            return;
        }
        new SensorTileClickListener(index, (GaugeConfig) homeGauges.get(index), this).onClick(null);
    }

    /**
     * Picks a dashboard gauge for Home gauge index (-1 adds one); the choice is written into
     * homeGaugeIds by ItemPickClickListener.
     */
    public final void showPointerDialog(int index) {
        ArrayList choices = new ArrayList();
        ArrayList<String> labels = new ArrayList<>();
        for (DashboardPage page : dashboards) {
            for (GaugeConfig g : page.gauges) {
                choices.add(new Pair(page.name, g));
                labels.add(gaugeName(g) + " • " + page.name);
            }
        }
        if (choices.isEmpty()) {
            showMessageDialog("أضف مؤشرًا إلى لوحة العدادات أولًا");
            return;
        }
        ArrayList items = new ArrayList(homeGaugeIds);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(Translator.translationEnabled ? "Choose a gauge" : "اختر مؤشرًا")
                .setItems(labels.toArray(new String[0]), new ItemPickClickListener(this, items, choices, index));
        setNegativeLabel(builder, "إلغاء", null).show();
    }

    /** Picks the sensor of Home tile index (-1 adds one); ConfigActionListener stores it. */
    public final void showSensorPicker(int index) {
        ArrayList<Integer> pids = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        for (Object item : SensorTable.all()) {
            SensorSpec spec = (SensorSpec) item;
            if (!pids.contains(spec.pid)) {
                pids.add(spec.pid);
                labels.add(Translator.translate(spec.name) + (spec.unit == null || spec.unit.isEmpty() ? "" : " (" + spec.unit + ")"));
            }
        }
        for (Object item : ProfileRepository.enabledReadings()) {
            SensorSpec spec = (SensorSpec) item;
            if (!pids.contains(spec.pid)) {
                pids.add(spec.pid);
                labels.add(spec.name);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(Translator.translationEnabled ? "Choose a sensor" : "اختر حساسًا")
                .setItems(labels.toArray(new String[0]), new ConfigActionListener(index, 1, pids, this));
        setNegativeLabel(builder, "إلغاء", null).show();
    }

    /**
     * Drop handler for Home tiles: the dragged tile (its id is the drag's local state) takes the
     * place of the target tile; a drop outside a tile moves it to the end.
     */
    public final boolean onTileDrag(DragEvent event, String targetUuid) {
        Object state = event.getLocalState();
        if (!(state instanceof String)) {
            return false;
        }
        if (event.getAction() == DragEvent.ACTION_DROP) {
            int from = -1;
            int to = homeTiles.size() - 1;
            for (int i = 0; i < homeTiles.size(); i++) {
                if (homeTiles.get(i).uuid.equals(state)) {
                    from = i;
                }
                if (targetUuid != null && homeTiles.get(i).uuid.equals(targetUuid)) {
                    to = i;
                }
            }
            if (from >= 0 && to >= 0 && from != to) {
                GaugeConfig moved = homeTiles.remove(from);
                homeTiles.add(Math.min(to, homeTiles.size()), moved);
                saveState();
            }
            editing = false;
            mainHandler.post(new RenderLater(this));
        } else if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            editing = false;
        }
        return true;
    }

    // ---------------------------------------------------------------------------------------
    // Screen 1: dashboard pages. Page tabs, the selection toolbar and the gauge grid; long
    // press a gauge to select and drag it, long press empty space for the page options.
    // ---------------------------------------------------------------------------------------

    public final void renderDashboard() {
        boolean english = Translator.translationEnabled;
        if (dashboards.isEmpty()) {
            dashboards.add(defaultPage());
        }
        dashboardIndex = Math.max(0, Math.min(dashboardIndex, dashboards.size() - 1));
        HorizontalScrollView tabScroll = new HorizontalScrollView(this);
        tabScroll.setHorizontalScrollBarEnabled(false);
        LinearLayout tabs = new LinearLayout(this);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < dashboards.size(); i++) {
            TextView tab = createTextView(dashboards.get(i).name, 14f, i == dashboardIndex ? Color.WHITE : ThemeManager.current.text);
            tab.setPadding(dpToPx(14), dpToPx(8), dpToPx(14), dpToPx(8));
            tab.setBackground(roundedBackground(i == dashboardIndex ? ThemeManager.getPalette()[0] : ThemeManager.current.surface, 14));
            tab.setOnClickListener(new ObdClickListener(i, this));
            tab.setOnLongClickListener(new MainLongClickListener(0, this));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
            lp.setMarginEnd(dpToPx(6));
            tabs.addView(tab, lp);
        }
        TextView more = createTextView("＋", 16f, ThemeManager.getPalette()[0]);
        more.setPadding(dpToPx(14), dpToPx(6), dpToPx(14), dpToPx(6));
        more.setBackground(roundedBackground(ThemeManager.current.surface, 14));
        more.setOnClickListener(new ScreenClick(this, 0, null));
        tabs.addView(more);
        tabScroll.addView(tabs);
        contentLayout.addView(tabScroll, rowParams(0, 4));

        selectionBar = new LinearLayout(this);
        selectionBar.setOrientation(LinearLayout.HORIZONTAL);
        selectionBar.setPadding(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6));
        selectionBar.setBackground(roundedBackground(ThemeManager.current.surface, 14));
        String[] toolbar = english ? new String[]{"Edit", "Actions", "Delete", "Done"} : new String[]{"تعديل", "إجراءات", "حذف", "تم"};
        for (int code = 0; code < toolbar.length; code++) {
            Button button = styledButton(toolbar[code], code == 0);
            button.setOnClickListener(new ObdClickListener(this, code, 4));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dpToPx(42), 1f);
            lp.setMargins(dpToPx(2), 0, dpToPx(2), 0);
            selectionBar.addView(button, lp);
        }
        selectionBar.setOnDragListener(new ToolbarDragListener(0, this));
        contentLayout.addView(selectionBar, rowParams(0, 8));

        DashboardPage page = dashboards.get(dashboardIndex);
        int columns = Math.max(1, Math.min(4, page.columns));
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(columns);
        grid.setOnLongClickListener(new MainLongClickListener(1, this));
        grid.setOnDragListener(new ToolbarDragListener(1, this));
        for (GaugeConfig config : page.gauges) {
            GaugeView view = new GaugeView(this, config);
            view.setOnLongClickListener(new GaugeDragListener(this, config, view));
            view.setOnClickListener(new ScreenClick(this, 2, config));
            view.setOnDragListener(new DragHandler(0, config, this));
            gaugeViews.add(view);
            gaugeViewsByConfig.put(config, view);
            int span = Math.min(columns, Math.max(1, config.span));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, span, 1f));
            lp.width = 0;
            lp.height = dpToPx(Math.max(120, Math.min(360, config.heightDp > 0 ? config.heightDp : 228)) * (columns > 2 ? 3 : 4) / 4);
            lp.setMargins(dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3));
            grid.addView(view, lp);
        }
        contentLayout.addView(grid, rowParams(0, 6));
        if (page.gauges.isEmpty()) {
            addContentText(this, english ? "This page is empty. Add a gauge, or long-press here for the page options." : "هذه الصفحة فارغة. أضف مؤشرًا، أو اضغط مطولًا هنا لخيارات الصفحة.");
        }
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button add = styledButton(english ? "Add gauge" : "إضافة مؤشر", true);
        add.setOnClickListener(new ScreenClick(this, 1, null));
        buttons.addView(add, new LinearLayout.LayoutParams(0, dpToPx(46), 1f));
        Button options = styledButton(english ? "Page options" : "خيارات الصفحة", false);
        options.setOnClickListener(new ScreenClick(this, 0, null));
        LinearLayout.LayoutParams optionsLp = new LinearLayout.LayoutParams(0, dpToPx(46), 1f);
        optionsLp.setMarginStart(dpToPx(8));
        buttons.addView(options, optionsLp);
        contentLayout.addView(buttons, rowParams(0, 10));
        addButton(english ? "Add every discovered sensor" : "إضافة كل الحساسات المكتشفة", false, new ActivityAction2(20, this));
        addButton(english ? "Use manufacturer sensors" : "استخدام حساسات المصنع", false, new ActionHandler(0, this));
        addContentText(this, "اضغط مطولًا على المؤشر لتعديله، وعلى المساحة الفارغة لإدارة الصفحات. التنبيه المرئي يوضح الحد المتجاوز.");
        updateSelectionView();
    }

    /** Shows the selection toolbar and the highlight of the selected gauge without a redraw. */
    public final void updateSelectionView() {
        if (selectionBar != null) {
            selectionBar.setVisibility(selectedGauge != null ? View.VISIBLE : View.GONE);
        }
        for (Map.Entry<GaugeConfig, View> entry : gaugeViewsByConfig.entrySet()) {
            View view = entry.getValue();
            if (entry.getKey() == selectedGauge) {
                GradientDrawable frame = roundedBackground(Color.TRANSPARENT, 16);
                frame.setStroke(dpToPx(2), ThemeManager.getPalette()[0]);
                view.setForeground(frame);
            } else {
                view.setForeground(null);
            }
        }
    }

    /**
     * Drag and drop of dashboard gauges: a drop on another gauge puts the dragged one in its
     * place (also across pages); a drop on the toolbar or empty space opens its actions.
     */
    public final boolean onGaugeDrag(DragEvent event, GaugeConfig target) {
        Object state = event.getLocalState();
        if (!(state instanceof GaugeConfig)) {
            return false;
        }
        GaugeConfig dragged = (GaugeConfig) state;
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP: {
                editing = false;
                if (target == null) {
                    mainHandler.post(new ScreenClick(this, 3, dragged));
                    return true;
                }
                if (target != dragged) {
                    List<GaugeConfig> from = null;
                    List<GaugeConfig> to = null;
                    for (DashboardPage page : dashboards) {
                        if (page.gauges.contains(dragged)) {
                            from = page.gauges;
                        }
                        if (page.gauges.contains(target)) {
                            to = page.gauges;
                        }
                    }
                    if (from != null && to != null && (from == to || to.size() < 12)) {
                        int targetIndex = to.indexOf(target);
                        from.remove(dragged);
                        to.add(Math.min(targetIndex, to.size()), dragged);
                        saveState();
                    }
                }
                selectedGauge = null;
                mainHandler.post(new RenderLater(this));
                return true;
            }
            case DragEvent.ACTION_DRAG_ENDED:
                editing = false;
                return true;
            default:
                return true;
        }
    }

    /** Page options: new page, edit this page, delete it, add a gauge (DialogClickHandler 5). */
    public final void showPageOptions() {
        String[] items = {"صفحة جديدة", "تعديل الصفحة", "حذف الصفحة", "إضافة مؤشر"};
        AlertDialog.Builder builder = setTitleLocalized(new AlertDialog.Builder(this), "خيارات الصفحة");
        setNegativeLabel(setItemsLocalized(builder, items, new DialogClickHandler(5, this)), "إلغاء", null).show();
    }

    /** The page dialog: name, columns, position and an optional common gauge height. */
    public final void showPageEditDialog(boolean createNew) {
        boolean english = Translator.translationEnabled;
        DashboardPage page = createNew ? null : dashboards.get(Math.max(0, Math.min(dashboardIndex, dashboards.size() - 1)));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dpToPx(20), dpToPx(8), dpToPx(20), 0);
        EditText name = addField(layout, this, english ? "Page name" : "اسم الصفحة", page != null ? page.name : "");
        layout.addView(createLabel(this, english ? "Columns" : "عدد الأعمدة", 13f));
        Spinner columns = new Spinner(this);
        columns.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"1", "2", "3", "4"}));
        columns.setSelection(Math.max(0, Math.min(3, (page != null ? page.columns : 2) - 1)));
        layout.addView(columns);
        Ref.ObjectRef positionRef = new Ref.ObjectRef();
        if (!createNew) {
            layout.addView(createLabel(this, english ? "Position" : "ترتيب الصفحة", 13f));
            ArrayList<String> positions = new ArrayList<>();
            for (int i = 0; i < dashboards.size(); i++) {
                positions.add(String.valueOf(i + 1));
            }
            Spinner position = new Spinner(this);
            position.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, positions));
            position.setSelection(dashboardIndex);
            positionRef.element = position;
            layout.addView(position);
        }
        CheckBox applyHeight = new CheckBox(this);
        applyHeight.setText(english ? "Set every gauge on the page to this height" : "تطبيق هذا الارتفاع على كل مؤشرات الصفحة");
        applyHeight.setTextColor(ThemeManager.current.text);
        layout.addView(applyHeight);
        TextView heightLabel = createLabel(this, "", 13f);
        layout.addView(heightLabel);
        SeekBar height = new SeekBar(this);
        height.setMax(180);
        height.setProgress(48);
        height.setOnSeekBarChangeListener(new GaugeSeekListener(heightLabel, height, 0));
        updateGaugeHeightLabel(heightLabel, height);
        layout.addView(height);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(createNew ? (english ? "New page" : "صفحة جديدة") : (english ? "Edit page" : "تعديل الصفحة"))
                .setView(layout).setPositiveButton(Translator.translate("حفظ"), null).setNegativeButton(Translator.translate("إلغاء"), null).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new PageSaveClickListener(dialog, applyHeight, name, height, columns, this, positionRef, createNew));
    }

    /**
     * Appearance of one gauge with a live preview: style, colour, face, decimals, peaks, scale
     * and height are saved on every change; the buttons open the full editor, the limits, the
     * arrangement and delete.
     */
    public final void showActionDialog(GaugeConfig config) {
        boolean english = Translator.translationEnabled;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(8));
        GaugeView preview = new GaugeView(this, config);
        layout.addView(preview, new LinearLayout.LayoutParams(-1, dpToPx(200)));
        Spinner style = labeledSpinner(layout, english ? "Style" : "الشكل", GAUGE_STYLES_AR, GAUGE_STYLES_EN, config.style);
        Spinner color = labeledSpinner(layout, english ? "Colour" : "اللون", ThemeManager.themeNames, new String[]{"Theme colour", "Second colour", "Green", "Orange", "Red"}, config.color);
        Spinner theme = labeledSpinner(layout, english ? "Face" : "الخلفية", new String[]{"تلقائي", "داكن", "فاتح"}, new String[]{"Automatic", "Dark", "Light"}, config.theme);
        Spinner decimals = labeledSpinner(layout, english ? "Decimals" : "الأرقام العشرية", new String[]{"تلقائي", "0", "1", "2"}, new String[]{"Automatic", "0", "1", "2"}, config.decimals + 1);
        CheckBox peaks = new CheckBox(this);
        peaks.setText(english ? "Show lowest and highest" : "إظهار أقل وأعلى قيمة");
        peaks.setTextColor(ThemeManager.current.text);
        peaks.setChecked(config.showPeaks);
        layout.addView(peaks);
        CheckBox scale = new CheckBox(this);
        scale.setText(english ? "Show the scale" : "إظهار التدريج");
        scale.setTextColor(ThemeManager.current.text);
        scale.setChecked(config.showScale);
        layout.addView(scale);
        TextView heightLabel = createLabel(this, "", 13f);
        layout.addView(heightLabel);
        SeekBar height = new SeekBar(this);
        height.setMax(180);
        height.setProgress(Math.max(0, Math.min(180, config.heightDp - 180)));
        updateGaugeHeightLabel(heightLabel, height);
        layout.addView(height);
        SpinnerChangeListener onSpinner = new SpinnerChangeListener(config, style, color, theme, decimals, peaks, scale, preview, this, height);
        style.setOnItemSelectedListener(onSpinner);
        color.setOnItemSelectedListener(onSpinner);
        theme.setOnItemSelectedListener(onSpinner);
        decimals.setOnItemSelectedListener(onSpinner);
        peaks.setOnCheckedChangeListener(new FilterChangeListener(config, style, color, theme, decimals, peaks, scale, preview, this, height, 0));
        scale.setOnCheckedChangeListener(new FilterChangeListener(config, style, color, theme, decimals, peaks, scale, preview, this, height, 1));
        height.setOnSeekBarChangeListener(new GaugeSeekBarListener(heightLabel, height, config, style, color, theme, decimals, peaks, scale, preview, this));
        EditText title = addField(this, layout, english ? "Name (blank = default)" : "الاسم (فارغ = الافتراضي)", config.title == null ? "" : config.title, false);
        EditText min = addField(this, layout, english ? "Scale start" : "بداية المقياس", formatNumber(config.min), true);
        EditText max = addField(this, layout, english ? "Scale end" : "نهاية المقياس", formatNumber(config.max), true);
        EditText low = addField(this, layout, english ? "Alert below" : "تنبيه أقل من", formatNumber(config.alarmLow), true);
        EditText high = addField(this, layout, english ? "Alert above" : "تنبيه أعلى من", formatNumber(config.alarmHigh), true);
        LinearLayout actions = new LinearLayout(this);
        actions.setOrientation(LinearLayout.VERTICAL);
        layout.addView(actions);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(layout);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(gaugeName(config)).setView(scroll)
                .setPositiveButton(Translator.translate("حفظ"), new ConfigSaveListener(config, title, min, max, this, english, low, high))
                .setNeutralButton(english ? "Arrange" : "ترتيب", new ScreenClick(this, 4, config))
                .setNegativeButton(Translator.translate("إغلاق"), null).create();
        dialog.setOnDismissListener(new MainDismissListener(0, this));
        addActionButton(actions, english ? "Sensor, limits and sounds…" : "الحساس والحدود والأصوات…", new DialogThen(dialog, new ObdClickListener(this, 0, 4)));
        addActionButton(actions, english ? "Card settings (Home)…" : "إعدادات البطاقة (الرئيسية)…", new DialogThen(dialog, new ScreenClick(this, 5, new CardSettingsAction(this, config))));
        addActionButton(actions, english ? "Step the card height" : "تغيير ارتفاع البطاقة", new ScreenClick(this, 5, new CardSettingsAction(config, this)));
        addActionButton(actions, english ? "Delete" : "حذف", new DialogThen(dialog, new ObdClickListener(this, 2, 4)));
        selectedGauge = config;
        dialog.show();
    }

    public static final String[] GAUGE_STYLES_AR = {"دائري", "قوس", "رقمي", "شريط", "منحنى", "مؤقت", "عداد زمني", "سداسي", "ساعة", "بطاقة"};
    public static final String[] GAUGE_STYLES_EN = {"Round", "Arc", "Digital", "Bar", "Chart", "Timer", "Hour meter", "Hexagon", "Clock", "Tile"};

    private Spinner labeledSpinner(LinearLayout parent, String label, String[] arabic, String[] english, int selected) {
        parent.addView(createLabel(this, label, 13f));
        Spinner spinner = new Spinner(this);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, Translator.translationEnabled ? english : arabic));
        spinner.setSelection(Math.max(0, Math.min(arabic.length - 1, selected)));
        parent.addView(spinner);
        return spinner;
    }

    /** Asks before a gauge is deleted from its page. */
    public final void confirmDeleteIndicator(GaugeConfig config) {
        AlertDialog.Builder builder = setMessageLocalized(new AlertDialog.Builder(this), "حذف هذا المؤشر؟");
        setNegativeLabel(setPositiveLabel(builder, "حذف", new PageMenuClickListener(1, config, this)), "إلغاء", null).show();
    }

    /**
     * The full gauge editor (config null adds a gauge to the shown page): sensor, style, colours,
     * range, name, decimals, width, height, peaks and scale, alert limits, sounds and repeat.
     * DialogShowListener4 hands the widgets to SaveProfileClickListener.
     */
    public final void showGaugeDialog(GaugeConfig config) {
        boolean english = Translator.translationEnabled;
        if (config == null && currentItems().size() >= 12) {
            showMessageDialog("الحد الحالي 12 عدادًا للوحة");
            return;
        }
        ArrayList sensors = new ArrayList(SensorTable.all());
        for (Object item : ProfileRepository.enabledReadings()) {
            if (!sensors.contains(item)) {
                sensors.add(item);
            }
        }
        Ref.ObjectRef sensorHolder = new Ref.ObjectRef();
        sensorHolder.element = sensors;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dpToPx(18), dpToPx(8), dpToPx(18), dpToPx(8));
        EditText search = createEditText("");
        search.setHint(english ? "Search sensors" : "ابحث عن حساس");
        layout.addView(search);
        Spinner sensor = new Spinner(this);
        ArrayList<String> sensorNames = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < sensors.size(); i++) {
            SensorSpec spec = (SensorSpec) sensors.get(i);
            sensorNames.add(Translator.translate(spec.name) + (spec.unit == null || spec.unit.isEmpty() ? "" : " (" + spec.unit + ")"));
            if (config != null && spec.pid == config.pid) {
                selected = i;
            }
        }
        sensor.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, sensorNames));
        sensor.setSelection(selected);
        layout.addView(sensor);
        search.addTextChangedListener(new SearchFilter(this, sensorHolder, sensor, sensors));
        Spinner style = labeledSpinner(layout, english ? "Style" : "الشكل", GAUGE_STYLES_AR, GAUGE_STYLES_EN, config != null ? config.style : 0);
        Spinner color = labeledSpinner(layout, english ? "Colour" : "اللون", ThemeManager.themeNames, new String[]{"Theme colour", "Second colour", "Green", "Orange", "Red"}, config != null ? config.color : 0);
        Spinner theme = labeledSpinner(layout, english ? "Face" : "الخلفية", new String[]{"تلقائي", "داكن", "فاتح"}, new String[]{"Automatic", "Dark", "Light"}, config != null ? config.theme : 0);
        EditText min = addField(this, layout, english ? "Lowest value (blank = sensor's)" : "أقل قيمة (فارغ = قيمة الحساس)", config != null ? formatNumber(config.min) : "", true);
        EditText max = addField(this, layout, english ? "Highest value (blank = sensor's)" : "أعلى قيمة (فارغ = قيمة الحساس)", config != null ? formatNumber(config.max) : "", true);
        EditText name = addField(this, layout, english ? "Name (blank = default)" : "الاسم (فارغ = الافتراضي)", config != null && config.title != null ? config.title : "", false);
        Spinner decimals = labeledSpinner(layout, english ? "Decimals" : "الأرقام العشرية", new String[]{"تلقائي", "0", "1", "2"}, new String[]{"Automatic", "0", "1", "2"}, config != null ? config.decimals + 1 : 0);
        Spinner width = labeledSpinner(layout, english ? "Width" : "العرض", new String[]{"عمود واحد", "عمودان"}, new String[]{"One column", "Two columns"}, config != null ? config.span - 1 : 0);
        TextView heightLabel = createLabel(this, "", 13f);
        layout.addView(heightLabel);
        SeekBar height = new SeekBar(this);
        height.setMax(180);
        height.setProgress(config != null ? Math.max(0, Math.min(180, config.heightDp - 180)) : 48);
        height.setOnSeekBarChangeListener(new GaugeSeekListener(heightLabel, height, 0));
        updateGaugeHeightLabel(heightLabel, height);
        layout.addView(height);
        CheckBox peaks = new CheckBox(this);
        peaks.setText(english ? "Show lowest and highest" : "إظهار أقل وأعلى قيمة");
        peaks.setTextColor(ThemeManager.current.text);
        peaks.setChecked(config != null && config.showPeaks);
        layout.addView(peaks);
        CheckBox scale = new CheckBox(this);
        scale.setText(english ? "Show the scale" : "إظهار التدريج");
        scale.setTextColor(ThemeManager.current.text);
        scale.setChecked(config == null || config.showScale);
        layout.addView(scale);
        Switch alarm = new Switch(this);
        alarm.setText(english ? "Alert outside the limits" : "تنبيه عند تجاوز الحدود");
        alarm.setTextColor(ThemeManager.current.text);
        alarm.setChecked(config != null && config.alarmEnabled);
        layout.addView(alarm);
        EditText low = addField(this, layout, english ? "Alert below" : "تنبيه أقل من", config != null ? formatNumber(config.alarmLow) : "", true);
        EditText high = addField(this, layout, english ? "Alert above" : "تنبيه أعلى من", config != null ? formatNumber(config.alarmHigh) : "", true);
        Ref.ObjectRef lowSound = new Ref.ObjectRef();
        lowSound.element = config != null ? config.lowSound : "fall";
        Ref.ObjectRef highSound = new Ref.ObjectRef();
        highSound.element = config != null ? config.highSound : "rise";
        Button lowButton = styledButton("", false);
        lowButton.setText((english ? "Low alert sound: " : "صوت تنبيه الانخفاض: ") + soundName((String) lowSound.element));
        lowButton.setOnClickListener(new SpecClickListener(lowButton, this, english ? "Low alert sound" : "صوت تنبيه الانخفاض", lowSound, highSound, true));
        layout.addView(lowButton, rowParams(46, 6));
        Button highButton = styledButton("", false);
        highButton.setText((english ? "High alert sound: " : "صوت تنبيه الارتفاع: ") + soundName((String) highSound.element));
        highButton.setOnClickListener(new SpecClickListener(highButton, this, english ? "High alert sound" : "صوت تنبيه الارتفاع", lowSound, highSound, false));
        layout.addView(highButton, rowParams(46, 6));
        Switch spoken = new Switch(this);
        spoken.setText(english ? "Speak the alert" : "نطق التنبيه");
        spoken.setTextColor(ThemeManager.current.text);
        spoken.setChecked(config != null && config.spokenAlert);
        layout.addView(spoken);
        List<Integer> repeats = Arrays.asList(10, 30, 60, 120, 300, 600);
        ArrayList<String> repeatLabels = new ArrayList<>();
        for (int seconds : repeats) {
            repeatLabels.add(english ? "Repeat every " + seconds + " s" : "تكرار كل " + seconds + " ثانية");
        }
        layout.addView(createLabel(this, english ? "Alert repeat" : "تكرار التنبيه", 13f));
        Spinner repeat = new Spinner(this);
        repeat.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, repeatLabels));
        repeat.setSelection(Math.max(0, repeats.indexOf(config != null ? config.repeatSeconds : 30)));
        layout.addView(repeat);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(layout);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(config == null ? (english ? "Add gauge" : "إضافة مؤشر") : (english ? "Edit gauge" : "تعديل المؤشر"))
                .setView(scroll).setPositiveButton(Translator.translate("حفظ"), null).setNegativeButton(Translator.translate("إلغاء"), null).create();
        dialog.setOnShowListener(new DialogShowListener4(config, dialog, peaks, scale, min, max, name, low, high, height, sensor, style, color, theme, decimals, width, repeat, alarm, spoken, this, repeats, sensorHolder, lowSound, highSound));
        dialog.setOnDismissListener(new MainDismissListener(0, this));
        dialog.show();
    }

    /** The shown name of an alert sound ("local:" files are "Audio file"). */
    public static String soundName(String sound) {
        List<String> keys = Arrays.asList("rise", "fall", "chime", "pulse", "siren", "horn", "alarm");
        String[] arabic = {"نغمة صاعدة", "نغمة هابطة", "جرس", "نبضات", "سرينة", "زمارة", "إنذار متقطع"};
        int index = keys.indexOf(sound);
        if (index >= 0) {
            return Translator.translate(arabic[index]);
        }
        return Translator.translationEnabled ? "Audio file" : "ملف صوتي";
    }

    /**
     * Applies a chosen alert sound for the low (enabled) or high side: the value goes into its
     * holder, the button shows it and the sound is played once.
     */
    public static void onOptionSelected(boolean enabled, Ref.ObjectRef label, Ref.ObjectRef title, Button button, String key, MainActivity activity, String value) {
        if (enabled) {
            label.element = value;
        } else {
            title.element = value;
        }
        button.setText(key + ": " + soundName(value));
        activity.getSoundPreview().setValue(value, true);
    }

    /** Reads the appearance controls into the gauge, redraws the preview and saves. */
    public static void saveSensorSettings(GaugeConfig config, Spinner s1, Spinner s2, Spinner s3, Spinner s4, CheckBox c1, CheckBox c2, GaugeView preview, MainActivity activity, SeekBar heightBar) {
        config.style = Math.max(0, s1.getSelectedItemPosition());
        config.color = Math.max(0, s2.getSelectedItemPosition());
        config.theme = Math.max(0, s3.getSelectedItemPosition());
        config.decimals = Math.max(0, s4.getSelectedItemPosition()) - 1;
        config.showPeaks = c1.isChecked();
        config.showScale = c2.isChecked();
        config.heightDp = heightBar.getProgress() + 180;
        if (preview != null) {
            preview.invalidate();
        }
        activity.saveState();
    }

    /** The checkbox form of saveSensorSettings. */
    public static void applySensorFilter(GaugeConfig holder, Spinner s1, Spinner s2, Spinner s3, Spinner s4, CheckBox c1, CheckBox c2, GaugeView state, MainActivity activity, SeekBar bar) {
        saveSensorSettings(holder, s1, s2, s3, s4, c1, c2, state, activity, bar);
    }

    public static void updateGaugeHeightLabel(TextView label, SeekBar bar) {
        int height = bar.getProgress() + 180;
        label.setText(Translator.translationEnabled ? "Height: " + height + " dp" : "الارتفاع: " + height);
    }

    /** Shows the spinner's choice in the label; the input is used only for the last ("other") choice. */
    public static void updateSpinnerInput(TextView label, Spinner spinner, EditText input) {
        Object item = spinner.getSelectedItem();
        label.setText(item == null ? "" : item.toString());
        boolean custom = spinner.getSelectedItemPosition() == spinner.getCount() - 1;
        input.setEnabled(custom);
        input.setAlpha(custom ? 1f : 0.4f);
    }

    /** Re-binds the gauges after their profile or limits changed (and once a second on screen 8). */
    public final void refreshGaugeViews() {
        if (currentScreen == 8) {
            refreshHealthRows();
        }
        for (GaugeView view : gaugeViews) {
            view.invalidate();
        }
        for (GaugeView4 view : gaugeViews2) {
            view.invalidate();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Screen 2: adapter and connection
    // ---------------------------------------------------------------------------------------

    public final void renderConnection() {
        boolean english = Translator.translationEnabled;
        JSONObject profile = getActiveProfile();
        LinearLayout status = addCard();
        TextView line = createTextView(Translator.translate(AppState.statusLine), 15f, ThemeManager.current.text);
        line.setTypeface(Typeface.DEFAULT_BOLD);
        status.addView(line);
        status.addView(createTextView(Translator.translate(AppState.detail) + " • " + Translator.translate(AppState.verifyState), 13f, ThemeManager.current.muted));
        String adapter = profile.optString("adapter");
        String transport = profile.optString("transport");
        status.addView(createTextView((english ? "Saved adapter: " : "الفيشة المحفوظة: ") + (adapter.isEmpty() ? "—" : adapter)
                + (transport.isEmpty() ? "" : " • " + transport), 13f, ThemeManager.current.muted));
        if (currentProfile == null || currentProfile.trim().isEmpty()) {
            addButton(english ? "Add your car first" : "أضف سيارتك أولًا", true, new ActionHandler(29, this));
            return;
        }
        if (AppState.session != null || AppState.socket != null || shouldShowOnboarding()) {
            addButton(english ? "Stop the connection" : "إيقاف الاتصال", true, new ObdActionHandler(25, this));
        } else if (!adapter.isEmpty()) {
            addButton(english ? "Connect to the saved adapter" : "الاتصال بالفيشة المحفوظة", true, new ObdActionHandler(23, this));
        }
        addHeading(english ? "Choose the adapter" : "اختيار الفيشة");
        addIconRow(50, english ? "Bluetooth (paired)" : "بلوتوث (مقترنة)", english ? "ELM327 adapters paired in the phone's settings" : "فيشات ELM327 المقترنة في إعدادات الهاتف", new ObdActionHandler(5, this));
        addIconRow(51, english ? "Bluetooth Low Energy" : "بلوتوث منخفض الطاقة BLE", english ? "Scan for 10 seconds" : "بحث لمدة 10 ثوانٍ", new ObdActionHandler(8, this));
        addIconRow(52, english ? "Wi-Fi adapter" : "فيشة Wi-Fi", english ? "Address and port of the adapter's network" : "عنوان ومنفذ شبكة الفيشة", new ScreenClick(this, 5, new WifiAdapterDialog(this)));
        addIconRow(53, "USB", english ? "OBD cable with an OTG adapter" : "كابل OBD مع وصلة OTG", new ObdActionHandler(11, this));
        addButton(english ? "Open Bluetooth settings" : "فتح إعدادات البلوتوث", false, new ObdActionHandler(7, this));
        addButton((english ? "Vehicle protocol: " : "بروتوكول السيارة: ") + ObdProtocols.protocolName(profile.optInt("obdProtocol"), english), false, new ObdActionHandler(1, this));
        addButton(english ? "Connection results by vehicle" : "نتائج الاتصال حسب السيارة", false, new ObdActionHandler(3, this));
        addButton(english ? "Automatic start" : "التشغيل التلقائي", false, new ViewClick(new ActionClickListener6(1, this)));
        addButton(english ? "Refresh" : "تحديث", false, new ViewClick(new ActionClickListener6(3, this)));
        addCollapsibleSection(english ? "Advanced connection settings" : "إعدادات الاتصال المتقدمة", 49, advancedExpanded, new SettingsCallbacks(3, this), new SettingsCallbacks(4, this));
        addContentText(this, english ? "The adapter must support ELM327 commands. Keep the ignition on while connecting."
                : "يجب أن تدعم الفيشة أوامر ELM327. أبقِ الكونتاكت مفتوحًا أثناء الاتصال.");
    }

    /** The Wi-Fi adapter dialog: host and port, saved and connected by DialogLauncher kind 1. */
    public static final class WifiAdapterDialog implements Function0 {
        public final MainActivity activity;

        public WifiAdapterDialog(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public Object invoke() {
            MainActivity a = activity;
            boolean english = Translator.translationEnabled;
            JSONObject profile = a.connectionPrefs();
            LinearLayout layout = new LinearLayout(a);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(a.dpToPx(20), a.dpToPx(8), a.dpToPx(20), 0);
            EditText host = addField(layout, a, english ? "Adapter address" : "عنوان الفيشة", profile.optString("host", "192.168.0.10"));
            EditText port = addField(a, layout, english ? "Port" : "المنفذ", profile.optString("port", "35000"), true);
            new AlertDialog.Builder(a).setTitle(english ? "Wi-Fi adapter" : "فيشة Wi-Fi").setView(layout)
                    .setPositiveButton(english ? "Connect" : "اتصال", new ScreenClick(a, 5, new DialogLauncher(a, host, port, 1)))
                    .setNegativeButton(Translator.translate("إلغاء"), null).show();
            return Unit.INSTANCE;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Screen 3: vehicle capabilities and sensors (raw replies per PID)
    // ---------------------------------------------------------------------------------------

    public final void renderCapabilities() {
        boolean english = Translator.translationEnabled;
        Map byEcu = (Map) AppState.byEcu;
        LinearLayout card = addCard();
        if (byEcu.isEmpty()) {
            card.addView(createTextView(demoMode ? (english ? "Demo mode: no vehicle is connected." : "الوضع التجريبي: لا توجد سيارة متصلة.")
                    : (english ? "Connect to the car to discover what it supports." : "اتصل بالسيارة لاكتشاف ما تدعمه."), 14f, ThemeManager.current.text));
        } else {
            for (Object key : byEcu.keySet()) {
                Collection pids = (Collection) byEcu.get(key);
                card.addView(createTextView(describeSource(String.valueOf(key), english) + " • " + countLabel(pids == null ? 0 : pids.size()), 14f, ThemeManager.current.text));
            }
            card.addView(createTextView(Translator.translate(AppState.detail), 12.5f, ThemeManager.current.muted));
        }
        ArrayList<String> ecus = new ArrayList<>();
        for (Object key : byEcu.keySet()) {
            ecus.add(String.valueOf(key));
        }
        if (ecus.size() > 1) {
            addHeading(english ? "Preferred control unit" : "وحدة التحكم المفضلة");
            Spinner preferred = new Spinner(this);
            ArrayList<String> labels = new ArrayList<>();
            for (String ecu : ecus) {
                labels.add(describeSource(ecu, english));
            }
            preferred.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));
            preferred.setSelection(Math.max(0, ecus.indexOf(AppState.preferredEcu)));
            preferred.setOnItemSelectedListener(new SpinnerSelectionListener(this, ecus, 0));
            contentLayout.addView(preferred);
        }
        addButton(english ? "Add every discovered sensor to the dashboard" : "إضافة كل الحساسات المكتشفة للوحة العدادات", true, new ActivityAction2(20, this));
        new MenuAction(this, english, 4).a();
        if (getActiveProfile().optJSONObject("customRejected") != null) {
            Button reset = styledButton(english ? "Try the rejected manufacturer sensors again" : "إعادة تجربة حساسات المصنع المرفوضة", false);
            reset.setOnClickListener(new ClickHandler(this, 3, reset));
            contentLayout.addView(reset, rowParams(48, 8));
        }
        addHeading(english ? "Replies per sensor" : "ردود كل حساس");
        Set shown = new TreeSet();
        Collection preferredPids = (Collection) byEcu.get(AppState.preferredEcu);
        if (preferredPids != null) {
            shown.addAll(preferredPids);
        }
        if (shown.isEmpty()) {
            for (Object item : SensorTable.all()) {
                shown.add(((SensorSpec) item).pid);
            }
        }
        for (Object pid : shown) {
            TextView row = createTextView(Translator.translate(SensorTable.describe(((Number) pid).intValue())), 13f, ThemeManager.current.text);
            row.setPadding(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(8));
            row.setBackground(roundedBackground(ThemeManager.current.surface, 12));
            contentLayout.addView(row, rowParams(0, 4));
            sensorMap.put(((Number) pid).intValue(), row);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Screen 5: live data
    // ---------------------------------------------------------------------------------------

    public final void renderLiveData() {
        boolean english = Translator.translationEnabled;
        EditText search = createEditText("");
        search.setHint(english ? "Search sensors" : "ابحث عن حساس");
        contentLayout.addView(search);
        ArrayList rows = new ArrayList();
        search.addTextChangedListener(new FilterTextWatcher(new QueryKeeper(this), this, rows));
        LinkedHashSet<Integer> pids = new LinkedHashSet<>();
        for (Object key : ((Map) AppState.readingsByEcu).keySet()) {
            Map readings = (Map) AppState.readingsByEcu.get(key);
            if (readings != null) {
                for (Object pid : readings.keySet()) {
                    pids.add(((Number) pid).intValue());
                }
            }
        }
        if (pids.isEmpty()) {
            for (Object item : SensorTable.all()) {
                pids.add(((SensorSpec) item).pid);
            }
        }
        View focusRow = null;
        for (int pid : pids) {
            if (SensorTable.find(pid) == null) {
                continue;
            }
            TextView row = createTextView(Translator.translate(SensorTable.describe(pid)) + "\n—", 14f, ThemeManager.current.text);
            row.setPadding(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(8));
            row.setBackground(roundedBackground(ThemeManager.current.surface, 12));
            row.setOnLongClickListener(new MenuLongClickListener(this, Translator.translate(SensorTable.describe(pid)),
                    Arrays.asList(english ? "Alert limits" : "حدود التنبيه", english ? "Add to dashboard" : "إضافة إلى الداشبورد"),
                    Arrays.asList(new ObdClickListenerAction(this, pid), new ActionTask(this, Arrays.asList(SensorTable.find(pid)), 1))));
            contentLayout.addView(row, rowParams(0, 4));
            liveRows.put(pid, row);
            rows.add(row);
            if (pid == pendingFocusPid) {
                focusRow = row;
            }
        }
        if (focusRow != null) {
            scrollView.post(new TaskRunnable(focusRow, scrollView, this, 5));
        }
        pendingFocusPid = -1;
        addButton(english ? "Alert settings" : "إعدادات التنبيهات", false, new ViewClick(new ActionClickListener6(10, this)));
        addContentText(this, english ? "Long-press a sensor for its alert limits. Values show only while the car answers."
                : "اضغط مطولًا على الحساس لحدود التنبيه. تظهر القيم فقط أثناء رد السيارة.");
    }

    /** Keeps the typed search text (TripRouteListener 5) before the rows are filtered. */
    public static final class QueryKeeper implements app.functions.Transform {
        public final MainActivity activity;

        public QueryKeeper(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public Object invoke(Object query) {
            return new TripRouteListener(5, activity).invoke(query);
        }
    }

    /** Opens the health/alert threshold editor of one sensor (ObdClickListener's default mode). */
    public static final class ObdClickListenerAction implements Function0 {
        public final MainActivity activity;
        public final int pid;

        public ObdClickListenerAction(MainActivity activity, int pid) {
            this.activity = activity;
            this.pid = pid;
        }

        @Override
        public Object invoke() {
            new ObdClickListener(activity, pid, 8).onClick(null);
            return Unit.INSTANCE;
        }
    }

    /** Shows only the rows whose text contains the query (digits and case normalised). */
    public static void filterRowsByQuery(MainActivity activity, String query, ArrayList rows) {
        String needle = normalizeForSearch(query);
        for (Object item : rows) {
            View row = (View) item;
            String text = row instanceof TextView ? ((TextView) row).getText().toString() : String.valueOf(row.getTag());
            row.setVisibility(needle.isEmpty() || normalizeForSearch(text).contains(needle) ? View.VISIBLE : View.GONE);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Screen 7: fault codes
    // ---------------------------------------------------------------------------------------

    public final void renderFaultCodes() {
        boolean english = Translator.translationEnabled;
        discoveryRunning = AppState.modulesRunning;
        LinearLayout card = addCard();
        if (AppState.faultScanPending) {
            card.addView(createTextView(english ? "Reading fault codes…" : "جارٍ قراءة الأعطال…", 15f, ThemeManager.getPalette()[3]));
        }
        if (!AppState.lastClearMessage.isEmpty()) {
            card.addView(createTextView(Translator.translate(AppState.lastClearMessage), 13f, ThemeManager.current.muted));
        }
        int total = 0;
        String[] modeNames = english ? new String[]{"Stored", "Pending", "Permanent"} : new String[]{"مخزنة", "معلقة", "دائمة"};
        int[] modes = {3, 7, 10};
        for (int m = 0; m < modes.length; m++) {
            Faults faults = (Faults) AppState.faultsByEcu.get(modes[m]);
            if (faults == null) {
                continue;
            }
            for (Object entryObj : ((Map) faults.codes).entrySet()) {
                Map.Entry entry = (Map.Entry) entryObj;
                for (Object code : (Collection) entry.getValue()) {
                    total++;
                    String text = (String) new LabelFormatter(1, english).apply(code instanceof ErrorCode ? ((ErrorCode) code).formatCode() : String.valueOf(code));
                    TextView row = createTextView(text + " • " + modeNames[m] + "\n" + describeSource(String.valueOf(entry.getKey()), english), 14.5f, ThemeManager.current.text);
                    row.setPadding(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(8));
                    row.setBackground(roundedBackground(ThemeManager.current.surface, 12));
                    contentLayout.addView(row, rowParams(0, 4));
                }
            }
        }
        if (AppState.faultsByEcu.isEmpty()) {
            card.addView(createTextView(english ? "No scan yet. Connect and read the codes." : "لم يتم الفحص بعد. اتصل واقرأ الأعطال.", 14f, ThemeManager.current.text));
        } else if (total == 0 && !AppState.faultScanPending) {
            card.addView(createTextView(english ? "No fault codes ✓" : "لا توجد أعطال ✓", 16f, ThemeManager.getPalette()[2]));
        }
        addButton(english ? "Read fault codes" : "قراءة الأعطال", true, new ActivityAction2(16, this));
        addButton(english ? "Clear fault codes" : "مسح الأعطال", false, new ActivityAction2(17, this));
        addButton(english ? "Scan all control units" : "فحص كل وحدات التحكم", false, new ActivityAction2(18, this));
        addButton(english ? "Fault history" : "سجل الأعطال", false, new ActivityAction2(19, this));
        if (!AppState.modules.isEmpty()) {
            addHeading(english ? "Control units" : "وحدات التحكم");
            for (Object item : AppState.modules) {
                ModuleInfo module = (ModuleInfo) item;
                String codes = module.codes == null || module.codes.isEmpty() ? (english ? "no codes" : "لا أعطال") : String.valueOf(module.codes.size());
                addText(describeSource(module.header, english) + (module.present ? " • " + codes : " • " + (english ? "no answer" : "لا رد"))
                        + (module.note == null || module.note.isEmpty() ? "" : "\n" + module.note), 13f, module.present ? ThemeManager.current.text : ThemeManager.current.muted);
            }
        }
        addCollapsibleSection(english ? "Regular fault check" : "فحص الأعطال الدوري", 54, faultCheckOpen, new TripRouteListener(0, this), new SettingsPanels(this, english, 0));
        addCollapsibleSection(english ? "VW group units (read only)" : "وحدات مجموعة فولكس فاجن (قراءة فقط)", 55, vwUnitsOpen, new TripRouteListener(2, this), new SettingsPanels(this, english, 1));
    }

    /** Reads the fault codes of the car (stored, pending and permanent). */
    public final void startScanning() {
        ObdSession session = AppState.session;
        if (demoMode || session == null) {
            showMessageDialog("اتصل بالسيارة أولًا");
            renderPage();
            return;
        }
        if (AppState.faultScanPending) {
            showMessageDialog("انتظر انتهاء الفحص الجاري");
            return;
        }
        AppState.faultsByEcu.clear();
        AppState.faultScanPending = true;
        AppState.lastClearMessage = "";
        session.dtcReadPending = true;
        sessionLog.add(formatTimestamp(System.currentTimeMillis()) + " • " + Translator.translate("قراءة الأعطال"));
        renderPage();
    }

    // ---------------------------------------------------------------------------------------
    // Screen 8: health check
    // ---------------------------------------------------------------------------------------

    public static final String[] GRADE_LABELS_AR = {"طبيعي", "راقب", "خطر", "غير متاح"};
    public static final String[] GRADE_LABELS_EN = {"Normal", "Watch", "Critical", "Not available"};

    public final void renderHealthCheck() {
        boolean english = Translator.translationEnabled;
        LinearLayout card = addCard();
        Readiness readiness = buildReadiness();
        readinessView = createTextView(readiness.text, 14f, ThemeManager.current.text);
        card.addView(readinessView);
        if (readiness.fix != null) {
            Button fix = styledButton(readiness.action, false);
            fix.setOnClickListener(new ClickDispatcher(1, readiness));
            card.addView(fix);
        }
        LinearLayout filters = new LinearLayout(this);
        filters.setOrientation(LinearLayout.HORIZONTAL);
        for (int grade = 0; grade < 4; grade++) {
            Button button = styledButton((english ? GRADE_LABELS_EN : GRADE_LABELS_AR)[grade], false);
            button.setTextSize(12f);
            button.setOnClickListener(new ObdClickListener(this, grade, 7));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dpToPx(40), 1f);
            lp.setMargins(dpToPx(2), 0, dpToPx(2), 0);
            filters.addView(button, lp);
        }
        contentLayout.addView(filters, rowParams(0, 8));
        Set enabled = app.core.HealthEnabledParser.parseHealthEnabled(getActiveProfile());
        ArrayList healthPids = new ArrayList();
        for (Object item : evaluateHealth()) {
            HealthResult result = (HealthResult) item;
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(8));
            row.setBackground(roundedBackground(ThemeManager.current.surface, 12));
            TextView text = createTextView(healthText(result, english), 14f, gradeColor(result.grade));
            text.setOnClickListener(new ObdClickListener(this, result.pid, 8));
            row.addView(text);
            CheckBox speak = new CheckBox(this);
            speak.setText(english ? "Speak this check" : "نطق هذا الفحص");
            speak.setTextColor(ThemeManager.current.muted);
            speak.setChecked(enabled.contains(result.pid));
            speak.setOnCheckedChangeListener(new HealthToggleListener(result.pid, this));
            row.addView(speak);
            checkBoxesById.put(result.pid, speak);
            healthPids.add(result.pid);
            contentLayout.addView(row, rowParams(0, 6));
            healthRows.put(result.pid, text);
            healthGrades.put(result.pid, result.grade < 0 ? 3 : result.grade);
        }
        LinearLayout speakAll = new LinearLayout(this);
        speakAll.setOrientation(LinearLayout.HORIZONTAL);
        Button all = styledButton(english ? "Speak all checks" : "نطق كل الفحوص", false);
        all.setOnClickListener(new ActionClickListener3(1, this, healthPids, true));
        speakAll.addView(all, new LinearLayout.LayoutParams(0, dpToPx(44), 1f));
        Button none = styledButton(english ? "Speak none" : "بدون نطق", false);
        none.setOnClickListener(new ActionClickListener3(1, this, healthPids, false));
        LinearLayout.LayoutParams noneLp = new LinearLayout.LayoutParams(0, dpToPx(44), 1f);
        noneLp.setMarginStart(dpToPx(8));
        speakAll.addView(none, noneLp);
        contentLayout.addView(speakAll, rowParams(0, 8));
        Switch voice = new Switch(this);
        voice.setText(english ? "Speak the condition check" : "نطق فحص الحالة");
        voice.setTextColor(ThemeManager.current.text);
        voice.setChecked(getPrefs().getBoolean("healthVoice", true));
        voice.setOnCheckedChangeListener(new MainToggleListener(4, this));
        contentLayout.addView(voice);
        addButton(english ? "Check the fault codes" : "فحص الأعطال", false, new ActivityAction2(21, this));
        addButton(english ? "Automatic calibration" : "معايرة تلقائية", false, new ScreenClick(this, 5, new ViewClick(new ActionClickListener6(16, this))));
        addButton(english ? "Reset the limits to defaults" : "إعادة الحدود الافتراضية", false, new ScreenClick(this, 5, new ViewClick(new ActionClickListener6(17, this))));
        addContentText(this, english ? "Tap a check to change its limits. A check is graded only when its conditions hold (warm engine, idle...)."
                : "اضغط على أي فحص لتعديل حدوده. يُقيَّم الفحص فقط عند تحقق شروطه (محرك ساخن، سرعة بطيئة...).");
    }

    /** Health results of the preferred ECU's latest readings (the demo source in demo mode). */
    public final List evaluateHealth() {
        LinkedHashMap readings = new LinkedHashMap();
        Map source = demoMode ? (Map) readingsByEcu.get("DEMO") : (Map) AppState.readingsByEcu.get(AppState.preferredEcu);
        if (source != null) {
            readings.putAll(source);
        }
        Map adapter = (Map) AppState.readingsByEcu.get("ADAPTER");
        if (readings.get(66) == null && adapter != null && adapter.get(66) != null) {
            readings.put(66, adapter.get(66));
        }
        Boolean closedLoop = null;
        Map raw = (Map) AppState.rawByEcu.get(AppState.preferredEcu);
        RawReading2 fuelSystem = raw != null ? (RawReading2) raw.get(3) : null;
        if (fuelSystem != null && fuelSystem.bytes != null && !fuelSystem.bytes.isEmpty()) {
            closedLoop = (((Number) fuelSystem.bytes.get(0)).intValue() & 2) != 0;
        }
        HealthLimits limits = VehicleProfiles.getHealthLimits(this, getActiveProfile());
        return LimitEvaluator.evaluate(readings, System.currentTimeMillis(), limits, closedLoop);
    }

    private String healthText(HealthResult result, boolean english) {
        String value = result.value == null ? "—" : formatNumber(result.value);
        String grade = (english ? GRADE_LABELS_EN : GRADE_LABELS_AR)[result.grade < 0 ? 3 : Math.min(2, result.grade)];
        return Translator.translate(SensorTable.describe(result.pid)) + ": " + value + " • " + grade + "\n"
                + Translator.translate(result.reason == null ? "" : result.reason) + (result.reference == null ? "" : " (" + result.reference + ")");
    }

    private static int gradeColor(int grade) {
        if (grade == 0) {
            return ThemeManager.getPalette()[2];
        }
        if (grade == 1) {
            return ThemeManager.getPalette()[3];
        }
        if (grade >= 2) {
            return ThemeManager.getPalette()[4];
        }
        return ThemeManager.current.muted;
    }

    /** Regrades the health rows in place (the 1 s tick of screen 8). */
    public final void refreshHealthRows() {
        boolean english = Translator.translationEnabled;
        for (Object item : evaluateHealth()) {
            HealthResult result = (HealthResult) item;
            TextView row = healthRows.get(result.pid);
            if (row != null) {
                String text = healthText(result, english);
                if (!text.contentEquals(row.getText())) {
                    row.setText(text);
                    row.setTextColor(gradeColor(result.grade));
                }
                healthGrades.put(result.pid, result.grade < 0 ? 3 : result.grade);
            }
        }
    }

    /** The readiness line: connection, warm-up and data state with what to do next. */
    public final Readiness buildReadiness() {
        boolean english = Translator.translationEnabled;
        if (demoMode) {
            return new Readiness(0, english ? "Demo mode: sample values" : "الوضع التجريبي: قيم توضيحية", null, null);
        }
        if (AppState.session == null) {
            return new Readiness(2, english ? "Not connected • connect to check the car" : "غير متصل • اتصل لفحص السيارة", english ? "Connect" : "اتصال", asJob(new ObdActionHandler(23, this)));
        }
        Map readings = (Map) AppState.readingsByEcu.get(AppState.preferredEcu);
        Reading coolant = readings != null ? (Reading) readings.get(5) : null;
        if (coolant == null) {
            return new Readiness(1, english ? "Waiting for readings…" : "بانتظار القراءات…", null, null);
        }
        double warm = VehicleProfiles.getHealthLimits(this, getActiveProfile()).warm;
        if (coolant.value < warm) {
            return new Readiness(1, (english ? "Engine warming up: " : "المحرك في التسخين: ") + formatNumber(coolant.value) + " °C", null, null);
        }
        return new Readiness(0, english ? "Engine warm • checks are graded" : "المحرك ساخن • الفحوص تُقيَّم", null, null);
    }

    /** Wraps a view click listener as an action (for buttons built with addButton). */
    public static final class ViewClick implements Function0 {
        public final View.OnClickListener listener;

        public ViewClick(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public Object invoke() {
            listener.onClick(null);
            return Unit.INSTANCE;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Screen 10: acceleration and braking tests
    // ---------------------------------------------------------------------------------------

    public final void renderAcceleration() {
        boolean english = Translator.translationEnabled;
        LinearLayout card = addCard();
        measurementsView = createTextView("", 15f, ThemeManager.current.text);
        card.addView(measurementsView);
        boolean running = !speedTests.states.isEmpty();
        if (running) {
            addButton(english ? "Stop the tests" : "إيقاف الاختبارات", true, new ActivityAction2(23, this));
        } else {
            addButton(english ? "Start the chosen tests" : "بدء الاختبارات المختارة", true, new ActivityAction2(24, this));
        }
        addHeading(english ? "Tests" : "الاختبارات");
        Set selected = loadPerformanceSelected();
        ArrayList<PerformanceSpec> specs = new ArrayList<>();
        specs.add(new PerformanceSpec(0.0, 100.0, 0));
        specs.add(new PerformanceSpec(0.0, 60.0, 0));
        specs.add(new PerformanceSpec(60.0, 100.0, 0));
        specs.add(new PerformanceSpec(80.0, 120.0, 0));
        specs.add(new PerformanceSpec(100.0, 0.0, 1));
        specs.add(new PerformanceSpec(0.0, 400.0, 3));
        JSONArray custom = getActiveProfile().optJSONArray("performanceSpecs");
        if (custom != null) {
            for (int i = 0; i < custom.length(); i++) {
                JSONObject spec = custom.optJSONObject(i);
                if (spec != null) {
                    PerformanceSpec parsed = new PerformanceSpec(spec.optDouble("from"), spec.optDouble("to"), spec.optInt("mode"));
                    if (parsed.isValid() && !specs.contains(parsed)) {
                        specs.add(parsed);
                    }
                }
            }
        }
        for (PerformanceSpec spec : specs) {
            CheckBox box = new CheckBox(this);
            box.setText(specLabel(spec, english));
            box.setTextColor(ThemeManager.current.text);
            box.setChecked(selected.contains(spec));
            box.setEnabled(!running);
            box.setOnCheckedChangeListener(new SettingToggleListener(selected, spec, this, 0));
            contentLayout.addView(box);
        }
        addButton(english ? "Add a custom test" : "إضافة اختبار مخصص", false, new ActivityAction2(25, this));
        addHeading(english ? "Results" : "النتائج");
        JSONArray results = getActiveProfile().optJSONArray("performanceResults");
        if (results == null || results.length() == 0) {
            addContentText(this, english ? "No results yet. Start a test, stop the car where it begins and drive safely." : "لا توجد نتائج بعد. ابدأ اختبارًا وقف بالسيارة عند بدايته وقُد بأمان.");
        } else {
            for (int i = results.length() - 1; i >= 0 && i >= results.length() - 30; i--) {
                JSONObject entry = results.optJSONObject(i);
                if (entry == null) {
                    continue;
                }
                PerformanceSpec spec = new PerformanceSpec(entry.optDouble("from"), entry.optDouble("to"), entry.optInt("mode"));
                Double best = bestResult(results, spec);
                TextView row = createTextView(specLabel(spec, english) + "\n" + formatTestResult(entry.optDouble("seconds"), entry.optDouble("metres"), best), 13.5f, ThemeManager.current.text);
                row.setPadding(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(8));
                row.setBackground(roundedBackground(ThemeManager.current.surface, 12));
                row.setOnClickListener(new ScreenClick(this, 5, new TripSummaryAction(this, entry, best == null ? Double.NaN : best.doubleValue())));
                contentLayout.addView(row, rowParams(0, 4));
            }
        }
        addContentText(this, english ? "Results use the car's own OBD speed; GPS is not used. Test only where it is safe and allowed."
                : "تعتمد النتائج على سرعة OBD من السيارة نفسها وليس GPS. اختبر فقط حيث يكون ذلك آمنًا ومسموحًا.");
        updateMeasurements();
    }

    /** The shown name of a speed test: "0–100 km/h", "100–0 km/h braking", "400 m". */
    public static String specLabel(PerformanceSpec spec, boolean english) {
        if (spec.mode == 3) {
            return formatNumber(spec.to) + (english ? " m from standstill" : " متر من الوقوف");
        }
        String range = formatNumber(spec.from) + "–" + formatNumber(spec.to) + (english ? " km/h" : " كم/س");
        return spec.mode == 0 ? range : range + (english ? " braking" : " كبح");
    }

    private static Double bestResult(JSONArray results, PerformanceSpec spec) {
        Double best = null;
        for (int i = 0; i < results.length(); i++) {
            JSONObject entry = results.optJSONObject(i);
            if (entry != null && entry.optInt("mode") == spec.mode && entry.optDouble("from") == spec.from && entry.optDouble("to") == spec.to) {
                double seconds = entry.optDouble("seconds");
                if (!Double.isNaN(seconds) && (best == null || seconds < best)) {
                    best = seconds;
                }
            }
        }
        return best;
    }

    /** Formats a test result: seconds and distance, and the difference to the best one. */
    public static String formatTestResult(double seconds, double metres, Double reference) {
        boolean english = Translator.translationEnabled;
        StringBuilder text = new StringBuilder(String.format(Locale.US, english ? "%.2f s • %.0f m" : "%.2f ث • %.0f م", seconds, metres));
        if (reference != null && !reference.isNaN() && Math.abs(reference - seconds) > 0.005) {
            text.append(String.format(Locale.US, english ? " • best %.2f s (%+.2f)" : " • الأفضل %.2f ث (%+.2f)", reference, seconds - reference));
        }
        return text.toString();
    }

    /**
     * Feeds the current OBD speed to the armed speed tests (every refresh tick on screen 10) and
     * stores each finished result with the profile.
     */
    public final void updateMeasurements() {
        boolean english = Translator.translationEnabled;
        PickedReading picked = ValueResolver.resolve(13, ecuName, demoMode);
        Reading speedReading = picked != null ? picked.reading : null;
        long now = SystemClock.elapsedRealtime();
        StringBuilder lines = new StringBuilder();
        Double speed = speedReading != null ? speedReading.value : null;
        lines.append(english ? "Speed: " : "السرعة: ").append(speed == null ? "—" : formatNumber((double) Math.round(speed))).append(english ? " km/h" : " كم/س");
        for (Object item : speedTests.states.values()) {
            SpeedTest test = (SpeedTest) item;
            if (speed != null) {
                stepSpeedTest(test, speed, now);
            }
            lines.append('\n').append(specLabel(test.spec, english)).append(": ");
            if ("done".equals(test.state) && test.result != null) {
                lines.append(formatTestResult(test.result.seconds, test.result.metres, null));
            } else if (test.started) {
                lines.append(String.format(Locale.US, "%.1f", (now - test.startTime) / 1000.0)).append(english ? " s…" : " ث…");
            } else if ("invalid".equals(test.state)) {
                lines.append(english ? "invalid, get ready again" : "غير صالح، استعد من جديد");
            } else {
                lines.append(english ? "ready" : "جاهز");
            }
        }
        if (speedTests.states.isEmpty()) {
            lines.append('\n').append(english ? "Choose tests and press Start." : "اختر الاختبارات واضغط بدء.");
        }
        if (measurementsView != null && !lines.toString().contentEquals(measurementsView.getText())) {
            measurementsView.setText(lines.toString());
        }
    }

    private void stepSpeedTest(SpeedTest test, double speed, long now) {
        PerformanceSpec spec = test.spec;
        if ("done".equals(test.state)) {
            return;
        }
        if (!test.started) {
            boolean armed = spec.mode == 0 || spec.mode == 3 ? speed <= spec.from + 0.5 : speed >= spec.from - 0.5;
            if (armed) {
                test.state = "armed";
                test.startSpeed = speed;
                test.elapsed = now;
            } else if ("armed".equals(test.state)) {
                // Crossing the start speed starts the clock and the distance.
                test.started = true;
                test.state = "running";
                test.startTime = test.elapsed;
                test.distance = 0.0;
                test.endSpeed = speed;
                test.tracker = new Pair(Long.valueOf(now), Long.valueOf(0L));
            }
            return;
        }
        long lastTime = ((Number) test.tracker.getFirst()).longValue();
        long gap = Math.max(((Number) test.tracker.getSecond()).longValue(), now - lastTime);
        test.distance += SpeedTest.segmentDistance(now - lastTime, test.endSpeed, speed, 0.0, 1.0);
        test.endSpeed = speed;
        test.tracker = new Pair(Long.valueOf(now), Long.valueOf(gap));
        boolean finished;
        if (spec.mode == 3) {
            finished = test.distance >= spec.to;
        } else if (spec.mode == 0) {
            finished = speed >= spec.to;
        } else {
            finished = speed <= spec.to + 0.5;
        }
        boolean broken = spec.mode == 0 ? speed < test.startSpeed - 5.0 : (spec.mode != 3 && speed > spec.from + 5.0);
        if (broken || gap > 3000) {
            test.invalidateIfUnfinished();
            test.started = false;
            return;
        }
        if (finished) {
            double seconds = (now - test.startTime) / 1000.0;
            test.result = new PerformanceResult(seconds, test.distance, speed, gap);
            test.state = "done";
            test.started = false;
            speedTestResults.add(test.result);
            try {
                JSONArray results = getActiveProfile().optJSONArray("performanceResults");
                if (results == null) {
                    results = new JSONArray();
                    getActiveProfile().put("performanceResults", results);
                }
                results.put(new JSONObject().put("at", System.currentTimeMillis()).put("mode", spec.mode).put("from", spec.from).put("to", spec.to)
                        .put("seconds", seconds).put("metres", test.distance).put("gap", gap));
                while (results.length() > 200) {
                    results.remove(0);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            saveState();
            VoiceAnnouncer.INSTANCE.announce(this, String.format(Locale.US, "%.1f ثانية", seconds), String.format(Locale.US, "%.1f seconds", seconds));
        }
    }

    /** Label of the kind of a new speed test (0 speed range, 1 braking, 2 distance). */
    public static String groupLabel(int index) {
        boolean english = Translator.translationEnabled;
        switch (index) {
            case 0:
                return english ? "Acceleration (speed range)" : "تسارع (مدى سرعة)";
            case 1:
                return english ? "Braking" : "كبح";
            default:
                return english ? "Distance from standstill" : "مسافة من الوقوف";
        }
    }

    // ---------------------------------------------------------------------------------------
    // Screen 9: trips
    // ---------------------------------------------------------------------------------------

    public final void renderTrips() {
        boolean english = Translator.translationEnabled;
        TripRecord active = TripRecorder.findActiveTrip(currentProfile);
        shownTripId = active != null ? active.id : null;
        LinearLayout card = addCard();
        tripSummaryView = createTextView(buildTripSummary().toString(), 14f, ThemeManager.current.text);
        card.addView(tripSummaryView);
        card.addView(createTextView(app.core.RouteRecording.getRouteStatusMessage(this), 12.5f, ThemeManager.current.muted));
        new ActivityAction2(2, this).a();
        if (!getPrefs().getBoolean("recordRoute", false) || !getPrefs().getBoolean("tripTracking", true)) {
            addButton(english ? "Record trips with their route" : "تسجيل الرحلات مع مسارها", false, new ActionHandler(2, this));
        }
        addButton(english ? "Telegram trip reports" : "تقارير الرحلات على تليجرام", false, new ViewClick(new ActionClickListener6(14, this)));
        List trips = TripRecorder.loadTrips(this, currentProfile);
        int period = getActiveProfile().optInt("fuelPeriod", 0);
        LinearLayout chips = new LinearLayout(this);
        chips.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ZoneId zone = ZoneId.systemDefault();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("d MMM • HH:mm", english ? Locale.US : Locale.forLanguageTag("ar-EG-u-nu-latn"));
        String[] names = english ? new String[]{"By day", "By week", "By month"} : new String[]{"يوميًا", "أسبوعيًا", "شهريًا"};
        for (int i = 0; i < names.length; i++) {
            TextView chip = createTextView(names[i], 13f, ThemeManager.current.text);
            chip.setPadding(dpToPx(14), dpToPx(6), dpToPx(14), dpToPx(6));
            chip.setOnClickListener(new FuelPeriodClickListener2(this, i, list, chips, trips, zone, english, formatter));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
            lp.setMarginEnd(dpToPx(6));
            chips.addView(chip, lp);
        }
        contentLayout.addView(chips, rowParams(0, 12));
        highlightSelectedChip(period, chips, this);
        contentLayout.addView(list, rowParams(0, 6));
        showTripsGrouped(period, list, this, zone, formatter, trips, false);
    }

    /** The active trip's distance, time and fuel, or the last trip when none runs. */
    public final CharSequence buildTripSummary() {
        boolean english = Translator.translationEnabled;
        TripRecord trip = TripRecorder.findActiveTrip(currentProfile);
        if (trip == null) {
            List trips = TripRecorder.loadTrips(this, currentProfile);
            if (trips.isEmpty()) {
                return english ? "No trip recorded yet." : "لم تُسجَّل رحلات بعد.";
            }
            TripRecord last = (TripRecord) trips.get(trips.size() - 1);
            return (english ? "Last trip: " : "آخر رحلة: ") + tripLine(last, english);
        }
        return (english ? "Trip in progress: " : "رحلة جارية: ") + tripLine(trip, english);
    }

    private static String tripLine(TripRecord trip, boolean english) {
        long minutes = Math.max(0L, trip.runMs / 60000L);
        StringBuilder text = new StringBuilder(String.format(Locale.US, "%.1f %s • %d %s", trip.km, english ? "km" : "كم", minutes, english ? "min" : "د"));
        if (trip.litres > 0) {
            text.append(String.format(Locale.US, " • %.2f %s", trip.litres, english ? "L" : "لتر"));
        }
        Double cost = trip.getCost();
        if (cost != null) {
            text.append(String.format(Locale.US, " • %.2f %s", cost, trip.getCurrency()));
        }
        return text.toString();
    }

    /** Highlights the chosen grouping chip of the trips screen. */
    public static void highlightSelectedChip(int period, LinearLayout chips, MainActivity activity) {
        for (int i = 0; i < chips.getChildCount(); i++) {
            View chip = chips.getChildAt(i);
            boolean selected = i == period;
            chip.setBackground(activity.roundedBackground(selected ? ThemeManager.getPalette()[0] : ThemeManager.current.surface, 14));
            if (chip instanceof TextView) {
                ((TextView) chip).setTextColor(selected ? Color.WHITE : ThemeManager.current.text);
            }
        }
    }

    /** Highlights the chosen period tab of the fuel screen. */
    public static void highlightSelectedTab(int period, LinearLayout tabs, MainActivity activity) {
        highlightSelectedChip(period, tabs, activity);
    }

    /** Fills the trip list grouped by day (0), week (1) or month (2). */
    public static void showTripsGrouped(int period, LinearLayout container, MainActivity activity, ZoneId zone, DateTimeFormatter formatter, List trips, boolean expanded) {
        fillRows(period, container, activity, zone, formatter, trips, expanded);
    }

    /** The rows of showTripsGrouped: a total line per group, then its trips newest first. */
    public static void fillRows(int index, LinearLayout container, MainActivity activity, ZoneId zone, DateTimeFormatter formatter, List items, boolean expanded) {
        boolean english = Translator.translationEnabled;
        container.removeAllViews();
        container.setAlpha(1f);
        if (items.isEmpty()) {
            container.addView(activity.createTextView(english ? "No trips yet." : "لا توجد رحلات بعد.", 13.5f, ThemeManager.current.muted));
            return;
        }
        LinkedHashMap<String, ArrayList<TripRecord>> groups = new LinkedHashMap<>();
        ArrayList sorted = new ArrayList(items);
        Collections.reverse(sorted);
        DateTimeFormatter groupFormat = DateTimeFormatter.ofPattern(index == 2 ? "MMMM yyyy" : "d MMM yyyy", english ? Locale.US : Locale.forLanguageTag("ar-EG-u-nu-latn"));
        for (Object item : sorted) {
            TripRecord trip = (TripRecord) item;
            LocalDate day = app.core.PeriodStartDates.periodStart(index, zone, trip.startedAt);
            String key = (index == 1 ? (english ? "Week of " : "أسبوع ") : "") + day.format(groupFormat);
            ArrayList<TripRecord> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            group.add(trip);
        }
        for (Map.Entry<String, ArrayList<TripRecord>> group : groups.entrySet()) {
            double km = 0;
            double litres = 0;
            for (TripRecord trip : group.getValue()) {
                km += trip.km;
                litres += trip.litres;
            }
            TextView header = activity.createTextView(group.getKey() + String.format(Locale.US, " • %.1f %s • %.1f %s", km, english ? "km" : "كم", litres, english ? "L" : "لتر"), 14f, ThemeManager.current.text);
            header.setTypeface(Typeface.DEFAULT_BOLD);
            header.setPadding(activity.dpToPx(4), activity.dpToPx(10), activity.dpToPx(4), activity.dpToPx(2));
            container.addView(header);
            for (TripRecord trip : group.getValue()) {
                String when = Instant.ofEpochMilli(trip.startedAt).atZone(zone).format(formatter);
                TextView row = activity.createTextView(when + "\n" + tripLine(trip, english), 13f, ThemeManager.current.text);
                row.setPadding(activity.dpToPx(12), activity.dpToPx(8), activity.dpToPx(12), activity.dpToPx(8));
                row.setBackground(activity.roundedBackground(ThemeManager.current.surface, 12));
                row.setOnClickListener(new ScreenClick(activity, 5, new MainActivityTask(activity, trip, 0)));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                lp.topMargin = activity.dpToPx(4);
                container.addView(row, lp);
            }
        }
    }

    /** The details of one recorded trip, with its route when one was recorded. */
    public final void showTripDetails(TripRecord trip) {
        boolean english = Translator.translationEnabled;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dpToPx(18), dpToPx(10), dpToPx(18), dpToPx(6));
        addInfoRow(layout, this, english ? "Started" : "البداية", formatTimestamp(trip.startedAt));
        addInfoRow(layout, this, english ? "Ended" : "النهاية", trip.endedAt > 0 ? formatTimestamp(trip.endedAt) : "—");
        addInfoRow(layout, this, english ? "Distance" : "المسافة", String.format(Locale.US, "%.1f km", trip.km));
        addInfoRow(layout, this, english ? "Driving time" : "زمن القيادة", String.format(Locale.US, "%d min", trip.runMs / 60000L));
        addInfoRow(layout, this, english ? "Fuel" : "الوقود", String.format(Locale.US, "%.2f L", trip.litres));
        addInfoRow(layout, this, english ? "Average speed" : "متوسط السرعة", formatNumber(trip.getAverageSpeed(), "%.0f km/h"));
        addInfoRow(layout, this, english ? "Top speed" : "أعلى سرعة", formatNumber(trip.getMaxSpeed(), "%.0f km/h"));
        addInfoRow(layout, this, english ? "Cost" : "التكلفة", formatNumber(trip.getCost(), "%.2f " + trip.getCurrency()));
        if (trip.reason != null && !trip.reason.isEmpty()) {
            addInfoRow(layout, this, english ? "Ended because" : "سبب الانتهاء", Translator.translate(trip.reason));
        }
        ArrayList points = new ArrayList(app.core.RouteStore.loadRoute(this, trip.id));
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(english ? "Trip" : "الرحلة").setView(layout)
                .setNegativeButton(Translator.translate("إغلاق"), null);
        AlertDialog dialog = builder.create();
        if (!points.isEmpty()) {
            Button route = styledButton(english ? "Route (" + points.size() + " points)" : "المسار (" + points.size() + " نقطة)", true);
            route.setOnClickListener(new DialogThen(dialog, new ActionClickListener5(this, trip, points, 5)));
            layout.addView(route, rowParams(46, 10));
            Button interactive = styledButton(english ? "Play the route" : "تشغيل المسار", false);
            interactive.setOnClickListener(new DialogThen(dialog, new ClickHandler(this, trip, points)));
            layout.addView(interactive, rowParams(46, 6));
        }
        dialog.show();
    }

    /** Starts the GPS route recorder of the active trip. */
    public final void startRouteRecorder() {
        if (checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 4102);
            return;
        }
        checkLocationSettings();
        try {
            startForegroundService(new Intent(this, RouteRecorder.class));
        } catch (Exception e) {
            showMessageDialog(ErrorMessages.userMessage("تعذر بدء تسجيل المسار", "Couldn't start route recording", e));
        }
    }

    /** Shows the route point index on the route view and its time and speed in the label. */
    public static void bindRoute(ArrayList points, RoutePathView routeView, TextView pointLabel, int index) {
        if (points.isEmpty()) {
            pointLabel.setText("—");
            return;
        }
        int i = Math.max(0, Math.min(points.size() - 1, index));
        routeView.selectedIndex = i;
        routeView.updateOverlay();
        RoutePoint point = (RoutePoint) points.get(i);
        String speed = point.speed == null ? "—" : String.format(Locale.US, "%.0f km/h", point.speed * 3.6f);
        pointLabel.setText(formatTimestamp(point.timestamp) + " • " + speed);
    }

    /** Moves the route view to the point under the seek position and updates the label. */
    public static void updateValueLabel(ArrayList rows, RoutePathView view, TextView valueView, int position) {
        if (rows.isEmpty()) {
            return;
        }
        int index = (int) ((long) position * (rows.size() - 1) / 10000L);
        bindRoute(rows, view, valueView, index);
    }

    /** A round + or − button that zooms the route map. */
    public static void addZoomButton(MainActivity activity, RoutePathView routeView, LinearLayout container, boolean zoomIn, int step) {
        Button button = new Button(activity);
        button.setText(zoomIn ? "+" : "−");
        button.setTextColor(ThemeManager.getPalette()[0]);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(ThemeManager.current.surface);
        background.setStroke(activity.dpToPx(1), ThemeManager.getPalette()[0]);
        button.setBackground(background);
        button.setOnClickListener(new ActionClickListener(routeView, step, 1));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(activity.dpToPx(38), activity.dpToPx(38));
        lp.bottomMargin = activity.dpToPx(6);
        container.addView(button, lp);
    }

    // ---------------------------------------------------------------------------------------
    // Screen 6: fuel
    // ---------------------------------------------------------------------------------------

    public final void renderFuel() {
        boolean english = Translator.translationEnabled;
        LinearLayout card = addCard();
        fuelTitle = createTextView(getFuelLevelText(), 18f, ThemeManager.current.text);
        fuelTitle.setTypeface(Typeface.DEFAULT_BOLD);
        card.addView(fuelTitle);
        ForecastUi forecast = buildFuelStats();
        String[] names = english ? new String[]{"Fuel in tank", "Consumption", "Range", "Cost to fill", "Cost per 100 km"}
                : new String[]{"الوقود في التانك", "الاستهلاك", "المدى المتبقي", "تكلفة التفويل", "تكلفة كل 100 كم"};
        for (int i = 0; i < names.length && i < forecast.values.size(); i++) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.addView(createTextView(names[i], 13.5f, ThemeManager.current.muted), new LinearLayout.LayoutParams(0, -2, 1f));
            TextView value = createTextView(String.valueOf(forecast.values.get(i)), 13.5f, ThemeManager.current.text);
            value.setTypeface(Typeface.DEFAULT_BOLD);
            row.addView(value);
            card.addView(row);
            fuelStatViews.put(i, value);
        }
        averageText = createTextView(forecast.note, 12.5f, ThemeManager.current.muted);
        card.addView(averageText);
        tripSummaryView = createTextView(buildTripSummary().toString(), 13f, ThemeManager.current.muted);
        card.addView(tripSummaryView);
        addButton(english ? "Add a refuel" : "إضافة تفويل", true, new ViewClick(new ActionClickListener6(6, this)));
        addButton(english ? "Fuel prices" : "أسعار الوقود", false, new MainActionRunner(19, this));
        addButton(english ? "Trips" : "الرحلات", false, new ViewClick(new ActionClickListener6(7, this)));
        addButton(english ? "Fuel cost calculator" : "حاسبة تكلفة الوقود", false, new ScreenClick(this, 5, new FuelCostDialog(this)));
        addCollapsibleSection(english ? "Fuel settings" : "إعدادات الوقود", 57, fuelSettingsOpen, new TripRouteListener(3, this), new SettingsPanels(this, english, 2));
        List entries = app.core.FuelEntryJson.parseFuelEntries(getActiveProfile());
        int period = getActiveProfile().optInt("fuelPeriod", 0);
        addHeading(english ? "Fuel log" : "سجل الوقود");
        LinearLayout tabs = new LinearLayout(this);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout history = new LinearLayout(this);
        history.setOrientation(LinearLayout.VERTICAL);
        String[] periods = english ? new String[]{"30 days", "90 days", "All"} : new String[]{"30 يومًا", "90 يومًا", "الكل"};
        for (int i = 0; i < periods.length; i++) {
            TextView tab = createTextView(periods[i], 13f, ThemeManager.current.text);
            tab.setPadding(dpToPx(14), dpToPx(6), dpToPx(14), dpToPx(6));
            tab.setOnClickListener(new FuelPeriodClickListener(this, i, history, tabs, english, entries));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
            lp.setMarginEnd(dpToPx(6));
            tabs.addView(tab, lp);
        }
        contentLayout.addView(tabs, rowParams(0, 6));
        highlightSelectedTab(period, tabs, this);
        contentLayout.addView(history, rowParams(0, 6));
        renderTripHistory(period, history, this, entries, false);
        addButton(english ? "Vehicle fuel factor (VE) explained" : "شرح معامل حساب الاستهلاك (VE)", false, new ViewClick(new ActionClickListener6(4, this)));
    }

    /** The fuel log of a period (0 last 30 days, 1 last 90 days, 2 all) with its totals. */
    public static void renderTripHistory(int period, LinearLayout container, MainActivity activity, List trips, boolean animate) {
        boolean english = Translator.translationEnabled;
        container.removeAllViews();
        container.setAlpha(1f);
        long since = period == 0 ? System.currentTimeMillis() - 30L * 86400000L : period == 1 ? System.currentTimeMillis() - 90L * 86400000L : Long.MIN_VALUE;
        ArrayList shown = new ArrayList();
        for (Object item : trips) {
            if (((FuelEntry) item).timestamp >= since) {
                shown.add(item);
            }
        }
        if (shown.isEmpty()) {
            container.addView(activity.createTextView(english ? "No refuels in this period." : "لا توجد تفويلات في هذه الفترة.", 13.5f, ThemeManager.current.muted));
            return;
        }
        double quantity = 0;
        double cost = 0;
        String currency = "";
        for (Object item : shown) {
            FuelEntry entry = (FuelEntry) item;
            quantity += entry.quantity;
            cost += entry.cost;
            currency = entry.currency;
        }
        addFuelPeriods(period, container, activity, shown, trips, currency, english);
        TextView total = activity.createTextView(String.format(Locale.US, english ? "%d refuels • %.1f L • %.2f %s" : "%d تفويل • %.1f لتر • %.2f %s", shown.size(), quantity, cost, currency), 14f, ThemeManager.current.text);
        total.setTypeface(Typeface.DEFAULT_BOLD);
        container.addView(total);
        shown.sort(new SortKeyComparator(5));
        for (Object item : shown) {
            FuelEntry entry = (FuelEntry) item;
            TextView row = activity.createTextView(formatTimestamp(entry.timestamp) + "\n" + String.format(Locale.US, "%.2f • %.2f %s", entry.quantity, entry.cost, entry.currency)
                    + (entry.odometer == null ? "" : String.format(Locale.US, " • %,.0f km", entry.odometer)), 13f, ThemeManager.current.text);
            row.setPadding(activity.dpToPx(12), activity.dpToPx(8), activity.dpToPx(12), activity.dpToPx(8));
            row.setBackground(activity.roundedBackground(ThemeManager.current.surface, 12));
            row.setOnClickListener(new ActionClickListener5(activity, entry, trips, 4));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            lp.topMargin = activity.dpToPx(4);
            container.addView(row, lp);
            if (animate) {
                row.setAlpha(0f);
                row.animate().alpha(1f).setDuration(220L).start();
            }
        }
    }

    /**
     * The shown refuels as FuelPeriods of a day, a week or a month (PeriodStartDates by the period
     * chosen), newest first: each with the distance and consumption of the full-tank intervals that
     * end in it, and its cost.
     */
    public static void addFuelPeriods(int period, LinearLayout container, MainActivity activity, List shown, List entries, String currency, boolean english) {
        ZoneId zone = ZoneId.systemDefault();
        LinkedHashMap<LocalDate, ArrayList> groups = new LinkedHashMap<>();
        for (Object item : shown) {
            LocalDate start = app.core.PeriodStartDates.periodStart(period, zone, ((FuelEntry) item).timestamp);
            if (!groups.containsKey(start)) {
                groups.put(start, new ArrayList());
            }
            groups.get(start).add(item);
        }
        ArrayList intervals = app.core.FuelEfficiencyCalculator.computeEfficiencies(entries);
        ArrayList periods = new ArrayList();
        for (Map.Entry<LocalDate, ArrayList> group : groups.entrySet()) {
            LocalDate start = group.getKey();
            ArrayList inPeriod = new ArrayList();
            for (Object interval : intervals) {
                if (start.equals(app.core.PeriodStartDates.periodStart(period, zone, ((FuelInterval) interval).endedAt))) {
                    inPeriod.add(interval);
                }
            }
            periods.add(new FuelPeriod(start, period == 1 ? start.plusDays(6) : period == 2 ? start.plusMonths(1).minusDays(1) : start, group.getValue(), inPeriod));
        }
        periods.sort(new SortKeyComparator(14));
        DateTimeFormatter format = DateTimeFormatter.ofPattern("d MMM yyyy", english ? Locale.US : Locale.forLanguageTag("ar-EG-u-nu-latn"));
        for (Object item : periods) {
            FuelPeriod fuelPeriod = (FuelPeriod) item;
            double km = 0;
            double litres = 0;
            double cost = 0;
            for (Object interval : fuelPeriod.intervals) {
                km += ((FuelInterval) interval).km;
                litres += ((FuelInterval) interval).litres;
            }
            for (Object entry : fuelPeriod.entries) {
                cost += ((FuelEntry) entry).cost;
            }
            String text = fuelPeriod.start.format(format) + (fuelPeriod.end.equals(fuelPeriod.start) ? "" : " – " + fuelPeriod.end.format(format));
            if (km > 0) {
                text += String.format(Locale.US, english ? " • %,.0f km • %.1f L/100 km" : " • %,.0f كم • %.1f لتر/100 كم", km, litres / km * 100.0);
            }
            container.addView(activity.createTextView(text + String.format(Locale.US, " • %.2f %s", cost, currency), 13f, ThemeManager.current.muted));
        }
    }

    /**
     * The fuel figures of the active car: level (live PID 47 or the estimated balance), litres,
     * consumption (the range settings' own, else from the recorded trips), and the forecast from tank
     * size, price and the range settings' reserve.
     */
    public final FuelNumbers getFuelStats() {
        JSONObject profile = getActiveProfile();
        Double tank = positiveOrNull(TripRecorder.parseNumber(profile.optString("tankLiters")));
        String fuelId = profile.optString("fuelDefault", "p92");
        JSONObject prices = profile.optJSONObject("fuelPrices");
        Double price = prices != null ? positiveOrNull(prices.has(fuelId) ? Double.valueOf(prices.optDouble(fuelId)) : null) : null;
        String currency = profile.optString("fuelCurrency", "EGP");
        double reserve = profile.optDouble("rangeReserve", 5.0);
        Double level = null;
        boolean calculated = false;
        String source = "";
        PickedReading picked = ValueResolver.resolve(47, null, demoMode);
        if (picked != null && picked.reading != null && (demoMode || ValueResolver.isFresh(47, System.currentTimeMillis(), picked.reading))) {
            double correction = profile.optDouble("fuelLevelFactor", 1.0);
            level = Math.max(0.0, Math.min(100.0, picked.reading.value * correction));
            source = "OBD";
        } else if (tank != null) {
            Double balance = TripRecorder.estimateFuelBalance(this, currentProfile);
            if (balance != null) {
                level = balance / tank * 100.0;
                calculated = true;
                source = Translator.translate("تقدير");
            }
        }
        Double litres = level != null && tank != null ? Double.valueOf(level / 100.0 * tank) : null;
        ArrayList samples = new ArrayList();
        List trips = TripRecorder.loadTrips(this, currentProfile);
        for (int i = Math.max(0, trips.size() - 20); i < trips.size(); i++) {
            TripRecord trip = (TripRecord) trips.get(i);
            if (trip.km > 0 && trip.litres > 0) {
                samples.add(new Pair(Double.valueOf(trip.km), Double.valueOf(trip.litres)));
            }
        }
        Double consumption = profile.has("rangeConsumption") ? Double.valueOf(profile.optDouble("rangeConsumption"))
                : samples.isEmpty() ? null : app.core.FuelMetricsCalculator.computeRatioPercent(samples);
        FuelForecastResult result = app.core.FuelMetricsCalculator.computeFuelMetrics(tank, consumption, price, reserve);
        return new FuelNumbers(level, calculated, litres, consumption, source, result, currency, reserve, tank, price);
    }

    public FuelNumbers fuelStatsCache;
    public long fuelStatsAt;

    private static Double positiveOrNull(Double value) {
        return value == null || value.isNaN() || value.isInfinite() || value <= 0.0 ? null : value;
    }

    /** The fuel screen's forecast rows (in tank, consumption, range, cost to fill, per 100 km) and note. */
    public final ForecastUi buildFuelStats() {
        boolean english = Translator.translationEnabled;
        FuelNumbers stats = getFuelStats();
        FuelForecastResult result = stats.result;
        ArrayList<String> values = new ArrayList<>();
        values.add(formatNumber(stats.litres, english ? "%.1f L" : "%.1f لتر"));
        values.add(formatNumber(stats.consumption, "%.1f L/100 km"));
        values.add(formatNumber(result.rangeKm, english ? "%,.0f km" : "%,.0f كم"));
        values.add(formatNumber(result.fuelValue, "%.0f " + stats.currency));
        values.add(formatNumber(result.costPer100, "%.1f " + stats.currency));
        String note;
        if (stats.tank == null) {
            note = english ? "Enter the tank size in the vehicle data to see the range." : "أدخل سعة التانك في بيانات السيارة لرؤية المدى.";
        } else if (stats.consumption == null) {
            note = english ? "The consumption appears after a few recorded trips." : "يظهر الاستهلاك بعد تسجيل بضع رحلات.";
        } else {
            note = (english ? "Reserve kept: " : "الاحتياطي المحجوز: ") + formatNumber(stats.reserve) + (english ? " L" : " لتر");
        }
        return new ForecastUi(note, values);
    }

    /** The fuel header: level percent and litres, or a dash when unknown. */
    public final String getFuelLevelText() {
        boolean english = Translator.translationEnabled;
        // The refresh loop asks every 160 ms; the figures are recomputed at most every 2 s.
        if (fuelStatsCache == null || SystemClock.elapsedRealtime() - fuelStatsAt > 2000L) {
            fuelStatsCache = getFuelStats();
            fuelStatsAt = SystemClock.elapsedRealtime();
        }
        FuelNumbers stats = fuelStatsCache;
        if (stats.level == null) {
            return english ? "Fuel level: —" : "مستوى الوقود: —";
        }
        String text = String.format(Locale.US, english ? "Fuel level: %.0f%%" : "مستوى الوقود: %.0f%%", stats.level);
        if (stats.litres != null) {
            text += String.format(Locale.US, english ? " • %.1f L" : " • %.1f لتر", stats.litres);
        }
        return stats.levelCalculated ? text + (english ? " (estimate)" : " (تقدير)") : text;
    }

    /** Stores a calculated value (keys 61441-61446) with its time in a source map of readings. */
    public static void putSampleValue(Map samples, long timeMillis, int key, Double value) {
        if (value == null || value.isNaN() || value.isInfinite()) {
            samples.remove(key);
            return;
        }
        samples.put(key, new Reading(value.doubleValue(), timeMillis));
    }

    /** The refuel dialog (prefill edits an entry); DialogShowListener9 wires the save. */
    public final void showFuelEntryDialog(FuelEntry prefill) {
        boolean english = Translator.translationEnabled;
        JSONObject profile = getActiveProfile();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dpToPx(18), dpToPx(8), dpToPx(18), dpToPx(4));
        layout.addView(createLabel(this, english ? "Fuel" : "نوع الوقود", 13f));
        Spinner fuel = new Spinner(this);
        ArrayList<String> fuels = new ArrayList<>();
        int fuelIndex = 0;
        String fuelId = prefill != null ? prefill.fuel : profile.optString("fuelDefault", "p92");
        for (int i = 0; i < FuelTypes.fuels.size(); i++) {
            FuelGrade grade = (FuelGrade) FuelTypes.fuels.get(i);
            fuels.add(Translator.translate(grade.label));
            if (grade.id.equals(fuelId)) {
                fuelIndex = i;
            }
        }
        fuel.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, fuels));
        fuel.setSelection(fuelIndex);
        layout.addView(fuel);
        EditText amount = addField(this, layout, english ? "Quantity" : "الكمية", prefill != null ? formatNumber(prefill.quantity) : "", true);
        EditText cost = addField(this, layout, english ? "Total cost" : "التكلفة الإجمالية", prefill != null ? formatNumber(prefill.cost) : "", true);
        layout.addView(createLabel(this, english ? "Currency" : "العملة", 13f));
        Spinner currency = new Spinner(this);
        currency.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, FuelTypes.currencyCodes));
        currency.setSelection(Math.max(0, FuelTypes.currencyCodes.indexOf(prefill != null ? prefill.currency : profile.optString("fuelCurrency", "EGP"))));
        layout.addView(currency);
        CheckBox usePrice = new CheckBox(this);
        usePrice.setText(english ? "Cost from the saved fuel price" : "حساب التكلفة من سعر الوقود المحفوظ");
        usePrice.setTextColor(ThemeManager.current.text);
        usePrice.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton box, boolean checked) {
                // The cost then comes from the saved price of the chosen fuel.
                cost.setEnabled(!checked);
            }
        });
        layout.addView(usePrice);
        Double odometer = prefill != null ? prefill.odometer : getOdometer();
        EditText odo = addField(this, layout, english ? "Odometer (optional)" : "عداد المسافة (اختياري)", odometer == null ? "" : formatNumber(odometer), true);
        CheckBox full = new CheckBox(this);
        full.setText(english ? "Full tank" : "تفويل كامل");
        full.setTextColor(ThemeManager.current.text);
        full.setChecked(prefill == null || prefill.fullTank);
        layout.addView(full);
        EditText note = addField(layout, this, english ? "Note" : "ملاحظة", prefill != null ? prefill.note : "");
        ScrollView scroll = new ScrollView(this);
        scroll.addView(layout);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(prefill == null ? (english ? "Add a refuel" : "إضافة تفويل") : (english ? "Edit refuel" : "تعديل التفويل"))
                .setView(scroll).setPositiveButton(Translator.translate("حفظ"), null).setNegativeButton(Translator.translate("إلغاء"), null).create();
        dialog.setOnShowListener(new DialogShowListener9(prefill, dialog, usePrice, full, amount, cost, odo, note, fuel, currency, this));
        dialog.show();
    }

    /** The fuel prices dialog: one price per fuel, the currency and the default fuel. */
    public final void showFuelPricesDialog() {
        boolean english = Translator.translationEnabled;
        JSONObject profile = getActiveProfile();
        JSONObject prices = profile.optJSONObject("fuelPrices");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dpToPx(18), dpToPx(8), dpToPx(18), dpToPx(4));
        ArrayList inputs = new ArrayList();
        for (Object item : FuelTypes.fuels) {
            FuelGrade grade = (FuelGrade) item;
            double price = prices != null ? prices.optDouble(grade.id, Double.NaN) : Double.NaN;
            inputs.add(addField(this, layout, Translator.translate(grade.label) + " / " + grade.unit, Double.isNaN(price) ? "" : formatNumber(price), true));
        }
        layout.addView(createLabel(this, english ? "Currency" : "العملة", 13f));
        Spinner currency = new Spinner(this);
        currency.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, FuelTypes.currencyCodes));
        currency.setSelection(Math.max(0, FuelTypes.currencyCodes.indexOf(profile.optString("fuelCurrency", "EGP"))));
        layout.addView(currency);
        layout.addView(createLabel(this, english ? "Usual fuel" : "الوقود المعتاد", 13f));
        Spinner fuel = new Spinner(this);
        ArrayList<String> fuels = new ArrayList<>();
        int selected = 1;
        for (int i = 0; i < FuelTypes.fuels.size(); i++) {
            FuelGrade grade = (FuelGrade) FuelTypes.fuels.get(i);
            fuels.add(Translator.translate(grade.label));
            if (grade.id.equals(profile.optString("fuelDefault", "p92"))) {
                selected = i;
            }
        }
        fuel.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, fuels));
        fuel.setSelection(selected);
        layout.addView(fuel);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(layout);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(english ? "Fuel prices" : "أسعار الوقود").setView(scroll)
                .setPositiveButton(Translator.translate("حفظ"), null).setNegativeButton(Translator.translate("إلغاء"), null).create();
        dialog.setOnShowListener(new DialogShowListener8(dialog, currency, fuel, this, inputs));
        dialog.show();
    }

    /** Range settings: the manual consumption and the reserve kept in the tank, checked by DialogClickListener3 kind 4. */
    public final void showRangeDialog() {
        boolean english = Translator.translationEnabled;
        JSONObject profile = getActiveProfile();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dpToPx(18), dpToPx(8), dpToPx(18), dpToPx(4));
        layout.addView(createInfoText(this, english ? "The range is the usable fuel (tank minus the reserve) divided by the consumption: the one entered here, else that of your recent trips."
                : "المدى = الوقود المتاح (التانك ناقص الاحتياطي) مقسومًا على الاستهلاك: المكتوب هنا، وإلا استهلاك رحلاتك الأخيرة.", 13f));
        EditText consumption = addField(this, layout, english ? "Consumption L/100 km (optional)" : "الاستهلاك لتر/100 كم (اختياري)", profile.has("rangeConsumption") ? formatNumber(profile.optDouble("rangeConsumption")) : "", true);
        EditText reserve = addField(this, layout, english ? "Reserve litres" : "لترات الاحتياطي", formatNumber(profile.optDouble("rangeReserve", 5.0)), true);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(english ? "Range estimate" : "تقدير مدى السير").setView(layout)
                .setPositiveButton(Translator.translate("حفظ"), null).setNegativeButton(Translator.translate("إلغاء"), null).create();
        dialog.setOnShowListener(new DialogShowListener6(2, dialog, consumption, this, reserve));
        dialog.show();
    }

    /** The fuel cost calculator: fuel, currency, quantity and price, recomputed on every change. */
    public static final class FuelCostDialog implements Function0 {
        public final MainActivity activity;

        public FuelCostDialog(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public Object invoke() {
            MainActivity a = activity;
            boolean english = Translator.translationEnabled;
            LinearLayout layout = new LinearLayout(a);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(a.dpToPx(18), a.dpToPx(8), a.dpToPx(18), a.dpToPx(4));
            Spinner fuel = new Spinner(a);
            ArrayList<String> fuels = new ArrayList<>();
            for (Object item : FuelTypes.fuels) {
                fuels.add(Translator.translate(((FuelGrade) item).label));
            }
            fuel.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_spinner_dropdown_item, fuels));
            fuel.setSelection(1);
            layout.addView(fuel);
            Spinner currency = new Spinner(a);
            currency.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_spinner_dropdown_item, FuelTypes.currencyCodes));
            currency.setSelection(Math.max(0, FuelTypes.currencyCodes.indexOf(a.getActiveProfile().optString("fuelCurrency", "EGP"))));
            layout.addView(currency);
            EditText quantity = addField(a, layout, english ? "Quantity" : "الكمية", "", true);
            CheckBox saved = new CheckBox(a);
            saved.setText(english ? "Use the saved price" : "استخدام السعر المحفوظ");
            saved.setTextColor(ThemeManager.current.text);
            saved.setChecked(true);
            layout.addView(saved);
            EditText price = addField(a, layout, english ? "Price per unit" : "سعر الوحدة", "", true);
            TextView result = a.createTextView("—", 16f, ThemeManager.current.text);
            layout.addView(result);
            fuel.setOnItemSelectedListener(new VehicleSpinnerListener(fuel, a, currency, result, quantity, saved, price));
            currency.setOnItemSelectedListener(new VehicleSpinnerListener(fuel, a, currency, result, quantity, saved, price));
            quantity.addTextChangedListener(new BotTokenWatcher(fuel, a, currency, result, quantity, saved, price));
            price.addTextChangedListener(new BotTokenWatcher(fuel, a, currency, result, quantity, saved, price));
            saved.setOnCheckedChangeListener(new ToggleRefreshListener(fuel, a, currency, result, quantity, saved, price));
            new AlertDialog.Builder(a).setTitle(english ? "Fuel cost" : "تكلفة الوقود").setView(layout)
                    .setPositiveButton(Translator.translate("إغلاق"), null).show();
            updateFuelCost(fuel, a, currency, result, quantity, saved, price);
            return Unit.INSTANCE;
        }
    }

    /**
     * Recomputes the fuel cost calculator: quantity times the typed price, or the saved price of
     * the chosen fuel when the check box is on.
     */
    public static void updateFuelCost(Spinner adapterSpinner, MainActivity activity, Spinner unitSpinner, TextView statusText, EditText hostInput, CheckBox checkBox, EditText portInput) {
        boolean english = Translator.translationEnabled;
        FuelGrade grade = (FuelGrade) FuelTypes.fuels.get(Math.max(0, adapterSpinner.getSelectedItemPosition()));
        String currency = (String) FuelTypes.currencyCodes.get(Math.max(0, unitSpinner.getSelectedItemPosition()));
        Double quantity = parseDecimalText(hostInput);
        Double price;
        if (checkBox.isChecked()) {
            JSONObject prices = activity.getActiveProfile().optJSONObject("fuelPrices");
            double saved = prices != null ? prices.optDouble(grade.id, Double.NaN) : Double.NaN;
            price = Double.isNaN(saved) ? null : Double.valueOf(saved);
            portInput.setEnabled(false);
            String text = price == null ? "" : formatNumber(price);
            // Setting the same text again would call this method back through the field's watcher.
            if (!text.equals(portInput.getText().toString())) {
                portInput.setText(text);
            }
        } else {
            portInput.setEnabled(true);
            price = parseDecimalText(portInput);
        }
        if (quantity == null || price == null) {
            statusText.setText(checkBox.isChecked() && price == null ? (english ? "No saved price for this fuel" : "لا يوجد سعر محفوظ لهذا الوقود") : "—");
            return;
        }
        statusText.setText(String.format(Locale.US, "%.2f %s", quantity * price, currency));
    }

    /** Stores the place of a saved refuel with its entry. */
    public static void saveFuelEntryLocation(MainActivity activity, String entryId, Location location) {
        try {
            JSONArray entries = activity.getActiveProfile().optJSONArray("fuelEntries");
            if (entries == null) {
                return;
            }
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.optJSONObject(i);
                if (entry != null && entryId.equals(entry.optString("id"))) {
                    entry.put("lat", location.getLatitude()).put("lon", location.getLongitude());
                }
            }
            activity.saveState();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A location that arrived after the refuel was saved (posted on the main handler). */
    public static void applyLocation(MainActivity activity, String entryId, Location location) {
        if (activity.isAlive()) {
            saveFuelEntryLocation(activity, entryId, location);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Screen 11: maintenance
    // ---------------------------------------------------------------------------------------

    public final void renderMaintenance() {
        boolean english = Translator.translationEnabled;
        Double odometer = getOdometer();
        shownOdometer = odometer;
        LinearLayout card = addCard();
        card.addView(createTextView((english ? "Odometer: " : "عداد المسافة: ") + formatNumber(odometer, "%,.0f km"), 16f, ThemeManager.current.text));
        addButton(english ? "Update the odometer" : "تحديث عداد المسافة", false, new ObdActionHandler(19, this));
        ArrayList items = MaintenanceItems.parseItems(getActiveProfile());
        ArrayList sorted = new ArrayList(items);
        Collections.sort(sorted, new SensorComparator(odometer, LocalDate.now(), this));
        for (Object item : sorted) {
            MaintenanceItem maintenance = (MaintenanceItem) item;
            TextView row = createTextView(Translator.translate(maintenance.name) + "\n" + maintenanceDue(maintenance, odometer, english), 14f, ThemeManager.current.text);
            row.setPadding(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(8));
            row.setBackground(roundedBackground(ThemeManager.current.surface, 12));
            row.setOnClickListener(new ActionClickListener5(this, maintenance, items, 6));
            contentLayout.addView(row, rowParams(0, 4));
        }
        if (items.isEmpty()) {
            addContentText(this, english ? "No maintenance items yet." : "لا توجد عناصر صيانة بعد.");
        }
        addButton(english ? "Add an item" : "إضافة عنصر", true, new ActionHandler(24, this));
        addButton(english ? "Reminder settings" : "إعدادات التذكير", false, new ActionHandler(23, this));
    }

    private static String maintenanceDue(MaintenanceItem item, Double odometer, boolean english) {
        StringBuilder text = new StringBuilder();
        if (item.lastKm != null && item.everyKm != null) {
            double due = item.lastKm + item.everyKm;
            text.append(String.format(Locale.US, english ? "due at %,.0f km" : "موعده عند %,.0f كم", due));
            if (odometer != null) {
                text.append(String.format(Locale.US, english ? " (%,.0f km left)" : " (متبقٍ %,.0f كم)", due - odometer));
            }
        }
        if (item.lastDate != null && item.everyMonths != null) {
            if (text.length() > 0) {
                text.append(" • ");
            }
            text.append(english ? "by " : "قبل ").append(item.lastDate.plusMonths(item.everyMonths));
        }
        return text.length() == 0 ? (english ? "No schedule" : "بدون موعد") : text.toString();
    }

    /** The maintenance item editor (null adds an item); DialogShowListener wires the save. */
    public final void showMaintenanceItemDialog(MaintenanceItem item) {
        editMaintenanceItem(item);
    }

    public final void editMaintenanceItem(MaintenanceItem item) {
        boolean english = Translator.translationEnabled;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dpToPx(18), dpToPx(8), dpToPx(18), dpToPx(4));
        EditText name = addField(layout, this, english ? "Name" : "الاسم", item != null ? Translator.translate(item.name) : "");
        EditText last = addField(this, layout, english ? "Odometer at the last service (km)" : "العداد عند آخر تغيير (كم)", item != null && item.lastKm != null ? formatNumber(item.lastKm) : "", true);
        EditText everyKm = addField(this, layout, english ? "Every (km)" : "كل (كم)", item != null && item.everyKm != null ? formatNumber(item.everyKm) : "", true);
        EditText everyMonths = addField(this, layout, english ? "Every (months)" : "كل (شهر)", item != null && item.everyMonths != null ? String.valueOf(item.everyMonths) : "", true);
        Ref.ObjectRef date = new Ref.ObjectRef();
        date.element = item != null ? item.lastDate : null;
        Button dateButton = styledButton(date.element == null ? "—" : String.valueOf(date.element), false);
        // Mode 0 starts the picker at today when no date is held yet; the clear button
        // (ClickHandler 4) empties the holder and shows the dash again.
        dateButton.setOnClickListener(new DatePickerClickListener(date, this, dateButton));
        Button clearDate = styledButton(english ? "Clear" : "مسح", false);
        clearDate.setOnClickListener(new ClickHandler(date, 4, dateButton));
        LinearLayout dateRow = new LinearLayout(this);
        dateRow.setGravity(Gravity.CENTER_VERTICAL);
        dateRow.addView(dateButton, new LinearLayout.LayoutParams(0, dpToPx(44), 1f));
        LinearLayout.LayoutParams clearLp = new LinearLayout.LayoutParams(-2, dpToPx(44));
        clearLp.setMarginStart(dpToPx(8));
        dateRow.addView(clearDate, clearLp);
        layout.addView(createLabel(this, english ? "Date of the last service" : "تاريخ آخر تغيير", 13f));
        layout.addView(dateRow, rowParams(44, 4));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(layout);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(item == null ? (english ? "Add an item" : "إضافة عنصر") : (english ? "Edit schedule" : "تعديل الموعد"))
                .setView(scroll).setPositiveButton(Translator.translate("حفظ"), null).setNegativeButton(Translator.translate("إلغاء"), null).create();
        dialog.setOnShowListener(new DialogShowListener(item, dialog, last, everyKm, everyMonths, name, this, date));
        dialog.show();
    }

    /** The odometer dialog; DialogShowListener10 mode 0 wires the save. */
    public final void showOdometerDialog() {
        boolean english = Translator.translationEnabled;
        Double odometer = getOdometer();
        EditText input = createEditText(odometer == null ? "" : formatNumber(odometer));
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setHint(english ? "km" : "كم");
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(english ? "Odometer" : "عداد المسافة").setView(input)
                .setPositiveButton(Translator.translate("حفظ"), null).setNegativeButton(Translator.translate("إلغاء"), null).create();
        dialog.setOnShowListener(new DialogShowListener10(dialog, this, input, 0));
        dialog.show();
    }

    // ---------------------------------------------------------------------------------------
    // Screen 4: settings. Section 0 lists the sections; each section is a page that can be
    // swiped to its neighbours.
    // ---------------------------------------------------------------------------------------

    public static final int[] SETTINGS_SECTIONS = {1, 2, 3, 4, 9, 11, 12, 5, 13, 7};
    public static final int[] SETTINGS_ICONS = {56, 50, 58, 57, 54, 48, 52, 53, 49, 55};
    public static final String[] SETTINGS_TITLES_AR = {"السيارة", "الاتصال والتشغيل التلقائي", "الحساسات والأعطال", "الوقود والرحلات",
            "التنبيهات والأصوات", "العرض واللغة", "تقارير الرحلات على تليجرام", "الأذونات", "أدوات الورشة", "عن التطبيق"};
    public static final String[] SETTINGS_TITLES_EN = {"Car", "Connection & automatic start", "Sensors & fault codes", "Fuel & trips",
            "Alerts & voices", "Display & language", "Telegram trip reports", "Permissions", "Workshop tools", "About"};

    public static String settingsSectionTitle(int section) {
        for (int i = 0; i < SETTINGS_SECTIONS.length; i++) {
            if (SETTINGS_SECTIONS[i] == section) {
                return Translator.translationEnabled ? SETTINGS_TITLES_EN[i] : SETTINGS_TITLES_AR[i];
            }
        }
        return screenTitle(4);
    }

    /** The actions that open each section from the list (the dispatchers' navigation ids). */
    private Object sectionOpener(int section) {
        switch (section) {
            case 1:
                return new ObdActionHandler(15, this);
            case 2:
                return new ObdActionHandler(24, this);
            case 3:
                return new ObdActionHandler(27, this);
            case 4:
                return new ActivityAction2(0, this);
            case 7:
                return new ObdActionHandler(17, this);
            case 9:
                return new ActivityAction2(10, this);
            case 11:
                return new ActivityAction2(14, this);
            case 12:
                return new ActivityAction2(13, this);
            case 13:
                return new ActivityAction2(15, this);
            default:
                return new ScreenClick(this, 7, Integer.valueOf(section));
        }
    }

    public final void renderSettings() {
        boolean english = Translator.translationEnabled;
        pages = new ArrayList();
        for (int section : SETTINGS_SECTIONS) {
            pages.add(section);
        }
        if (settingsSection == 0) {
            pageIndex = 0;
            String vehicle = getActiveProfile().optString("name");
            startSelectedMode(this, "السيارة المستخدمة", vehicle.isEmpty() ? "—" : vehicle);
            for (int i = 0; i < SETTINGS_SECTIONS.length; i++) {
                addIconRow(SETTINGS_ICONS[i], english ? SETTINGS_TITLES_EN[i] : SETTINGS_TITLES_AR[i], null, sectionOpener(SETTINGS_SECTIONS[i]));
            }
            addButton(english ? "Demo mode" + (demoMode ? " ✓" : "") : "الوضع التجريبي" + (demoMode ? " ✓" : ""), false, new ActivityAction2(6, this));
            addButton(english ? "Close CarMate" : "إغلاق CarMate", false, new ObdActionHandler(16, this));
            return;
        }
        pageIndex = Math.max(0, pages.indexOf(settingsSection));
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        SwipeDismissLayout swipe = new SwipeDismissLayout(this, new TripRouteListener(6, this), new TripRouteListener(7, this));
        swipe.addView(page, new ViewGroup.LayoutParams(-1, -2));
        contentLayout.addView(swipe, new LinearLayout.LayoutParams(-1, -2));
        Button back = styledButton(english ? "‹ All settings" : "› كل الإعدادات", false);
        back.setOnClickListener(new ViewBack(this));
        page.addView(back, rowParams(40, 4));
        buildInto(page, new SettingsSection(this, settingsSection));
    }

    /** Builds one settings section into contentLayout (used through buildInto). */
    public static final class SettingsSection implements Function0 {
        public final MainActivity activity;
        public final int section;

        public SettingsSection(MainActivity activity, int section) {
            this.activity = activity;
            this.section = section;
        }

        @Override
        public Object invoke() {
            activity.buildSettingsSection(section);
            return Unit.INSTANCE;
        }
    }

    /** The back button of a settings section. */
    public static final class ViewBack implements View.OnClickListener {
        public final MainActivity activity;

        public ViewBack(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            new ObdActionHandler(14, activity).invoke();
        }
    }

    public final void buildSettingsSection(int section) {
        boolean english = Translator.translationEnabled;
        switch (section) {
            case 1:
                new ObdActionHandler(21, this).invoke();
                addButton(english ? "Vehicle and engine data" : "بيانات السيارة والمحرك", false, new ActionHandler(16, this));
                addButton(english ? "Add a car" : "إضافة سيارة", false, new ObdActionHandler(18, this));
                addButton(english ? "Odometer" : "عداد المسافة", false, new ActionHandler(21, this));
                addButton(english ? "Maintenance schedule" : "الصيانات الدورية", false, new ObdActionHandler(20, this));
                addButton(english ? "Health check" : "اختبار الحالة الحالية", false, new MenuActionCallback(3, this));
                new ObdActionHandler(28, this).invoke();
                return;
            case 2:
                addButton(english ? "Adapter and connection" : "الفيشة والاتصال", true, new ObdActionHandler(22, this));
                new ObdActionHandler(26, this).invoke();
                new MenuAction(this, english, 7).a();
                addButton(english ? "Stop connection attempts" : "إيقاف محاولات الاتصال", false, new ObdActionHandler(4, this));
                addCollapsibleSection(english ? "Advanced connection settings" : "إعدادات الاتصال المتقدمة", 49, advancedExpanded, new SettingsCallbacks(3, this), new SettingsCallbacks(4, this));
                return;
            case 3:
                new MenuAction(this, english, 6).a();
                new MenuAction(this, english, 4).a();
                new MenuAction(this, english, 5).a();
                addButton(english ? "Add a custom PID" : "إضافة معرّف مخصص", false, new ScreenClick(this, 5, new CustomPidDialog(this)));
                addCollapsibleSection(english ? "Regular fault check" : "فحص الأعطال الدوري", 54, faultCheckOpen, new TripRouteListener(0, this), new SettingsPanels(this, english, 0));
                addButton(english ? "Database sensor check" : "فحص حساسات قاعدة البيانات", false, new ScreenClick(this, 5, new DatabaseScanAction(this)));
                return;
            case 4:
                new ActivityAction2(4, this).a();
                new ActivityAction2(3, this).a();
                addButton(english ? "Trips" : "الرحلات", false, new ActivityAction2(1, this));
                addButton(english ? "Record trips with their route" : "تسجيل الرحلات مع مسارها", false, new ViewClick(new ActionClickListener6(12, this)));
                addCollapsibleSection(english ? "Trip recording" : "تسجيل الرحلات", 57, tripRecordingOpen, new TripRouteListener(4, this), new SettingsPanels(this, english, 3));
                return;
            case 5:
                renderPermissions();
                return;
            case 7: {
                if (logoView == null) {
                    android.widget.ImageView logo = new android.widget.ImageView(this);
                    logo.setImageResource(R.drawable.ic_launcher_mono);
                    logoView = logo;
                }
                ViewParent parent = logoView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(logoView);
                }
                LinearLayout.LayoutParams logoLp = new LinearLayout.LayoutParams(dpToPx(88), dpToPx(88));
                logoLp.gravity = Gravity.CENTER_HORIZONTAL;
                contentLayout.addView(logoView, logoLp);
                String version = "0.84.1";
                try {
                    version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (Exception ignored) {
                }
                startSelectedMode(this, "CarMate", (english ? "Version " : "الإصدار ") + version);
                addButton(english ? "Check for updates" : "البحث عن تحديث", false, new MainActionRunner(11, this));
                addButton(english ? "Subscription" : "الاشتراك", false, new ActivityAction2(5, this));
                addButton(english ? "Renew / subscribe" : "تجديد / اشتراك", false, new ViewClick(new ActionClickListener6(8, this)));
                addButton(english ? "Support chat" : "محادثة الدعم", false, new ActivityAction2(12, this));
                addButton(english ? "Video guides" : "شروحات الفيديو", false, new ActivityAction2(7, this));
                addButton(english ? "Phone date and time" : "تاريخ ووقت الهاتف", false, new ViewClick(new ActionClickListener6(5, this)));
                addButton("OpenStreetMap © copyright", false, new ViewClick(new ActionClickListener6(13, this)));
                addCollapsibleSection(english ? "Data sources and licences" : "مصادر البيانات والتراخيص", 55, dataSourcesOpen, new TripRouteListener(27, this), new TripRouteListener(1, this));
                addButton(english ? "Close CarMate" : "إغلاق CarMate", false, new ObdActionHandler(16, this));
                return;
            }
            case 9:
                new MenuAction(this, english, 14).a();
                new MenuAction(this, english, 13).a();
                addButton(english ? "Radar settings" : "إعدادات الرادار", false, new ActivityAction2(11, this));
                addButton(english ? "Assistant settings" : "إعدادات المساعد", false, new MainActionRunner(14, this));
                return;
            case 11:
                new MenuAction(this, english, 9).a();
                new MenuAction(this, english, 10).a();
                new MenuAction(this, english, 11).a();
                addButton(english ? "Default Home cards" : "بطاقات الرئيسية الافتراضية", false, new MenuAction(this, english, 1));
                addButton(english ? "Add a gauge to Home" : "إضافة مؤشر للرئيسية", false, new ActionHandler(25, this));
                new MenuAction(this, english, 12).a();
                return;
            case 12:
                renderTelegramReports();
                return;
            case 13:
                new MenuAction(this, english, 8).a();
                addButton(english ? "Diagnostic log" : "سجل التشخيص", false, new ActivityAction2(8, this));
                addButton(english ? "Share the diagnostic log" : "مشاركة سجل التشخيص", false, new ActivityAction2(9, this));
                addButton(english ? "Save a backup file" : "حفظ نسخة احتياطية", false, new MainActionRunner(5, this));
                addButton(english ? "Restore a backup file" : "استعادة نسخة احتياطية", false, new MainActionRunner(6, this));
                addButton(english ? "Learn adjustments" : "تعلّم التعديلات", false, new ObdActionHandler(2, this));
                addButton(english ? "Learned adjustments" : "التعديلات المتعلَّمة", false, new ObdActionHandler(12, this));
                addButton(english ? "Vehicle ID discovery" : "اكتشاف معرّفات السيارة", false, new MainActionRunner(29, this));
                return;
            default:
                addContentText(this, "—");
        }
    }

    /** Section 12: Telegram trip reports and the delivery state (refreshed by refreshTelegramStatus). */
    private void renderTelegramReports() {
        boolean english = Translator.translationEnabled;
        telegramStatusView = createTextView("", 13.5f, ThemeManager.current.text);
        telegramStatusView.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10));
        telegramStatusView.setBackground(roundedBackground(ThemeManager.current.surface, 14));
        contentLayout.addView(telegramStatusView, rowParams(0, 6));
        refreshTelegramStatus();
        addButton(english ? "Connect the Telegram bot" : "ربط بوت تليجرام", true, new MainActionRunner(13, this));
        Switch sending = addToggleSwitch(english ? "Send trip reports" : "إرسال تقارير الرحلات", TripReportSender.isEnabled(this), null);
        sending.setOnCheckedChangeListener(new ToggleListener(this, 1, sending));
        addToggleSwitch(english ? "Include the trip's places" : "إرفاق أماكن الرحلة", TripReportSender.prefs(this).getBoolean("locations", true), new MainToggleListener(2, this));
        addToggleSwitch(english ? "Attach the route's map preview" : "إرفاق صورة معاينة المسار", TripReportSender.prefs(this).getBoolean("preview", true), new MainToggleListener(3, this));
        addButton(english ? "Send a test report" : "إرسال تقرير تجريبي", false, new MainActionRunner(15, this));
        addButton(english ? "Send pending reports now" : "إرسال التقارير المعلقة الآن", false, new MainActionRunner(16, this));
        addButton(english ? "Clear pending reports" : "مسح التقارير المعلقة", false, new MainActionRunner(17, this));
        addButton(english ? "Disable and erase the bot" : "إيقاف الإرسال ومسح البوت", false, new MainActionRunner(18, this));
        addButton(english ? "Assistant settings" : "إعدادات المساعد", false, new MainActionRunner(14, this));
    }

    public TextView telegramStatusView;

    /** A switch with its own listener (settings kept outside the app preferences). */
    private Switch addToggleSwitch(String label, boolean checked, android.widget.CompoundButton.OnCheckedChangeListener listener) {
        Switch toggle = new Switch(this);
        toggle.setText(label);
        toggle.setTextColor(ThemeManager.current.text);
        toggle.setPadding(dpToPx(6), dpToPx(12), dpToPx(6), dpToPx(12));
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(listener);
        contentLayout.addView(toggle);
        return toggle;
    }

    /** The delivery state of the Telegram trip reports (every refresh tick of section 12). */
    public final void refreshTelegramStatus() {
        if (telegramStatusView == null || telegramStatusView.getParent() == null) {
            return;
        }
        boolean english = Translator.translationEnabled;
        boolean enabled = TripReportSender.isEnabled(this);
        String status = TripReportSender.prefs(this).getString("status", "");
        String text = (enabled ? (english ? "Sending is on" : "الإرسال مفعّل") : (english ? "Sending is off" : "الإرسال متوقف"))
                + (status == null || status.isEmpty() ? "" : "\n" + Translator.translate(status));
        if (!text.contentEquals(telegramStatusView.getText())) {
            telegramStatusView.setText(text);
        }
    }

    /** Section 5: every special permission with its state; a tap asks for it or opens its settings. */
    private void renderPermissions() {
        boolean english = Translator.translationEnabled;
        for (Object item : app.core.SpecialPermissions.getSpecialPermissions(this)) {
            PermissionItem permission = (PermissionItem) item;
            String title = (english ? permission.titleEn : permission.titleAr) + (permission.granted ? " ✓" : " ✗");
            addIconRow(permission.granted ? 53 : 54, title, english ? permission.whyEn : permission.whyAr, new PermissionActionTask(permission, this, false));
        }
        if (!isLocationOn()) {
            addButton(english ? "Turn on location services" : "تشغيل خدمات الموقع", false, new ActionHandler(4, this));
        }
        if (getPrefs().contains("permissionsMutedV1")) {
            addButton(english ? "Remind me of missing permissions again" : "إعادة التذكير بالأذونات الناقصة", false, new MenuActionCallback(0, this));
        }
        addButton(english ? "Permission guide" : "دليل الأذونات", false, new MenuActionCallback(1, this));
        addButton(english ? "App details in Android settings" : "تفاصيل التطبيق في إعدادات أندرويد", false, new MenuActionCallback(2, this));
    }

    private boolean isLocationOn() {
        return app.core.RouteRecording.isLocationEnabled(this);
    }

    /** Adds the voice choice button of one language ("ar" or "en"). */
    public final void addVoiceSetting(String language) {
        boolean english = Translator.translationEnabled;
        String saved = VoiceAnnouncer.getSavedVoice(this, language);
        String name = saved == null || saved.isEmpty() ? (english ? "phone default" : "صوت الهاتف") : saved.replace("system:", "");
        String label = ("ar".equals(language) ? (english ? "Arabic voice: " : "الصوت العربي: ") : (english ? "English voice: " : "الصوت الإنجليزي: ")) + name;
        addButton(label, false, new VoiceChooser(this, language, 0));
    }

    /** After a voice was chosen and played: the buttons show the new choice. */
    public final void onVoiceSelected() {
        renderPage();
    }

    // ---------------------------------------------------------------------------------------
    // Vehicles
    // ---------------------------------------------------------------------------------------

    /** Switches the car, adds one or deletes the current one. */
    public final void showVehicleDialog() {
        boolean english = Translator.translationEnabled;
        // Stored first, so the list read back holds this car's latest changes too.
        saveState();
        vehicleProfiles = VehicleProfiles.getVehicleProfiles(this);
        loadedProfilesJson = getPrefs().getString("vehicleProfiles", "[]");
        String[] names = new String[vehicleProfiles.length()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            JSONObject profile = vehicleProfiles.optJSONObject(i);
            names[i] = profile != null ? profile.optString("name", "—") : "—";
            if (profile != null && profile.optString("id").equals(currentProfile)) {
                checked = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(english ? "Cars" : "السيارات")
                .setSingleChoiceItems(names, checked, new DialogClickHandler(0, this))
                .setPositiveButton(english ? "Add a car" : "إضافة سيارة", new ScreenClick(this, 5, new ActivityAction2(28, this)));
        if (checked >= 0) {
            builder.setNeutralButton(english ? "Delete this car" : "حذف هذه السيارة", new DialogClickHandler(1, this));
        }
        builder.show();
    }

    /**
     * The car editor: name, make, model, year, tank, usual fuel, VIN and the vehicle database
     * profile (searched through SearchClickListener). firstRun adds a new car.
     */
    public final void showProfileDialog(boolean firstRun) {
        boolean english = Translator.translationEnabled;
        JSONObject profile = firstRun ? new JSONObject() : getActiveProfile();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dpToPx(18), dpToPx(8), dpToPx(18), dpToPx(4));
        LinkedHashMap<String, EditText> fields = new LinkedHashMap<>();
        fields.put("name", addField(layout, this, english ? "Car name" : "اسم السيارة", profile.optString("name")));
        fields.put("make", addField(layout, this, english ? "Make" : "الشركة المصنعة", profile.optString("make")));
        fields.put("model", addField(layout, this, english ? "Model" : "الموديل", profile.optString("model")));
        fields.put("year", addField(this, layout, english ? "Year" : "سنة الصنع", profile.optString("year"), true));
        fields.put("tankLiters", addField(this, layout, english ? "Tank size (litres)" : "سعة التانك (لتر)", profile.optString("tankLiters"), true));
        fields.put("ve", addField(this, layout, english ? "Fuel calculation factor VE (blank = 0.85)" : "معامل حساب الاستهلاك VE (فارغ = 0.85)", profile.optString("ve"), true));
        fields.put("vin", addField(layout, this, "VIN", profile.optString("vin")));
        layout.addView(createLabel(this, english ? "Usual fuel" : "الوقود المعتاد", 13f));
        Spinner fuel = new Spinner(this);
        ArrayList<String> fuels = new ArrayList<>();
        int selectedFuel = 1;
        for (int i = 0; i < FuelTypes.fuels.size(); i++) {
            FuelGrade grade = (FuelGrade) FuelTypes.fuels.get(i);
            fuels.add(Translator.translate(grade.label));
            if (grade.id.equals(profile.optString("fuelDefault", "p92"))) {
                selectedFuel = i;
            }
        }
        fuel.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, fuels));
        fuel.setSelection(selectedFuel);
        layout.addView(fuel);
        layout.addView(createLabel(this, english ? "Vehicle database profile" : "ملف السيارة في قاعدة البيانات", 13f));
        Ref.IntRef dbIndex = new Ref.IntRef();
        dbIndex.element = profile.optInt("profileDbId", -1);
        Ref.ObjectRef dbName = new Ref.ObjectRef();
        dbName.element = profile.optString("profileDbName");
        Button browse = styledButton(((String) dbName.element).isEmpty() ? (english ? "Search the database" : "البحث في قاعدة البيانات") : (String) dbName.element, false);
        Button clear = styledButton(english ? "No database profile" : "بدون ملف قاعدة بيانات", false);
        TextView status = createLabel(this, "", 12.5f);
        List<DashboardPage> pages = firstRun ? new ArrayList<>() : null;
        browse.setOnClickListener(new SearchClickListener(browse, clear, fields.get("model"), status, this, fields, dbIndex, dbName, AppState.session != null, pages));
        clear.setOnClickListener(new DbProfileClear(this, dbIndex, dbName, browse, status, clear));
        layout.addView(browse, rowParams(46, 4));
        layout.addView(status);
        layout.addView(clear, rowParams(42, 4));
        updateVehicleControls(AppState.session != null, this, status, clear, dbIndex.element);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(layout);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(firstRun ? (english ? "New car" : "سيارة جديدة") : (english ? "Car data" : "بيانات السيارة"))
                .setView(scroll).setPositiveButton(Translator.translate("حفظ"), null).setNegativeButton(Translator.translate("إلغاء"), null).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ProfileEditorSave(this, dialog, firstRun, fields, fuel, dbIndex, dbName, pages));
    }

    /** Shows the database profile state after a pick (index -1 when none) and the clear button. */
    public static void updateVehicleControls(boolean connected, MainActivity activity, TextView statusView, Button actionButton, int index) {
        boolean english = Translator.translationEnabled;
        if (index <= 0) {
            statusView.setText(english ? "No database profile: only standard sensors are read." : "بدون ملف قاعدة بيانات: تُقرأ الحساسات القياسية فقط.");
            actionButton.setVisibility(View.GONE);
            return;
        }
        actionButton.setVisibility(View.VISIBLE);
        statusView.setText(connected ? (english ? "Its sensors are tried on the next connection." : "تُجرَّب حساساته في الاتصال التالي.")
                : (english ? "Its sensors are read once the car is connected." : "تُقرأ حساساته عند الاتصال بالسيارة."));
    }

    /** Clears the database profile chosen in the car editor. */
    public static final class DbProfileClear implements View.OnClickListener {
        public final MainActivity activity;
        public final Ref.IntRef index;
        public final Ref.ObjectRef name;
        public final Button browse;
        public final TextView status;
        public final Button clear;

        public DbProfileClear(MainActivity activity, Ref.IntRef index, Ref.ObjectRef name, Button browse, TextView status, Button clear) {
            this.activity = activity;
            this.index = index;
            this.name = name;
            this.browse = browse;
            this.status = status;
            this.clear = clear;
        }

        @Override
        public void onClick(View v) {
            index.element = -1;
            name.element = "";
            browse.setText(Translator.translationEnabled ? "Search the database" : "البحث في قاعدة البيانات");
            updateVehicleControls(AppState.session != null, activity, status, clear, -1);
        }
    }

    /** Saves the car editor: updates the active car or adds a new one and switches to it. */
    public static final class ProfileEditorSave implements View.OnClickListener {
        public final MainActivity activity;
        public final AlertDialog dialog;
        public final boolean create;
        public final LinkedHashMap<String, EditText> fields;
        public final Spinner fuel;
        public final Ref.IntRef dbIndex;
        public final Ref.ObjectRef dbName;
        public final List<DashboardPage> pages;

        public ProfileEditorSave(MainActivity activity, AlertDialog dialog, boolean create, LinkedHashMap<String, EditText> fields, Spinner fuel, Ref.IntRef dbIndex, Ref.ObjectRef dbName, List<DashboardPage> pages) {
            this.activity = activity;
            this.dialog = dialog;
            this.create = create;
            this.fields = fields;
            this.fuel = fuel;
            this.dbIndex = dbIndex;
            this.dbName = dbName;
            this.pages = pages;
        }

        @Override
        public void onClick(View v) {
            MainActivity a = activity;
            String name = fields.get("name").getText().toString().trim();
            if (name.isEmpty()) {
                fields.get("name").setError(Translator.translate("اكتب اسم السيارة"));
                return;
            }
            String tank = normalizeNumber(fields.get("tankLiters").getText().toString());
            if (!tank.isEmpty()) {
                Double value = parseDecimalText(fields.get("tankLiters"));
                if (value == null || value <= 0 || value > 1000) {
                    fields.get("tankLiters").setError(Translator.translate("اكتب رقمًا صحيحًا"));
                    return;
                }
            }
            try {
                JSONObject profile;
                if (create) {
                    a.saveState();
                    a.clearState();
                    profile = new JSONObject().put("id", UUID.randomUUID().toString()).put("createdAt", System.currentTimeMillis());
                    a.vehicleProfiles.put(profile);
                    a.currentProfile = profile.getString("id");
                    a.sessionLog.clear();
                    a.resetDefaults();
                    if (dbIndex.element > 0) {
                        a.dashboards.addAll(pages);
                    }
                } else {
                    profile = a.getActiveProfile();
                }
                for (Map.Entry<String, EditText> field : fields.entrySet()) {
                    String value = field.getValue().getText().toString().trim();
                    if ("year".equals(field.getKey()) || "tankLiters".equals(field.getKey()) || "ve".equals(field.getKey())) {
                        value = normalizeNumber(value);
                    }
                    profile.put(field.getKey(), value);
                }
                profile.put("fuelDefault", ((FuelGrade) FuelTypes.fuels.get(Math.max(0, fuel.getSelectedItemPosition()))).id);
                if (dbIndex.element > 0) {
                    profile.put("profileDbId", dbIndex.element).put("profileDbName", String.valueOf(dbName.element));
                } else {
                    profile.remove("profileDbId");
                    profile.remove("profileDbName");
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            a.saveState();
            a.loadProfile();
            a.saveState();
            ObdService service = AppState.service;
            if (service != null) {
                service.refreshProfile();
            }
            dialog.dismiss();
            a.renderPage();
            if (create && a.getActiveProfile().optString("adapter").isEmpty()) {
                a.navigateTo(2, 0);
                a.renderPage();
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Diagnostics: identifier reads, learning, writes and the workshop PIN
    // ---------------------------------------------------------------------------------------

    /** Wraps any action as the u1.a_2 the PIN and list listeners run. */
    public static u1.a_2 asJob(final Object action) {
        if (action instanceof u1.a_2) {
            return (u1.a_2) action;
        }
        return new u1.a_2() {
            @Override
            public Object a() {
                return callAction(action);
            }
        };
    }

    private boolean requireLiveSession() {
        if (demoMode || AppState.session == null) {
            showMessageDialog("اتصل بالسيارة وانتظر اكتمال الاكتشاف أولًا");
            return false;
        }
        return true;
    }

    /** Reads data identifiers of one unit once; the values come back as a CodingResult event. */
    public final void startQuickRead(String key, List identifiers) {
        if (!requireLiveSession()) {
            pendingAdjustment = null;
            return;
        }
        AppState.session.pendingPidRead = new CodingRequest(key, new ArrayList(identifiers), 0, 3000L);
        sessionLog.add(formatTimestamp(System.currentTimeMillis()) + " • " + headerLabel(key, Translator.translationEnabled) + " • " + identifiers.size() + " DID");
        showStatus("جارٍ القراءة…");
    }

    /** A learn read: step 1 first read, 2 the repeat that drops live values, 3 the capture after. */
    public final void startLearnRead(int step, String header, List identifiers) {
        if (!requireLiveSession()) {
            learnFirstRead = null;
            return;
        }
        AppState.session.pendingPidRead = new CodingRequest(header, new ArrayList(identifiers), step, 3000L);
        sessionLog.add(formatTimestamp(System.currentTimeMillis()) + " • learn " + step + " • " + header + " • " + identifiers.size());
        if (progressDialog == null || !progressDialog.isShowing()) {
            showReadingDialog(step, identifiers.size());
        }
    }

    /** Reads a list of identifiers (the common ranges of a unit) as the first learn step. */
    public final void readIdentifiers(int mode, String type, ArrayList identifiers) {
        showReadingProgress(mode, type, identifiers);
    }

    /** Shows the reading progress and starts the read (mode 1 a range, 3 the "after" snapshot). */
    public final void showReadingProgress(int mode, String key, List identifiers) {
        if (!requireLiveSession()) {
            return;
        }
        showReadingDialog(mode, identifiers.size());
        startLearnRead(mode, key, identifiers);
    }

    private void showReadingDialog(int step, int count) {
        boolean english = Translator.translationEnabled;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dpToPx(20), dpToPx(12), dpToPx(20), dpToPx(8));
        ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        bar.setIndeterminate(true);
        layout.addView(bar);
        layout.addView(createLabel(this, (english ? "Reading " : "جارٍ قراءة ") + count + (english ? " identifiers (read only)…" : " معرّفًا (قراءة فقط)…"), 14f));
        progressDialog = new AlertDialog.Builder(this).setTitle(step == 3 ? (english ? "Capture «after»" : "التقاط «بعد»") : (english ? "Reading the unit" : "قراءة الوحدة"))
                .setView(layout).setNegativeButton(Translator.translate("إيقاف"), new DialogClickHandler(18, this)).setCancelable(false).show();
    }

    /** Confirms a coding write with the old and new bytes, then queues it (WriteConfirmListener). */
    public final void writeValueWithConfirm(String header, String title, int did, List oldBytes, List newBytes, Definition definition) {
        boolean english = Translator.translationEnabled;
        if (!requireLiveSession()) {
            return;
        }
        String message = String.format(Locale.US, "DID %04X • %s\n\u2066%s\u2069 \u2190 \u2066%s\u2069\n\n%s", did, header, VehicleInfo.toHexString(newBytes), VehicleInfo.toHexString(oldBytes),
                english ? "The old value is backed up and written back if the check after writing fails. Keep the ignition on."
                        : "تُحفظ القيمة القديمة احتياطيًا وتُعاد إذا فشل التحقق بعد الكتابة. أبقِ الكونتاكت مفتوحًا.");
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(english ? "Write" : "كتابة", new WriteConfirmListener(this, definition, header, title, did, oldBytes, new ArrayList(newBytes), english))
                .setNegativeButton(Translator.translate("إلغاء"), null).show();
    }

    /** The safety warning before control and coding tools; the action runs when accepted. */
    public final void showControlWarning(Object onAccept) {
        boolean english = Translator.translationEnabled;
        new AlertDialog.Builder(this).setTitle(english ? "Workshop tools" : "أدوات الورشة")
                .setMessage(english ? "Use these tools with the car parked and the ignition on. Every change is backed up and checked; airbags and the immobilizer are never changed."
                        : "استخدم هذه الأدوات والسيارة متوقفة والكونتاكت مفتوح. تُحفظ كل قيمة احتياطيًا وتُراجع، ولا تُعدَّل الوسائد الهوائية ولا منع التشغيل أبدًا.")
                .setPositiveButton(english ? "Continue" : "متابعة", new DialogClickHandler2(this, 8, asJob(onAccept)))
                .setNegativeButton(Translator.translate("إلغاء"), null).show();
    }

    /** Opens the workshop tools once the PIN was accepted or set. */
    public final void openWorkshop(Object onOpened) {
        showControlWarning(onOpened);
    }

    /** Asks for the workshop PIN; DialogClickListener mode 2 checks it and runs the action. */
    public final void showDeveloperPinDialog(Object onUnlocked) {
        boolean english = Translator.translationEnabled;
        EditText pin = new EditText(this);
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pin.setHint(english ? "Developer PIN" : "الرقم السري");
        new AlertDialog.Builder(this).setTitle(english ? "Developer PIN" : "الرقم السري للمطور").setView(pin)
                .setPositiveButton(english ? "Open" : "فتح", new DialogClickListener(this, pin, asJob(onUnlocked), english, 2))
                .setNegativeButton(Translator.translate("إلغاء"), null).show();
    }

    /** Label of a CAN header in a query row ("Engine • 7E0"). */
    public static String headerLabel(String header, boolean flag) {
        return describeSource(header, flag) + (header == null || header.isEmpty() ? "" : " • \u2066" + header + "\u2069");
    }

    /** The unit behind a CAN header (engine, transmission ... or the header itself). */
    public static String describeSource(String header, boolean english) {
        if (header == null || header.isEmpty()) {
            return english ? "Adapter" : "الفيشة";
        }
        if ("ADAPTER".equals(header) || "DEMO".equals(header) || "CALC".equals(header)) {
            return Translator.translate(header);
        }
        return DefaultProtocols.describeEcu(header, j1.r.a, english);
    }

    /**
     * The "added sensors" dialog row of one custom sensor: its name, unit and query; a tap opens
     * the sensor editor (SensorTileClickListener).
     */
    public static void addCustomSensorRow(LinearLayout list, MainActivity activity, Ref.ObjectRef dialogHolder, int index, CustomPidDefinition sensor) {
        String name = ProfileRepository.isUnnamed(sensor) ? (Translator.translationEnabled ? "Unnamed reading" : "قراءة غير مسماة") : sensor.name;
        TextView row = activity.createTextView(name + (sensor.unit == null || sensor.unit.isEmpty() ? "" : " • " + sensor.unit)
                + "\n\u2066" + sensor.header + " " + sensor.command + "\u2069", 13.5f, ThemeManager.current.text);
        row.setPadding(activity.dpToPx(10), activity.dpToPx(8), activity.dpToPx(10), activity.dpToPx(8));
        row.setBackground(activity.roundedBackground(ThemeManager.current.surface, 12));
        row.setOnClickListener(new SensorTileClickListener(dialogHolder, activity, index));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = activity.dpToPx(4);
        list.addView(row, lp);
    }

    /** The back key of a full-screen dialog: closes the dialog held, or goes back a screen. */
    public static void handleDialogBack(MainActivity activity, boolean force, Ref.ObjectRef dialogHolder) {
        Object held = dialogHolder.element;
        if (held instanceof Dialog && ((Dialog) held).isShowing()) {
            ((Dialog) held).dismiss();
            if (!force) {
                return;
            }
        }
        if (force) {
            activity.popNavigationState();
        }
    }

    /** Closes the dialog held in the ref (the default action of ActionClickListener3). */
    public static void closeHeldDialog(MainActivity activity, boolean english, Ref.ObjectRef holder) {
        Object held = holder.element;
        if (held instanceof Dialog) {
            ((Dialog) held).dismiss();
        }
        activity.renderPage();
    }

    /**
     * Applies a vehicle database profile chosen from the VIN matches: stores its id and name,
     * fills make and model when empty and updates the status controls.
     */
    public static void applyEcuSelection(Ref.IntRef index, Ref.ObjectRef path, Button statusButton, LinkedHashMap map1, EditText input, LinkedHashMap map2, MainActivity activity, boolean flag, TextView label, Button actionButton, VehicleProfileSummary profile) {
        index.element = profile.profileId;
        path.element = profile.name;
        statusButton.setText(profile.brand + " • " + profile.name);
        EditText make = (EditText) map1.get("make");
        if (make != null && make.getText().toString().trim().isEmpty()) {
            make.setText(profile.brand);
        }
        if (input.getText().toString().trim().isEmpty()) {
            input.setText(profile.name);
        }
        applyIndicatorSelection(flag, activity, label, actionButton, profile.profileId);
    }

    /** The status line and clear button after a database profile was chosen (-1 = cleared). */
    public static void applyIndicatorSelection(boolean flag, MainActivity activity, TextView label, Button actionButton, int index) {
        updateVehicleControls(flag, activity, label, actionButton, index);
    }

    /**
     * Browses the vehicle database by make: the makes are read on a worker (TaskRunnable 8) behind
     * a loading dialog, then a make's profiles are listed (UiTask 5 and 7) and the pick goes to
     * the callback.
     */
    public final void showDatabaseScanDialog(VehicleSelectionCallback callback) {
        AlertDialog loading = new AlertDialog.Builder(this).setMessage(Translator.translate("جاري تحميل قاعدة البيانات...")).setCancelable(false).show();
        new Thread(new TaskRunnable(this, loading, callback, 8)).start();
    }

    /**
     * The vehicle database sensor check: how many of the profile's sensors answer in this car;
     * the others can be turned off (the listener, when given, runs after the check).
     */
    public final void showDatabaseSensorCheck(Object scanListener) {
        boolean english = Translator.translationEnabled;
        List readings = ProfileRepository.allReadings();
        if (readings.isEmpty()) {
            showMessageDialog(english ? "Choose a vehicle profile with manufacturer sensors first." : "اختر ملف سيارة فيه حساسات خاصة بالمصنّع أولًا.");
            return;
        }
        ArrayList<String> unanswered = new ArrayList<>();
        for (Object item : readings) {
            SensorSpec spec = (SensorSpec) item;
            boolean seen = false;
            for (Object values : AppState.readingsByEcu.values()) {
                if (((Map) values).containsKey(spec.pid)) {
                    seen = true;
                }
            }
            if (!seen) {
                unanswered.add(ProfileRepository.readingKey(ProfileRepository.findById(spec.pid)));
            }
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dpToPx(18), dpToPx(10), dpToPx(18), dpToPx(6));
        TextView label = createLabel(this, "", 14f);
        layout.addView(label);
        Button disable = styledButton(english ? "Turn off the sensors that do not answer" : "إيقاف الحساسات التي لا تستجيب", false);
        int profileId = getActiveProfile().optInt("profileDbId", -1);
        disable.setOnClickListener(new RejectUnanswered(this, profileId, unanswered, scanListener));
        layout.addView(disable, rowParams(46, 8));
        new AnswerLabelUpdater(this, readings, unanswered.size(), AppState.session == null ? (english ? " • connect to check" : " • اتصل للفحص") : "", label, disable, profileId).run();
        new AlertDialog.Builder(this).setTitle(english ? "Database sensors" : "حساسات قاعدة البيانات").setView(layout)
                .setNegativeButton(Translator.translate("إغلاق"), null).show();
    }

    /** Stores the unanswered database sensors as rejected for this car's profile. */
    public static final class RejectUnanswered implements View.OnClickListener {
        public final MainActivity activity;
        public final int profileId;
        public final List<String> keys;
        public final Object then;

        public RejectUnanswered(MainActivity activity, int profileId, List<String> keys, Object then) {
            this.activity = activity;
            this.profileId = profileId;
            this.keys = keys;
            this.then = then;
        }

        @Override
        public void onClick(View v) {
            try {
                JSONObject profile = activity.getActiveProfile();
                JSONObject rejected = profile.optJSONObject("customRejected");
                if (rejected == null) {
                    rejected = new JSONObject();
                    profile.put("customRejected", rejected);
                }
                rejected.put(String.valueOf(profileId), new JSONArray(keys));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            activity.saveState();
            ObdService service = AppState.service;
            if (service != null) {
                service.refreshProfile();
            }
            v.setVisibility(View.GONE);
            if (then instanceof Function0 || then instanceof app.functions.ActionTask) {
                callAction(then);
            }
            activity.renderPage();
        }
    }

    /** The quick check of the database sensors, from the settings. */
    public static final class DatabaseScanAction implements Function0 {
        public final MainActivity activity;

        public DatabaseScanAction(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public Object invoke() {
            activity.showDatabaseSensorCheck(null);
            return Unit.INSTANCE;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Custom PID picker (ECU, standard PID, formula)
    // ---------------------------------------------------------------------------------------

    public static final String[] ECU_HEADERS = {"7E0", "7E1", "7E2", "7E3", "7E4", "7E5", "7E6", "7E7"};

    /** Adds one standard or custom PID of a chosen ECU as a custom sensor. */
    public static final class CustomPidDialog implements Function0 {
        public final MainActivity activity;

        public CustomPidDialog(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public Object invoke() {
            MainActivity a = activity;
            boolean english = Translator.translationEnabled;
            LinearLayout layout = new LinearLayout(a);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(a.dpToPx(18), a.dpToPx(8), a.dpToPx(18), a.dpToPx(4));
            TextView summary = createLabel(a, "", 14f);
            layout.addView(summary);
            Spinner ecu = new Spinner(a);
            ecu.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_spinner_dropdown_item, ECU_HEADERS));
            layout.addView(ecu);
            Spinner pid = new Spinner(a);
            ArrayList<String> pids = new ArrayList<>();
            for (Object item : SensorTable.all()) {
                SensorSpec spec = (SensorSpec) item;
                pids.add(SensorTable.hexCode(spec.pid) + " • " + Translator.translate(spec.name));
            }
            pids.add(english ? "Other (type the command)" : "أخرى (اكتب الأمر)");
            pid.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_spinner_dropdown_item, pids));
            layout.addView(pid);
            TextView detail = createLabel(a, "", 12.5f);
            layout.addView(detail);
            EditText command = addField(layout, a, english ? "Command (hex, e.g. 010C or 22F40C)" : "الأمر (سداسي، مثل 010C أو 22F40C)", "");
            CheckBox auto = new CheckBox(a);
            auto.setText(english ? "Use the standard formula" : "استخدام المعادلة القياسية");
            auto.setTextColor(ThemeManager.current.text);
            auto.setChecked(true);
            layout.addView(auto);
            EditText formula = addField(layout, a, english ? "Formula: A = first byte, A*256+B …" : "المعادلة: A أول بايت، A*256+B …", "A");
            EditText name = addField(layout, a, english ? "Name" : "الاسم", "");
            EditText unit = addField(layout, a, english ? "Unit" : "الوحدة", "");
            SpinnerSelectionListener2 refresh = new SpinnerSelectionListener2(summary, ecu, command, a, pid, detail, formula, auto);
            ecu.setOnItemSelectedListener(refresh);
            pid.setOnItemSelectedListener(refresh);
            ScrollView scroll = new ScrollView(a);
            scroll.addView(layout);
            AlertDialog dialog = new AlertDialog.Builder(a).setTitle(english ? "Add a custom PID" : "إضافة معرّف مخصص").setView(scroll)
                    .setPositiveButton(english ? "Add" : "إضافة", null).setNegativeButton(Translator.translate("إلغاء"), null).create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CustomPidAdd(a, dialog, ecu, command, formula, name, unit));
            return Unit.INSTANCE;
        }
    }

    /** Adds the PID of the custom PID dialog through SettingsDialogListener mode 2. */
    public static final class CustomPidAdd implements View.OnClickListener {
        public final MainActivity activity;
        public final AlertDialog dialog;
        public final Spinner ecu;
        public final EditText command;
        public final EditText formula;
        public final EditText name;
        public final EditText unit;

        public CustomPidAdd(MainActivity activity, AlertDialog dialog, Spinner ecu, EditText command, EditText formula, EditText name, EditText unit) {
            this.activity = activity;
            this.dialog = dialog;
            this.ecu = ecu;
            this.command = command;
            this.formula = formula;
            this.name = name;
            this.unit = unit;
        }

        @Override
        public void onClick(View v) {
            String cmd = command.getText().toString().replace(" ", "").toUpperCase(Locale.US);
            if (!cmd.matches("[0-9A-F]{4,8}")) {
                command.setError("HEX");
                return;
            }
            String header = ECU_HEADERS[Math.max(0, ecu.getSelectedItemPosition())];
            new SettingsDialogListener(formula, activity, Translator.translationEnabled, name, header, cmd, unit, 2).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            dialog.dismiss();
            activity.renderPage();
        }
    }

    /** The picker summary: header and command as sent ("7E0 • 010C"). */
    public static void refreshPidSummary(TextView summary, Spinner ecuSpinner, EditText pidInput) {
        String header = ECU_HEADERS[Math.max(0, Math.min(ECU_HEADERS.length - 1, ecuSpinner.getSelectedItemPosition()))];
        String command = pidInput.getText().toString().trim().toUpperCase(Locale.US);
        summary.setText("\u2066" + header + " • " + (command.isEmpty() ? "—" : command) + "\u2069");
    }

    /** Fills the command, formula and description from the chosen standard PID. */
    public static void refreshPidFields(Spinner ecuSpinner, MainActivity activity, Spinner pidSpinner, TextView detail, EditText valueInput, CheckBox autoCheck, EditText pidInput) {
        List all = SensorTable.all();
        int position = pidSpinner.getSelectedItemPosition();
        if (position < 0 || position >= all.size()) {
            detail.setText(Translator.translationEnabled ? "Type the command and its formula." : "اكتب الأمر ومعادلته.");
            valueInput.setEnabled(true);
            return;
        }
        SensorSpec spec = (SensorSpec) all.get(position);
        pidInput.setText(String.format(Locale.US, "01%02X", spec.pid & 0xFF));
        detail.setText(Translator.translate(spec.name) + " • " + formatNumber(spec.min) + "–" + formatNumber(spec.max) + " " + spec.unit
                + " • " + describeSource(ECU_HEADERS[Math.max(0, ecuSpinner.getSelectedItemPosition())], Translator.translationEnabled));
        valueInput.setEnabled(!autoCheck.isChecked());
        if (autoCheck.isChecked()) {
            valueInput.setText(spec.bytes > 1 ? "A*256+B" : "A");
        }
    }

    /** Evaluates a typed formula on sample bytes and shows the result with its unit. */
    public static void updateFormulaValue(EditText formulaInput, List<Integer> data, TextView out, EditText unitInput, boolean english) {
        String formula = formulaInput.getText().toString().trim();
        try {
            CustomPidDefinition probe = new CustomPidDefinition(0, "", "", "", "", unitInput.getText().toString(), formula, 0.0, 100.0, "");
            double value = probe.decode(data);
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                out.setText(english ? "The formula is not valid." : "المعادلة غير صالحة.");
                return;
            }
            out.setText("= " + formatNumber(value) + " " + unitInput.getText().toString().trim());
        } catch (RuntimeException e) {
            out.setText(english ? "The formula is not valid." : "المعادلة غير صالحة.");
        }
    }

    // ---------------------------------------------------------------------------------------
    // Connection, adapters and automatic start
    // ---------------------------------------------------------------------------------------

    /** Hands the transport to ObdService, which opens the OBD session on it. */
    public final void connect(ObdTransport transport) {
        if (!SubscriptionManager.isActive()) {
            openLicenseScreen();
            return;
        }
        if (currentProfile == null || currentProfile.trim().isEmpty()) {
            showProfileDialog(true);
            return;
        }
        if (AppState.session != null || AppState.socket != null) {
            AppState.disconnect(this);
        }
        demoMode = false;
        saveConnectionPrefs();
        NotificationHelper.createNotificationChannels(this);
        AppState.profileId = currentProfile;
        AppState.socket = transport;
        AppState.statusLine = "جاري الاتصال بالفيشة";
        try {
            ConnectionHistory.startAttempt(this, currentProfile);
        } catch (JSONException ignored) {
            // The attempt is only logged; the connection goes on without the entry.
        }
        VoiceAnnouncer.obdState = 1;
        try {
            startForegroundService(new Intent(this, ObdService.class).setAction("connect"));
        } catch (Exception e) {
            AppState.socket = null;
            showMessageDialog(ErrorMessages.userMessage("فشل بدء الخدمة", "Couldn't start the service", e));
            return;
        }
        sessionLog.add(formatTimestamp(System.currentTimeMillis()) + " • " + getActiveProfile().optString("transport") + " • " + getActiveProfile().optString("adapter"));
        renderPage();
    }

    /** The Bluetooth adapter, or null with a message when the phone has none or it is off. */
    public final BluetoothAdapter requireBluetoothAdapter() {
        BluetoothManager manager = getSystemService(BluetoothManager.class);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null) {
            showMessageDialog("الجهاز لا يدعم البلوتوث");
            return null;
        }
        if (!adapter.isEnabled()) {
            try {
                startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            } catch (Exception e) {
                showMessageDialog("افتح البلوتوث لإكمال الاتصال");
            }
            return null;
        }
        return adapter;
    }

    /** Stops the running BLE scan; its dialog stays so it can show the result. */
    public final void stopBleScan() {
        BluetoothLeScanner scanner = bleScanner;
        BleScanCallback callback = activeBleScan;
        bleScanner = null;
        activeBleScan = null;
        bleScanCallback = null;
        if (scanner != null && callback != null) {
            try {
                scanner.stopScan(callback);
            } catch (Exception ignored) {
                // Bluetooth already off or the permission withdrawn: the scan is gone anyway.
            }
        }
    }

    /** Lists the control units to choose from and hands the chosen header to the callback. */
    public final void pickAddress(Object onPicked) {
        boolean english = Translator.translationEnabled;
        LinkedHashSet<String> headers = new LinkedHashSet<>();
        for (Object key : ((Map) AppState.byEcu).keySet()) {
            headers.add(String.valueOf(key));
        }
        headers.addAll(Arrays.asList(ECU_HEADERS));
        ArrayList<String> list = new ArrayList<>(headers);
        ArrayList<String> labels = new ArrayList<>();
        for (String header : list) {
            labels.add(headerLabel(header, english));
        }
        new AlertDialog.Builder(this).setTitle(english ? "Choose the control unit" : "اختر وحدة التحكم")
                .setItems(labels.toArray(new String[0]), new AddressPick(list, onPicked))
                .setNegativeButton(Translator.translate("إلغاء"), null).show();
    }

    /** Passes the picked header of pickAddress on. */
    public static final class AddressPick implements DialogInterface.OnClickListener {
        public final List<String> headers;
        public final Object onPicked;

        public AddressPick(List<String> headers, Object onPicked) {
            this.headers = headers;
            this.onPicked = onPicked;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            callFunction(onPicked, headers.get(which));
        }
    }

    /** Asks for the Bluetooth permissions, then lets the user pick the auto-start device. */
    public final void chooseTriggerDevice(Object onDone) {
        ensurePermissions(onDone);
    }

    /** Stores the picked Bluetooth device as the automatic start trigger of this car. */
    public final void setTriggerDevice(BluetoothDevice device) {
        String name = null;
        try {
            name = device.getName();
        } catch (SecurityException ignored) {
        }
        getPrefs().edit().putString("triggerAddress", device.getAddress()).putString("triggerName", name != null ? name : device.getAddress())
                .putString("triggerProfile", currentProfile).putBoolean("autoBluetooth", true).apply();
        bluetoothDevice = null;
        renderPage();
    }

    /** The Wi-Fi network that starts the connection: SSID dialog (DialogShowListener10 mode 1). */
    public final void showWifiDialog() {
        boolean english = Translator.translationEnabled;
        EditText input = createEditText(getPrefs().getString("triggerWifi", ""));
        input.setHint("SSID");
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(english ? "Car Wi-Fi network" : "شبكة Wi-Fi الخاصة بالسيارة").setView(input)
                .setPositiveButton(Translator.translate("حفظ"), null).setNeutralButton(english ? "Current network" : "الشبكة الحالية", null)
                .setNegativeButton(Translator.translate("إلغاء"), null).create();
        dialog.setOnShowListener(new DialogShowListener10(dialog, this, input, 1));
        dialog.show();
        if (checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 4102);
        }
    }

    /** Turns on the automatic start by the car's Wi-Fi (the network is asked when missing). */
    public final void startAutoWifi() {
        getPrefs().edit().putBoolean("autoWifi", true).apply();
        String ssid = getPrefs().getString("triggerWifi", "");
        if (ssid == null || ssid.trim().isEmpty()) {
            showWifiDialog();
            return;
        }
        ensureWifiMonitor(true);
    }

    /** Starts or stops the service that watches for the car's Wi-Fi network. */
    public final void ensureWifiMonitor(boolean enable) {
        if (enable && getPrefs().getBoolean("autoWifi", false)) {
            try {
                startForegroundService(new Intent(this, AutoWifiService.class));
            } catch (Exception e) {
                showMessageDialog(ErrorMessages.userMessage("تعذر التشغيل التلقائي", "Automatic start failed", e));
            }
        } else {
            stopService(new Intent(this, AutoWifiService.class));
        }
    }

    /** Asks to confirm, then stops everything and closes the app (DialogClickHandler2 kind 1). */
    public final void confirmClose() {
        boolean english = Translator.translationEnabled;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dpToPx(20), dpToPx(8), dpToPx(20), 0);
        layout.addView(createTextView(english ? "The connection, trip, route and radar stop. Opening the app brings everything back."
                : "يتوقف الاتصال والرحلة والمسار والرادار. فتح التطبيق يعيد كل شيء.", 14f, ThemeManager.current.text));
        CheckBox wifi = new CheckBox(this);
        wifi.setText(english ? "Keep the automatic start by Wi-Fi" : "إبقاء التشغيل التلقائي عبر Wi-Fi");
        wifi.setTextColor(ThemeManager.current.text);
        layout.addView(wifi);
        new AlertDialog.Builder(this).setTitle(english ? "Close CarMate" : "إغلاق CarMate").setView(layout)
                .setPositiveButton(english ? "Close" : "إغلاق", new DialogClickHandler2(this, 1, wifi))
                .setNegativeButton(Translator.translate("إلغاء"), null).show();
    }

    // ---------------------------------------------------------------------------------------
    // Permissions
    // ---------------------------------------------------------------------------------------

    /** Requests the Bluetooth permissions (Android 12+) and runs the action once they are granted. */
    public final void ensurePermissions(Object then) {
        if (Build.VERSION.SDK_INT >= 31 && (checkSelfPermission("android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission("android.permission.BLUETOOTH_SCAN") != PackageManager.PERMISSION_GRANTED)) {
            pendingPermissionAction = then;
            requestPermissions(new String[]{"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"}, 4101);
            return;
        }
        if (Build.VERSION.SDK_INT < 31 && checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            pendingPermissionAction = then;
            requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 4102);
            return;
        }
        callAction(then);
    }

    /** Asks to turn on location when it is off (trips, routes and Wi-Fi names need it). */
    public final void checkLocationSettings() {
        if (!app.core.RouteRecording.isLocationEnabled(this)) {
            boolean english = Translator.translationEnabled;
            new AlertDialog.Builder(this).setTitle(english ? "Location is off" : "الموقع مغلق")
                    .setMessage(english ? "Turn on location so trips and routes can be recorded." : "شغّل الموقع ليتم تسجيل الرحلات والمسارات.")
                    .setPositiveButton(english ? "Turn on" : "تشغيل", new ScreenClick(this, 5, new ActionHandler(6, this)))
                    .setNegativeButton(english ? "Later" : "لاحقًا", new ScreenClick(this, 5, new ActionHandler(3, this))).show();
        }
    }

    /** Opens the "display over other apps" setting for the floating button and alerts. */
    public final void requestOverlayPermission() {
        if (Settings.canDrawOverlays(this)) {
            return;
        }
        try {
            startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())));
        } catch (Exception e) {
            startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + getPackageName())));
        }
    }

    /**
     * Rechecks the missing permissions; a reminder is shown unless muted (at most once a quarter
     * of an hour unless the user asked).
     */
    public final void checkPermissions(boolean userInitiated) {
        lastClickTime = SystemClock.elapsedRealtime();
        if (!inFront || isFinishing()) {
            return;
        }
        String missing = app.core.MissingPermissions.describeMissing(this);
        long now = System.currentTimeMillis();
        if (missing == null || app.core.MissingPermissions.areAllMuted(this)) {
            return;
        }
        if (!userInitiated && now - app.core.MissingPermissions.lastCheckMillis < 900000L) {
            return;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        app.core.MissingPermissions.lastCheckMillis = now;
        boolean english = Translator.translationEnabled;
        alertDialog = new AlertDialog.Builder(this).setTitle(english ? "Permissions" : "الأذونات").setMessage(missing)
                .setPositiveButton(english ? "Review" : "مراجعة", new ScreenClick(this, 7, Integer.valueOf(5)))
                .setNeutralButton(english ? "Don't remind me" : "لا تذكرني", new PermissionDialogListener(this, english, 2))
                .setNegativeButton(english ? "Later" : "لاحقًا", new DialogClickHandler(2, this)).show();
    }

    /** Name of a requirement of the startup "Turn on ..." dialog. */
    public static String requirementLabel(String requirementId, boolean english) {
        if ("bluetooth".equals(requirementId)) {
            return english ? "Bluetooth" : "البلوتوث";
        }
        if ("wifi".equals(requirementId)) {
            return "Wi-Fi";
        }
        if ("location".equals(requirementId)) {
            return english ? "Location" : "الموقع";
        }
        return requirementId;
    }

    /** Turns on a requirement: the location permission or service, Bluetooth or Wi-Fi. */
    public static void enableRequirement(MainActivity activity, String key, boolean enabled) {
        try {
            if ("location".equals(key)) {
                if (activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 4102);
                } else {
                    activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                }
            } else if ("bluetooth".equals(key)) {
                activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            } else if ("wifi".equals(key)) {
                activity.startActivity(new Intent("android.settings.panel.action.WIFI"));
            }
        } catch (Exception e) {
            activity.showMessageDialog(enabled ? "Open the phone settings to turn it on." : "افتح إعدادات الهاتف لتشغيله.");
        }
    }

    /** Opens a permission item's settings screen, falling back to the app details. */
    public static void launchSettingsIntent(MainActivity activity, PermissionItem item, Intent intent) {
        launchSettingsIntent(activity, item, intent, new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName())));
    }

    public static void launchSettingsIntent(MainActivity activity, PermissionItem item, Intent intent, Intent fallback) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                activity.startActivity(fallback);
            } catch (Exception again) {
                activity.showMessageDialog(Translator.translationEnabled ? item.whyEn : item.whyAr);
            }
        }
    }

    /** The app's permission screen (known permissions) or its details screen. */
    public static void openPermissionSettings(PermissionItem item, MainActivity activity, boolean known) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        Intent details = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
        if (known) {
            launchSettingsIntent(activity, item, new Intent("android.intent.action.MANAGE_APP_PERMISSIONS").putExtra("android.intent.extra.PACKAGE_NAME", activity.getPackageName()), details);
        } else {
            launchSettingsIntent(activity, item, details, new Intent("android.settings.SETTINGS"));
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        Object pending = pendingPermissionAction;
        pendingPermissionAction = null;
        switch (requestCode) {
            case 4101:
                if (granted) {
                    if (pending != null) {
                        callAction(pending);
                    }
                } else {
                    showMessageDialog("السماح بالبلوتوث مطلوب");
                }
                break;
            case 4102:
                if (granted) {
                    if (pending != null) {
                        callAction(pending);
                    }
                    checkLocationSettings();
                    ObdService service = AppState.service;
                    if (service != null) {
                        service.refreshProfile();
                    }
                } else {
                    showMessageDialog("اسمح بالموقع من إعدادات الهاتف");
                }
                break;
            case 4103:
                if (!granted) {
                    showMessage(Translator.translationEnabled ? "Choose \u201cAllow all the time\u201d for background location" : "اختر «السماح طوال الوقت» للموقع في الخلفية");
                }
                break;
            default:
                break;
        }
        if (root != null) {
            renderPage();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Results of the pickers started here
    // ---------------------------------------------------------------------------------------

    /** Runs a deferred menu action (a file picker, a dialog) on the main thread. */
    public final void runAction(Object action) {
        mainHandler.post(new ScreenClick(this, 5, action));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean english = Translator.translationEnabled;
        Uri uri = data != null ? data.getData() : null;
        switch (requestCode) {
            case 82: {
                ValueConsumer reader = soundPickConsumer;
                soundPickConsumer = null;
                if (resultCode != RESULT_OK || uri == null || reader == null) {
                    return;
                }
                String name = importAlertSound(uri);
                if (name == null) {
                    mainHandler.post(new MainStartupTask(6, this));
                } else {
                    reader.b("local:" + name);
                }
                return;
            }
            case 83: {
                BluetoothDevice device = bluetoothDevice;
                if (resultCode == RESULT_OK && device != null) {
                    setTriggerDevice(device);
                } else {
                    bluetoothDevice = null;
                    getPrefs().edit().putBoolean("autoBluetooth", false).apply();
                    renderPage();
                }
                return;
            }
            case 131:
            case 132: {
                if (resultCode != RESULT_OK || uri == null) {
                    return;
                }
                ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
                bar.setIndeterminate(true);
                bar.setPadding(dpToPx(20), dpToPx(16), dpToPx(20), dpToPx(16));
                AlertDialog dialog = new AlertDialog.Builder(this).setTitle(requestCode == 131 ? (english ? "Saving the backup…" : "جارٍ حفظ النسخة…") : (english ? "Reading the backup…" : "جارٍ قراءة النسخة…"))
                        .setView(bar).setCancelable(false).show();
                if (requestCode == 131) {
                    saveState();
                }
                new Thread(new BackgroundUiTask(requestCode, this, uri, dialog)).start();
                return;
            }
            case 141: {
                if (resultCode == RESULT_OK && uri != null) {
                    new Thread(new SensorImportTask(1, this, uri, english)).start();
                }
                return;
            }
            case 151: {
                if (resultCode == RESULT_OK && uri != null) {
                    importAdjustments(uri);
                }
                return;
            }
            default:
                break;
        }
    }

    /** Copies a picked audio file (at most 20 MB) into the alert sounds; returns its name or null. */
    private String importAlertSound(Uri uri) {
        try (InputStream input = getContentResolver().openInputStream(uri)) {
            if (input == null) {
                return null;
            }
            File folder = new File(getFilesDir(), "alert-sounds");
            if (!folder.isDirectory() && !folder.mkdirs()) {
                return null;
            }
            String name = UUID.randomUUID().toString().replace("-", "").substring(0, 16) + ".audio";
            File target = new File(folder, name);
            byte[] buffer = new byte[8192];
            long total = 0;
            try (OutputStream output = new java.io.FileOutputStream(target)) {
                int read;
                while ((read = input.read(buffer)) > 0) {
                    total += read;
                    if (total > 20L * 1024 * 1024) {
                        output.close();
                        target.delete();
                        return null;
                    }
                    output.write(buffer, 0, read);
                }
            }
            return name;
        } catch (Exception e) {
            return null;
        }
    }

    /** Adds the adjustments of a picked definitions file to the ones saved in the app's files. */
    private void importAdjustments(Uri uri) {
        boolean english = Translator.translationEnabled;
        try (InputStream input = getContentResolver().openInputStream(uri)) {
            if (input == null) {
                throw new IllegalStateException("no data");
            }
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) > 0 && bytes.size() < 8 * 1024 * 1024) {
                bytes.write(buffer, 0, read);
            }
            String text = bytes.toString("UTF-8");
            List imported = app.core.SettingsCodec.parseDefinitions(text);
            if (imported.isEmpty()) {
                showMessageDialog(english ? "No adjustments found in this file." : "لا توجد تعديلات في هذا الملف.");
                return;
            }
            File file = new File(getFilesDir(), "coding-definitions.json");
            // The file keeps the shape SettingsCodec.parseDefinitions reads: {"definitions": [...]}.
            JSONObject merged = file.exists() ? new JSONObject(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8")) : new JSONObject();
            JSONArray all = merged.optJSONArray("definitions");
            if (all == null) {
                all = new JSONArray();
                merged.put("definitions", all);
            }
            JSONArray incoming = new JSONObject(text).getJSONArray("definitions");
            for (int i = 0; i < incoming.length(); i++) {
                all.put(incoming.get(i));
            }
            java.nio.file.Files.write(file.toPath(), merged.toString().getBytes("UTF-8"));
            showMessageDialog((english ? "Imported adjustments: " : "تم استيراد التعديلات: ") + imported.size());
        } catch (Exception e) {
            showMessageDialog(ErrorMessages.userMessage("تعذر قراءة الملف", "Couldn't read the file", e));
        }
    }

    // ---------------------------------------------------------------------------------------
    // Search lists
    // ---------------------------------------------------------------------------------------

    /**
     * A searchable single-choice list; the original index of the picked item goes to onChoice.
     * selected is the checked index (-1 or null for none), or an action that goes back to the makes.
     */
    public final void showSearchDialog(String title, List<String> items, Object selected, Object onChoice) {
        boolean english = Translator.translationEnabled;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(4));
        EditText search = createEditText("");
        search.setHint(english ? "Search" : "بحث");
        layout.addView(search);
        ListView list = new ListView(this);
        layout.addView(list, new LinearLayout.LayoutParams(-1, dpToPx(360)));
        Ref.ObjectRef shown = new Ref.ObjectRef();
        ArrayList<Integer> all = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            all.add(i);
        }
        shown.element = all;
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setView(layout).setNegativeButton(Translator.translate("إلغاء"), null);
        if (selected != null && !(selected instanceof Number)) {
            builder.setNeutralButton(Translator.translate("تصفح الماركات"), new ScreenClick(this, 5, selected));
        }
        AlertDialog dialog = builder.create();
        SearchPick pick = new SearchPick(dialog, shown, onChoice);
        list.setOnItemClickListener(pick);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<>(items)));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (selected instanceof Number && ((Number) selected).intValue() >= 0 && ((Number) selected).intValue() < items.size()) {
            list.setItemChecked(((Number) selected).intValue(), true);
            list.setSelection(((Number) selected).intValue());
        }
        search.addTextChangedListener(new SearchFilter(shown, items, list, this));
        dialog.show();
    }

    /** Passes the original index of the picked row of showSearchDialog to its callback. */
    public static final class SearchPick implements android.widget.AdapterView.OnItemClickListener {
        public final Dialog dialog;
        public final Ref.ObjectRef shown;
        public final Object onChoice;

        public SearchPick(Dialog dialog, Ref.ObjectRef shown, Object onChoice) {
            this.dialog = dialog;
            this.shown = shown;
            this.onChoice = onChoice;
        }

        @Override
        public void onItemClick(android.widget.AdapterView parent, View view, int position, long id) {
            Object index = ((List) shown.element).get(position);
            dialog.dismiss();
            if (onChoice instanceof u1.p_2) {
                ((u1.p_2) onChoice).invoke(index, String.valueOf(parent.getItemAtPosition(position)));
            } else {
                callFunction(onChoice, index);
            }
        }
    }

    /** Filters a list by query; shown keeps the original indices of the rows left. */
    public static void filterListByQuery(Ref.ObjectRef shown, List items, ListView listView, MainActivity activity, String query) {
        String needle = normalizeForSearch(query);
        ArrayList<Integer> indices = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            String label = String.valueOf(items.get(i));
            if (needle.isEmpty() || normalizeForSearch(label).contains(needle)) {
                indices.add(i);
                labels.add(label);
            }
        }
        shown.element = indices;
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, labels));
    }

    /**
     * Redraws a checkable list with the filtered rows, keeping their checks by original index:
     * the list's tag, when it is a Set, holds the checked original indices; otherwise the check
     * boxes in checkBoxesById (keyed by the same index) give the state.
     */
    public static void updateCheckedList(int rowId, ListView listView, MainActivity activity, ArrayList all, Ref.ObjectRef filtered) {
        List indices = (List) filtered.element;
        ArrayList<String> labels = new ArrayList<>();
        for (Object index : indices) {
            labels.add(String.valueOf(all.get(((Number) index).intValue())));
        }
        listView.setAdapter(new ArrayAdapter<>(activity, rowId, labels));
        Object tag = listView.getTag();
        for (int i = 0; i < indices.size(); i++) {
            boolean checked;
            if (tag instanceof java.util.Set) {
                checked = ((java.util.Set) tag).contains(indices.get(i));
            } else {
                CheckBox box = (CheckBox) activity.checkBoxesById.get(indices.get(i));
                checked = box != null && box.isChecked();
            }
            listView.setItemChecked(i, checked);
        }
    }

    /** Starts the vehicle database search off the main thread; a newer search drops older results. */
    public static void startBackgroundSearch(Ref.IntRef requestId, ProgressBar progress, TextView hint, MainActivity activity, Ref.ObjectRef results, ListView list, String query) {
        requestId.element++;
        progress.setVisibility(View.VISIBLE);
        new Thread(new ListLoader(activity, query, requestId, requestId.element, progress, results, hint, list)).start();
    }

    // ---------------------------------------------------------------------------------------
    // The automatic vehicle profile. Phase 0 probes the car's identifiers in batches; phase 1
    // re-reads the ones that answered while the user runs the engine through the steps, to see
    // which values change; phase 2 analyses them (SeriesAnalyzer) and offers the found sensors.
    // The holders are shared with VehicleEventHandler, StepButtonListener, StatusUpdateTask,
    // StepTimeoutWatcher and ProfileDialogClickListener, which call the helpers below.
    // ---------------------------------------------------------------------------------------

    public final void showScanDialog() {
        boolean english = Translator.translationEnabled;
        ObdSession session = AppState.session;
        if (demoMode || session == null || !AppState.idle) {
            showMessageDialog(english ? "Connect to the car first, with the engine running." : "اتصل بالسيارة أولًا والمحرك يعمل.");
            return;
        }
        HashMap latestValues = new HashMap();
        HashMap valueHistory = new HashMap();
        HashMap errorCounts = new HashMap();
        HashMap samples = new HashMap();
        HashMap lastLists = new HashMap();
        Ref.BooleanRef isLive = new Ref.BooleanRef();
        Ref.BooleanRef doneFlag = new Ref.BooleanRef();
        Ref.BooleanRef finishFlag = new Ref.BooleanRef();
        Ref.ObjectRef rpmValue = new Ref.ObjectRef();
        Ref.ObjectRef firstValue = new Ref.ObjectRef();
        Ref.ObjectRef lastValue = new Ref.ObjectRef();
        Ref.ObjectRef dialogHolder = new Ref.ObjectRef();
        Ref.LongRef lastEventTime = new Ref.LongRef();
        Ref.LongRef onDone = new Ref.LongRef();
        Ref.LongRef stepStart = new Ref.LongRef();
        Ref.IntRef phase = new Ref.IntRef();
        Ref.IntRef retryCount = new Ref.IntRef();
        Ref.IntRef successCount = new Ref.IntRef();
        Ref.IntRef failCount = new Ref.IntRef();
        Ref.IntRef totalCount = new Ref.IntRef();
        Ref.IntRef elapsed = new Ref.IntRef();
        ArrayList pending = buildProbeBatches(session);
        LinkedHashMap seenKeys = new LinkedHashMap();
        HashSet changedKeys = new HashSet();
        ArrayList keys = new ArrayList(english
                ? Arrays.asList("Warm engine idling, car stopped", "Idle with the A/C and lights on", "Hold about 2000 rpm", "Hold about 3000 rpm", "Back to idle")
                : Arrays.asList("المحرك ساخن على السرعة البطيئة والسيارة متوقفة", "السرعة البطيئة مع التكييف والأنوار", "ثبّت الدورات عند 2000 تقريبًا", "ثبّت الدورات عند 3000 تقريبًا", "ارجع للسرعة البطيئة"));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dpToPx(18), dpToPx(10), dpToPx(18), dpToPx(6));
        TextView statusView = createLabel(this, "", 16f);
        statusView.setTypeface(Typeface.DEFAULT_BOLD);
        TextView rateView = createLabel(this, "", 14f);
        TextView detailView = createInfoText(this, "", 12.5f);
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        layout.addView(statusView);
        layout.addView(progressBar, new LinearLayout.LayoutParams(-1, dpToPx(12)));
        layout.addView(rateView);
        layout.addView(detailView);
        VehicleEventHandler handler = new VehicleEventHandler(latestValues, valueHistory, isLive, rpmValue, firstValue, lastValue, lastEventTime, phase, retryCount,
                pending, successCount, seenKeys, failCount, totalCount, errorCounts, session, dialogHolder, this, english, onDone, changedKeys,
                statusView, rateView, detailView, progressBar, elapsed, keys, samples, lastLists);
        Set previousPids = session.primaryPids != null ? new HashSet(session.primaryPids) : new HashSet();
        boolean singlePid = getActiveProfile().optBoolean("singlePid");
        LinkedHashSet pidKeys = new LinkedHashSet(FuelUtils.pidCodes);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(english ? "Automatic vehicle profile" : "ملف تلقائي للسيارة").setView(layout)
                .setPositiveButton(english ? "Start" : "ابدأ", null).setNegativeButton(english ? "Stop" : "وقّف", null)
                .setNeutralButton(english ? "Skip" : "تخطي", null).setCancelable(false).create();
        dialogHolder.element = dialog;
        dialog.setOnShowListener(new EditDialogShowListener(session, progressBar, statusView, rateView, detailView, this, latestValues, samples, errorCounts, valueHistory,
                changedKeys, seenKeys, keys, pending, pidKeys, isLive, doneFlag, phase, elapsed, totalCount, failCount, retryCount, successCount,
                stepStart, onDone, dialogHolder, rpmValue, firstValue, lastValue, english, singlePid));
        dialog.setOnDismissListener(new SettingsDismissListener(handler, phase, session, previousPids, singlePid, this));
        dialog.setOnKeyListener(new BackKeyListener(this, false, dialogHolder));
        AppState.listeners.add(handler);
        session.primaryPids = new LinkedHashSet(FuelUtils.pidCodes);
        dialog.show();
        lastEventTime.element = SystemClock.elapsedRealtime();
        buildPidRequests(pending, retryCount, session);
        updateScanStatus(statusView, pending, phase, rateView, english, detailView, retryCount, seenKeys, progressBar, successCount, onDone, elapsed, keys, 3, totalCount, isLive, failCount, dialogHolder);
        mainHandler.postDelayed(new StepTimeoutWatcher(session, progressBar, rateView, statusView, detailView, this, changedKeys, seenKeys, pending, keys, isLive, finishFlag,
                phase, retryCount, failCount, successCount, elapsed, totalCount, lastEventTime, onDone, dialogHolder, english), 5000L);
        sessionLog.add(formatTimestamp(System.currentTimeMillis()) + " • " + Translator.translate("ملف تلقائي للسيارة") + " • " + pending.size());
    }

    /** The probe batches of phase 0: common identifier ranges of the discovered units, 64 a batch. */
    private ArrayList buildProbeBatches(ObdSession session) {
        ArrayList<String> headers = new ArrayList<>();
        for (Object key : ((Map) AppState.byEcu).keySet()) {
            String header = String.valueOf(key);
            if (!header.isEmpty() && !"ADAPTER".equals(header) && headers.size() < 2) {
                headers.add(header);
            }
        }
        if (headers.isEmpty()) {
            headers.add("7E0");
        }
        int[][] ranges = {{0xF400, 0xF4FF}, {0x1100, 0x11FF}, {0x2000, 0x20FF}, {0xD000, 0xD0FF}};
        ArrayList batches = new ArrayList();
        for (String header : headers) {
            for (int[] range : ranges) {
                ArrayList<String> commands = new ArrayList<>();
                for (int did = range[0]; did <= range[1]; did++) {
                    commands.add(String.format(Locale.US, "22%04X", did));
                    if (commands.size() == 64) {
                        batches.add(new ProbeRequest(header, commands));
                        commands = new ArrayList<>();
                    }
                }
                if (!commands.isEmpty()) {
                    batches.add(new ProbeRequest(header, commands));
                }
            }
        }
        return batches;
    }

    /** Sends probe batch index.element of pending, if there is one. */
    public static void buildPidRequests(List pending, Ref.IntRef index, ObdSession session) {
        if (index.element >= 0 && index.element < pending.size()) {
            session.pendingRoute = (ProbeRequest) pending.get(index.element);
        }
    }

    /** Sends the next re-read pass of the answered identifiers (one unit per pass, in turn). */
    public static void buildSelectionItems(Ref.IntRef counter, LinkedHashMap results, ObdSession session, HashSet keys) {
        LinkedHashMap<String, ArrayList<String>> byHeader = new LinkedHashMap<>();
        for (Object entryObj : results.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObj;
            String header = String.valueOf(entry.getValue());
            String key = String.valueOf(entry.getKey());
            String command = key.length() > header.length() + 1 ? key.substring(header.length() + 1) : key;
            ArrayList<String> commands = byHeader.get(header);
            if (commands == null) {
                commands = new ArrayList<>();
                byHeader.put(header, commands);
            }
            commands.add(command);
        }
        if (byHeader.isEmpty()) {
            session.pendingRoute = null;
            return;
        }
        ArrayList<String> headers = new ArrayList<>(byHeader.keySet());
        String header = headers.get(Math.abs(counter.element) % headers.size());
        session.pendingRoute = new ProbeRequest(header, byHeader.get(header));
    }

    /** End of phase 0: the re-read passes start, or the user hears that nothing answered. */
    public static void finishScan(LinkedHashMap seenKeys, Ref.ObjectRef rawCounter, MainActivity activity, boolean retryEnabled, Ref.IntRef phase, Ref.LongRef onDone, ObdSession session, Ref.IntRef failCount, HashSet changedKeys, TextView statusView, List pending, TextView rateView, TextView detailView, Ref.IntRef retryCount, ProgressBar progressBar, Ref.IntRef successCount, Ref.IntRef elapsed, List keys, Ref.IntRef totalCount, Ref.BooleanRef isLive) {
        boolean english = retryEnabled;
        onDone.element = SystemClock.elapsedRealtime();
        failCount.element = 0;
        totalCount.element = 0;
        elapsed.element = 0;
        AlertDialog dialog = (AlertDialog) rawCounter.element;
        if (seenKeys.isEmpty()) {
            session.pendingRoute = null;
            phase.element = 2;
            statusView.setText(english ? "No identifier answered" : "لم يرد أي معرّف");
            rateView.setText(english ? "This car's units answered none of the common identifiers. Standard sensors still work." : "لم ترد وحدات السيارة على المعرّفات الشائعة. الحساسات القياسية تعمل كالمعتاد.");
            if (dialog != null && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            }
            return;
        }
        phase.element = 1;
        buildSelectionItems(failCount, seenKeys, session, changedKeys);
        if (dialog != null && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(english ? "Start step 1" : "ابدأ الخطوة 1");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }
        VoiceAnnouncer.INSTANCE.announce(activity, "اكتمل الاكتشاف، ابدأ الخطوة الأولى", "Discovery done, start the first step");
    }

    /** The first press while phase 0 runs: the discovery goes on (it is resent if it stalled). */
    public static void beginTest(LinkedHashMap pidValues, Ref.ObjectRef dialogHolder, MainActivity activity, boolean finalStep, Ref.IntRef stepState, Ref.LongRef lastTick, ObdSession session, Ref.IntRef counter, HashSet selectedPids, TextView statusText, List stepList, TextView titleText, TextView subtitleText, Ref.IntRef timer, ProgressBar progressBar, Ref.IntRef flag, Ref.IntRef stepIndex, List steps, Ref.IntRef attempts, Ref.BooleanRef running) {
        if (session.pendingRoute == null && session.activeRoute == null && timer.element < stepList.size()) {
            buildPidRequests(stepList, timer, session);
        }
        Toast.makeText(activity, finalStep ? "Finding the identifiers first, keep the engine idling…" : "جارٍ اكتشاف المعرّفات أولًا، أبقِ المحرك على السرعة البطيئة…", Toast.LENGTH_SHORT).show();
        refreshStepUi(statusText, stepList, stepState, titleText, finalStep, subtitleText, timer, pidValues, progressBar, flag, lastTick, stepIndex, steps, 3, attempts, running, counter, dialogHolder);
    }

    /** Redraws the wizard for the current step (the same view as updateScanStatus). */
    public static void refreshStepUi(TextView statusText, List stepList, Ref.IntRef stepState, TextView titleText, boolean finalStep, TextView subtitleText, Ref.IntRef timer, LinkedHashMap pidValues, ProgressBar progressBar, Ref.IntRef flag, Ref.LongRef lastTick, Ref.IntRef stepIndex, List steps, int maxAttempts, Ref.IntRef attempts, Ref.BooleanRef running, Ref.IntRef counter, Ref.ObjectRef dialogHolder) {
        updateScanStatus(statusText, stepList, stepState, titleText, finalStep, subtitleText, timer, pidValues, progressBar, flag, lastTick, stepIndex, steps, maxAttempts, attempts, running, counter, dialogHolder);
    }

    /**
     * The wizard's status: phase 0 the discovery batches, phase 1 the current step and the
     * passes collected for it, phase 2 the analysis.
     */
    public static void updateScanStatus(TextView titleView, List rows, Ref.IntRef phase, TextView messageView, boolean retry, TextView detailView, Ref.IntRef mode, LinkedHashMap results, ProgressBar progress, Ref.IntRef step, Ref.LongRef timeout, Ref.IntRef stage, List data, int maxAttempts, Ref.IntRef counter, Ref.BooleanRef done, Ref.IntRef attempts, Ref.ObjectRef limit) {
        boolean english = retry;
        if (phase.element == 0) {
            int total = Math.max(1, rows.size());
            titleView.setText(english ? "Finding the car's identifiers…" : "اكتشاف معرّفات السيارة…");
            messageView.setText(String.format(Locale.US, english ? "Batch %d of %d • %d answered" : "الدفعة %d من %d • رد %d", Math.min(mode.element + 1, total), total, results.size()));
            detailView.setText(english ? "Reading only. Keep the engine idling and the car stopped." : "قراءة فقط. أبقِ المحرك على السرعة البطيئة والسيارة متوقفة.");
            progress.setIndeterminate(false);
            progress.setMax(total);
            progress.setProgress(Math.min(mode.element, total));
            return;
        }
        if (phase.element == 1) {
            int index = Math.max(0, Math.min(stage.element, data.size() - 1));
            String label = data.isEmpty() ? "" : String.valueOf(data.get(index));
            titleView.setText(String.format(Locale.US, english ? "Step %d of %d: %s" : "الخطوة %d من %d: %s", index + 1, data.size(), label));
            String state;
            if (done.element) {
                state = english ? "Measuring… keep it like this" : "جارٍ القياس… حافظ على الوضع";
            } else if (counter.element >= maxAttempts || index == 0) {
                state = english ? "Ready: press the button for the next step" : "جاهز: اضغط الزر للخطوة التالية";
            } else {
                state = String.format(Locale.US, english ? "Collecting readings %d/%d…" : "جمع القراءات %d/%d…", counter.element, maxAttempts);
            }
            messageView.setText(state);
            detailView.setText(String.format(Locale.US, english ? "%d identifiers • %d replies • %d passes" : "%d معرّف • %d رد • %d قراءة", results.size(), step.element, attempts.element));
            progress.setIndeterminate(false);
            progress.setMax(Math.max(1, data.size()));
            progress.setProgress(index);
            return;
        }
        titleView.setText(english ? "Analysing…" : "جارٍ التحليل…");
        messageView.setText(english ? "Matching the changing values with known sensors." : "مطابقة القيم المتغيرة مع حساسات معروفة.");
        progress.setIndeterminate(true);
    }

    // ---------------------------------------------------------------------------------------
    // Text and number helpers
    // ---------------------------------------------------------------------------------------

    /** Arabic-Indic and Persian digits to ASCII, Arabic decimal and thousands marks handled, trimmed. */
    public static String normalizeDigits(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '\u0660' && c <= '\u0669') {
                out.append((char) ('0' + (c - '\u0660')));
            } else if (c >= '\u06F0' && c <= '\u06F9') {
                out.append((char) ('0' + (c - '\u06F0')));
            } else if (c == '\u066B') {
                out.append('.');
            } else if (c == '\u066C' || c == '\u00A0' || c == '\u200F' || c == '\u200E' || c == '\u2066' || c == '\u2069') {
                continue;
            } else {
                out.append(c);
            }
        }
        return out.toString().trim();
    }

    /** Typed number text ready for parsing: digits normalised, a decimal comma made a point. */
    public static String normalizeNumber(String s) {
        String digits = normalizeDigits(s).replace(" ", "");
        if (digits.indexOf(',') >= 0 && digits.indexOf('.') < 0) {
            digits = digits.replace(',', '.');
        } else {
            digits = digits.replace(",", "");
        }
        return digits;
    }

    public static String normalizeNumberText(String s) {
        return normalizeNumber(s);
    }

    public static String normalizeInput(String s) {
        return normalizeDigits(s);
    }

    public static String normalizeDecimal(String s) {
        return normalizeDigits(s).replace(" ", "");
    }

    public static String parseNumber(String s) {
        return normalizeNumber(s);
    }

    /** A PIN with only its ASCII digits. */
    public static String normalizePin(String s) {
        String digits = normalizeDigits(s);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (Character.isDigit(digits.charAt(i)) && digits.charAt(i) < 128) {
                out.append(digits.charAt(i));
            }
        }
        return out.toString();
    }

    /** Host or port text of the Wi-Fi dialog: digits normalised, spaces removed. */
    public static String cleanInput(String s) {
        return normalizeDigits(s).replace(" ", "");
    }

    /** Text for search matching: digits normalised, lower case, Arabic letter variants unified. */
    public static String normalizeText(String s) {
        String text = normalizeDigits(s).toLowerCase(Locale.ROOT);
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == 'أ' || c == 'إ' || c == 'آ') {
                c = 'ا';
            } else if (c == 'ى') {
                c = 'ي';
            } else if (c == 'ة') {
                c = 'ه';
            } else if (c >= '\u064B' && c <= '\u0652') {
                continue;
            }
            out.append(c);
        }
        return out.toString();
    }

    public static String normalizeForSearch(String s) {
        return normalizeText(s).trim();
    }

    /** The text of a field as a number, or null when empty or not a number. */
    public static Double parseDecimalText(EditText field) {
        String text = normalizeNumber(field.getText().toString());
        if (text.isEmpty()) {
            return null;
        }
        try {
            double value = Double.parseDouble(text);
            return Double.isNaN(value) || Double.isInfinite(value) ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Double parseInputNumber(MainActivity activity, EditText field) {
        return parseDecimalText(field);
    }

    /** A number without needless decimals ("12", "12.5"); "" for null. */
    public static String formatNumber(Double value) {
        if (value == null || value.isNaN() || value.isInfinite()) {
            return "";
        }
        double v = value;
        if (v == Math.rint(v) && Math.abs(v) < 1e15) {
            return String.valueOf((long) v);
        }
        String text = String.format(Locale.US, "%.4f", v);
        while (text.endsWith("0")) {
            text = text.substring(0, text.length() - 1);
        }
        return text.endsWith(".") ? text.substring(0, text.length() - 1) : text;
    }

    /** A number in a String.format pattern such as "%.2f L"; a dash for null. */
    public static String formatNumber(Double value, String format) {
        if (value == null || value.isNaN() || value.isInfinite()) {
            return "—";
        }
        return String.format(Locale.US, format, value);
    }

    public static String formatDouble(Double value) {
        String text = formatNumber(value);
        return text.isEmpty() ? "—" : text;
    }

    /** Date and time of a timestamp; "not yet" for zero. The date is kept left to right. */
    public static String formatTimestamp(long epochMillis) {
        if (epochMillis <= 0) {
            return Translator.translationEnabled ? "not yet" : "لم يحدث بعد";
        }
        return "\u2066" + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(epochMillis)) + "\u2069";
    }

    /** "n sensors" in the current language. */
    public static String countLabel(int n) {
        if (Translator.translationEnabled) {
            return n + (n == 1 ? " sensor" : " sensors");
        }
        return n == 0 ? "لا حساسات" : PluralFormatter.pluralize(n, "حساس واحد", "حساسان", "حساسات", "حساسًا");
    }

    public static String describeSensorCount(int n) {
        return countLabel(n);
    }

    /** A human label for a setting or item key (the keys the settings screens store). */
    public static String settingLabel(String key, boolean english) {
        if (key == null) {
            return "";
        }
        switch (key) {
            case "tripTracking":
                return english ? "Record trips" : "تسجيل الرحلات";
            case "recordRoute":
                return english ? "Record the route" : "تسجيل المسار";
            case "autoBoot":
                return english ? "Start with the phone" : "التشغيل مع الهاتف";
            case "autoBluetooth":
                return english ? "Start on Bluetooth" : "التشغيل مع البلوتوث";
            case "autoWifi":
                return english ? "Start on Wi-Fi" : "التشغيل مع Wi-Fi";
            case "autoReconnect":
                return english ? "Reconnect automatically" : "إعادة الاتصال تلقائيًا";
            case "backgroundReading":
                return english ? "Background reading" : "القراءة في الخلفية";
            case "floatingBubble":
                return english ? "Floating button" : "الزر العائم";
            case "location":
            case "bluetooth":
            case "wifi":
                return requirementLabel(key, english);
            default:
                return key;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Small holders the callbacks reach through fields of this activity.
    // ---------------------------------------------------------------------------------------

    /** Starts and stops the speed tests of the acceleration screen. */
    public final class PerformanceHooks {
        /** Arms one SpeedTest per valid spec; an empty collection stops the run. */
        public void a(Collection specs) {
            if (specs == null || specs.isEmpty()) {
                speedTests.clear();
            } else {
                speedTests.refresh(specs);
            }
        }
    }

    /** Live series cached by the screens; cleared when a gauge's configuration changes. */
    public final class LiveBuffer {
        /** Forgets the peaks and histories after a gauge's scale or limits changed. */
        public void clear() {
            MetricStore.stats.clear();
            for (GaugeView view : gaugeViews) {
                view.history.clear();
                view.primed = false;
            }
        }

        /** Forgets the values read from the previous preferred ECU. */
        public void reset() {
            clear();
            readingsByEcu.remove("CALC");
        }

        /** Clears before a gauge is replaced by its edited copy. */
        public void b() {
            clear();
        }
    }

    /** Plays the alert sound being chosen in a dialog, so the user can hear it. */
    public final class SoundPreview {
        public String value;
        public AlertSoundPlayer player;

        public void setValue(String sound, boolean play) {
            value = sound;
            if (play && sound != null) {
                if (player == null) {
                    player = (AlertSoundPlayer) new MainActionRunner(2, MainActivity.this).invoke();
                }
                player.play(sound, true);
            }
        }

        /** Stops the preview after the dialog saved. */
        public void reset() {
            clear();
            value = null;
        }

        /** Stops the preview when the dialog closes. */
        public void clear() {
            if (player != null) {
                player.stop();
            }
        }
    }

    /** Readings of the preferred ECU drawn on the current screen; c() asks for a full refresh. */
    public final class EcuState {
        public void c() {
            lastUpdateTime = 0L;
            lastSampleTime = 0L;
            lastRefresh = 0L;
            lastRefreshTime = 0L;
        }
    }

    /** Background reading: stop() ends the OBD service, as closing the app does. */
    public final class Poller {
        public void stop() {
            AppState.disconnect(MainActivity.this);
        }
    }

    /** Opens and closes a collapsible section and reports the new state. */
    public static final class SectionToggleListener implements View.OnClickListener {
        public final View body;
        public final View arrow;
        public final Object onToggle;

        public SectionToggleListener(View body, View arrow, Object onToggle) {
            this.body = body;
            this.arrow = arrow;
            this.onToggle = onToggle;
        }

        @Override
        public void onClick(View v) {
            boolean open = body.getVisibility() != View.VISIBLE;
            body.setVisibility(open ? View.VISIBLE : View.GONE);
            arrow.setRotation(open ? 180f : 0f);
            if (onToggle != null) {
                callFunction(onToggle, Boolean.valueOf(open));
            }
        }
    }

    /** Opens a single-choice list; the picked index goes to the callback, then the screen redraws. */
    public static final class ChoiceButtonListener implements View.OnClickListener, DialogInterface.OnClickListener {
        public final MainActivity activity;
        public final String title;
        public final List<String> options;
        public final String current;
        public final Object onPick;

        public ChoiceButtonListener(MainActivity activity, String title, List<String> options, String current, Object onPick) {
            this.activity = activity;
            this.title = title;
            this.options = options;
            this.current = current;
            this.onPick = onPick;
        }

        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(activity).setTitle(title)
                    .setSingleChoiceItems(options.toArray(new String[0]), options.indexOf(current), this)
                    .setNegativeButton(Translator.translate("إلغاء"), null).show();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            callFunction(onPick, Integer.valueOf(which));
            activity.renderPage();
        }
    }

    /** Redraws the screen on a later main-loop turn (after a drag has ended). */
    public static final class RenderLater implements Runnable {
        public final MainActivity activity;

        public RenderLater(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.isAlive()) {
                activity.renderPage();
            }
        }
    }

    /** A tap or long press that opens a list of actions for one item. */
    public static final class MenuLongClickListener implements View.OnClickListener, View.OnLongClickListener, DialogInterface.OnClickListener {
        public final MainActivity activity;
        public final String title;
        public final List<String> labels;
        public final List actions;

        public MenuLongClickListener(MainActivity activity, String title, List<String> labels, List actions) {
            this.activity = activity;
            this.title = title;
            this.labels = labels;
            this.actions = actions;
        }

        @Override
        public void onClick(View v) {
            onLongClick(v);
        }

        @Override
        public boolean onLongClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setItems(labels.toArray(new String[0]), this);
            setNegativeLabel(builder, "إلغاء", null).show();
            return true;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            callAction(actions.get(which));
        }
    }

    /** Long press on a Home tile: drags it (its id is the drag state) to another place. */
    public final class TileDragStarter implements View.OnLongClickListener {
        public final GaugeConfig tile;

        public TileDragStarter(GaugeConfig tile) {
            this.tile = tile;
        }

        @Override
        public boolean onLongClick(View v) {
            v.performHapticFeedback(0);
            ViewParent parent = v.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            editing = v.startDragAndDrop(ClipData.newPlainText("CarMateHome", tile.uuid), new View.DragShadowBuilder(v), tile.uuid, 0);
            return true;
        }
    }

    /**
     * Clicks and posted jobs of the screens drawn here, by kind: 0 page options, 1 the gauge
     * editor (arg null adds a gauge), 2 a tap on a gauge selects it and opens its actions, 3 opens
     * the actions of arg, 4 the arrangement menu of arg, 5 runs the action arg, 6 opens screen
     * arg (an Integer), 7 shows the settings section arg.
     */
    public static final class ScreenClick implements View.OnClickListener, DialogInterface.OnClickListener, Runnable {
        public final MainActivity activity;
        public final int kind;
        public final Object arg;

        public ScreenClick(MainActivity activity, int kind, Object arg) {
            this.activity = activity;
            this.kind = kind;
            this.arg = arg;
        }

        @Override
        public void onClick(View v) {
            run();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            run();
        }

        @Override
        public void run() {
            MainActivity a = activity;
            if (!a.isAlive()) {
                return;
            }
            switch (kind) {
                case 0:
                    a.showPageOptions();
                    return;
                case 1:
                    a.showGaugeDialog((GaugeConfig) arg);
                    return;
                case 2:
                    a.selectedGauge = (GaugeConfig) arg;
                    a.updateSelectionView();
                    a.showActionDialog((GaugeConfig) arg);
                    return;
                case 3:
                    a.showActionDialog((GaugeConfig) arg);
                    return;
                case 4: {
                    String[] items = {"تحريك للأمام", "تحريك للخلف", "نقل لصفحة أخرى", "حذف"};
                    AlertDialog.Builder builder = setTitleLocalized(new AlertDialog.Builder(a), "ترتيب المؤشر");
                    setNegativeLabel(setItemsLocalized(builder, items, new PageMenuClickListener(2, (GaugeConfig) arg, a)), "إلغاء", null).show();
                    return;
                }
                case 5:
                    callAction(arg);
                    return;
                case 6:
                    a.navigateTo(((Number) arg).intValue(), 0);
                    a.renderPage();
                    return;
                default:
                    a.navigateTo(4, ((Number) arg).intValue());
                    a.renderPage();
            }
        }
    }

    /** Closes a dialog, then passes the click on. */
    public static final class DialogThen implements View.OnClickListener {
        public final Dialog dialog;
        public final View.OnClickListener next;

        public DialogThen(Dialog dialog, View.OnClickListener next) {
            this.dialog = dialog;
            this.next = next;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            next.onClick(v);
        }
    }
}
