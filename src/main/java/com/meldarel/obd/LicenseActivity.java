/*
 * Builds a subscription screen entirely in code: activation by key, sign-in, account registration,
 * renewal and update controls, shown in Arabic or English. rebuildUi clears one vertical column
 * inside a scroll view and fills it again from the static state of SubscriptionManager,
 * UpdateManager and ThemeManager, using the small add* helpers, which all append to whatever
 * `column` currently points at. onCreate picks the theme and the initial form mode and then builds
 * the screen once. onStart registers refreshCallback with SubscriptionManager.listeners and runs
 * it, onStop removes it, and onResume revalidates a stored key, checks for updates and runs the
 * callback again. Text typed into the inputs, the scroll position and recent refusal times are
 * carried across rebuilds in instance fields.
 */
package com.meldarel.obd;

import app.obd.tasks.DispatchTask;

import app.update.BackgroundTask;

import app.errors.UnreachableStateException;

import app.core.PluralFormatter;
import app.core.UpdateNotifier;

import app.obd.ui.InfoViews;
import app.obd.ui.Translator;
import app.obd.ui.CheckState;
import app.obd.ui.LicenseAction;
import app.obd.ui.LicenseFlagSetter;
import app.obd.ui.TaskRunner;
import app.obd.ui.ScrollRunnable;
import app.obd.ui.LicenseRadioListener;
import app.obd.ui.LicenseSubmit;
import app.obd.ui.DialogClickListener2;
import app.obd.ui.TaskRunnable;
import app.obd.ui.ActionClickListener2;
import app.obd.ui.ToggleClickListener;
import app.obd.ui.SettingToggleListener2;
import app.obd.ui.LicenseFormHandler;
import app.obd.ui.PaddingInsetsListener;
import app.obd.ui.DialogShowListener6;
import app.obd.ui.WindowAttachListener;
import app.obd.ui.BackgroundTask2;
import app.obd.ui.ViewAnimHelper;
import app.obd.ui.VehicleProfiles;
import app.obd.ui.ToggleListener;
import app.obd.ui.KeyEntryAction;
import app.obd.ui.ClickHandler;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.UpdateManager;
import app.obd.ui.MapParcelHelper;
import app.obd.ui.BackInvokeCallback;
import app.obd.ui.ThemeManager;
import app.obd.ui.VideoSplashView;
import app.obd.ui.AssistantHelper;


import Collections2.CollectionUtils;
import Collections2.ListUtils2;
import Collections2.ListUtils3;

import Formatter.HashUtils;


import Templates.MessageFormatter;


import app.functions.ActionTask;
import app.functions.Transform;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import kotlin.Pair;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * The add* helpers need `column` to exist, so they only work once rebuildUi has run. addSection
 * points `column` at a nested layout for the length of its action, so helpers called from that
 * action land inside the section.
 */
public final class LicenseActivity extends Activity {
    public static final int DEFAULT_MODE;
    public static final int ZERO = 0;
    public static final int MODE = 0;
    /** The expired-subscription dialog was shown on this screen. */
    public boolean expiryDialogShown;
    /**
     * Chooses the sign-in form over the key form when the register form is not requested. onCreate
     * sets it from a stored account, the "account" extra, or remembered credentials.
     */
    public boolean preferAccount;
    /**
     * Shown in a coloured line under the register form only when it is not blank. It starts empty,
     * so nothing appears by default.
     */
    public String statusMessage = "";
    /**
     * Created once and then moved into each rebuilt column, so the same view instance survives
     * every rebuild.
     */
    public VideoSplashView progressRing;
    /**
     * Stays null until the first rebuildUi. Once it is non-null, later rebuilds reuse it and only
     * clear the column, which keeps the scroll offset available.
     */
    public ScrollView scrollView;
    /**
     * Target layout for every add* helper. It normally holds the root column inside scrollView,
     * and addSection points it at a collapsible body for a short time.
     */
    public LinearLayout column;
    /**
     * Set to true each time the sign-in form is built.
     */
    public boolean submitted;
    /**
     * When set on an activated subscription, the open-app slot becomes a finished-state button,
     * and the final scroll step posts BackgroundTask2 instead of restoring the old offset.
     */
    public boolean signedInNow;
    /**
     * Current sign-in inputs. rebuildUi reads their text first and then nulls them, so typed
     * values carry into the freshly built fields.
     */
    public EditText usernameField;
    public EditText passwordField;
    /**
     * The six register inputs from the last build. showRegisterForm reads their text back so a
     * rebuild keeps what the user typed.
     */
    public List formFields;
    /**
     * Current key input, carried across rebuilds the same way as the sign-in fields.
     */
    public EditText keyField;
    /**
     * Mode selector from the last non-activated build. The delayed scroll at the end of rebuildUi
     * runs only once this is non-null.
     */
    public RadioGroup modeGroup;
    /**
     * Taken from the "register" extra. When true, the new-account tab is preselected, the register
     * form is shown, and the free-trial button is left out.
     */
    public boolean registerMode;
    /**
     * Added to SubscriptionManager.listeners only between onStart and onStop, and run directly
     * after registration and on every resume once the UI exists.
     */
    public final LicenseAction refreshCallback = new LicenseAction(this, 8);
    /**
     * One-shot flag: the first rebuild that also has a mode selector schedules a delayed scroll
     * and clears it.
     */
    public boolean restoreScroll;
    public boolean formShown;
    /**
     * Initial expanded state of the updates section. That section also opens on its own for a
     * mandatory update or a known new version.
     */
    public boolean updatesEnabled;
    /**
     * Initial expanded state of the account and support section.
     */
    public boolean showSupport;
    /**
     * Maps a state button's idle label to the elapsedRealtime at which it first showed a refusal.
     * This lets a rebuild tell how long the refusal has been visible.
     */
    public final LinkedHashMap refusedSince = new LinkedHashMap();
    public final DispatchTask listener = new DispatchTask(5, this);
    /**
     * Drives the state of the stored-key retry button, and together with scrollRestored decides
     * whether the saved scroll offset is restored after a check.
     */
    public boolean checkPending;
    /**
     * Guards the check-finished scroll restore so it runs only once.
     */
    public boolean scrollRestored;
    /**
     * Until this is set, the sign-in button stays idle whatever the subscription status says.
     */
    public boolean loginAttempted;
    public Pair cachedCredentials;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is loaded and applied before super.onCreate so the window is created with it.
        SharedPreferences sharedPreferences = VehicleProfiles.getPrefs((Context) this);
        ThemeManager.loadTheme(sharedPreferences);
        // Read here because addStateButton checks this flag on every build.
        ThemeManager.reduceMotion = VehicleProfiles.getPrefs((Context) this).getBoolean("reduceMotion", false);
        setTheme(ThemeManager.getThemeResId());
        super.onCreate(savedInstanceState);
        LicenseAction backHandler = new LicenseAction(this, 0);
        int sdkInt = Build.VERSION.SDK_INT;
        // OnBackInvokedDispatcher exists only from API 33; older versions reach onKeyUp with the
        // back key instead.
        if (sdkInt >= 33) {
            MapParcelHelper.registerBackCallback(getOnBackInvokedDispatcher(), new BackInvokeCallback(0, backHandler));
        }
        boolean z = SubscriptionManager.hasStoredAccount();
        // preferAccount becomes true when any of these holds: an account is stored, the "account"
        // extra is set, or remembering is on and remembered credentials load. For example, with no
        // stored account, no extra and remembering off, it is false and the key form is shown.
        boolean z2 = true;
        if (!z && !getIntent().getBooleanExtra("account", false)) {
            if (!isRememberLogin() || AssistantHelper.faultSection.loadRememberedLicense(this) == null) {
                z2 = false;
            }
        }
        this.preferAccount = z2;
        this.registerMode = getIntent().getBooleanExtra("register", false);
        // Both the register request and the account request ask for the delayed scroll on the
        // first build.
        this.restoreScroll = this.registerMode || getIntent().getBooleanExtra("account", false);
        // Selects the English strings and left-to-right column direction for the whole screen.
        Translator.translationEnabled = VehicleProfiles.getPrefs((Context) this).getBoolean("english", false);
        Window window = getWindow();
        // From API 30, edge-to-edge layout uses WindowCompat. Older versions set the stable,
        // hide-navigation and fullscreen layout flags (256 | 512 | 1024 = 1792) so content can
        // draw behind the system bars.
        if (sdkInt >= 30) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
        } else {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 1792);
        }
        getWindow().getDecorView().setBackgroundColor(ThemeManager.current.bg);
        // Builds the full screen. scrollView is still null here, so this first call also creates
        // the scroll view and column.
        rebuildUi();
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key (KEYCODE_BACK, 4) is handled here; every other key goes to the default
        // handling.
        if (keyCode != 4) {
            return super.onKeyUp(keyCode, event);
        }
        // With an active subscription, an activity opened with the "manage" extra just closes.
        // Otherwise it moves on to the main screen. Without an active subscription, finishAffinity
        // closes this activity and those below it in the task.
        if (SubscriptionManager.isActive()) {
            if (getIntent().getBooleanExtra("manage", false)) {
                finish();
            } else {
                goToMain();
            }
        } else {
            finishAffinity();
        }
        // Returning true consumes the key release so the default back handling does not also run.
        return true;
    }

    /**
     * Bit 2 of flags forces the plain style. Callers pass 6 to get a plain button and 4 to keep
     * the given style. The button built here is always enabled.
     */
    public static void addButtonDefault(LicenseActivity activity, String text, boolean alt, ActionTask action, int flags) {
        if ((flags & 2) != 0) {
            alt = false;
        }
        activity.addButton(text, alt, true, action);
    }

    /**
     * Input type 129 is text with the password variation, so characters are masked. Text direction
     * 1 follows the first strong character typed.
     */
    public static final EditText addPasswordField(LicenseActivity activity, LinearLayout layout, String hint) {
        EditText editText = new EditText(activity);
        editText.setHint(hint);
        editText.setInputType(129);
        editText.setTypeface(Typeface.DEFAULT);
        editText.setSingleLine(true);
        editText.setTextDirection(1);
        layout.addView(editText);
        return editText;
    }

    /**
     * z selects the primary style (accent background from palette[0] with background-coloured
     * text), otherwise the surface style is used. z2 sets the enabled state. The button is full
     * width and 54dp high, appended to the current column.
     */
    public final void addButton(String str, boolean z, boolean z2, ActionTask actionTask) {
        LinearLayout linearLayout = this.column;
        Button buttonE = new Button(this);
        buttonE.setText(str);
        buttonE.setTextSize(15.0f);
        buttonE.setAllCaps(false);
        buttonE.setEnabled(z2);
        buttonE.setTextColor(z ? ThemeManager.current.bg : ThemeManager.current.text);
        buttonE.setBackground(roundedBackground(z ? ThemeManager.getPalette()[0] : ThemeManager.current.surface));
        int dpLicense = dp(12);
        int dpLicense2 = dp(8);
        buttonE.setPadding(dpLicense, dpLicense2, dpLicense, dpLicense2);
        buttonE.setOnClickListener(new ActionClickListener2(actionTask, 2));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dp(54));
        params.topMargin = dp(9);
        linearLayout.addView(buttonE, params);
    }

    @Override
    public final void attachBaseContext(Context base) {
        boolean z = false;
        try {
            z = VehicleProfiles.getPrefs(base).getBoolean("english", false);
        } catch (Exception e2) {
        }
        if (z) {
            super.attachBaseContext(base);
            return;
        }
        // Only the layout direction is changed: the copied configuration takes the right-to-left
        // direction of the "ar" locale while the other resources stay as configured.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLayoutDirection(new Locale("ar"));
        Context contextCreateConfigurationContext = base.createConfigurationContext(configuration);
        super.attachBaseContext(contextCreateConfigurationContext);
    }

    public final int dp(int i) {
        // Scales by display density and truncates toward zero. For example, at density 2.75,
        // dp(54) is 148.5, which becomes 148.
        return (int) (i * getResources().getDisplayMetrics().density);
    }

    /**
     * Builds a tappable header row (title plus chevron) and a body layout below it. z gives the
     * initial state: the body is visible (0) or gone (8), and the chevron is turned 180 degrees
     * when open.
     */
    public final void addSection(String str, boolean z, u1.l_2 transform, ActionTask actionTask) {
        TextView textView = new TextView(this);
        textView.setText("⌄");
        textView.setTextSize(20.0f);
        textView.setTextColor(ThemeManager.getPalette()[0]);
        textView.setRotation(z ? 180.0f : 0.0f);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        linearLayout.setVisibility(z ? 0 : 8);
        // Holds the expanded state shared with ToggleClickListener, together with the body, the
        // chevron and the transform passed in.
        Ref.BooleanRef completionListener = new Ref.BooleanRef();
        completionListener.element = z;
        LinearLayout linearLayout2 = this.column;
        LinearLayout linearLayout3 = new LinearLayout(this);
        linearLayout3.setGravity(16);
        linearLayout3.setBackground(roundedBackground(ThemeManager.current.surface));
        linearLayout3.setPadding(dp(16), 0, dp(16), 0);
        linearLayout3.setClickable(true);
        linearLayout3.setFocusable(true);
        linearLayout3.setContentDescription(str);
        TextView titleView = new TextView(this);
        titleView.setText(str);
        titleView.setTextSize(15.0f);
        titleView.setTextColor(ThemeManager.current.text);
        linearLayout3.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        linearLayout3.addView(textView);
        linearLayout3.setOnClickListener(new ToggleClickListener(completionListener, transform, linearLayout, textView, 0));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dp(54));
        params.topMargin = dp(9);
        // The header goes in first so that the body, added after the action runs, appears directly
        // beneath it.
        linearLayout2.addView(linearLayout3, params);
        LinearLayout linearLayout4 = this.column;
        // Children built by the action go into the collapsible section.
        this.column = linearLayout;
        // The finally block puts the outer column back even if the action throws, so later helpers
        // never keep writing into the section body.
        try {
            actionTask.execute();
        } finally {
            this.column = linearLayout4;
        }
        linearLayout4.addView(linearLayout);
    }

    /**
     * Adds 7dp above and below the text so stacked lines get even spacing.
     */
    public final TextView newTextView(String str, float f, int i) {
        TextView textView = new TextView(this);
        textView.setText(str);
        textView.setTextSize(f);
        textView.setTextColor(i);
        textView.setPadding(0, dp(7), 0, dp(7));
        return textView;
    }

    /**
     * Bit 2 of i resets the size to 15. Callers pass 4, so their size is kept. The colour is
     * always the theme's text colour, whatever i is.
     */
    public static TextView makeThemedText(LicenseActivity licenseActivity, String str, float f, int i) {
        if ((i & 2) != 0) {
            f = 15.0f;
        }
        return licenseActivity.newTextView(str, f, ThemeManager.current.text);
    }

    /**
     * The confirmation dialog's Cancel button has no action. Only the positive button passes the
     * key string and credential pair on to DialogClickListener2.
     */
    public final void showMoveDialog(String str, Pair pair) {
        new AlertDialog.Builder(this)
                .setTitle(SubscriptionManager.localize("نقل الاشتراك", "Move subscription"))
                .setMessage(SubscriptionManager.localize("سيُلغى ربط الأجهزة السابقة ويُربط هذا الهاتف. يلزم أن تكون الخدمة مفعّلة لاشتراكك وأن تكون مهلة النقل انتهت.", "Previous devices will be unlinked and this phone will be bound. Self-service transfer must be enabled and its cooldown elapsed."))
                .setNegativeButton(SubscriptionManager.localize("إلغاء", "Cancel"), null)
                .setPositiveButton(SubscriptionManager.localize("نقل الآن", "Move now"), new DialogClickListener2(this, str, pair, 0))
                .show();
    }

    public final void goToMain() {
        // Does nothing without an active subscription. Otherwise it starts the main activity with
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP (603979776), which reuses an existing
        // instance and clears activities above it, then closes this screen.
        if (SubscriptionManager.isActive()) {
            startActivity(new Intent(this, (Class<?>) MainActivity.class).addFlags(603979776));
            finish();
        }
    }

    public final void showAddKeyDialog() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(dp(20), dp(8), dp(20), 0);

        // Autofill is switched off (2) and left-to-right layout is forced for the key text,
        // whatever the screen direction.
        EditText editText = new EditText(this);
        editText.setHint(SubscriptionManager.localize("مفتاح الاشتراك", "Subscription key"));
        editText.setSingleLine(true);
        editText.setTypeface(Typeface.DEFAULT);
        editText.setLayoutDirection(0);
        editText.setImportantForAutofill(2);
        linearLayout.addView(editText);

        // Starts empty, in palette[4], the colour used for refusal messages, and is handed to the
        // show listener together with the dialog and the key field.
        TextView textView = new TextView(this);
        textView.setTextColor(ThemeManager.getPalette()[4]);
        textView.setPadding(0, dp(8), 0, 0);
        linearLayout.addView(textView);

        AlertDialog dialogCreate = new AlertDialog.Builder(this)
                .setTitle(SubscriptionManager.localize("إضافة مفتاح لحسابك", "Add a key to your account"))
                .setMessage(SubscriptionManager.localize("تُضاف أيام المفتاح إلى المتبقي في حسابك: ", "The key's days are added to your account: ") + SubscriptionManager.getMaskedKey())
                .setView(linearLayout)
                .setPositiveButton(SubscriptionManager.localize("إضافة", "Add"), null)
                .setNegativeButton(SubscriptionManager.localize("إلغاء", "Cancel"), null)
                .create();
        // The Add button has no listener at build time. Its handling is attached through
        // DialogShowListener6 once the dialog is showing, which is why the listener is set before
        // show().
        dialogCreate.setOnShowListener(new DialogShowListener6(dialogCreate, textView, this, editText));
        dialogCreate.show();
    }

    public final void showRegisterForm() {
        // Text already typed is reused only when the previous build left exactly six fields.
        // Anything else, such as null, falls back to seeded values.
        List currentValues = null;
        List fields = this.formFields;
        if (fields != null) {
            ArrayList arrayList = new ArrayList(fields.size());
            for (Object field : fields) {
                arrayList.add(((EditText) field).getText().toString());
            }
            if (arrayList.size() == 6) {
                currentValues = arrayList;
            }
        }
        if (currentValues == null) {
            // The seed takes email and mobile from the "saved-contact" preferences, with a null
            // stored value treated as empty. Username, both passwords and the serial start blank.
            String string = getSharedPreferences("saved-contact", 0).getString("email", "");
            String emailUser = string == null ? "" : string;
            String string2 = getSharedPreferences("saved-contact", 0).getString("mobile", "");
            currentValues = CollectionUtils.listOf(new String[]{"", emailUser, string2 == null ? "" : string2, "", "", ""});
        }
        List list = currentValues;

        // The order fixes each field's role: 0 username, 1 email, 2 mobile (phone input type 3), 3
        // and 4 password and confirmation, 5 serial. The button handlers receive the list in this
        // order.
        EditText[] texts = new EditText[6];
        texts[0] = formField(this, SubscriptionManager.localize("اسم المستخدم (أحرف إنجليزية وأرقام و _) *", "Username (letters, digits and _) *"), false, (String) list.get(0), false);
        texts[1] = formField(this, SubscriptionManager.localize("البريد الإلكتروني *", "Email *"), false, (String) list.get(1), true);
        EditText editTextL = formField(this, SubscriptionManager.localize("رقم الجوال *", "Mobile number *"), false, (String) list.get(2), false);
        texts[2] = editTextL;
        editTextL.setInputType(3);
        texts[3] = formField(this, SubscriptionManager.localize("كلمة المرور", "Password"), true, (String) list.get(3), false);
        texts[4] = formField(this, SubscriptionManager.localize("تأكيد كلمة المرور", "Confirm password"), true, (String) list.get(4), false);
        texts[5] = formField(this, SubscriptionManager.localize("سريال CarMate (اختياري للتفعيل المدفوع)", "CarMate serial (optional for paid activation)"), false, (String) list.get(5), false);
        List newFields = CollectionUtils.listOf(texts);
        this.formFields = newFields;

        for (int i = 0; i < newFields.size(); i++) {
            EditText editText = (EditText) newFields.get(i);
            View view = editText;
            LinearLayout linearLayout = this.column;
            // The two password fields get the show/hide wrapper.
            if (3 <= i && i < 5) {
                view = AssistantHelper.wrapPasswordField(editText);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dp(54));
            params.topMargin = dp(10);
            linearLayout.addView(view, params);
        }
        addRememberCheckbox(null);
        if (!StringsKt.isBlank(this.statusMessage)) {
            this.column.addView(newTextView(this.statusMessage, 13.0f, ThemeManager.getPalette()[3]));
        }
        // The create button is disabled while a request runs or while notified is set. notified
        // also switches its label to the in-progress text.
        boolean z = SubscriptionManager.requesting || SubscriptionManager.notified;
        String arabicLabel;
        String englishLabel;
        if (SubscriptionManager.notified) {
            arabicLabel = "جاري إنشاء الحساب…";
            englishLabel = "Creating account…";
        } else {
            arabicLabel = "إنشاء حساب CarMate";
            englishLabel = "Create CarMate account";
        }
        // The create button is primary until SubscriptionManager.verified is set. After that, the
        // primary slot goes to the support button that follows, whose flags value 4 keeps its
        // primary style.
        addButton(SubscriptionManager.localize(arabicLabel, englishLabel), !SubscriptionManager.verified, !z, new LicenseFormHandler(newFields, this, 0));
        if (SubscriptionManager.verified) {
            SubscriptionManager.isActive();
            addButtonDefault(this, SubscriptionManager.localize("تواصل مع الدعم", "Contact support"), true, new LicenseFormHandler(newFields, this, 1), 4);
        }
        InfoViews.addNote(this.column, SubscriptionManager.localize("تبدأ الفترة التجريبية تلقائيًا دون مفتاح، ولكل هاتف فترة تجريبية واحدة فقط. وعند اشتراكك نفعّل هذا الحساب باسم المستخدم.", "The free trial starts by itself with no key, and each phone gets one free trial. When you subscribe, we activate this account by its username."));
        // The subscribe button appears only once the trial is used, and flags value 6 makes it
        // plain.
        if (SubscriptionManager.isTrialUsed()) {
            addButtonDefault(this, SubscriptionManager.localize("اشترك الآن • الأسعار وطرق الدفع", "Subscribe • prices and payment"), false, new LicenseAction(this, 20), 6);
        }
    }

    /**
     * z marks a password field (input type 129), otherwise z2 marks an email field (33), otherwise
     * it is plain text (1). Fields are disabled while a request runs, and autofill is switched
     * off.
     */
    public static final EditText formField(LicenseActivity licenseActivity, String str, boolean z, String str2, boolean z2) {
        EditText editText = new EditText(licenseActivity);
        editText.setHint(str);
        editText.setHintTextColor(ThemeManager.current.muted);
        editText.setTextColor(ThemeManager.current.text);
        editText.setSingleLine(true);
        editText.setText(str2);
        editText.setEnabled(!SubscriptionManager.requesting);
        editText.setLayoutDirection(0);
        editText.setInputType(z ? 129 : z2 ? 33 : 1);
        editText.setTypeface(Typeface.DEFAULT);
        editText.setImportantForAutofill(2);
        editText.setBackground(licenseActivity.roundedBackground(ThemeManager.current.surface));
        editText.setPadding(licenseActivity.dp(14), licenseActivity.dp(12), licenseActivity.dp(14), licenseActivity.dp(12));
        return editText;
    }

    /**
     * The checked state comes from the stored preference, and changes go to
     * SettingToggleListener2. With a null view the checkbox stands alone. Otherwise it shares a
     * row where it takes the spare width (weight 1) and the view keeps its own width.
     */
    public final void addRememberCheckbox(View view) {
        CheckBox checkBox = new CheckBox(this);
        checkBox.setText(SubscriptionManager.localize("احفظ اسم المستخدم وكلمة المرور", "Remember username and password"));
        checkBox.setTextColor(ThemeManager.current.muted);
        checkBox.setChecked(isRememberLogin());
        checkBox.setOnCheckedChangeListener(new SettingToggleListener2(0, this));
        if (view == null) {
            this.column.addView(checkBox);
            return;
        }
        LinearLayout linearLayout2 = this.column;
        LinearLayout linearLayout3 = new LinearLayout(this);
        linearLayout3.setOrientation(0);
        linearLayout3.setGravity(16);
        linearLayout3.addView(checkBox, new LinearLayout.LayoutParams(0, -2, 1.0f));
        linearLayout3.addView(view, new LinearLayout.LayoutParams(-2, -2));
        linearLayout2.addView(linearLayout3, new LinearLayout.LayoutParams(-1, -2));
    }

    public final boolean isRememberLogin() {
        // An absent preference counts as true, so remembering is on by default.
        return SubscriptionManager.getPrefs(this).getBoolean("rememberLogin", true);
    }

    /**
     * Rebuilds the whole screen from the current static state. Call it after any state change. It
     * keeps typed text, the scroll offset and the progress view across calls.
     */
    public final void rebuildUi() {
        EditText editText = this.keyField;
        String emptySuffix = "";
        Editable text;
        String string2;
        // Each captured value falls back to "" when the field, its Editable or the string is null.
        // For example, on the first build all three come out empty.
        if (editText == null || (text = editText.getText()) == null || (string2 = text.toString()) == null) {
            string2 = "";
        }
        this.keyField = null;
        EditText editText2 = this.usernameField;
        Editable text2;
        String string;
        if (editText2 == null || (text2 = editText2.getText()) == null || (string = text2.toString()) == null) {
            string = "";
        }
        EditText editText3 = this.passwordField;
        Editable text3;
        String string3;
        if (editText3 == null || (text3 = editText3.getText()) == null || (string3 = text3.toString()) == null) {
            string3 = "";
        }
        this.usernameField = null;
        this.passwordField = null;
        ScrollView scrollView3 = this.scrollView;
        // first is true only on the very first call, when the scroll view and column have to be
        // created instead of cleared.
        boolean first = scrollView3 == null;

        if (scrollView3 == null) {
            scrollView3 = new ScrollView(this);
            scrollView3.setBackgroundColor(ThemeManager.current.bg);
            scrollView3.setFillViewport(true);
            int iPaddingLeft = scrollView3.getPaddingLeft();
            int iPaddingTop = scrollView3.getPaddingTop();
            int iPaddingRight = scrollView3.getPaddingRight();
            int iPaddingBottom = scrollView3.getPaddingBottom();
            // The listener is given the scroll view's original padding to work from when window
            // insets are applied.
            PaddingInsetsListener paddingInsetsListener = new PaddingInsetsListener(iPaddingLeft, iPaddingTop, iPaddingRight, iPaddingBottom);
            ViewCompat.setOnApplyWindowInsetsListener(scrollView3, paddingInsetsListener);
            scrollView3.addOnAttachStateChangeListener(new WindowAttachListener());
            if (scrollView3.isAttachedToWindow()) {
                ViewCompat.requestApplyInsets(scrollView3);
            }
            this.scrollView = scrollView3;
        }
        // The offset is read before the column is emptied, so the posted scroll at the end can
        // restore it.
        int iScrollY = scrollView3.getScrollY();
        if (first) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(1);
            linearLayout.setPadding(dp(22), dp(22), dp(22), dp(32));
            this.column = linearLayout;
            scrollView3.addView(linearLayout);
            setContentView(scrollView3);
            // The entry animation runs only on the first build. Later rebuilds just empty and
            // refill the same column.
            ViewAnimHelper.animateIn(this.column, dp(16));
        } else {
            this.column.removeAllViews();
        }
        // Direction 0 is left-to-right for English and 1 is right-to-left otherwise, and child
        // views inherit it.
        this.column.setLayoutDirection(Translator.translationEnabled ? 0 : 1);
        VideoSplashView videoSplashView = this.progressRing;
        if (videoSplashView == null) {
            videoSplashView = new VideoSplashView(28.0f, this);
            this.progressRing = videoSplashView;
        }
        // A view can have only one parent, so the progress ring is detached from the old column
        // before being added to the new one.
        ViewParent parent = videoSplashView.getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup != null) {
            viewGroup.removeView(videoSplashView);
        }
        LinearLayout linearLayout4 = this.column;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(150), dp(150));
        params.gravity = 1;
        linearLayout4.addView(videoSplashView, params);
        LinearLayout linearLayout5 = this.column;
        TextView textViewG = makeThemedText(this, "CarMate", 29.0f, 4);
        textViewG.setGravity(17);
        textViewG.setTypeface(Typeface.DEFAULT_BOLD);
        linearLayout5.addView(textViewG);
        LinearLayout linearLayout6 = this.column;
        TextView textViewG2 = makeThemedText(this, SubscriptionManager.localize(getIntent().getBooleanExtra("manage", false) ? "الاشتراك والتحديثات" : "مرحبًا بك • تسجيل الدخول", getIntent().getBooleanExtra("manage", false) ? "Subscription and updates" : "Welcome • Sign in"), 19.0f, 4);
        textViewG2.setGravity(17);
        linearLayout6.addView(textViewG2);
        // The heading shows "Verifying" while a request runs, otherwise "Your subscription" when
        // activated, otherwise "Activate".
        String strLocalize = SubscriptionManager.requesting ? SubscriptionManager.localize("جاري التحقق", "Verifying") : SubscriptionManager.activated ? SubscriptionManager.localize("اشتراكك", "Your subscription") : SubscriptionManager.localize("تفعيل التطبيق", "Activate CarMate");
        String statusText = SubscriptionManager.getStatusMessage();
        String details;
        if (SubscriptionManager.activated) {
            String strLocalize2 = SubscriptionManager.localize(SubscriptionManager.hasStoredAccount() ? "الحساب: " : "المفتاح: ", SubscriptionManager.hasStoredAccount() ? "Account: " : "Key: ");
            String masked = SubscriptionManager.getMaskedKey();
            String strLocalize3 = SubscriptionManager.localize("انتهاء الاشتراك: ", "Expires: ");
            String strFormatExpiry = AssistantHelper.formatExpiry(SubscriptionManager.account, Translator.translationEnabled);
            String str5 = SubscriptionManager.account;
            String str6 = SubscriptionManager.remainingText;
            boolean z = Translator.translationEnabled;
            Instant now = Instant.now();
            ZoneId systemDefault = ZoneId.systemDefault();
            Instant instantParseInstant = AssistantHelper.parseInstant(str5);
            String str3 = "انتهى الاشتراك";
            // The remaining-days text is parsed as a number. Values that cannot be parsed, as well
            // as infinite or NaN values, give an empty result. Zero or less gives "Expired" in
            // English and keeps the Arabic default. A positive value becomes minutes: for example,
            // 2.5 days is 2.5 × 1440 = 3600 minutes passed to formatDuration.
            if (instantParseInstant == null) {
                // No parsable expiry date: fall back to the remaining days value.
                Double doubleC = StringsKt.toDoubleOrNull(str6);
                if (doubleC != null) {
                    double dDoubleValue = doubleC.doubleValue();
                    if (Double.isInfinite(dDoubleValue) || Double.isNaN(dDoubleValue)) {
                        doubleC = null;
                    }
                    if (doubleC != null) {
                        double dDoubleValue2 = doubleC.doubleValue();
                        if (dDoubleValue2 <= 0.0d) {
                            if (z) {
                                str3 = "Expired";
                            }
                        } else {
                            str3 = AssistantHelper.formatDuration((long) (dDoubleValue2 * 1440), z);
                        }
                    } else {
                        str3 = "";
                    }
                } else {
                    str3 = "";
                }
            } else if (instantParseInstant.isAfter(now)) {
                ZonedDateTime zonedDateTimeAtZone = now.atZone(systemDefault);
                ZonedDateTime zonedDateTimeAtZone2 = instantParseInstant.atZone(systemDefault);
                long months = ChronoUnit.MONTHS.between(zonedDateTimeAtZone, zonedDateTimeAtZone2);
                ZonedDateTime zonedDateTimePlusMonths = zonedDateTimeAtZone.plusMonths(months);
                long days = ChronoUnit.DAYS.between(zonedDateTimePlusMonths, zonedDateTimeAtZone2);
                ZonedDateTime zonedDateTimePlusDays = zonedDateTimePlusMonths.plusDays(days);
                long hours = ChronoUnit.HOURS.between(zonedDateTimePlusDays, zonedDateTimeAtZone2);
                ZonedDateTime zonedDateTimePlusHours = zonedDateTimePlusDays.plusHours(hours);
                long minutes = ChronoUnit.MINUTES.between(zonedDateTimePlusHours, zonedDateTimeAtZone2);
                ArrayList arrayList = new ArrayList();
                if (months > 0L) {
                    arrayList.add(z ? months + " months" : PluralFormatter.pluralize(months, "شهر واحد", "شهران", "أشهر", "شهرًا"));
                }
                if (days > 0L) {
                    arrayList.add(z ? days + " days" : PluralFormatter.pluralize(days, "يوم واحد", "يومان", "أيام", "يومًا"));
                }
                if (hours > 0L) {
                    arrayList.add(z ? hours + " hours" : PluralFormatter.pluralize(hours, "ساعة واحدة", "ساعتان", "ساعات", "ساعة"));
                }
                if (minutes > 0L) {
                    arrayList.add(z ? minutes + " minutes" : PluralFormatter.pluralize(minutes, "دقيقة واحدة", "دقيقتان", "دقائق", "دقيقة"));
                }
                // All four parts are zero only when less than a minute remains, so a dedicated
                // phrase is used instead of an empty join.
                if (arrayList.isEmpty()) {
                    str3 = z ? "Less than a minute" : "أقل من دقيقة";
                } else {
                    // English parts are joined with commas. Arabic parts use their own joining
                    // separator.
                    str3 = ListUtils2.joinToString(arrayList, z ? ", " : " \u0648", null, null, null, 62);
                }
            } else if (z) {
                str3 = "Expired";
            }
            // A blank remaining-time text drops the whole "Time remaining" line instead of
            // printing an empty value.
            String str7 = StringsKt.isBlank(str3) ? null : str3;
            String str4;
            if (str7 != null) {
                str4 = MessageFormatter.concat("\n", SubscriptionManager.localize("المدة المتبقية: ", "Time remaining: "), str7);
            } else {
                str4 = null;
            }
            // The expiry is wrapped in Unicode left-to-right isolate marks (U+2066 ... U+2069) so
            // the date keeps its order inside right-to-left text.
            details = "\n" + strLocalize2 + masked + "\n" + strLocalize3 + "\u2066" + strFormatExpiry + "\u2069" + (str4 == null ? "" : str4);
        } else {
            details = "";
        }
        addStatusCard(strLocalize, statusText + details);
        if (!SubscriptionManager.activated) {
            // While a request runs or notified is set, most action buttons below are built
            // disabled.
            boolean z2 = SubscriptionManager.requesting || SubscriptionManager.notified;
            boolean trialPending;
            // A trial counts as pending when it is used and either not tracked or not yet recorded
            // as granted in the "trialGranted" preference. If the trial is not used, it is not
            // pending.
            if (SubscriptionManager.isTrialUsed()) {
                if (SubscriptionManager.trialTracked) {
                    trialPending = !SubscriptionManager.getPrefs(SubscriptionManager.app).getBoolean("trialGranted", false);
                } else {
                    trialPending = true;
                }
            } else {
                trialPending = false;
            }
            boolean zHasStoredKey = SubscriptionManager.hasStoredKey();
            String trialAccount = SubscriptionManager.getAccountName();
            if (trialAccount == null) {
                trialAccount = SubscriptionManager.getTrialAccount();
            }
            // A fresh trial can be offered only with no pending trial, no stored key, and no
            // non-blank account or trial-account name.
            boolean z3 = !trialPending && !zHasStoredKey && (trialAccount == null || StringsKt.isBlank(trialAccount));
            boolean zHasStoredAccount = SubscriptionManager.hasStoredAccount();
            String str8 = SubscriptionManager.status;
            boolean expiredBefore = SubscriptionManager.getPrefs(SubscriptionManager.app).getLong("expiredAt", 0L) > 0L;

            // z4 puts the subscribe button first and in primary style. It is false when a trial
            // can be offered and either no account is stored, or the status is neither EXPIRED nor
            // PAUSED and not (an earlier expiry combined with NETWORK_LOST or RECHECK_REQUIRED).
            // For example, a fresh phone with no account gives false, so the trial button leads. A
            // stored account with status EXPIRED gives true.
            boolean z4 = !(z3 && (!zHasStoredAccount || !ListUtils3.setOf(new String[]{"EXPIRED", "PAUSED"}).contains(str8) && (!expiredBefore || !ListUtils3.setOf(new String[]{"NETWORK_LOST", "RECHECK_REQUIRED"}).contains(str8))));
            if (z4) {
                addButtonDefault(this, SubscriptionManager.localize("اشترك الآن • الأسعار وطرق الدفع", "Subscribe • prices and payment"), true, new LicenseAction(this, 21), 4);
            }
            // When the trial button is shown, it is primary only if the subscribe button is not
            // already leading.
            if (!this.registerMode && z3) {
                addButton(SubscriptionManager.localize("ابدأ فترتك التجريبية المجانية", "Start your free trial"), !z4, !z2, new LicenseAction(this, 4));
                InfoViews.addNote(this.column, SubscriptionManager.localize("أنشئ حسابًا في دقيقة وتُسجَّل عليه الفترة التجريبية • مرة واحدة لكل هاتف • ننبّهك قبل انتهائها", "Create an account in a minute and the trial is added to it • once per phone • we remind you before it ends"));
            }
            // When subscribe does not lead, it comes after the trial button. It is highlighted
            // only once the trial is used and the status is EXPIRED, TRIAL_USED or
            // ACTIVATION_REQUIRED.
            if (!z4) {
                addButtonDefault(this, SubscriptionManager.localize("اشترك الآن • الأسعار وطرق الدفع", "Subscribe • prices and payment"), SubscriptionManager.isTrialUsed() && ListUtils3.setOf(new String[]{"EXPIRED", "TRIAL_USED", "ACTIVATION_REQUIRED"}).contains(SubscriptionManager.status), new LicenseAction(this, 9), 4);
            }
            // Offered only to a stored account whose trial is used and EXPIRED while no trial end
            // time (0) is recorded.
            if (SubscriptionManager.hasStoredAccount() && SubscriptionManager.isTrialUsed() && "EXPIRED".equals(SubscriptionManager.status) && SubscriptionManager.getTrialEnd() == 0L) {
                addButton(SubscriptionManager.localize("اطلب تفعيل الفترة التجريبية", "Ask for the free trial"), true, !z2, new LicenseAction(this, 10));
            }
            if (SubscriptionManager.hasStoredAccount()) {
                addButton(SubscriptionManager.localize("لديك رمز عرض أو مفتاح؟ أضفه إلى حسابك", "Have a promo code or key? Add it to your account"), false, !z2, new LicenseAction(this, 11));
            }
            LinearLayout linearLayout8 = this.column;
            TextView textViewF = newTextView(SubscriptionManager.localize("لديك مفتاح أو حساب؟", "Have a key or an account?"), 15.0f, ThemeManager.current.text);
            textViewF.setTypeface(Typeface.DEFAULT_BOLD);
            textViewF.setPadding(0, dp(16), 0, dp(4));
            linearLayout8.addView(textViewF);
            // The three radio buttons lose their radio drawables and share the width equally, so
            // they work as a segmented selector. Generated ids let check() target them.
            RadioGroup radioGroup = new RadioGroup(this);
            radioGroup.setOrientation(0);
            this.modeGroup = radioGroup;
            List radioButtons = CollectionUtils.listOf(new RadioButton[]{new RadioButton(this), new RadioButton(this), new RadioButton(this)});
            RadioButton radioButton = (RadioButton) radioButtons.get(0);
            radioButton.setId(View.generateViewId());
            radioButton.setText(SubscriptionManager.localize("سريال", "Key"));
            radioButton.setEnabled(!z2);
            RadioButton radioButton2 = (RadioButton) radioButtons.get(1);
            radioButton2.setId(View.generateViewId());
            radioButton2.setText(SubscriptionManager.localize("حساب", "Account"));
            radioButton2.setEnabled(!z2);
            RadioButton radioButton3 = (RadioButton) radioButtons.get(2);
            radioButton3.setId(View.generateViewId());
            radioButton3.setText(SubscriptionManager.localize("حساب جديد", "New account"));
            radioButton3.setEnabled(!z2);
            Iterator it2 = radioButtons.iterator();
            while (it2.hasNext()) {
                RadioButton radioButton4 = (RadioButton) it2.next();
                radioButton4.setButtonDrawable(null);
                radioButton4.setGravity(17);
                radioButton4.setTextSize(14.0f);
                int dpLicense3 = dp(4);
                int dpLicense4 = dp(10);
                radioButton4.setPadding(dpLicense3, dpLicense4, dpLicense3, dpLicense4);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0, -2, 1.0f);
                int dpLicense5 = dp(3);
                layoutParams.setMargins(dpLicense5, 0, dpLicense5, 0);
                radioGroup.addView(radioButton4, layoutParams);
            }
            // Initial tab: new account when registering, otherwise account when preferAccount is
            // set, otherwise key.
            radioGroup.check(this.registerMode ? radioButton3.getId() : this.preferAccount ? radioButton2.getId() : radioButton.getId());
            // Colours and weight are computed from isChecked at this moment, so they match the
            // initial selection made above.
            for (RadioButton radioButton5 : (List<RadioButton>) CollectionUtils.listOf(new RadioButton[]{radioButton, radioButton2, radioButton3})) {
                radioButton5.setBackground(roundedBackground(radioButton5.isChecked() ? ThemeManager.getPalette()[0] : ThemeManager.current.surface));
                radioButton5.setTextColor(radioButton5.isChecked() ? ThemeManager.current.bg : ThemeManager.current.text);
                radioButton5.setTypeface(radioButton5.isChecked() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
            LinearLayout linearLayout9 = this.column;
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, -2);
            params2.topMargin = dp(6);
            linearLayout9.addView(radioGroup, params2);
            radioGroup.setOnCheckedChangeListener(new LicenseRadioListener(this, radioButton3, radioButton2));
            // The form below follows the same order as the tab selection: register form, then
            // sign-in, then key entry.
            if (this.registerMode) {
                showRegisterForm();
            } else if (this.preferAccount) {
                // Remembered credentials are loaded only when the captured username and password
                // are both empty and remembering is on. A null pair or null element falls back to
                // the captured text, so anything the user typed wins.
                Pair pairLoadRememberedLicense = (this.usernameField == null || !this.submitted) && string.length() == 0 && string3.length() == 0 && isRememberLogin() ? AssistantHelper.faultSection.loadRememberedLicense(this) : null;
                this.submitted = true;
                String savedUsername;
                if (pairLoadRememberedLicense == null || (savedUsername = (String) pairLoadRememberedLicense.getFirst()) == null) {
                    savedUsername = string;
                }
                EditText editText4 = loginField(this, SubscriptionManager.localize("اسم المستخدم", "Username"), false, savedUsername);
                String savedPassword;
                if (pairLoadRememberedLicense == null || (savedPassword = (String) pairLoadRememberedLicense.getSecond()) == null) {
                    savedPassword = string3;
                }
                EditText editText5 = loginField(this, SubscriptionManager.localize("كلمة المرور", "Password"), true, savedPassword);
                List<EditText> currentValues6 = CollectionUtils.listOf(new EditText[]{editText4, editText5});
                for (EditText loginInput : currentValues6) {
                    loginInput.setBackground(roundedBackground(ThemeManager.current.surface));
                    loginInput.setPadding(dp(14), dp(12), dp(14), dp(12));
                }
                // Stored so the next rebuild can read the typed values back at its start.
                this.usernameField = editText4;
                this.passwordField = editText5;
                LinearLayout linearLayout10 = this.column;
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, dp(54));
                layoutParams2.topMargin = dp(10);
                linearLayout10.addView(editText4, layoutParams2);
                LinearLayout linearLayout11 = this.column;
                FrameLayout frameLayoutWrapPasswordField = AssistantHelper.wrapPasswordField(editText5);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(-1, dp(54));
                params3.topMargin = dp(10);
                linearLayout11.addView(frameLayoutWrapPasswordField, params3);
                boolean attempted = this.loginAttempted;
                boolean requesting = SubscriptionManager.requesting;
                boolean done = SubscriptionManager.activated || this.signedInNow;
                String str9 = SubscriptionManager.status;
                // The sign-in button state comes from these rules: idle before any attempt; done
                // once activated or signed in; checking while requesting or while the status is
                // CHECKING; idle again for ACTIVATION_REQUIRED; refused otherwise. For example, an
                // attempt that ends with some other status while no request runs gives REFUSED and
                // shows the status message in palette[4] above the button.
                CheckState checkState = !attempted ? CheckState.IDLE : done ? CheckState.DONE : (requesting || str9.equals("CHECKING")) ? CheckState.CHECKING : str9.equals("ACTIVATION_REQUIRED") ? CheckState.IDLE : CheckState.REFUSED;
                if (checkState == CheckState.REFUSED) {
                    LinearLayout linearLayout12 = this.column;
                    TextView textViewF2 = newTextView("✗ ".concat(SubscriptionManager.getStatusMessage()), 14.0f, ThemeManager.getPalette()[4]);
                    textViewF2.setTypeface(Typeface.DEFAULT_BOLD);
                    textViewF2.setPadding(dp(4), dp(8), dp(4), 0);
                    linearLayout12.addView(textViewF2);
                }
                TextView textViewF3 = newTextView(SubscriptionManager.localize("نسيت كلمة المرور؟", "Forgot your password?"), 14.0f, ThemeManager.getPalette()[0]);
                textViewF3.setTypeface(Typeface.DEFAULT_BOLD);
                // Paint flag 8 underlines the text so it reads as a link.
                textViewF3.setPaintFlags(textViewF3.getPaintFlags() | 8);
                textViewF3.setPadding(dp(8), dp(10), dp(4), dp(10));
                textViewF3.setClickable(true);
                textViewF3.setOnClickListener(new ClickHandler(this, 2, editText4));
                addRememberCheckbox(textViewF3);
                LicenseSubmit licenseSubmit = new LicenseSubmit(editText4, editText5, this);
                addStateButton(checkState, SubscriptionManager.localize("تسجيل الدخول", "Sign in"), SubscriptionManager.localize("⏳ جاري التحقق…", "⏳ Checking…"), SubscriptionManager.localize("✗ رُفض • حاول مرة أخرى", "✗ Refused • try again"), SubscriptionManager.localize("✓ تم الدخول", "✓ Signed in"), licenseSubmit);
                // Moving the subscription to this phone is offered only for the statuses
                // HWID_MISMATCH and DEVICE_LIMIT.
                if (ListUtils3.setOf(new String[]{"HWID_MISMATCH", "DEVICE_LIMIT"}).contains(SubscriptionManager.status)) {
                    addButton(SubscriptionManager.localize("نقل الاشتراك لهذا الهاتف", "Move subscription to this phone"), false, !SubscriptionManager.requesting, new LicenseSubmit(this, editText4, editText5));
                }
                InfoViews.addNote(this.column, SubscriptionManager.localize("استخدم اسم المستخدم وكلمة المرور الخاصين باشتراك CarMate. تُحفظ بيانات الدخول مشفّرة على هذا الهاتف فقط.", "Use your CarMate subscription username and password. Credentials are stored encrypted on this phone only."));
            } else {
                // The key is masked like a password (129), laid out left-to-right, and refilled
                // with the value captured at the start of the rebuild.
                EditText editText6 = new EditText(this);
                editText6.setHint(SubscriptionManager.localize("مفتاح الاشتراك", "Subscription key"));
                editText6.setHintTextColor(ThemeManager.current.muted);
                editText6.setTextColor(ThemeManager.current.text);
                editText6.setTextSize(17.0f);
                editText6.setInputType(129);
                editText6.setTypeface(Typeface.DEFAULT);
                editText6.setSingleLine(true);
                editText6.setLayoutDirection(0);
                editText6.setText(string2);
                editText6.setPadding(dp(14), dp(12), dp(14), dp(12));
                editText6.setBackground(roundedBackground(ThemeManager.current.surface));
                editText6.setImportantForAutofill(2);
                editText6.setEnabled(!SubscriptionManager.requesting);
                this.keyField = editText6;
                LinearLayout linearLayout14 = this.column;
                FrameLayout frameLayoutWrapPasswordField2 = AssistantHelper.wrapPasswordField(editText6);
                LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(-1, -2);
                params4.topMargin = dp(16);
                linearLayout14.addView(frameLayoutWrapPasswordField2, params4);
                addButton(localize("تفعيل الاشتراك", "Activate subscription"), true, !SubscriptionManager.isRequesting(), new TaskRunner(4, editText6));
                if (ListUtils3.setOf(new String[]{"HWID_MISMATCH", "DEVICE_LIMIT"}).contains(SubscriptionManager.getStatus())) {
                    addButton(localize("نقل الاشتراك لهذا الهاتف", "Move subscription to this phone"), false, !SubscriptionManager.isRequesting(), new KeyEntryAction(this, editText6, 0));
                    addButtonDefault(this, localize("طلب المساعدة في نقل الاشتراك", "Ask support to move subscription"), false, new KeyEntryAction(this, editText6, 1), 4);
                }
                InfoViews.addNote(this.column, localize("يتم ربط المفتاح بهذا الهاتف. يعمل التطبيق بدون إنترنت طوال سريان اشتراكك؛ يلزم الإنترنت فقط عند التفعيل وتجديد الاشتراك والتحديثات.", "The key binds to this phone. The app works offline while your subscription is active; internet is only needed for activation, renewal, and updates."));
            }
            // This button's state follows checkPending instead of loginAttempted. Otherwise it
            // uses the same rules as the sign-in button, and its label depends on whether an
            // account is stored.
            if (SubscriptionManager.hasStoredKey()) {
                boolean z5 = this.checkPending;
                boolean zIsRequesting = SubscriptionManager.isRequesting();
                boolean z6 = SubscriptionManager.activated;
                String status = SubscriptionManager.getStatus();
                CheckState checkState2 = !z5 ? CheckState.IDLE : z6 ? CheckState.DONE : (zIsRequesting || status.equals("CHECKING")) ? CheckState.CHECKING : status.equals("ACTIVATION_REQUIRED") ? CheckState.IDLE : CheckState.REFUSED;
                String arabicLabel;
                String englishLabel;
                if (SubscriptionManager.hasStoredAccount()) {
                    arabicLabel = "تحديث حالة الاشتراك";
                    englishLabel = "Refresh subscription status";
                } else {
                    arabicLabel = "إعادة الدخول بالبيانات المحفوظة";
                    englishLabel = "Retry saved sign-in";
                }
                addStateButton(checkState2, localize(arabicLabel, englishLabel), localize("⏳ جارٍ التحقق من اشتراكك…", "⏳ Checking your subscription…"), localize("✗ لم يُفعَّل بعد • النتيجة في الأعلى", "✗ Not active yet • see above"), localize("✓ اشتراكك فعّال", "✓ Subscription active"), new LicenseAction(this, 22));
            }
        } else {
            // Shown only when nextCheckAt is positive. The Arabic format uses the "nu-latn" locale
            // extension so digits print as Latin numerals.
            if (SubscriptionManager.nextCheckAt > 0L) {
                LinearLayout linearLayout16 = this.column;
                StringBuilder sb3 = new StringBuilder(localize("آخر تحقق: ", "Last verified: "));
                sb3.append(new SimpleDateFormat("d MMM yyyy • h:mm a", Translator.translationEnabled ? Locale.US : Locale.forLanguageTag("ar-EG-u-nu-latn")).format(new Date(SubscriptionManager.nextCheckAt)));
                linearLayout16.addView(newTextView(sb3.toString(), 12.0f, ThemeManager.current.muted));
            }
            // The open-app slot is left out in manage mode and while an update is mandatory. Right
            // after sign-in it shows a finished-state button instead of the plain one.
            if (!getIntent().getBooleanExtra("manage", false)) {
                if (!UpdateManager.mandatoryUpdate) {
                    if (this.signedInNow) {
                        addStateButton(CheckState.DONE, "", "", "", localize("✓ تم الدخول • جارٍ فتح CarMate…", "✓ Signed in • opening CarMate…"), new LicenseAction(this, 23));
                    } else {
                        addButtonDefault(this, localize("فتح CarMate", "Open CarMate"), true, new LicenseAction(this, 24), 4);
                    }
                }
            }
            // Unlimited accounts get no renew button. Trial sessions see the subscribe wording
            // instead of renew.
            if (!AssistantHelper.isUnlimited(SubscriptionManager.account)) {
                addButtonDefault(this, SubscriptionManager.isTrialSession() ? localize("اشترك الآن • الأسعار وطرق الدفع", "Subscribe • prices and payment") : localize("تجديد الاشتراك • الأسعار وطرق الدفع", "Renew • prices and payment"), false, new LicenseAction(this, 1), 6);
            }
            if (SubscriptionManager.hasStoredAccount()) {
                addButtonDefault(this, localize("لديك رمز عرض أو مفتاح؟ أضفه إلى حسابك", "Have a promo code or key? Add it to your account"), false, new LicenseAction(this, 2), 6);
            }
        }
        LicenseAction licenseAction = new LicenseAction(this, 3);
        String updatesTitle = localize("تحديثات التطبيق", "App updates");
        // The section title gains " • new <version>" when a version is available, otherwise an
        // empty suffix.
        String strO = HashUtils.join(updatesTitle, !StringsKt.isBlank(UpdateManager.availableVersion) ? MessageFormatter.concat(" • ", localize("تحديث جديد ", "new "), UpdateManager.availableVersion) : emptySuffix);
        boolean z7 = this.updatesEnabled;
        addSection(strO, z7 || UpdateManager.mandatoryUpdate || !StringsKt.isBlank(UpdateManager.availableVersion), new LicenseFlagSetter(this, 0), licenseAction);
        addSection(localize("إدارة الحساب والدعم", "Account and support options"), this.showSupport, new LicenseFlagSetter(this, 1), new LicenseAction(this, 5));
        if (!getIntent().getBooleanExtra("manage", false)) {
            addButtonDefault(this, Translator.translationEnabled ? "CarMate video guides (YouTube)" : "شروحات CarMate بالفيديو (يوتيوب)", false, new LicenseAction(this, 6), 6);
        }
        if (!SubscriptionManager.activated) {
            addButtonDefault(this, localize("إعدادات اللغة", "Language settings"), false, new LicenseAction(this, 7), 6);
        }
        LinearLayout linearLayout17 = this.column;
        TextView textViewF4 = newTextView(localize("CarMate • © Jordan Vale", "CarMate • © Jordan Vale"), 12.0f, ThemeManager.current.muted);
        textViewF4.setGravity(17);
        linearLayout17.addView(textViewF4);

        // Focus goes to the container so that no input field takes focus when the screen is
        // rebuilt.
        this.column.setFocusableInTouchMode(true);
        this.column.requestFocus();
        // Only one of these scroll steps runs per rebuild. The saved offset is restored once after
        // a finished check, then the signed-in step, then the one-time delayed step after 350ms,
        // and otherwise the saved offset is passed to ScrollRunnable with mode 1. Posting lets
        // them run after the new views are laid out.
        if (this.checkPending && !SubscriptionManager.isRequesting() && !"CHECKING".equals(SubscriptionManager.getStatus()) && !this.scrollRestored) {
            this.scrollRestored = true;
            scrollView3.post(new ScrollRunnable(scrollView3, iScrollY, 0));
        } else if (this.signedInNow) {
            scrollView3.post(new BackgroundTask2(4, scrollView3));
        } else if (this.restoreScroll && this.modeGroup != null) {
            this.restoreScroll = false;
            scrollView3.postDelayed(new BackgroundTask(this, 5, scrollView3), 350L);
        } else {
            scrollView3.post(new ScrollRunnable(scrollView3, iScrollY, 1));
        }
    }

    /**
     * Unlike formField, autofill is enabled (1) with username or password hints so password
     * managers can fill these fields.
     */
    public static final EditText loginField(LicenseActivity licenseActivity, String str, boolean z, String str2) {
        EditText editText = new EditText(licenseActivity);
        editText.setHint(str);
        editText.setHintTextColor(ThemeManager.current.muted);
        editText.setTextColor(ThemeManager.current.text);
        editText.setSingleLine(true);
        editText.setInputType(z ? 129 : 1);
        editText.setTypeface(Typeface.DEFAULT);
        editText.setImportantForAutofill(1);
        editText.setAutofillHints(z ? "password" : "username");
        editText.setText(str2);
        editText.setEnabled(!SubscriptionManager.requesting);
        editText.setLayoutDirection(0);
        return editText;
    }

    /**
     * A negative percentage switches the bar to indeterminate and leaves the percentage out of the
     * text. Byte counts are divided by 1,048,576 and shown with one decimal. For example,
     * 15,728,640 bytes prints as "15.0".
     */
    public static void updateDownloadProgress(ProgressBar bar, TextView view) {
        int progress = UpdateManager.getDownloadPercent();
        bar.setIndeterminate(progress < 0);
        if (progress >= 0) {
            bar.setProgress(progress);
        }
        String message;
        if (progress >= 0) {
            message = Translator.formatText("جاري تنزيل التحديث %s\n\u2066%d%%\u2069 • %s من %s ميجا",
                    "Downloading update %s\n%d%% • %s of %s MB",
                    new Object[]{
                            UpdateManager.availableVersion,
                            progress,
                            String.format(Locale.US, "%.1f", UpdateManager.downloadedBytes / 1.048576E06),
                            String.format(Locale.US, "%.1f", UpdateManager.totalBytes / 1.048576E06)});
        } else {
            message = Translator.formatText("جاري تنزيل التحديث %s\n%s ميجا",
                    "Downloading update %s\n%s MB",
                    new Object[]{
                            UpdateManager.availableVersion,
                            String.format(Locale.US, "%.1f", UpdateManager.downloadedBytes / 1.048576E06)});
        }
        view.setText(message);
    }

    public static String localize(String arabic, String english) {
        return SubscriptionManager.localize(arabic, english);
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        String str;
        super.onActivityResult(i, i2, intent);
        // Only results for request 7420 that are not RESULT_OK (-1) are reported.
        if (i != 7420 || i2 == -1) {
            return;
        }
        // A missing intent counts as result 0, which falls into the no-dialog group.
        int intExtra = intent != null ? intent.getIntExtra("android.intent.extra.INSTALL_RESULT", 0) : 0;
        boolean english = Translator.translationEnabled;
        // Results are grouped into known messages. -115, 0 and 1 produce no dialog. Any code not
        // listed is passed to joinNumber between an opening and a closing text.
        switch (intExtra) {
            case -115:
            case 0:
            case 1:
                str = null;
                break;
            case -113:
            case -16:
                str = english ? "The processor of this device is not supported by this update." : "معالج هذا الجهاز غير مدعوم في هذا التحديث.";
                break;
            case -25:
                str = english ? "The installed version is newer than this update." : "النسخة المثبّتة أحدث من هذا التحديث.";
                break;
            case -104:
            case -7:
                str = english ? "The update is signed differently from the installed app. Contact support." : "التحديث موقّع بشكل مختلف عن النسخة المتسطّبة. كلّم الدعم.";
                break;
            case -4:
                str = english ? "Not enough storage on the device to install the update." : "مساحة الجهاز غير كافية لتثبيت التحديث.";
                break;
            case -110:
            case -109:
            case -108:
            case -105:
            case -103:
            case -102:
            case -101:
            case -100:
            case -2:
                str = english ? "The update file is damaged. Download it again." : "ملف التحديث تالف. نزّله مرة أخرى.";
                break;
            default:
                str = HashUtils.joinNumber(intExtra, english ? "Android could not install the update (code " : "تعذّر على أندرويد تثبيت التحديث (الرمز ", ").");
                break;
        }
        if (str != null) {
            new AlertDialog.Builder(this)
                    .setTitle(SubscriptionManager.localize("لم يُثبَّت التحديث", "The update was not installed"))
                    .setMessage(str)
                    .setPositiveButton(SubscriptionManager.localize("حسنًا", "OK"), null)
                    .show();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The callback is run right after registering so the screen is updated without waiting for
        // the next notification.
        SubscriptionManager.listeners.add(this.refreshCallback);
        this.refreshCallback.execute();
    }

    @Override
    public final void onStop() {
        // Removing the callback before super.onStop keeps it out of SubscriptionManager.listeners
        // while the screen is not visible.
        SubscriptionManager.listeners.remove(this.refreshCallback);
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A stored key that is not yet activated and has no request running is revalidated.
        // Otherwise periodicCheckAt is reset to 0.
        if (SubscriptionManager.hasStoredKey() && !SubscriptionManager.activated && !SubscriptionManager.requesting) {
            SubscriptionManager.instance.revalidateStoredKey();
        } else {
            SubscriptionManager.periodicCheckAt = 0L;
        }
        UpdateManager.instance.checkForUpdates((Context) this, false, true);
        UpdateNotifier.postUpdateNotification(this);
        // The refresh callback runs only once the column exists.
        if (this.column != null) {
            this.refreshCallback.execute();
        }
    }

    public final void addStatusCard(String str, String str2) {
        LinearLayout linearLayout = this.column;
        LinearLayout linearLayout2 = new LinearLayout(this);
        linearLayout2.setOrientation(1);
        linearLayout2.setBackground(roundedBackground(ThemeManager.current.surface));
        linearLayout2.setPadding(dp(18), dp(10), dp(18), dp(14));
        TextView textViewF = newTextView(str, 18.0f, ThemeManager.getPalette()[0]);
        textViewF.setTypeface(Typeface.DEFAULT_BOLD);
        linearLayout2.addView(textViewF);
        // A blank body adds no second line, so the card holds only its title.
        if (!StringsKt.isBlank(str2)) {
            TextView textViewF2 = newTextView(str2, 14.0f, ThemeManager.current.muted);
            linearLayout2.addView(textViewF2);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = dp(12);
        linearLayout.addView(linearLayout2, params);
    }

    public final GradientDrawable roundedBackground(int i) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(i);
        // A new drawable is made for each call, with 18dp rounded corners in the given colour.
        gradientDrawable.setCornerRadius(dp(18));
        return gradientDrawable;
    }

    public final void addStateButton(CheckState checkState, String str, String str2, String str3, String str4, ActionTask actionTask) {
        CheckState checkState2 = checkState;
        // refusedSince is keyed by the idle label. The first refusal records the current time. Any
        // other state removes the entry, so the next refusal starts its timing again.
        long jElapsedRealtime = SystemClock.elapsedRealtime();
        long elapsed;
        if (checkState == CheckState.REFUSED) {
            Object since = this.refusedSince.get(str);
            if (since == null) {
                since = Long.valueOf(jElapsedRealtime);
                this.refusedSince.put(str, since);
            }
            elapsed = jElapsedRealtime - ((Number) since).longValue();
        } else {
            this.refusedSince.remove(str);
            elapsed = 0L;
        }
        // A refusal is shown briefly, then the button returns to its idle state.
        if (checkState == CheckState.REFUSED && elapsed > 1300L) {
            checkState2 = CheckState.IDLE;
        }
        Pair labelAndColor;
        switch (checkState2) {
            case CHECKING:
                labelAndColor = new Pair(str2, Integer.valueOf(ThemeManager.getPalette()[0]));
                break;
            case REFUSED:
                labelAndColor = new Pair(str3, Integer.valueOf(ThemeManager.getPalette()[4]));
                break;
            case DONE:
                labelAndColor = new Pair(str4, Integer.valueOf(ThemeManager.getPalette()[2]));
                break;
            case IDLE:
                labelAndColor = new Pair(str, Integer.valueOf(ThemeManager.getPalette()[0]));
                break;
            default:
                throw new UnreachableStateException();
        }
        String label = (String) labelAndColor.getFirst();
        int bg = ((Number) labelAndColor.getSecond()).intValue();

        Button button = new Button(this);
        button.setText(label);
        button.setTextSize(15.0f);
        button.setAllCaps(false);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setTextColor(ThemeManager.current.bg);
        button.setBackground(roundedBackground(bg));
        int dpLicense = dp(12);
        int dpLicense2 = dp(8);
        button.setPadding(dpLicense, dpLicense2, dpLicense, dpLicense2);
        // The button stays tappable while idle and while showing a refusal, so the user can retry
        // at once. It is disabled while checking and when done.
        button.setEnabled(checkState2 == CheckState.IDLE || checkState2 == CheckState.REFUSED);
        button.setOnClickListener(new ActionClickListener2(actionTask, 1));
        LinearLayout linearLayout = this.column;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dp(54));
        params.topMargin = dp(9);
        linearLayout.addView(button, params);
        // Reverts the button label after the remainder of the 1300ms window. For example, a
        // rebuild 500ms into a refusal posts the task with an 800ms delay.
        if (checkState2 == CheckState.REFUSED) {
            button.postDelayed(new TaskRunnable(button, str, this, 0), 1300L - elapsed);
        }
        // ThemeManager.reduceMotion holds the "reduceMotion" pref set in onCreate. When it is on,
        // every state animation below is skipped.
        if (ThemeManager.reduceMotion) {
            return;
        }
        switch (checkState2) {
            // Fades the button between full and 0.55 alpha, reversing (repeat mode 2) without end,
            // every 550ms.
            case CHECKING: {
                ObjectAnimator animator = ObjectAnimator.ofFloat(button, "alpha", 1.0f, 0.55f);
                animator.setDuration(550L);
                animator.setRepeatMode(2);
                animator.setRepeatCount(-1);
                animator.start();
                break;
            }
            case REFUSED:
                // The shake plays only within the first 100ms of a refusal, so rebuilds later in
                // the window do not replay it.
                if (elapsed < 100L) {
                    ObjectAnimator animatorOfFloat = ObjectAnimator.ofFloat(button, "translationX", 0.0f, -(float) dp(10), dp(10), -(float) dp(6), dp(6), 0.0f);
                    animatorOfFloat.setDuration(420L);
                    animatorOfFloat.start();
                }
                break;
            case DONE:
                // Starts at 94% size and grows to full size over 260ms.
                button.setScaleX(0.94f);
                button.setScaleY(0.94f);
                button.animate().scaleX(1.0f).scaleY(1.0f).setDuration(260L).start();
                break;
            default:
                break;
        }
    }

    public final void addSettingSwitch(String str, String str2) {
        LinearLayout linearLayout = this.column;
        Switch settingSwitch = new Switch(this);
        settingSwitch.setText(str);
        settingSwitch.setTextSize(14.0f);
        settingSwitch.setTextColor(ThemeManager.current.text);
        settingSwitch.setPadding(0, dp(14), 0, dp(10));
        // An absent preference shows the switch as on. The preference key goes to ToggleListener
        // along with the activity.
        settingSwitch.setChecked(SubscriptionManager.getPrefs(this).getBoolean(str2, true));
        settingSwitch.setOnCheckedChangeListener(new ToggleListener(this, 0, str2));
        linearLayout.addView(settingSwitch);
    }

}
