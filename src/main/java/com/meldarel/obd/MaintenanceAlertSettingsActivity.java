/*
 * Shows and refreshes the maintenance reminder settings for one stored vehicle profile, chosen by
 * the "profile" intent extra. On create, the theme and language flag are loaded from preferences.
 * A subscription check then either redirects to the license screen or calls buildContent.
 * buildContent rebuilds the whole scrolling column each time: a title, the vehicle name, an enable
 * switch, an optional notification warning, a settings button and one summary button per
 * maintenance item. onResume calls buildContent again so the summaries reflect the stored profile
 * after returning from an edit dialog or another screen.
 */
package com.meldarel.obd;

import Collections2.ByteEncoder;
import Collections2.ListUtils2;
import app.core.BarLayoutBuilder;
import app.core.NumberFormatter;
import app.obd.ui.ActionClickListener2;
import app.obd.ui.AssistantHelper;
import app.obd.ui.DialogLauncher;
import app.obd.ui.InfoViews;
import app.obd.ui.MaintenanceAlertConfig;
import app.obd.ui.MaintenanceItem;
import app.obd.ui.MaintenanceItems;
import app.obd.ui.Prefs;
import app.obd.ui.SettingToggleListener2;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.TaskRunner;
import app.obd.ui.ThemeManager;
import app.obd.ui.Translator;
import app.functions.ActionTask;
import kotlin.text.StringsKt;
import util.StringConcat;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public final class MaintenanceAlertSettingsActivity extends Activity {
    public static final int defaultValue = 0;

    /**
     * Column that receives every added view. It stays null until buildContent reaches a valid
     * profile. Each rebuild replaces it with a fresh layout, and onResume uses the null state to
     * decide whether to rebuild.
     */
    public LinearLayout column;

    // Converts Arabic-Indic digits to ASCII digits and the Arabic decimal separator to '.'.
    public static final String toLatinDigits(String str) {
        ArrayList arrayList = new ArrayList(str.length());
        for (int i = 0; i < str.length(); i++) {
            int charAt = str.charAt(i);
            // Arabic-Indic digits occupy 1632..1641. For example, 1637 - 1584 = 53, which is '5';
            // characters outside the range pass through unchanged.
            if (1632 <= charAt && charAt < 1642) {
                charAt = (char) (charAt - 1584);
            }
            arrayList.add(Character.valueOf((char) charAt));
        }
        return StringsKt.replace(ListUtils2.joinToString(arrayList, "", null, null, null, 62), (char) 1643, '.', false);
    }

    /**
     * Appends a switch with the given label and initial checked state to the given layout, and
     * returns it for further setup such as attaching a listener.
     */
    public static final Switch addSwitch(final MaintenanceAlertSettingsActivity maintenanceAlertSettingsActivity, LinearLayout linearLayout, final String str, boolean z) {
        Switch switchR = new Switch(maintenanceAlertSettingsActivity);
        switchR.setText(str);
        switchR.setChecked(z);
        linearLayout.addView(switchR);
        return switchR;
    }

    public final TextView createTextView(String str, float f) {
        TextView textView = new TextView(this);
        textView.setText(str);
        textView.setTextSize(f);
        textView.setTextColor(ThemeManager.current.text);
        textView.setPadding(0, dpToPx(8), 0, dpToPx(8));
        return textView;
    }

    /**
     * The cast truncates rather than rounds. At density 2.75, 8 dp gives 22 px, while 18 dp gives
     * 49.5 and becomes 49.
     */
    public final int dpToPx(int i) {
        return (int) (i * getResources().getDisplayMetrics().density);
    }

    /**
     * Runs before onCreate, so it reads the "english" preference directly instead of relying on
     * Translator. If the read fails, the flag stays false. Any false value wraps the context in a
     * configuration with an Arabic locale layout direction, giving right-to-left layout.
     */
    @Override // android.app.Activity
    public final void attachBaseContext(Context newBase) {
        Configuration configuration;
        boolean zGetBoolean = false;
        try {
            zGetBoolean = Prefs.getPrefs(newBase).getBoolean("english", false);
        } catch (Exception unused) {
        }
        if (!zGetBoolean) {
            configuration = new Configuration(newBase.getResources().getConfiguration());
            configuration.setLayoutDirection(new Locale("ar"));
            newBase = newBase.createConfigurationContext(configuration);
        }
        super.attachBaseContext(newBase);
    }

    /**
     * Always adds to this.column, so column must already be set; buildContent assigns it before
     * any call.
     */
    public final void addButton(String label, final ActionTask task) {
        LinearLayout linearLayout = this.column;
        Button button = new Button(this);
        button.setText(label);
        button.setTextSize(15.0f);
        button.setAllCaps(false);
        button.setTextColor(ThemeManager.current.text);
        button.setPadding(dpToPx(14), dpToPx(12), dpToPx(14), dpToPx(12));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ThemeManager.current.surface);
        gradientDrawable.setCornerRadius(dpToPx(18));
        button.setBackground(gradientDrawable);
        button.setOnClickListener(new ActionClickListener2(task, 7));
        linearLayout.addView(button);
    }

    /**
     * A missing extra is looked up as an empty name. If no profile is found, the activity finishes
     * and column keeps its previous value.
     */
    public final void buildContent() {
        String stringExtra = getIntent().getStringExtra("profile");
        JSONObject vehicleProfile = Prefs.getVehicleProfile(this, stringExtra == null ? "" : stringExtra);
        if (vehicleProfile == null) {
            finish();
            return;
        }
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(dpToPx(20), dpToPx(28), dpToPx(20), dpToPx(24));
        linearLayout.setBackgroundColor(ThemeManager.current.bg);
        // Android layout direction 0 is left-to-right and 1 is right-to-left, so English mode lays
        // out left-to-right.
        linearLayout.setLayoutDirection(Translator.translationEnabled ? 0 : 1);
        this.column = linearLayout;
        ScrollView scrollView = new ScrollView(this);
        LinearLayout linearLayout2 = this.column;
        scrollView.addView(linearLayout2);
        // The scroll view wraps the new column and replaces the previous content view, which
        // discards the old views on every rebuild.
        setContentView(BarLayoutBuilder.buildBarLayout(this, scrollView, null));
        LinearLayout linearLayout3 = this.column;
        linearLayout3.addView(createTextView(localize("تنبيهات الصيانة الدورية", "Maintenance reminders"), 23.0f));
        LinearLayout linearLayout4 = this.column;
        String strOptString = vehicleProfile.optString("name");
        linearLayout4.addView(createTextView(strOptString, 15.0f));
        LinearLayout linearLayout5 = this.column;
        Switch r2 = new Switch(this);
        r2.setText(localize("تفعيل تنبيهات هذه السيارة", "Enable reminders for this vehicle"));
        r2.setTextColor(ThemeManager.current.text);
        r2.setChecked(vehicleProfile.optBoolean("maintenanceNotifications", true));
        r2.setOnCheckedChangeListener(new SettingToggleListener2(2, this));
        linearLayout5.addView(r2);
        // A permission result of 0 means granted. The warning appears on API 33+ when notification
        // permission is missing, or on any version when notifications are disabled for the app.
        if ((Build.VERSION.SDK_INT >= 33 && checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) || !getSystemService(NotificationManager.class).areNotificationsEnabled()) {
            LinearLayout linearLayout6 = this.column;
            linearLayout6.addView(createTextView(localize("إشعارات التطبيق غير مسموحة حاليًا؛ فعّلها لوصول تنبيهات الصيانة.", "Notifications are currently blocked; enable them to receive maintenance reminders."), 15.0f));
        }
        addButton(localize("إعدادات إشعارات الصيانة في الهاتف", "Phone notification settings"), new TaskRunner(5, this));
        LinearLayout linearLayout7 = this.column;
        InfoViews.addNote(linearLayout7, localize("اختر لكل عنصر موعد التنبيه المبكر بالكيلومترات أو الأيام؛ أول حد يصل يطلق التنبيه. تنبيه الاستحقاق مستقل عن المبكر. تسجيل الصيانة يبدأ دورة جديدة ويلغي التنبيه القديم.", "Set each item's advance distance or days; the first threshold reached triggers its reminder. Due reminders are independent. Recording service starts a new cycle and clears the old notice."));
        for (MaintenanceItem maintenanceItem : MaintenanceItems.parseItems(vehicleProfile)) {
            // Each item's reminder configuration is parsed from the same profile JSON, and the
            // config object is passed on to the dialog for that item.
            final MaintenanceAlertConfig maintenanceAlertConfigParseMaintenanceAlert = AssistantHelper.parseMaintenanceAlert(maintenanceItem.id, vehicleProfile);
            // A repeatDays value of 0 means one reminder per stage; any other value shows "Every N
            // days".
            String strLocalize = maintenanceAlertConfigParseMaintenanceAlert.repeatDays == 0 ? localize("مرة لكل مرحلة في دورة الصيانة", "Once per stage in each service cycle") : localize("كل ", "Every ") + maintenanceAlertConfigParseMaintenanceAlert.repeatDays + localize(" يوم", " days");
            // A disabled config replaces the whole summary with a single "off" line.
            if (!maintenanceAlertConfigParseMaintenanceAlert.enabled) {
                strLocalize = localize("التنبيهات متوقفة", "Reminders off");
            } else {
                // The kilometre figure is wrapped in Unicode left-to-right isolate marks, so the
                // number and "km" keep their order inside right-to-left text.
                String strLocalize2 = maintenanceAlertConfigParseMaintenanceAlert.soon ? localize("مبكر: ", "Soon: ") + "\u2066" + NumberFormatter.format(maintenanceAlertConfigParseMaintenanceAlert.kmBefore) + " km\u2069 • " + maintenanceAlertConfigParseMaintenanceAlert.daysBefore + localize(" يوم قبل الموعد", " days before due") : null;
                String strLocalize3 = maintenanceAlertConfigParseMaintenanceAlert.due ? localize("عند حلول الموعد أو تجاوزه", "When due or overdue") : null;
                String soundLabel;
                if (maintenanceAlertConfigParseMaintenanceAlert.sound) {
                    soundLabel = localize("بصوت", "With sound");
                } else {
                    soundLabel = localize("صامت", "Silent");
                }
                // listOfNotNull drops the soon or due line when that alert is off. With soon off,
                // due on, repeatDays 0 and sound on, this yields three lines: "When due or
                // overdue", "Once per stage in each service cycle" and "With sound".
                strLocalize = ListUtils2.joinToString(ByteEncoder.listOfNotNull(new String[]{strLocalize2, strLocalize3, strLocalize, soundLabel}), "\n", null, null, null, 62);
            }
            // The button label is the translated item name, then a newline and the summary.
            addButton(StringConcat.concat(Translator.translate(maintenanceItem.name), "\n", strLocalize), new DialogLauncher(this, maintenanceItem, maintenanceAlertConfigParseMaintenanceAlert, 2));
        }
        LinearLayout linearLayout8 = this.column;
        InfoViews.addNote(linearLayout8, localize("الكيلومترات تعتمد على العداد المحفوظ وتحديثاته الفعلية. تُراجع المواعيد أيضًا في الخلفية دون إنترنت؛ قد يؤخر أندرويد الفحص مع توفير البطارية، والتطبيق الموقوف إجباريًا يحتاج فتحه من جديد.", "Distance uses the stored odometer and recorded updates. Dates are also checked offline in the background; Android may defer checks for battery saving. A force-stopped app must be opened again."));
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        // The theme must be loaded and set before super.onCreate for setTheme to affect this
        // activity.
        SharedPreferences sharedPreferencesPrefs = Prefs.getPrefs(this);
        ThemeManager.loadTheme(sharedPreferencesPrefs);
        ThemeManager.reduceMotion = Prefs.getPrefs(this).getBoolean("reduceMotion", false);
        setTheme(ThemeManager.getThemeResId());
        super.onCreate(bundle);
        // Uses the same "english" key as attachBaseContext, so text language matches layout
        // direction. localize reads this flag.
        Translator.translationEnabled = Prefs.getPrefs(this).getBoolean("english", false);
        // Without an active subscription, the license screen opens and buildContent never runs, so
        // column stays null.
        if (!SubscriptionManager.isActive()) {
            startActivity(new Intent(this, (Class<?>) LicenseActivity.class));
            finish();
        } else {
            buildContent();
        }
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        // onResume also follows onCreate, so the first display builds the content twice. The check
        // skips rebuilding when the activity was redirected or its profile was missing on first
        // load.
        if (this.column != null) {
            buildContent();
        }
    }

    /**
     * Returns the English text only when Translator.translationEnabled is true, and the Arabic
     * text otherwise.
     */
    public static String localize(String ar2, String en2) {
        return Translator.translationEnabled ? en2 : ar2;
    }
}
