/*
 * Shows the settings screen for a chat assistant that answers text questions about the vehicle.
 * The flow runs attachBaseContext, then onCreate, then buildUi. attachBaseContext picks the layout
 * direction. onCreate loads the theme and the language flag, checks the subscription, and only
 * then builds the screen. buildUi reads the "telegram-assistant" preferences and the pairing
 * config. Without a pairing it shows only a setup button. With a pairing it fills the owner,
 * vehicle, checkbox and status fields, which later button actions can reach. refreshTask is posted
 * on the main-thread handler while the activity is started.
 */
package com.meldarel.obd;

import app.obd.tasks.DispatchTask;

import app.obd.ui.InfoViews;
import app.obd.ui.Translator;
import app.obd.ui.WindowInsetsListener;
import app.obd.ui.AssistantSettingsAction;
import app.obd.ui.ActionClickListener2;
import app.obd.ui.VehicleProfiles;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.ThemeManager;
import app.obd.ui.ThemeSpec;
import app.obd.ui.AssistantHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.functions.ActionTask;


import kotlin.jvm.internal.Intrinsics;

import app.core.BarLayoutBuilder;
import app.core.SpinnerFactory;

import math.MathUtils;

import ranges.IndexRange;
import ranges.IntRangeIterator;

public final class AssistantSettingsActivity extends Activity {
    public static final int defaultFlag = 0;
    public LinearLayout column;
    public TextView statusView;
    public EditText ownerInput;
    public Spinner vehicleSpinner;
    public CheckBox locationCheck;
    public CheckBox bootCheck;
    /**
     * Starts as an empty list so indexOf works even before buildUi runs. buildUi replaces it with
     * profile ids in the same order as the spinner entries.
     */
    public Object vehicleIds = EmptyList.INSTANCE;
    /**
     * Bound to the main looper, so posted tasks run on the UI thread and can touch the views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DispatchTask refreshTask = new DispatchTask(2, this);

    /**
     * Picks the text by the static Translator.translationEnabled flag. The flag is set in
     * onCreate, so calls made before that see its earlier value.
     */
    public static String str(String arabic, String english) {
        return Translator.translationEnabled ? english : arabic;
    }

    /**
     * Converts density-independent units to pixels, truncating toward zero. At density 2.75,
     * dp(20) gives 55 and dp(14) gives 38.5, which becomes 38.
     */
    public final int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public final void attachBaseContext(Context base) {
        Intrinsics.checkNotNullParameter(base, "base");
        // If reading the preference throws, the flag stays false and the screen falls back to
        // right-to-left.
        boolean english = false;
        try {
            english = VehicleProfiles.getPrefs(base).getBoolean("english", false);
        } catch (Exception exception) {
            english = false;
        }
        if (!english) {
            // The copy changes only the layout direction; the Arabic locale is used just to derive
            // right-to-left. The language of resources is left as it was.
            Configuration configuration = new Configuration(base.getResources().getConfiguration());
            configuration.setLayoutDirection(new Locale("ar"));
            base = base.createConfigurationContext(configuration);
            Intrinsics.checkNotNullExpressionValue(base, "createConfigurationContext(...)");
        }
        // Runs with either the original context or the right-to-left one, so every view created
        // later inherits that direction.
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ThemeSpec current = ThemeManager.current;
        SharedPreferences p = VehicleProfiles.getPrefs(this);
        Intrinsics.checkNotNullExpressionValue(p, "prefs(...)");
        // The theme is loaded and applied before super.onCreate, because setTheme has to come
        // before any views are inflated.
        ThemeManager.loadTheme(p);
        ThemeManager.reduceMotion = VehicleProfiles.getPrefs(this).getBoolean("reduceMotion", false);
        setTheme(ThemeManager.getThemeResId());
        super.onCreate(savedInstanceState);
        // Set after the theme but before buildUi, so every str call while building the screen uses
        // this preference.
        Translator.translationEnabled = VehicleProfiles.getPrefs(this).getBoolean("english", false);
        // Without an active subscription the screen hands off to LicenseActivity and closes
        // itself. buildUi is skipped, so column and the input fields stay null.
        if (!SubscriptionManager.isActive()) {
            startActivity(new Intent(this, LicenseActivity.class));
            finish();
            return;
        }
        buildUi();
    }

    public final void buildUi() {
        // Mode 0 is MODE_PRIVATE. These preferences hold this screen's own keys ("owner", "car",
        // "locations", "boot"), separate from the app-wide profile preferences.
        SharedPreferences preferences = getSharedPreferences("telegram-assistant", 0);
        Pair configuration = AssistantHelper.instance.loadTelegramConfig(this);
        ScrollView screen = new ScrollView(this);
        ThemeSpec themeSpec = ThemeManager.current;
        screen.setBackgroundColor(themeSpec.bg);
        // Installs the shared insets listener so the scrolling content can adjust for the system
        // bars.
        screen.setOnApplyWindowInsetsListener(new WindowInsetsListener(0));
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(dp(20), dp(14), dp(20), dp(30));
        LinearLayout linearLayout2 = linearLayout;
        // 0 is left-to-right and 1 is right-to-left. This follows the language flag, matching
        // attachBaseContext.
        linearLayout2.setLayoutDirection(Translator.translationEnabled ? 0 : 1);
        this.column = linearLayout;
        screen.addView(linearLayout);
        ScrollView scrollView = screen;
        // The scroll view is wrapped by BarLayoutBuilder, and that wrapper becomes the content.
        // All later views go into column inside it.
        setContentView(BarLayoutBuilder.buildBarLayout(this, scrollView, null));
        LinearLayout linearLayout3 = this.column;
        if (linearLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("column");
            throw null;
        }
        TextView titleText = createHeading(this, str("مساعد CarMate على تليجرام", "CarMate Telegram assistant"), 22.0f);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        linearLayout3.addView(titleText);
        LinearLayout linearLayout4 = this.column;
        if (linearLayout4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("column");
            throw null;
        }
        InfoViews.addNote(linearLayout4, str("اسأل برسالة نصية عن الموقع والحرارة والمحرك والقراءات والرحلات والوقود والصيانة. الرد من البيانات الفعلية مع وقتها؛ لا يتم تشغيل المحرك أو مسح الأعطال أو تغيير السيارة عن بعد.", "Ask text questions about location, temperature, engine, readings, trips, fuel and maintenance. Replies use actual timestamped data. No remote engine operation, fault clearing or vehicle changes."));
        // A null config means no pairing yet. The screen shows only the guided-setup button
        // (action code 0) and a hint, then returns. ownerInput, vehicleSpinner, the checkboxes and
        // statusView then remain null.
        if (configuration == null) {
            addButton(str("ربط المساعد خطوة بخطوة", "Guided assistant setup"), true, new AssistantSettingsAction(this, 0));
            LinearLayout linearLayout5 = this.column;
            if (linearLayout5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("column");
                throw null;
            }
            linearLayout5.addView(createText(str("أكمل الربط لتظهر إعدادات المساعد وخيارات الإرسال.", "Complete pairing to show assistant and delivery settings."), 13.0f, ThemeManager.current.muted));
            return;
        }
        LinearLayout linearLayout6 = this.column;
        if (linearLayout6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("column");
            throw null;
        }
        linearLayout6.addView(createHeading(this, str("الحساب الخاص المرتبط", "Paired private account"), 17.0f));
        EditText ownerField = new EditText(this);
        // A stored "owner" value wins, even an empty string. Only a missing key falls back to the
        // id from the pairing config.
        String string = preferences.getString("owner", null);
        if (string == null) {
            String string2 = (String) configuration.getSecond();
            Intrinsics.checkNotNullParameter(string2, "id");
            // Accepts 3 to 19 digits with no leading zero. "123456789" is kept, while "0123" or
            // "12" gives null and then the empty string.
            Pattern patternCompile = Pattern.compile("[1-9][0-9]{2,18}");
            Intrinsics.checkNotNullExpressionValue(patternCompile, "compile(...)");
            String str = string2;
            string = (!patternCompile.matcher(str).matches() ? null : string2);
            if (string == null) {
                string = "";
            }
        }
        ownerField.setText(string);
        this.ownerInput = ownerField;
        LinearLayout linearLayout7 = this.column;
        if (linearLayout7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("column");
            throw null;
        }
        // The EditText is kept only in ownerInput. The column shows its text as a plain,
        // non-editable TextView coloured with the first palette entry.
        linearLayout7.addView(createText(ownerField.getText().toString(), 16.0f, ThemeManager.getPalette()[0]));
        LinearLayout linearLayout8 = this.column;
        if (linearLayout8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("column");
            throw null;
        }
        InfoViews.addNote(linearLayout8, str("لا يرد على الجروبات أو القنوات أو أي حساب آخر، حتى لو أرسل رسالة للبوت. استخدم بوتًا مخصصًا لهذا الهاتف؛ تشغيل نفس البوت على أكثر من جهاز أو خدمة يسبب تعارض الاستقبال.", "No replies to groups, channels or other accounts. Use a bot dedicated to this phone; another receiver on the same bot causes inbox conflicts."));
        LinearLayout linearLayout9 = this.column;
        if (linearLayout9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("column");
            throw null;
        }
        linearLayout9.addView(createHeading(this, str("السيارة المتابعة", "Monitored vehicle"), 17.0f));
        JSONArray vehicles = VehicleProfiles.getVehicleProfiles(this);
        // Builds one JSONObject per index the range yields over the stored vehicle profiles.
        IndexRange list = MathUtils.range(0, vehicles.length());
        Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (((IntRangeIterator) it).hasNext) {
            try {
                collection.add(vehicles.getJSONObject(((IntRangeIterator) it).nextValue()));
            } catch (JSONException exception) {
                // A JSONException is rethrown unchanged through sneakyThrow, so it escapes buildUi
                // as the original checked exception.
                throw sneakyThrow(exception);
            }
        }
        List vehicleList = (List) collection;
        List list2 = vehicleList;
        Collection collection2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
        Iterator it2 = list2.iterator();
        while (it2.hasNext()) {
            JSONObject it3 = (JSONObject) it2.next();
            // optString returns an empty string for a missing "id", so a profile without an id
            // still takes a slot. This keeps positions aligned with the names list.
            collection2.add(it3.optString("id"));
        }
        // Ids and names come from the same vehicleList in the same order. Spinner position i
        // therefore maps to vehicleIds.get(i).
        this.vehicleIds = (List) collection2;
        Spinner vehicleDropdown = SpinnerFactory.createSpinner(this);
        List list3 = vehicleList;
        Collection collection3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list3, 10));
        Iterator it4 = list3.iterator();
        while (it4.hasNext()) {
            JSONObject it5 = (JSONObject) it4.next();
            collection3.add(it5.optString("name"));
        }
        vehicleDropdown.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, (List) collection3));
        Object obj = this.vehicleIds;
        // Uses the saved "car" first. Failing that it uses the app's "activeProfile", and failing
        // that the empty string.
        String string3 = preferences.getString("car", VehicleProfiles.getPrefs(this).getString("activeProfile", ""));
        Intrinsics.checkNotNullParameter(obj, "<this>");
        int iIndexOf = ((List) obj).indexOf(string3);
        // An unknown id gives -1 and falls back to the first entry. With ids ["a","b"], a saved
        // "b" selects 1, while "z" selects 0.
        vehicleDropdown.setSelection(iIndexOf >= 0 ? iIndexOf : 0);
        this.vehicleSpinner = vehicleDropdown;
        LinearLayout linearLayout10 = this.column;
        if (linearLayout10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("column");
            throw null;
        }
        linearLayout10.addView(vehicleDropdown);
        CheckBox locationToggle = new CheckBox(this);
        locationToggle.setText(str("السماح بإرسال موقع السيارة لحسابي الخاص", "Allow vehicle locations in replies to my private account"));
        ThemeSpec themeSpec2 = ThemeManager.current;
        locationToggle.setTextColor(themeSpec2.text);
        // Both checkboxes default to checked when this screen has never saved a value.
        locationToggle.setChecked(preferences.getBoolean("locations", true));
        this.locationCheck = locationToggle;
        LinearLayout linearLayout11 = this.column;
        if (linearLayout11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("column");
            throw null;
        }
        linearLayout11.addView(locationToggle);
        CheckBox startOnBoot = new CheckBox(this);
        startOnBoot.setText(str("استعادة تشغيل المساعد بعد إعادة تشغيل الهاتف", "Restart assistant after phone reboot"));
        ThemeSpec themeSpec3 = ThemeManager.current;
        startOnBoot.setTextColor(themeSpec3.text);
        startOnBoot.setChecked(preferences.getBoolean("boot", true));
        this.bootCheck = startOnBoot;
        LinearLayout linearLayout12 = this.column;
        if (linearLayout12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("column");
            throw null;
        }
        linearLayout12.addView(startOnBoot);
        // Starts empty and is kept in statusView so other code can write status text into it
        // later.
        TextView statusText = createText("", 14.0f, ThemeManager.getPalette()[0]);
        this.statusView = statusText;
        LinearLayout linearLayout13 = this.column;
        if (linearLayout13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("column");
            throw null;
        }
        linearLayout13.addView(statusText);
        // Each action button gets an AssistantSettingsAction with its own integer code, 1 to 4
        // here and 0 for setup. The primary style is used only for setup and save.
        addButton(str("حفظ وتشغيل المساعد", "Save and start assistant"), true, new AssistantSettingsAction(this, 1));
        addButton(str("إيقاف المساعد", "Stop assistant"), false, new AssistantSettingsAction(this, 2));
        addButton(str("مسح الأسئلة والردود المعلقة", "Clear pending questions and replies"), false, new AssistantSettingsAction(this, 3));
        LinearLayout linearLayout16 = this.column;
        if (linearLayout16 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("column");
            throw null;
        }
        InfoViews.addNote(linearLayout16, str("يلزم تشغيل الهاتف والإنترنت وخدمة المساعد ذات الإشعار. الإيقاف الإجباري أو قيود البطارية قد يوقفان الرد حتى فتح CarMate. لا يحتاج المساعد إذن ميكروفون؛ هذه النسخة نصية فقط.", "Phone, internet and the foreground assistant service must remain available. Force stop or battery restrictions can interrupt replies until CarMate is reopened. No microphone permission is needed; this release is text only."));
        addButton(str("إلغاء ربط تليجرام", "Disconnect Telegram"), false, new AssistantSettingsAction(this, 4));
        LinearLayout linearLayout17 = this.column;
        if (linearLayout17 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("column");
            throw null;
        }
        // The command reference is added as a heading-coloured text block at 14 sp. It is the last
        // view in the column.
        linearLayout17.addView(createHeading(this, str("أوامر CarMate النصية:\n\nالموقع والاتصال: أين السيارة؟ / حالة GPS / حالة الاتصال / وحدات التحكم\n\nالقراءات: حرارة المحرك / زيت المحرك / هواء السحب / حرارة الجو / السرعة / RPM / مدة تشغيل المحرك / جهد البطارية / حمل المحرك / تدفق الهواء / ضغط السحب / ضغط الوقود / تقديم الإشعال / موضع الخانق / دواسة الوقود / نسبة الوقود / معدل الوقود / تصحيح الوقود القصير أو الطويل / حساس الأكسجين 1 إلى 8 / حرارة المحفز / EGR / العزم الفعلي أو المطلوب / PID 5C\n\nالقوائم: الحساسات المدعومة صفحة 1 / كل القراءات صفحة 1. غيّر رقم الصفحة للباقي. يمكن السؤال بالاسم المعروض لأي حساس مفكوك الترميز.\n\nالحالة: هل يعمل المحرك؟ / تقرير شامل / فحص الحالة / آخر أعطال محفوظة / جاهزية الانبعاثات / حدود التنبيهات\n\nالرحلات: آخر رحلة / الرحلة الحالية / رحلات اليوم أو امبارح أو الأسبوع أو الشهر / أقصى سرعة / متوسط السرعة\n\nالوقود: استهلاك الوقود اليوم أو الأسبوع أو الشهر / تكلفة الوقود / باقي كام كيلو / قيمة الوقود\n\nالتفويلات: آخر تفويلة / آخر التفويلات\n\nالسجلات: مواعيد الصيانة / تجديد الرخص / نتائج التسارع / سجل الأعطال / الفحص الدوري للأعطال / معايرة فحص الحالة / الملف التلقائي / بيانات السيارة / عداد الكيلومترات / إصدار التطبيق\n\nالطريق: الرادار / حالة تسجيل المسار\n\nالبيانات المتاحة فقط مع وقتها. الموقع يحتاج تفعيل المشاركة وهاتفًا داخل السيارة. المساعد لا ينفذ أوامر تحكم ولا يحول التسجيلات الصوتية إلى نص.", "CarMate text commands:\n\nLocation and connection: Where is the car? GPS status / Connection / ECU list\n\nReadings: Coolant / Oil temperature / Intake temp / Ambient temp / Speed / RPM / Runtime / Battery voltage / Engine load / MAF / Manifold pressure / Fuel pressure / Timing advance / Throttle position / Accelerator pedal / Fuel level / Fuel rate / STFT / LTFT / Oxygen sensor 1\u20138 / Catalyst temperature / EGR / Actual torque / Requested torque / PID 5C\n\nLists: Supported sensors page 1 / All readings page 1. Change page number for more. Any decoded catalog sensor can be requested by its displayed name.\n\nStatus: Engine running? Summary / Health check / Stored faults / Readiness / Alert limits\n\nTrips: Last trip / Current trip / Trips today, yesterday, week, month / Top speed / Average speed\n\nFuel: Fuel today, week, month / Fuel cost / Remaining range / Fuel value\n\nRefuels: Last refuel / Recent refuels\n\nRecords: Maintenance / Licence renewals / Acceleration results / Fault history / Periodic fault check / Health calibration / Automatic profile / Vehicle profile / Odometer / App version\n\nRoad: Radar / Route recording status\n\nOnly available timestamped data. Location needs consent and an in-vehicle phone. Read-only; no voice transcription."), 14.0f));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Posting refreshTask here and removing it in onStop keeps it running only while the
        // screen is visible.
        this.handler.post(this.refreshTask);
    }

    @Override
    public final void onStop() {
        this.handler.removeCallbacks(this.refreshTask);
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        // The null token clears every callback and message on this handler, including anything
        // refreshTask may have re-posted.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The spacing argument is actually the text size in scaled pixels. Each text gets 8 dp of
     * padding above and below.
     */
    public final TextView createText(String text, float spacing, int textColor) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(spacing);
        textView.setTextColor(textColor);
        textView.setPadding(0, dp(8), 0, dp(8));
        return textView;
    }

    /**
     * A static helper that calls createText with the current theme's text colour. It is used for
     * titles and section headings.
     */
    public static TextView createHeading(AssistantSettingsActivity assistantSettingsActivity, String title, float spacing) {
        ThemeSpec themeSpec = ThemeManager.current;
        return assistantSettingsActivity.createText(title, spacing, themeSpec.text);
    }

    /**
     * Requires column to be set; if it is null this throws before creating any view. touchMode
     * picks the filled primary style or the plain surface style.
     */
    public final void addButton(String label, boolean touchMode, ActionTask tapListener) {
        LinearLayout linearLayout = this.column;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("column");
            throw null;
        }
        Button actionButton = new Button(this);
        actionButton.setText(label);
        actionButton.setAllCaps(false);
        actionButton.setTextSize(14.0f);
        ThemeSpec themeSpec = ThemeManager.current;
        // Primary buttons use the background colour for text over a palette-coloured fill. Others
        // use normal text colour over the surface colour.
        actionButton.setTextColor(touchMode ? themeSpec.bg : themeSpec.text);
        GradientDrawable linearLayout1 = new GradientDrawable();
        linearLayout1.setColor(touchMode ? ThemeManager.getPalette()[0] : themeSpec.surface);
        linearLayout1.setCornerRadius(dp(16));
        actionButton.setBackground(linearLayout1);
        // The ActionTask is not a click listener itself, so it is wrapped in ActionClickListener2,
        // passing 0.
        actionButton.setOnClickListener(new ActionClickListener2(tapListener, 0));
        // -1 is MATCH_PARENT, so each button spans the column width. It is 54 dp tall and 10 dp
        // below the previous view.
        LinearLayout.LayoutParams linearLayoutScrollView3 = new LinearLayout.LayoutParams(-1, dp(54));
        linearLayoutScrollView3.topMargin = dp(10);
        linearLayout.addView(actionButton, linearLayoutScrollView3);
    }

    /** Rethrows a checked exception unchanged, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing at runtime. The declared RuntimeException
        // return type lets callers write "throw sneakyThrow(e)" so the compiler sees the branch
        // end.
        throw (T) thrown;
    }
}
