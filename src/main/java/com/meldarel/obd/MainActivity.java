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
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher screen. One activity draws every main screen in code; the screen id is kept in
 * {@link #connectionState} and the settings sub-section in {@link #columnCount}, and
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
    public int connectionState;
    /** Sub-section of the settings screen (0 = the section list). */
    public int columnCount;
    /** Screens visited before the current one, for the back key: pairs of screen and section. */
    public final ArrayList<int[]> backStack = new ArrayList<>();
    public Handler mainHandler;
    public Handler handler;
    /** True while the screen is in front; the refresh loop, events and startup dialogs wait for it. */
    public boolean hasPendingRedraw;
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
    public boolean firstToggle;
    public boolean secondToggle;
    public boolean thirdToggle;
    public boolean fourthToggle;
    public boolean fifthToggle;
    public boolean autoLaunchEnabled;
    public SharedPreferences prefsCache;

    // ---------------------------------------------------------------------------------------
    // Dashboards, gauges and live values
    // ---------------------------------------------------------------------------------------
    public List<DashboardPage> dashboards = new ArrayList<>();
    public int dashboardIndex;
    /** The gauge selected on a dashboard page (null when none). */
    public GaugeConfig activeProfile;
    public GaugeConfig selectedItem;
    public boolean editing;
    /** Ids of the gauges shown on Home (at most 8), stored as the profile's homeGaugeIds. */
    public ArrayList dialogItems = new ArrayList();
    /** Home gauges resolved from dialogItems when Home is drawn. */
    public List homeGauges = new ArrayList();
    /** Single-sensor tiles of the free Home layout (at most 12). */
    public ArrayList<GaugeConfig> homeTiles = new ArrayList<>();
    public List<GaugeView> gaugeViews = new ArrayList<>();
    public List<GaugeView4> gaugeViews2 = new ArrayList<>();
    public LinkedHashMap adapters = new LinkedHashMap();
    public Map<Integer, TextView> cache = new LinkedHashMap<>();
    public Map<Integer, TextView> sensorMap = new LinkedHashMap<>();
    public Map<Integer, TextView> itemIndex = new TreeMap<>();
    public Map<Integer, Integer> pendingResult = new HashMap<>();
    public int[] buttonIds = new int[4];
    public Map<Object, CheckBox> checkBoxesById = new LinkedHashMap<>();
    public LinkedHashMap pageCache = new LinkedHashMap();
    public long lastUpdateTime;
    public long lastSampleTime;
    public long lastRefresh;
    public long lastRefreshTime;
    public long lastOdometer;
    public long elapsedTime;
    /** Speed tests of the acceleration screen (AlertEvaluator variant 1 keeps one SpeedTest per spec). */
    public final AlertEvaluator performance = new AlertEvaluator(1);
    public final PerformanceHooks lifecycleHooks = new PerformanceHooks();
    /** Finished speed-test results of the current run, newest last. */
    public final ArrayList activePids = new ArrayList();
    /** Each gauge on screen by its config, for the selection highlight. */
    public final Map<GaugeConfig, View> gaugeViewsByConfig = new HashMap<>();
    public LinearLayout selectionBar;
    public TextView measurementsView;
    public final LiveBuffer frameBuffer = new LiveBuffer();
    public SoundPreview stateHolder;
    public final EcuState ecuStateHolder = new EcuState();

    // ---------------------------------------------------------------------------------------
    // Connection and adapters
    // ---------------------------------------------------------------------------------------
    public BleScanCallback alertPlayer;
    public BleScanCallback bleScanCallback;
    public BluetoothLeScanner bleScanner;
    public BluetoothDevice bluetoothDevice;
    public PermissionResultReceiver connectionReceiver;
    /** Pending consumer of the alert-sound file picker (request 82). */
    public ValueConsumer connectionReader;
    /** Active trip id when the trips screen was drawn; the refresh loop redraws when it changes. */
    public String deviceName;
    public final Poller poller = new Poller();

    // ---------------------------------------------------------------------------------------
    // Fuel, trips, maintenance
    // ---------------------------------------------------------------------------------------
    /** Odometer when the maintenance screen was drawn; the refresh loop redraws when it changes. */
    public Double fuelLevel;
    public boolean fuelHeaderShown;
    public TextView fuelTitle;
    public TextView averageText;
    public TextView statusView2;
    public TextView summaryView;
    public TextView readinessView;

    // ---------------------------------------------------------------------------------------
    // Diagnostics
    // ---------------------------------------------------------------------------------------
    /** Diagnostic session log, newest last. */
    public List<String> layoutCache = new ArrayList<>();
    public boolean discoveryRunning;
    public String ecuName;
    public String ecuProtocol;
    /** First-read DID values of a "learn adjustments" run. */
    public LinkedHashMap pidLabels;
    /** Adjustment chosen for a quick read whose value must be read before the new one is asked. */
    public Definition dashboardStore;
    /** Adjustment waiting for the current-value read before it is written. */
    public Definition fuelSetting;
    /** Pending raw write / backup entry to restore. */
    public SignedRecord chartConfig;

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
        ThemeManager.initialized = prefs.getBoolean("reduceMotion", false);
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
        if (connectionState == 5) {
            pendingFocusPid = pid;
            return;
        }
        for (int i = 0; i < dashboards.size(); i++) {
            for (GaugeConfig g : dashboards.get(i).gauges) {
                if ((gaugeId != null && gaugeId.equals(g.id)) || (gaugeId == null && g.pid == pid)) {
                    dashboardIndex = i;
                    activeProfile = g;
                    connectionState = 1;
                    return;
                }
            }
        }
        if (pid >= 0) {
            pendingFocusPid = pid;
            connectionState = 5;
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
        hasPendingRedraw = true;
        demoMode = getPrefs().getBoolean("demo", demoMode);
        if (!getPrefs().getString("activeProfile", currentProfile).equals(currentProfile)) {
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
        hasPendingRedraw = false;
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
            if (connectionReceiver != null) {
                try {
                    unregisterReceiver(connectionReceiver);
                } catch (Exception ignored) {
                }
                connectionReceiver = null;
            }
            if (stateHolder != null) {
                stateHolder.clear();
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
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (connectionState != 0 || columnCount != 0 || !backStack.isEmpty()) {
                popNavigationState();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onBackPressed() {
        if (connectionState != 0 || columnCount != 0 || !backStack.isEmpty()) {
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
        if (screen != connectionState || section != columnCount) {
            backStack.add(new int[]{connectionState, columnCount});
            if (backStack.size() > 20) {
                backStack.remove(0);
            }
        }
        connectionState = screen;
        columnCount = section;
        activeProfile = null;
    }

    /** Back: a settings section goes to the section list, any other screen to the previous one. */
    public final void popNavigationState() {
        activeProfile = null;
        if (connectionState == 4 && columnCount != 0) {
            columnCount = 0;
        } else if (!backStack.isEmpty()) {
            int[] previous = backStack.remove(backStack.size() - 1);
            connectionState = previous[0];
            columnCount = previous[1];
        } else {
            connectionState = 0;
            columnCount = 0;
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
        columnCount = ((Number) pages.get(target)).intValue();
        renderPage();
    }

    /** Switches the shown dashboard page by a relative offset. */
    public final void switchPage(int delta) {
        if (dashboards.isEmpty()) {
            return;
        }
        int target = Math.max(0, Math.min(dashboards.size() - 1, dashboardIndex + delta));
        dashboardIndex = target;
        activeProfile = null;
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
        ThemeManager.initialized = getPrefs().getBoolean("reduceMotion", false);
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
            prefsCache = VehicleProfiles.getPrefs(this);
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

    /** Redraws the current screen from connectionState, columnCount and dashboardIndex. */
    public final void renderPage() {
        if (root == null || isFinishing()) {
            return;
        }
        if (connectionState < 0 || connectionState > 11) {
            connectionState = 0;
        }
        gaugeViews = new ArrayList<>();
        gaugeViews2 = new ArrayList<>();
        gaugeViewsByConfig.clear();
        cache = new LinkedHashMap<>();
        sensorMap = new LinkedHashMap<>();
        itemIndex = new TreeMap<>();
        pendingResult = new HashMap<>();
        checkBoxesById = new LinkedHashMap<>();
        pageCache = new LinkedHashMap();
        fuelTitle = null;
        averageText = null;
        statusView2 = null;
        readinessView = null;
        selectionBar = null;
        measurementsView = null;
        contentLayout = screenLayout();
        content = contentLayout;
        contentLayout.removeAllViews();
        root.setBackgroundColor(ThemeManager.current.bg);
        titleView.setTextColor(ThemeManager.current.text);
        titleView.setText(connectionState == 4 && columnCount != 0 ? settingsSectionTitle(columnCount) : screenTitle(connectionState));
        switch (connectionState) {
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
        addNavItem(Translator.translate("الرئيسية"), 6, connectionState == 0, new ObdClickListener(this, 0, 2), null);
        List tools = getPrefs().contains("navTools") ? NavTools.loadNavTools(this) : Arrays.asList(0, 1, 3);
        for (Object item : tools) {
            int toolId = ((Number) item).intValue();
            boolean selected = toolId < NavTools.secondaryToolIds.length && connectionState == NavTools.secondaryToolIds[toolId];
            String name = (String) (Translator.translationEnabled ? NavTools.englishShortTitles : NavTools.arabicShortTitles).get(toolId);
            addNavItem(name, NavTools.primaryToolIds[toolId], selected, new ObdClickListener(toolId, navBar, this), new LongPressListener(this, toolId, 1));
        }
        addNavItem(Translator.translate("الإعدادات"), 5, connectionState == 4, new ObdClickListener(this, 4, 2), null);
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
        dialogItems = new ArrayList();
        JSONArray homeIds = profile.optJSONArray("homeGaugeIds");
        if (homeIds != null) {
            for (int i = 0; i < homeIds.length() && dialogItems.size() < 8; i++) {
                String id = homeIds.optString(i);
                if (!id.isEmpty()) {
                    dialogItems.add(id);
                }
            }
        } else {
            for (GaugeConfig g : dashboards.get(0).gauges) {
                if (dialogItems.size() < 3) {
                    dialogItems.add(g.id);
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
        activeProfile = null;
        selectedItem = null;
        AppState.profileId = currentProfile;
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
            for (Object id : dialogItems) {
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
        dialogItems.clear();
        for (GaugeConfig g : dashboards.get(0).gauges) {
            if (dialogItems.size() < 3) {
                dialogItems.add(g.id);
            }
        }
        activeProfile = null;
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
        adapters.clear();
        performance.clear();
        activePids.clear();
        pidLabels = null;
        dashboardStore = null;
        fuelSetting = null;
        chartConfig = null;
        discoveryRunning = false;
        activeProfile = null;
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
                    .put("lowSound", g.lowSound).put("highSound", g.highSound).put("repeat", g.repeatSeconds).put("id", g.id)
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
    public final i1.a_2 getVehicleInfo() {
        JSONObject profile = getActiveProfile();
        String make = profile.optString("make");
        if (make.trim().isEmpty() && ProfileRepository.activeDb != null) {
            make = ProfileRepository.activeDb.brand;
        }
        return new i1.a_2(make == null ? "" : make, profile.optString("model"));
    }

    /** Brand, model and year of the current vehicle. */
    public final i1.e_2 getVehicleIdentity() {
        i1.a_2 info = getVehicleInfo();
        return new i1.e_2(info.first, info.second, getActiveProfile().optString("year"));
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

    public final SoundPreview getStateHolder() {
        if (stateHolder == null) {
            stateHolder = new SoundPreview();
        }
        return stateHolder;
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

    /** The Home gauges: the dashboard gauges whose ids are in dialogItems, at least one. */
    public final List resolveHomeGauges() {
        ArrayList<GaugeConfig> resolved = new ArrayList<>();
        for (Object id : dialogItems) {
            GaugeConfig found = findGauge(String.valueOf(id));
            if (found != null && !resolved.contains(found)) {
                resolved.add(found);
            }
        }
        if (resolved.isEmpty()) {
            for (DashboardPage page : dashboards) {
                if (!page.gauges.isEmpty()) {
                    resolved.add(page.gauges.get(0));
                    dialogItems.clear();
                    dialogItems.add(page.gauges.get(0).id);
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
                if (g.id.equals(id)) {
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
            addButton(english ? "Add a pointer gauge" : "إضافة مؤشر", false, new ActionHandler(25, this));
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
            addButton(english ? "Add a tile" : "إضافة بطاقة", false, new ActionHandler(28, this));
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
     * dialogItems by ItemPickClickListener.
     */
    public final void showPointerDialog(int index) {
        ArrayList choices = new ArrayList();
        ArrayList<String> labels = new ArrayList<>();
        for (DashboardPage page : dashboards) {
            for (GaugeConfig g : page.gauges) {
                choices.add(new i1.a_2(page.name, g));
                labels.add(gaugeName(g) + " • " + page.name);
            }
        }
        if (choices.isEmpty()) {
            showMessageDialog("أضف مؤشرًا إلى لوحة العدادات أولًا");
            return;
        }
        ArrayList items = new ArrayList(dialogItems);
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
                if (homeTiles.get(i).id.equals(state)) {
                    from = i;
                }
                if (targetUuid != null && homeTiles.get(i).id.equals(targetUuid)) {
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
            selectionBar.setVisibility(activeProfile != null ? View.VISIBLE : View.GONE);
        }
        for (Map.Entry<GaugeConfig, View> entry : gaugeViewsByConfig.entrySet()) {
            View view = entry.getValue();
            if (entry.getKey() == activeProfile) {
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
                activeProfile = null;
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
        v1.q_2 positionRef = new v1.q_2();
        if (!createNew) {
            layout.addView(createLabel(this, english ? "Position" : "ترتيب الصفحة", 13f));
            ArrayList<String> positions = new ArrayList<>();
            for (int i = 0; i < dashboards.size(); i++) {
                positions.add(String.valueOf(i + 1));
            }
            Spinner position = new Spinner(this);
            position.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, positions));
            position.setSelection(dashboardIndex);
            positionRef.a = position;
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
        activeProfile = config;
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
        v1.q_2 sensorHolder = new v1.q_2();
        sensorHolder.a = sensors;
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
        v1.q_2 lowSound = new v1.q_2();
        lowSound.a = config != null ? config.lowSound : "fall";
        v1.q_2 highSound = new v1.q_2();
        highSound.a = config != null ? config.highSound : "rise";
        Button lowButton = styledButton("", false);
        lowButton.setText((english ? "Low alert sound: " : "صوت تنبيه الانخفاض: ") + soundName((String) lowSound.a));
        lowButton.setOnClickListener(new SpecClickListener(lowButton, this, english ? "Low alert sound" : "صوت تنبيه الانخفاض", lowSound, highSound, true));
        layout.addView(lowButton, rowParams(46, 6));
        Button highButton = styledButton("", false);
        highButton.setText((english ? "High alert sound: " : "صوت تنبيه الارتفاع: ") + soundName((String) highSound.a));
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
    public static void onOptionSelected(boolean enabled, v1.q_2 label, v1.q_2 title, Button button, String key, MainActivity activity, String value) {
        if (enabled) {
            label.a = value;
        } else {
            title.a = value;
        }
        button.setText(key + ": " + soundName(value));
        activity.getStateHolder().setValue(value, true);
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
        for (GaugeView view : gaugeViews) {
            view.invalidate();
        }
        for (GaugeView4 view : gaugeViews2) {
            view.invalidate();
        }
    }

    // ---- skeleton (to do) ----
    public void chooseTriggerDevice(Object onDone) {  } // TODO-SKEL
    public void connect(ObdTransport transport) {  } // TODO-SKEL
    public void ensureWifiMonitor(boolean enable) {  } // TODO-SKEL
    public void pickAddress(Object onPicked) {  } // TODO-SKEL
    public BluetoothAdapter requireBluetoothAdapter() { return null; } // TODO-SKEL
    public void setTriggerDevice(BluetoothDevice device) {  } // TODO-SKEL
    public void showWifiDialog() {  } // TODO-SKEL
    public void startAutoWifi() {  } // TODO-SKEL
    public void stopBleScan() {  } // TODO-SKEL
    public void confirmClose() {  } // TODO-SKEL
    public void runAction(Object action) {  } // TODO-SKEL
    public static void addTripSummaryItem(LinearLayout list, MainActivity activity, v1.q_2 dialogHolder, int index, FrameDecoder sensor) {  } // TODO-SKEL
    public void refreshColumns() {  } // TODO-SKEL
    public static void refreshPidFields(Spinner ecuSpinner, MainActivity activity, Spinner pidSpinner, TextView detail, EditText valueInput, CheckBox autoCheck, EditText pidInput) {  } // TODO-SKEL
    public static void refreshPidSummary(TextView summary, Spinner ecuSpinner, EditText pidInput) {  } // TODO-SKEL
    public static void updateFormulaValue(EditText formulaInput, List<Integer> data, TextView out, EditText unitInput, boolean english) {  } // TODO-SKEL
    public static void applyEcuSelection(Ref.IntRef index, Ref.ObjectRef path, Button statusButton, LinkedHashMap map1, EditText input, LinkedHashMap map2, MainActivity activity, boolean flag, TextView label, Button actionButton, Option profile) {  } // TODO-SKEL
    public static void applyIndicatorSelection(boolean flag, MainActivity activity, TextView label, Button actionButton, int index) {  } // TODO-SKEL
    public static void beginTest(LinkedHashMap pidValues, v1.q_2 dialogHolder, MainActivity activity, boolean finalStep, v1.o_2 stepState, v1.p_2 lastTick, ObdSession session, v1.o_2 counter, HashSet selectedPids, TextView statusText, List stepList, TextView titleText, TextView subtitleText, v1.o_2 timer, ProgressBar progressBar, v1.o_2 flag, v1.o_2 stepIndex, List steps, v1.o_2 attempts, v1.l_2 running) {  } // TODO-SKEL
    public static void buildPidRequests(List pending, v1.o_2 index, ObdSession session) {  } // TODO-SKEL
    public static void buildSelectionItems(v1.o_2 counter, LinkedHashMap results, ObdSession session, HashSet keys) {  } // TODO-SKEL
    public static String describeSource(String header, boolean english) { return null; } // TODO-SKEL
    public static void finishScan(LinkedHashMap seenKeys, v1.q_2 rawCounter, MainActivity activity, boolean retryEnabled, v1.o_2 phase, v1.p_2 onDone, ObdSession session, v1.o_2 failCount, HashSet changedKeys, TextView statusView, List pending, TextView rateView, TextView detailView, v1.o_2 retryCount, ProgressBar progressBar, v1.o_2 successCount, v1.o_2 elapsed, List keys, v1.o_2 totalCount, v1.l_2 isLive) {  } // TODO-SKEL
    public static String headerLabel(String header, boolean flag) { return null; } // TODO-SKEL
    public void openWorkshop(Object onOpened) {  } // TODO-SKEL
    public void readIdentifiers(int mode, String type, ArrayList identifiers) {  } // TODO-SKEL
    public static void refreshStepUi(TextView statusText, List stepList, v1.o_2 stepState, TextView titleText, boolean finalStep, TextView subtitleText, v1.o_2 timer, LinkedHashMap pidValues, ProgressBar progressBar, v1.o_2 flag, v1.p_2 lastTick, v1.o_2 stepIndex, List steps, int maxAttempts, v1.o_2 attempts, v1.l_2 running, v1.o_2 counter, v1.q_2 dialogHolder) {  } // TODO-SKEL
    public void showControlWarning(Object onAccept) {  } // TODO-SKEL
    public void showDatabaseScanDialog(Object scanListener) {  } // TODO-SKEL
    public void showDeveloperPinDialog(Object onUnlocked) {  } // TODO-SKEL
    public void showReadingProgress(int mode, String key, List identifiers) {  } // TODO-SKEL
    public void showScanDialog() {  } // TODO-SKEL
    public void startLearnRead(int step, String header, List identifiers) {  } // TODO-SKEL
    public void startQuickRead(String key, List identifiers) {  } // TODO-SKEL
    public void startScanning() {  } // TODO-SKEL
    public static void updateScanStatus(TextView titleView, List rows, v1.o_2 phase, TextView messageView, boolean retry, TextView detailView, v1.o_2 mode, LinkedHashMap results, ProgressBar progress, v1.o_2 step, v1.p_2 timeout, v1.o_2 stage, List data, int maxAttempts, v1.o_2 counter, v1.l_2 done, v1.o_2 attempts, v1.q_2 limit) {  } // TODO-SKEL
    public static void updateVehicleControls(boolean connected, MainActivity activity, TextView statusView, Button actionButton, int index) {  } // TODO-SKEL
    public void writeValueWithConfirm(String header, String title, int did, List oldBytes, List newBytes, Definition definition ) {  } // TODO-SKEL
    public static String cleanInput(String s) { return null; } // TODO-SKEL
    public static String countLabel(int n) { return null; } // TODO-SKEL
    public static String describeSensorCount(int n) { return null; } // TODO-SKEL
    public static String formatDouble(Double value) { return null; } // TODO-SKEL
    public static String formatNumber(Double value ) { return null; } // TODO-SKEL
    public static String formatNumber(Double value , String format) { return null; } // TODO-SKEL
    public static String formatTimestamp(long epochMillis) { return null; } // TODO-SKEL
    public static String groupLabel(int index) { return null; } // TODO-SKEL
    public static String normalizeDecimal(String s) { return null; } // TODO-SKEL
    public static String normalizeDigits(String s) { return null; } // TODO-SKEL
    public static String normalizeInput(String s) { return null; } // TODO-SKEL
    public static String normalizeNumber(String s) { return null; } // TODO-SKEL
    public static String normalizeNumberText(String s) { return null; } // TODO-SKEL
    public static String normalizePin(String s) { return null; } // TODO-SKEL
    public static String normalizeText(String s) { return null; } // TODO-SKEL
    public static Double parseDecimalText(EditText field) { return null; } // TODO-SKEL
    public static Double parseInputNumber(MainActivity activity, EditText field) { return null; } // TODO-SKEL
    public static String parseNumber(String s) { return null; } // TODO-SKEL
    public static String settingLabel(String key, boolean english) { return null; } // TODO-SKEL
    public static void applyLocation(MainActivity activity, String entryId, Location location) {  } // TODO-SKEL
    public ForecastUi buildFuelStats() { return null; } // TODO-SKEL
    public String getFuelLevelText() { return null; } // TODO-SKEL
    public FuelStats getFuelStats() { return null; } // TODO-SKEL
    public static void highlightSelectedChip(int period, LinearLayout chips, MainActivity activity) {  } // TODO-SKEL
    public static void highlightSelectedTab(int period, LinearLayout tabs, MainActivity activity) {  } // TODO-SKEL
    public static void putSampleValue(Map samples, long timeMillis, int key, Double value) {  } // TODO-SKEL
    public static void saveFuelEntryLocation(MainActivity activity, String entryId, Location location) {  } // TODO-SKEL
    public void showFuelEntryDialog(FuelEntry prefill ) {  } // TODO-SKEL
    public void showFuelPricesDialog() {  } // TODO-SKEL
    public void showRangeDialog() {  } // TODO-SKEL
    public static void updateFuelCost(Spinner adapterSpinner, MainActivity activity, Spinner unitSpinner, TextView statusText, EditText hostInput, CheckBox checkBox, EditText portInput) {  } // TODO-SKEL
    public Readiness buildTripStatus() { return null; } // TODO-SKEL
    public void editMaintenanceItem(MaintenanceItem item) {  } // TODO-SKEL
    public void showMaintenanceItemDialog(MaintenanceItem item ) {  } // TODO-SKEL
    public void showOdometerDialog() {  } // TODO-SKEL
    public void updateMeasurements() {  } // TODO-SKEL
    public static void applyKey(MainActivity activity, String key, boolean enabled) {  } // TODO-SKEL
    public void checkLocationSettings() {  } // TODO-SKEL
    public void checkPermissions(boolean userInitiated) {  } // TODO-SKEL
    public void ensurePermissions(Object then) {  } // TODO-SKEL
    public static void launchSettingsIntent(MainActivity activity, PermissionItem item, Intent intent) {  } // TODO-SKEL
    public static void launchSettingsIntent(MainActivity activity, PermissionItem item, Intent intent, Intent fallback) {  } // TODO-SKEL
    public static void openPermissionSettings(PermissionItem item, MainActivity activity, boolean known) {  } // TODO-SKEL
    public void requestOverlayPermission() {  } // TODO-SKEL
    public static String requirementLabel(String requirementId, boolean english) { return null; } // TODO-SKEL
    public int activeProfileIndex;
    public List profiles;
    public void showProfileDialog(boolean firstRun) {  } // TODO-SKEL
    public void showVehicleDialog() {  } // TODO-SKEL
    public static void filterListByQuery(v1.q_2 shown, List items, ListView listView, MainActivity activity, String query) {  } // TODO-SKEL
    public static void filterRowsByQuery(MainActivity activity, String query, ArrayList rows) {  } // TODO-SKEL
    public static String normalizeForSearch(String s) { return null; } // TODO-SKEL
    public void showSearchDialog(String title, List<String> items, Object selected , Object onChoice) {  } // TODO-SKEL
    public static void startBackgroundSearch(v1.o_2 requestId, ProgressBar progress, TextView hint, MainActivity activity, v1.q_2 results, ListView list, String query) {  } // TODO-SKEL
    public static void updateCheckedList(int rowId, ListView listView, MainActivity activity, ArrayList all, Ref.ObjectRef filtered) {  } // TODO-SKEL
    public static void addZoomButton(MainActivity activity, RoutePathView routeView, LinearLayout container, boolean zoomIn, int step) {  } // TODO-SKEL
    public static void bindRoute(ArrayList points, RoutePathView routeView, TextView pointLabel, int index) {  } // TODO-SKEL
    public CharSequence buildTripSummary() { return null; } // TODO-SKEL
    public static void fillRows(int index, LinearLayout container, MainActivity activity, ZoneId zone, DateTimeFormatter formatter, List items, boolean expanded) {  } // TODO-SKEL
    public static String formatTripSummary(double seconds, double metres, Double reference) { return null; } // TODO-SKEL
    public static void renderTripHistory(int period, LinearLayout container, MainActivity activity, List trips, boolean animate) {  } // TODO-SKEL
    public void showTripDetails(TripRecord trip) {  } // TODO-SKEL
    public static void showTripsGrouped(int period, LinearLayout container, MainActivity activity, ZoneId zone, DateTimeFormatter formatter, List trips, boolean expanded) {  } // TODO-SKEL
    public void startRouteRecorder() {  } // TODO-SKEL
    public static void updateValueLabel(ArrayList rows, RoutePathView view, TextView valueView, int position) {  } // TODO-SKEL
    public static void handleDialogBack(MainActivity activity, boolean force, v1.q_2 dialogHolder) {  } // TODO-SKEL
    public static void handleFlag(MainActivity activity, boolean english, v1.q_2 holder) {  } // TODO-SKEL
    public void addVoiceSetting(String language) {  } // TODO-SKEL
    public void onVoiceSelected() {  } // TODO-SKEL

    // ---------------------------------------------------------------------------------------
    // Small holders the callbacks reach through fields of this activity.
    // ---------------------------------------------------------------------------------------

    /** Starts and stops the speed tests of the acceleration screen. */
    public final class PerformanceHooks {
        /** Arms one SpeedTest per valid spec; an empty collection stops the run. */
        public void a(Collection specs) {
            if (specs == null || specs.isEmpty()) {
                performance.clear();
            } else {
                performance.refresh(specs);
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
            adapters.remove("CALC");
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
            editing = v.startDragAndDrop(ClipData.newPlainText("CarMateHome", tile.id), new View.DragShadowBuilder(v), tile.id, 0);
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
                    a.activeProfile = (GaugeConfig) arg;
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
