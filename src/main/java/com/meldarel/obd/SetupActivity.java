/*
 * Shows a scrollable setup screen that reports whether spoken alerts are ready in Arabic and
 * English and lists the app's permission steps, each marked done or given a button that opens its
 * request. rebuildUi throws away and recreates the whole view tree from the current permission and
 * language state. It runs on create, on resume, after permission results and when a language check
 * starts, so the screen always reflects the latest state. Language readiness comes from a
 * TextToSpeech engine started by initTts, with a generation number handed to its listener. A
 * "request all" round walks buildSteps one step at a time through runNextStep, resuming from
 * onResume after each system screen, and ends with a toast counting the steps still not granted.
 */
package com.meldarel.obd;

import Formatter.HashUtils;

import app.obd.ui.ActionClickListener2;
import app.obd.ui.BackInvokeCallback;
import app.obd.ui.MapParcelHelper;
import app.obd.ui.SetupStepAction;
import app.obd.ui.SetupStepTask;
import app.obd.ui.SpeechInitListener;
import app.obd.ui.Step;
import app.obd.ui.ThemeManager;
import app.obd.ui.TpmsLauncher;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;
import app.obd.ui.WindowInsetsListener;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import j1.r;
import j1.s_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import u1.a_2;

public final class SetupActivity extends Activity {
  public static final int ZERO = 0;

  /**
   * On API 31 and above Bluetooth needs the runtime connect and scan permissions; below that the
   * list is r.a. rebuildUi counts Bluetooth as ready when every entry is granted, so an empty list
   * shows as done.
   */
  public static List<String> bluetoothPermissions() {
    return Build.VERSION.SDK_INT >= 31
      ? CollectionsKt.listOf(new String[]{"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"})
      : r.a;
  }

  /**
   * The current content column. rebuildUi replaces it each time, so addText, addButton and addStep
   * must only run after rebuildUi has assigned it.
   */
  public LinearLayout box;
  /**
   * Read from the "first" intent extra; finishSetup opens MainActivity only when this is true.
   */
  public boolean firstRun;
  /**
   * Read as a Map from language code ("ar", "en") to a Boolean availability flag. It is reset to
   * s_2.a in the constructor and at the start of every initTts.
   */
  public Object obj;
  /**
   * While true, runNextStep keeps asking for the next unmet step; it is cleared once no step is
   * left to ask.
   */
  public boolean requestAllPending;
  /**
   * Step ids already asked in the current request-all round, so a refused step is not reopened
   * when the activity resumes after its screen; adding an id twice has no effect.
   */
  public final LinkedHashSet<String> requestedSteps = new LinkedHashSet<>();
  /**
   * True while a speech-language check is in progress. initTts refuses to start a second one, and
   * rebuildUi shows "Checking" text meanwhile.
   */
  public boolean checking;
  /**
   * Bumped by each initTts and by onDestroy, so a generation number held by an earlier listener no
   * longer equals the current one.
   */
  public int generation;

  public TextToSpeech tts;
  
  public SetupActivity() {
    this.obj = s_2.a;
  }
  
  /**
   * Picks the English text when Translator.translationEnabled is set, otherwise the Arabic one;
   * onCreate sets that flag from the "english" preference before any text is built.
   */
  public static String localize(String ar, String en) {
    return Translator.translationEnabled ? en : ar;
  }

  @Override
  public final void attachBaseContext(Context base) {
    // Runs before the activity's own resources exist, so the preference is read through the base
    // context. Any failure leaves the flag false and falls back to the Arabic layout.
    boolean en = false;
    try {
      en = VehicleProfiles.getPrefs(base).getBoolean("english", false);
    } catch (Exception ignored) {
    }
    if (!en) {
      // Only the layout direction is changed, taken from an Arabic locale, so the whole activity
      // lays out right-to-left while other configuration values are copied unchanged.
      Configuration configuration = new Configuration(base.getResources().getConfiguration());
      configuration.setLayoutDirection(new Locale("ar"));
      Context ctx = base.createConfigurationContext(configuration);
      base = ctx;
    }
    super.attachBaseContext(base);
  }

  /**
   * Performs one step of the request-all round and returns. The round continues when onResume
   * posts another task after the system screen closes.
   */
  public final void runNextStep() {
    if (requestAllPending && !isFinishing()) {
      Iterator iterator = buildSteps().iterator();
      Object resStep;
      // First step that is neither satisfied nor already requested in this round
      while (true) {
        if (!iterator.hasNext()) {
          resStep = null;
          break;
        }
        resStep = iterator.next();
        Object element = resStep;
        Step step = (Step) element;
        // step.ok reports whether the step is already satisfied. For example, if "core" is granted
        // and "background" is neither granted nor asked yet, "background" is picked.
        if (!((Boolean) step.ok.a()).booleanValue() && !requestedSteps.contains(step.stepId)) {
          resStep = element;
          break;
        }
      }
      Step step = (Step) resStep;
      // No step is left that is both unmet and unasked, so the round ends. The steps are rebuilt
      // and counted again to report the final state.
      if (step == null) {
        this.requestAllPending = false;
        rebuildUi();
        List<Step> requiredSteps = buildSteps();
        int missingCount = 0;
        if (!requiredSteps.isEmpty()) {
          Iterator requiredIterator = requiredSteps.iterator();
          while (requiredIterator.hasNext()) {
            // Counts steps still unmet. If overlay and battery were refused out of six steps,
            // missingCount is 2 and the toast reports 2 permissions that can be granted later.
            if (!((Boolean) ((Step) requiredIterator.next()).ok.a()).booleanValue() && ++missingCount < 0) {
              CollectionsKt.throwCountOverflow();
              throw null;
            }
          }
        }
        // A duration of 1 is Toast.LENGTH_LONG.
        Toast.makeText(this,
          missingCount == 0
            ? localize("\u0643\u0644 \u0623\u0630\u0648\u0646\u0627\u062a CarMate \u0645\u0645\u0646\u0648\u062d\u0629 \u2713", "All CarMate permissions granted \u2713")
            : localize(HashUtils.format(missingCount, "\u0627\u0643\u062a\u0645\u0644 \u0627\u0644\u0637\u0644\u0628\u061b ", " \u0625\u0630\u0646 \u0644\u0645 \u064a\u064f\u0645\u0646\u062d \u0648\u064a\u0645\u0643\u0646 \u0645\u0646\u062d\u0647 \u0644\u0627\u062d\u0642\u064b\u0627"), "Done; " + missingCount + " permission(s) not granted and can be granted later"), 1).show();
        return;
      }
      // The id is recorded before the request opens. On return, even if the user refused,
      // runNextStep moves to the next step instead of asking for this one again.
      requestedSteps.add(step.stepId);
      step.ask.a();
    }
  }

  /**
   * The size is in sp because setTextSize(float) uses scaled pixels. The view is appended to the
   * current box, so the order of calls sets the order on screen.
   */
  public final TextView addText(String text, float textSize) {
    TextView textView = new TextView(this);
    textView.setText(text);
    textView.setTextSize(textSize);
    textView.setTextColor(ThemeManager.current.text);
    textView.setPadding(0, dp(8), 0, dp(8));
    LinearLayout linearLayout = box;
    linearLayout.addView(textView);
    return textView;
  }

  public final void addButton(String text, a_2 onClick) {
    LinearLayout linearLayout = box;
    Button button = new Button(this);
    button.setText(text);
    button.setAllCaps(false);
    button.setTextColor(ThemeManager.getPalette()[0]);
    button.setOnClickListener(new ActionClickListener2(onClick, 9));
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each button spans the column width.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
    params.topMargin = dp(6);
    linearLayout.addView(button, params);
  }

  /**
   * Steps already done get a check mark and no button; unmet steps get an open circle and an
   * "Allow" button that runs onRequest.
   */
  public final void addStep(String title, boolean done, String description, a_2 onRequest) {
    addText((done ? "\u2713 " : "\u25cb ") + title, 17.0f);
    addText(description, 14.0f);
    if (!done) {
      addButton(localize("\u0627\u0644\u0633\u0645\u0627\u062d / \u0641\u062a\u062d \u0627\u0644\u0637\u0644\u0628", "Allow / open request"), onRequest);
    }
  }

  public final void openAppSettings() {
    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + getPackageName()));
    startSettingsIntent(intent);
  }

  /**
   * If the given intent cannot be started, falls back to this app's details page; if that also
   * fails, only a toast is shown and nothing is thrown. openAppSettings already passes the details
   * intent, so its fallback just retries the same screen.
   */
  public final void startSettingsIntent(Intent intent) {
    try {
      startActivity(intent);
    } catch (Exception ignored) {
      try {
        Intent fallback = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + getPackageName()));
        startActivity(fallback);
      } catch (Exception ignoredInner) {
        Toast.makeText(this, localize("\u062a\u0639\u0630\u0631 \u0641\u062a\u062d \u0625\u0639\u062f\u0627\u062f\u0627\u062a \u0627\u0644\u0646\u0638\u0627\u0645", "Could not open system settings"), 1).show();
      }
    }
  }

  public final boolean isPermissionGranted(String permission) {
    // 0 is PackageManager.PERMISSION_GRANTED.
    return checkSelfPermission(permission) == 0;
  }

  public final int dp(int value) {
    // The result is truncated, not rounded: 20 dp at density 2.75 gives 55 px, and 7 dp at 1.5
    // gives 10 px.
    return (int) (value * getResources().getDisplayMetrics().density);
  }

  @Override // android.app.Activity
  public final boolean onKeyUp(int keyCode, KeyEvent event) {
    // A released back key ends setup the same way as leaving normally, and returning true consumes
    // the event.
    if (keyCode != KeyEvent.KEYCODE_BACK) {
      return super.onKeyUp(keyCode, event);
    }
    finishSetup();
    return true;
  }

  public final void finishSetup() {
    SharedPreferences prefs = VehicleProfiles.getPrefs(this);
    // The flag is written with apply(), which returns before the write reaches disk, and it is set
    // before finish so the next launch can see setup was shown.
    prefs.edit().putBoolean("setup30Seen", true).apply();
    if (firstRun) {
      startActivity(new Intent(this, MainActivity.class));
    }
    finish();
  }

  /**
   * Requests only the permissions in the list that are not yet granted. If all are granted it just
   * refreshes the screen.
   */
  public final void requestMissingPermissions(List<String> permissions) {
    ArrayList<String> missing = new ArrayList<>();
    for (String permission : permissions) {
      if (!isPermissionGranted(permission)) {
        missing.add(permission);
      }
    }
    if (missing.isEmpty()) {
      rebuildUi();
      return;
    }
    SharedPreferences preferences = VehicleProfiles.getPrefs(this);
    boolean blockedAny = false;
    if (!missing.isEmpty()) {
      Iterator iterator = missing.iterator();
      while (true) {
        if (!iterator.hasNext()) {
          break;
        }
        String permission2 = (String) iterator.next();
        // Asked before and no rationale any more: only the app settings can grant it
        if (preferences.getBoolean("requested30:" + permission2, false) && !shouldShowRequestPermissionRationale(permission2)) {
          blockedAny = true;
          break;
        }
      }
    }
    // A single blocked permission sends the user to app settings for the whole batch, and no
    // dialog is requested.
    if (blockedAny) {
      openAppSettings();
      return;
    }
    // Every permission in the batch is marked as requested before the dialog opens, so the next
    // call can detect the blocked case.
    SharedPreferences.Editor editor = preferences.edit();
    Iterator iterator2 = missing.iterator();
    while (iterator2.hasNext()) {
      String permission3 = (String) iterator2.next();
      editor.putBoolean("requested30:" + permission3, true);
    }
    editor.apply();
    // 301 is the request code; onRequestPermissionsResult ignores the code and only rebuilds the
    // screen.
    requestPermissions(missing.toArray(new String[0]), 301);
  }

  @Override // android.app.Activity
  public final void onCreate(Bundle savedInstanceState) {
    SharedPreferences settings = VehicleProfiles.getPrefs(this);
    // The theme and reduce-motion setting must be loaded and applied before super.onCreate, so the
    // window is created with the chosen theme.
    ThemeManager.loadTheme(settings);
    ThemeManager.reduceMotion = VehicleProfiles.getPrefs(this).getBoolean("reduceMotion", false);
    setTheme(ThemeManager.getThemeResId());
    super.onCreate(savedInstanceState);
    SetupStepAction onFinish = new SetupStepAction(this, 0);
    // On API 33 and above, back gestures go through the OnBackInvokedDispatcher callback instead
    // of onKeyUp.
    if (Build.VERSION.SDK_INT >= 33) {
      android.window.OnBackInvokedDispatcher dispatcher = getOnBackInvokedDispatcher();
      BackInvokeCallback callback = new BackInvokeCallback(0, onFinish);
      MapParcelHelper.registerBackCallback(dispatcher, callback);
    }
    // This flag must be set before rebuildUi, because every localize call in it reads the flag.
    Translator.translationEnabled = VehicleProfiles.getPrefs(this).getBoolean("english", false);
    this.firstRun = getIntent().getBooleanExtra("first", false);
    rebuildUi();
    initTts();
    // The request-all round starts only on a fresh launch, not when state is restored, for example
    // after rotation. It is posted to the window's view queue so it runs after the first layout
    // (box is replaced by onResume before it is attached, and its queue never runs).
    if (savedInstanceState == null && getIntent().getBooleanExtra("requestAll", false)) {
      getWindow().getDecorView().post(new SetupStepTask(this, 1));
    }
  }

  @Override // android.app.Activity
  public final void onResume() {
    super.onResume();
    // Coming back from a system settings screen rebuilds every step with fresh checks and starts a
    // new language check, which is how the statuses update after returning. initTts returns early
    // if a check is still running.
    if (box != null) {
      rebuildUi();
      initTts();
    }
    // Continues an ongoing request-all round after the screen opened by the previous step has
    // closed.
    if (requestAllPending) {
      LinearLayout linearLayout = box;
      linearLayout.post(new SetupStepTask(this, 0));
    }
  }

  public final void rebuildUi() {
    LinearLayout linearLayout = new LinearLayout(this);
    // Orientation 1 is VERTICAL. Layout direction 0 is LTR for English and 1 is RTL otherwise.
    linearLayout.setOrientation(1);
    linearLayout.setPadding(dp(20), dp(18), dp(20), dp(26));
    linearLayout.setBackgroundColor(ThemeManager.current.bg);
    linearLayout.setLayoutDirection(Translator.translationEnabled ? 0 : 1);
    box = linearLayout;
    ScrollView scrollView = new ScrollView(this);
    LinearLayout linearLayout2 = box;
    scrollView.addView(linearLayout2);
    scrollView.setOnApplyWindowInsetsListener(new WindowInsetsListener(4));
    setContentView(scrollView);
    addText(localize("\u062a\u062c\u0647\u064a\u0632 CarMate", "Set up CarMate"), 24.0f);
    addText(localize("\u0631\u0627\u062c\u0639 \u0627\u0644\u0646\u0637\u0642 \u0648\u0627\u0644\u0623\u0630\u0648\u0646\u0627\u062a \u0645\u0646 \u0647\u0646\u0627. \u064a\u0645\u0643\u0646\u0643 \u0625\u0643\u0645\u0627\u0644 \u0627\u0644\u062a\u062c\u0647\u064a\u0632 \u0644\u0627\u062d\u0642\u064b\u0627\u061b \u0644\u0627 \u064a\u062a\u0645 \u0645\u0646\u062d \u0623\u064a \u0625\u0630\u0646 \u0628\u062f\u0648\u0646 \u0645\u0648\u0627\u0641\u0642\u062a\u0643.", "Review speech and permissions here. You can finish later; permissions always require your approval."), 14.0f);
    addText(localize("\u0644\u063a\u0627\u062a \u0627\u0644\u062a\u0646\u0628\u064a\u0647\u0627\u062a \u0627\u0644\u0645\u0646\u0637\u0648\u0642\u0629", "Spoken alert languages"), 19.0f);
    if (checking) {
      addText(localize("\u062c\u0627\u0631\u064a \u0641\u062d\u0635 \u0627\u0644\u0639\u0631\u0628\u064a\u0629 \u0648\u0627\u0644\u0625\u0646\u062c\u0644\u064a\u0632\u064a\u0629\u2026", "Checking Arabic and English\u2026"), 14.0f);
    }

    Pair[] pairs = new Pair[2];
    pairs[0] = new Pair("ar", localize("\u0627\u0644\u0639\u0631\u0628\u064a\u0629", "Arabic"));
    pairs[1] = new Pair("en", localize("\u0627\u0644\u0625\u0646\u062c\u0644\u064a\u0632\u064a\u0629", "English"));
    Iterable languages = CollectionsKt.listOf(pairs);
    for (Object element : languages) {
      Pair pair = (Pair) element;
      String langCode = (String) pair.getFirst();
      String languageName = (String) pair.getSecond();
      // A language counts as ready only when the map holds TRUE for its code; a missing key counts
      // as not ready.
      boolean available = Boolean.TRUE.equals(((Map) obj).get(langCode));
      // A language not ready shows "needs installation" only after a finished check that produced
      // results; otherwise it shows "Checking". For example, after a check giving {ar=false,
      // en=true}, Arabic needs installation and English is ready.
      boolean needsInstall = !checking && !((Map) obj).isEmpty();
      String statusAr = available ? "\u062c\u0627\u0647\u0632\u0629 \u0644\u0644\u0646\u0637\u0642" : needsInstall ? "\u062a\u062d\u062a\u0627\u062c \u062a\u062b\u0628\u064a\u062a \u0628\u064a\u0627\u0646\u0627\u062a \u0627\u0644\u0646\u0637\u0642" : "\u0642\u064a\u062f \u0627\u0644\u0641\u062d\u0635";
      String statusEn = available ? "Ready for speech" : needsInstall ? "Speech data needs installation" : "Checking";
      String status = localize(statusAr, statusEn);
      addText("" + languageName + ": " + status, 14.0f);
    }

    boolean languageMissing = false;
    // Any false value in a finished check adds the install hint and button; during a check the
    // section stays hidden.
    if (!checking) {
      Collection values = ((Map) obj).values();
      for (Object value : values) {
        boolean available2 = (Boolean) value;
        if (!available2) {
          languageMissing = true;
          break;
        }
      }
    }
    if (languageMissing) {
      addText(localize("\u0627\u0641\u062a\u062d \u062a\u0646\u0632\u064a\u0644 \u0628\u064a\u0627\u0646\u0627\u062a \u0627\u0644\u0635\u0648\u062a \u0648\u062b\u0628\u0651\u062a \u0627\u0644\u0644\u063a\u0627\u062a \u0627\u0644\u0646\u0627\u0642\u0635\u0629 \u0627\u0644\u0645\u0648\u0636\u062d\u0629 \u0623\u0639\u0644\u0627\u0647\u060c \u062b\u0645 \u0627\u0631\u062c\u0639 \u0644\u064a\u0639\u064a\u062f \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u0641\u062d\u0635 \u062a\u0644\u0642\u0627\u0626\u064a\u064b\u0627. \u0642\u062f \u064a\u062d\u062a\u0627\u062c \u0627\u0644\u062a\u0646\u0632\u064a\u0644 \u0625\u0646\u062a\u0631\u0646\u062a\u060c \u0648\u062a\u062e\u062a\u0644\u0641 \u0646\u0627\u0641\u0630\u062a\u0647 \u062d\u0633\u0628 \u0645\u062d\u0631\u0643 \u0627\u0644\u0646\u0637\u0642 \u0641\u064a \u0627\u0644\u0647\u0627\u062a\u0641.", "Install the missing speech languages shown above, then return for an automatic recheck. Download may need internet; its screen depends on the phone speech engine."), 14.0f);
      addButton(localize("\u062a\u0646\u0632\u064a\u0644 \u0627\u0644\u0644\u063a\u0627\u062a \u0627\u0644\u0646\u0627\u0642\u0635\u0629 \u0627\u0644\u0622\u0646", "Install missing languages now"), new SetupStepAction(this, 21));
    }
    addButton(localize("\u0625\u0639\u0627\u062f\u0629 \u0641\u062d\u0635 \u0644\u063a\u0627\u062a \u0627\u0644\u0646\u0637\u0642", "Recheck speech languages"), new SetupStepAction(this, 22));

    addText(localize("\u0627\u0644\u0623\u0630\u0648\u0646\u0627\u062a \u0627\u0644\u0623\u0633\u0627\u0633\u064a\u0629", "Core permissions"), 19.0f);
    addButton(localize("\u0637\u0644\u0628 \u0643\u0644 \u0623\u0630\u0648\u0646\u0627\u062a \u0627\u0644\u062a\u0637\u0628\u064a\u0642", "Request every app permission"), new SetupStepAction(this, 23));
    // Bluetooth is done only when every entry of the list is granted; the loop stops at the first
    // permission that is missing.
    List bluetoothPermissions = bluetoothPermissions();
    boolean bluetoothReady = true;
    if (!bluetoothPermissions.isEmpty()) {
      Iterator permissionIterator = bluetoothPermissions.iterator();
      while (permissionIterator.hasNext()) {
        if (!isPermissionGranted((String) permissionIterator.next())) {
          bluetoothReady = false;
          break;
        }
      }
    }
    addStep(localize("\u0627\u0644\u0628\u0644\u0648\u062a\u0648\u062b \u0648\u0627\u0644\u0623\u062c\u0647\u0632\u0629 \u0627\u0644\u0642\u0631\u064a\u0628\u0629", "Bluetooth and nearby devices"), bluetoothReady, localize("\u0644\u0644\u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0641\u064a\u0634\u0629 \u0648\u0627\u0644\u0628\u062d\u062b \u0639\u0646\u0647\u0627.", "Connect to and discover adapters."), new SetupStepAction(this, 24));

    addStep(localize("\u0627\u0644\u0645\u0648\u0642\u0639 \u0627\u0644\u062f\u0642\u064a\u0642 \u0623\u062b\u0646\u0627\u0621 \u0627\u0644\u0627\u0633\u062a\u062e\u062f\u0627\u0645", "Precise foreground location"), isPermissionGranted("android.permission.ACCESS_FINE_LOCATION"), localize("\u0644\u062a\u0633\u062c\u064a\u0644 \u0645\u0633\u0627\u0631 \u0627\u0644\u0631\u062d\u0644\u0629\u061b \u0627\u0644\u0645\u0648\u0642\u0639 \u0627\u0644\u062a\u0642\u0631\u064a\u0628\u064a \u0642\u062f \u064a\u0642\u0644\u0644 \u0627\u0644\u062f\u0642\u0629.", "For trip routes; approximate access reduces accuracy."), new SetupStepAction(this, 1));
    Object notificationService = getSystemService(NotificationManager.class);
    addStep(localize("\u0627\u0644\u0625\u0634\u0639\u0627\u0631\u0627\u062a", "Notifications"), ((NotificationManager) notificationService).areNotificationsEnabled(), localize("\u0644\u062a\u0646\u0628\u064a\u0647\u0627\u062a \u0627\u0644\u0633\u064a\u0627\u0631\u0629 \u0648\u062a\u0630\u0643\u064a\u0631\u0627\u062a \u0627\u0644\u0631\u062e\u0635 \u0648\u0627\u0644\u0635\u064a\u0627\u0646\u0629.", "Vehicle alerts and licence/maintenance reminders."), new SetupStepAction(this, 2));

    addText(localize("\u0623\u0630\u0648\u0646\u0627\u062a \u064a\u0624\u0643\u062f\u0647\u0627 \u0623\u0646\u062f\u0631\u0648\u064a\u062f \u0645\u0646 \u0634\u0627\u0634\u0629 \u0627\u0644\u0646\u0638\u0627\u0645", "Permissions confirmed in Android settings"), 19.0f);
    addText(localize("\u0647\u0630\u0647 \u0623\u0630\u0648\u0646\u0627\u062a \u062e\u0627\u0635\u0629 \u0644\u0627 \u064a\u0633\u0645\u062d \u0623\u0646\u062f\u0631\u0648\u064a\u062f \u0628\u0627\u0644\u0645\u0648\u0627\u0641\u0642\u0629 \u0639\u0644\u064a\u0647\u0627 \u062f\u0627\u062e\u0644 \u0646\u0627\u0641\u0630\u0629 \u0627\u0644\u062a\u0637\u0628\u064a\u0642. \u0627\u0641\u062a\u062d \u0627\u0644\u0637\u0644\u0628 \u0645\u0646 \u0647\u0646\u0627\u060c \u0648\u0627\u0633\u0645\u062d \u0628\u0627\u0644\u0625\u0630\u0646 \u062b\u0645 \u0627\u0631\u062c\u0639\u061b \u062a\u062a\u062d\u062f\u062b \u0627\u0644\u062d\u0627\u0644\u0629 \u062a\u0644\u0642\u0627\u0626\u064a\u064b\u0627.", "Android requires system screens for these permissions. Open the request here, grant it, then return; status updates automatically."), 14.0f);
    // Before API 29 there is no separate background location permission, so the step counts as
    // done.
    boolean backgroundLocationReady = (Build.VERSION.SDK_INT >= 29) ? isPermissionGranted("android.permission.ACCESS_BACKGROUND_LOCATION") : true;
    addStep(localize("\u0627\u0644\u0645\u0648\u0642\u0639 \u0637\u0648\u0627\u0644 \u0627\u0644\u0648\u0642\u062a", "Background location"), backgroundLocationReady, localize("\u0644\u0644\u0627\u0633\u062a\u0645\u0631\u0627\u0631 \u0641\u064a \u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u0645\u0633\u0627\u0631 \u0639\u0646\u062f \u0627\u0633\u062a\u062e\u062f\u0627\u0645 \u062a\u0637\u0628\u064a\u0642 \u0622\u062e\u0631.", "Keep recording routes while another app is open."), new SetupStepAction(this, 3));
    addStep(localize("\u0627\u0644\u0638\u0647\u0648\u0631 \u0641\u0648\u0642 \u0627\u0644\u062a\u0637\u0628\u064a\u0642\u0627\u062a", "Display over other apps"), Settings.canDrawOverlays((Context) this), localize("\u0644\u0639\u0631\u0636 \u0627\u0644\u062a\u0646\u0628\u064a\u0647 \u0627\u0644\u0645\u0646\u0628\u062b\u0642 \u062e\u0627\u0631\u062c CarMate.", "Show external alert popups."), new SetupStepAction(this, 4));
    addStep(localize("\u062a\u062b\u0628\u064a\u062a \u062a\u062d\u062f\u064a\u062b\u0627\u062a CarMate", "Install CarMate updates"), getPackageManager().canRequestPackageInstalls(), localize("\u0644\u0625\u0638\u0647\u0627\u0631 \u0637\u0644\u0628 \u062a\u062b\u0628\u064a\u062a \u0627\u0644\u0646\u0633\u062e\u0629 \u0627\u0644\u062c\u062f\u064a\u062f\u0629 \u0639\u0646\u062f \u062a\u0646\u0632\u064a\u0644\u0647\u0627.", "Allow update installation prompts after downloading."), new SetupStepAction(this, 5));
    boolean tyreAccessReady = TpmsLauncher.hasUsageAccess(this);
    addStep(localize("\u0627\u0644\u0648\u0635\u0648\u0644 \u0644\u0628\u064a\u0627\u0646\u0627\u062a \u0627\u0644\u0627\u0633\u062a\u062e\u062f\u0627\u0645", "Usage access"), tyreAccessReady, localize("\u0644\u0645\u0639\u0631\u0641\u0629 \u0645\u0627 \u0625\u0630\u0627 \u0643\u0627\u0646 \u0628\u0631\u0646\u0627\u0645\u062c \u062d\u0633\u0627\u0633\u0627\u062a \u0627\u0644\u0625\u0637\u0627\u0631\u0627\u062a \u064a\u0639\u0645\u0644. \u0627\u062e\u062a\u0631 CarMate \u0645\u0646 \u0627\u0644\u0642\u0627\u0626\u0645\u0629 \u0648\u0641\u0639\u0651\u0644\u0647.", "Tells whether the tyre-sensor app is running. Pick CarMate in the list and allow it."), new SetupStepAction(this, 18));
    boolean batteryExceptionReady = getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(getPackageName());
    addStep(localize("\u0627\u0633\u062a\u062b\u0646\u0627\u0621 \u0642\u064a\u0648\u062f \u0627\u0644\u0628\u0637\u0627\u0631\u064a\u0629 \u2022 \u0627\u062e\u062a\u064a\u0627\u0631\u064a", "Battery restrictions exception \u2022 optional"), batteryExceptionReady, localize("\u064a\u0633\u0627\u0639\u062f \u0627\u0633\u062a\u0645\u0631\u0627\u0631 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0648\u0627\u0644\u062a\u0646\u0628\u064a\u0647\u0627\u062a\u061b \u0627\u062e\u062a\u0631 CarMate \u0641\u064a \u0642\u0627\u0626\u0645\u0629 \u0627\u0644\u0646\u0638\u0627\u0645.", "Helps background connection and alerts; select CarMate in the system list."), new SetupStepAction(this, 19));
    addButton(localize("\u0645\u062a\u0627\u0628\u0639\u0629 \u0625\u0644\u0649 \u0627\u0644\u062a\u0637\u0628\u064a\u0642", "Continue to CarMate"), new SetupStepAction(this, 20));
  }

  public final void initTts() {
    // This guard keeps a resume during a running check from starting a second engine, and stops a
    // finishing or destroyed activity from creating one.
    if (checking || isFinishing() || isDestroyed()) return;
    this.checking = true;
    // The new generation goes to SpeechInitListener; earlier listeners hold older numbers.
    final int currentGeneration = ++generation;
    this.obj = s_2.a;
    // The screen is rebuilt right away with checking set and an empty result, so both languages
    // show "Checking" until the engine reports back.
    rebuildUi();
    TextToSpeech existingTts = tts;
    if (existingTts != null) {
      // Shuts down the previous engine before replacing it, so only one instance is held at a
      // time.
      existingTts.shutdown();
    }
    this.tts = null;
    // The engine is built on the application context rather than on the activity.
    TextToSpeech tts = new TextToSpeech(getApplicationContext(), new SpeechInitListener(this, currentGeneration));
    this.tts = tts;
  }

  /**
   * The order of the array is the order runNextStep asks in: core, background, overlay, install,
   * usage, battery. Each Step pairs an id with an action reporting whether it is met and an action
   * that opens its request.
   */
  public final List buildSteps() {
    return CollectionsKt.listOf(new Step[]{
      new Step("core", new SetupStepAction(this, 6), new SetupStepAction(this, 9)),
      new Step("background", new SetupStepAction(this, 10), new SetupStepAction(this, 11)),
      new Step("overlay", new SetupStepAction(this, 12), new SetupStepAction(this, 13)),
      new Step("install", new SetupStepAction(this, 14), new SetupStepAction(this, 15)),
      new Step("usage", new SetupStepAction(this, 16), new SetupStepAction(this, 17)),
      new Step("battery", new SetupStepAction(this, 7), new SetupStepAction(this, 8))
    });
  }

  @Override
  public final void onDestroy() {
    // Bumping the generation makes any engine callback still pending from initTts carry a stale
    // number. The engine is then shut down and the reference dropped.
    generation++;
    TextToSpeech existingTts = tts;
    if (existingTts != null) {
      existingTts.shutdown();
    }
    tts = null;
    super.onDestroy();
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Every request code leads to a full rebuild, so the granted or denied result shows on screen
    // right away.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    rebuildUi();
  }
}
