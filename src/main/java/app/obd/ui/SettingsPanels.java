/*
 * Fills one settings panel each time it is invoked as a Kotlin Function1; the panel is chosen by
 * kind when the object is built. Kinds 0 to 4 take a LinearLayout box and add that panel's
 * switches, buttons and notes to it. Any other kind takes a unit header string and either refuses
 * it with a message or asks what range to read. Labels are English or Arabic by the english flag
 * and colours come from ThemeManager's current theme. Each call returns Unit.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.meldarel.obd.MainActivity;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsPanels implements Function1 {
    /**
     * 0 is the fault-code watch, 1 the unit list, 2 fuel, 3 trips and 4 adjustments; any other
     * value handles a header string.
     */
    public final int kind;
    public final MainActivity activity;
    public final boolean english;

    /**
     * Both constructors store the same three values and differ only in the order of the first two
     * parameters.
     */
    public SettingsPanels(MainActivity mainActivity, boolean english, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.english = english;
    }

    public SettingsPanels(boolean english, MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.english = english;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                boolean english = this.english;
                LinearLayout linearLayout = (LinearLayout) obj;
                List list = MainActivity.PRIMARY_PIDS;
                Intrinsics.checkNotNullParameter(linearLayout, "box");
                SharedPreferences prefs = mainActivity.getPrefs();
                Switch watchSwitch = new Switch(mainActivity);
                watchSwitch.setText(english ? "Check fault codes regularly while connected and speak them" : "فحص الأعطال دوريًا أثناء الاتصال ونطقها");
                ThemeSpec themeSpec = ThemeManager.current;
                watchSwitch.setTextColor(ThemeManager.current.text);
                // The switch is off unless "faultWatch" was saved as true; its mode 1 listener is
                // handed the prefs.
                watchSwitch.setChecked(prefs.getBoolean("faultWatch", false));
                watchSwitch.setPadding(mainActivity.dpToPx(6), mainActivity.dpToPx(10), mainActivity.dpToPx(6), mainActivity.dpToPx(10));
                watchSwitch.setOnCheckedChangeListener(new SettingToggleListener2(1, prefs));
                linearLayout.addView(watchSwitch);
                // These are the choices passed to the minutes picker. The label shows the saved
                // value even when it is not among them, so a saved 7 reads "Every 7 minutes"; with
                // nothing saved it shows 5.
                List minuteOptions = CollectionsKt.listOf(new Integer[]{2, 5, 10, 15, 30});
                int i = prefs.getInt("faultWatchMinutes", 5);
                Button minutesButton = new Button(mainActivity);
                minutesButton.setText(Translator.formatText("كل %d دقيقة", "Every %d minutes", Integer.valueOf(i)));
                minutesButton.setAllCaps(false);
                minutesButton.setTextColor(ThemeManager.current.text);
                minutesButton.setBackground(mainActivity.makeRoundedBackground(ThemeManager.current.surface, 12));
                minutesButton.setOnClickListener(new MinutesPickerClickListener(mainActivity, minuteOptions, i, english, prefs));
                // -1 is MATCH_PARENT, so the button spans the box at 48 dp tall, 6 dp below the
                // view above it.
                ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(-1, mainActivity.dpToPx(48));
                marginLayoutParams.topMargin = mainActivity.dpToPx(6);
                linearLayout.addView(minutesButton, marginLayoutParams);
                String speakMode = prefs.getString("faultWatchSpeak", "new");
                // Only the exact value "always" selects speaking every result; the default "new"
                // and any other string mean new faults only.
                boolean speakAlways = Intrinsics.areEqual(speakMode, "always");
                Button speakButton = new Button(mainActivity);
                speakButton.setText(speakAlways ? english ? "Speak: every result" : "النطق: كل نتيجة" : english ? "Speak: new faults only" : "النطق: الأعطال الجديدة فقط");
                speakButton.setAllCaps(false);
                speakButton.setTextColor(ThemeManager.current.text);
                speakButton.setBackground(mainActivity.makeRoundedBackground(ThemeManager.current.surface, 12));
                // The listener is given the prefs, the current mode and the activity.
                speakButton.setOnClickListener(new ActionClickListener3(prefs, speakAlways, mainActivity));
                ViewGroup.MarginLayoutParams marginLayoutParams2 = new LinearLayout.LayoutParams(-1, mainActivity.dpToPx(48));
                marginLayoutParams2.topMargin = mainActivity.dpToPx(6);
                linearLayout.addView(speakButton, marginLayoutParams2);
                // The box already ends with the speak button here, so addNote wraps that button in
                // a row with the note's help button instead of adding a separate row.
                InfoViews.addNote(linearLayout, Translator.translate(english ? "Read only: codes are never cleared automatically." : "قراءة فقط: لا يتم مسح الأعطال تلقائيًا أبدًا."));
                break;
            case 1:
                MainActivity mainActivity2 = this.activity;
                boolean english2 = this.english;
                LinearLayout linearLayout2 = (LinearLayout) obj;
                List list2 = MainActivity.PRIMARY_PIDS;
                Intrinsics.checkNotNullParameter(linearLayout2, "box");
                mainActivity2.addSettingsRow(linearLayout2, english2 ? "For VW-group cars of about 2000–2012 on CAN. Read only: fault memory and measuring blocks of each unit." : "لسيارات فولكس فاجن وأودي وسكودا وسيات من 2000 إلى 2012 تقريبًا على CAN. قراءة فقط: أعطال كل وحدة ومجموعات القياس.");
                // Each entry pairs a unit address with its names in both languages
                for (Pair entry : (List<Pair>) ObdParser.modules) {
                    int address = ((Number) entry.getFirst()).intValue();
                    Pair pair = (Pair) entry.getSecond();
                    Button unitButton = new Button(mainActivity2);
                    // The address prints as two uppercase hex digits, so 1 shows as "01" and 0x17
                    // as "17". The second name of the pair is used for English and the first
                    // otherwise.
                    unitButton.setText(Translator.formatText("%02X • %s", "%02X • %s", Integer.valueOf(address), (String) (english2 ? pair.getSecond() : pair.getFirst())));
                    unitButton.setAllCaps(false);
                    // Text size follows the activity's font scale, so 14 at scale 1.2 gives 16.8.
                    unitButton.setTextSize(14.0f * mainActivity2.getFontScale());
                    ThemeSpec themeSpec3 = ThemeManager.current;
                    unitButton.setTextColor(ThemeManager.current.text);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(ThemeManager.current.surface);
                    gradientDrawable.setCornerRadius(mainActivity2.dpToPx(14));
                    unitButton.setBackground(gradientDrawable);
                    // The click listener gets the unit's address, the language flag and both
                    // names.
                    unitButton.setOnClickListener(new DtcMenuListener(mainActivity2, address, english2, pair));
                    ViewGroup.MarginLayoutParams marginLayoutParams3 = new LinearLayout.LayoutParams(-1, mainActivity2.dpToPx(48));
                    marginLayoutParams3.topMargin = mainActivity2.dpToPx(6);
                    linearLayout2.addView(unitButton, marginLayoutParams3);
                }
                break;
            case 2:
                LinearLayout linearLayout3 = (LinearLayout) obj;
                List list3 = MainActivity.PRIMARY_PIDS;
                Intrinsics.checkNotNullParameter(linearLayout3, "box");
                String fuelTitle = this.english ? "Fuel prices" : "أسعار الوقود";
                MainActivity mainActivity3 = this.activity;
                // Each button runs MainActionRunner with its own action code, 21 to 24 in button
                // order.
                MainActivity.addButton(linearLayout3, mainActivity3, fuelTitle, new MainActionRunner(21, mainActivity3));
                MainActivity.addButton(linearLayout3, mainActivity3, this.english ? "Tank size and vehicle data" : "سعة التانك وبيانات السيارة", new MainActionRunner(22, mainActivity3));
                MainActivity.addButton(linearLayout3, mainActivity3, this.english ? "Correct the fuel level" : "تصحيح مستوى الوقود", new MainActionRunner(23, mainActivity3));
                MainActivity.addButton(linearLayout3, mainActivity3, this.english ? "Range settings" : "إعدادات المدى", new MainActionRunner(24, mainActivity3));
                break;
            case 3:
                boolean english3 = this.english;
                MainActivity mainActivity4 = this.activity;
                LinearLayout linearLayout4 = (LinearLayout) obj;
                List list4 = MainActivity.PRIMARY_PIDS;
                Intrinsics.checkNotNullParameter(linearLayout4, "box");
                // Each toggle is bound by addToggle to the named preference key.
                MainActivity.addToggle(linearLayout4, mainActivity4, english3 ? "Record trips automatically" : "تسجيل الرحلات تلقائيًا", "tripTracking");
                MainActivity.addToggle(linearLayout4, mainActivity4, english3 ? "Record the GPS route" : "تسجيل مسار GPS", "recordRoute");
                Button telegramButton = new Button(mainActivity4);
                telegramButton.setText(english3 ? "Telegram trip reports" : "تقارير الرحلات على تليجرام");
                telegramButton.setAllCaps(false);
                ThemeSpec themeSpec4 = ThemeManager.current;
                telegramButton.setTextColor(ThemeManager.current.text);
                telegramButton.setBackground(mainActivity4.makeRoundedBackground(ThemeManager.current.surface, 12));
                // ActionClickListener6 in mode 14 is given the activity.
                telegramButton.setOnClickListener(new ActionClickListener6(14, mainActivity4));
                ViewGroup.MarginLayoutParams marginLayoutParams4 = new LinearLayout.LayoutParams(-1, mainActivity4.dpToPx(48));
                marginLayoutParams4.topMargin = mainActivity4.dpToPx(6);
                linearLayout4.addView(telegramButton, marginLayoutParams4);
                break;
            case 4:
                LinearLayout linearLayout5 = (LinearLayout) obj;
                List list5 = MainActivity.PRIMARY_PIDS;
                Intrinsics.checkNotNullParameter(linearLayout5, "box");
                MainActivity mainActivity5 = this.activity;
                LinearLayout linearLayout6 = mainActivity5.contentLayout;
                // Reading the content layout before it is set throws Kotlin's
                // uninitialized-property exception naming "content", and nothing is added.
                if (linearLayout6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("content");
                    throw null;
                }
                // Rows are added to the activity's content layout, so point it at this box for the duration
                mainActivity5.contentLayout = linearLayout5;
                boolean english4 = this.english;
                // The saved layout is restored both after the last row and in the catch, which
                // rethrows. Without this, a failing row would leave the activity writing into this
                // box.
                try {
                    mainActivity5.addMenuButton(english4 ? "Read unit identification" : "قراءة بيانات تعريف وحدة", false, new ActionHandler(26, mainActivity5));
                    mainActivity5.addMenuButton(english4 ? "Read / change a data identifier (DID)" : "قراءة أو تعديل معرّف بيانات (DID)", false, new ActionHandler(27, mainActivity5));
                    // addContentText also writes to the redirected layout, so this text lands in
                    // the box between the menu buttons.
                    MainActivity.addContentText(mainActivity5, english4 ? "Reads any value of a unit; it can then be changed bit by bit or typed in hex." : "يقرأ أي قيمة في وحدة، ثم يمكن تعديلها بتًا بتًا أو كتابتها بالصيغة السداسية.");
                    mainActivity5.addMenuButton(english4 ? "Import an adjustments file" : "استيراد ملف تعديلات", false, new MenuAction(mainActivity5, english4, 0));
                    mainActivity5.contentLayout = linearLayout6;
                } catch (Throwable th) {
                    mainActivity5.contentLayout = linearLayout6;
                    throw th;
                }
                break;
            default:
                // In this branch the argument must be a String; anything else fails the cast with
                // a ClassCastException.
                String header = (String) obj;
                List list6 = MainActivity.PRIMARY_PIDS;
                Intrinsics.checkNotNullParameter(header, "h");
                // Headers that isExcludedHeader accepts get only a message and no dialog.
                if (ForbiddenCheck.isExcludedHeader(header)) {
                    MainActivity mainActivity6 = this.activity;
                    String message = this.english ? "CarMate does not learn or change airbag or immobilizer units." : "لا يتعلّم CarMate ولا يعدّل وحدات الوسائد الهوائية أو منع التشغيل.";
                    mainActivity6.showMessage(message);
                } else {
                    boolean english5 = this.english;
                    MainActivity mainActivity7 = this.activity;
                    String[] strArr = {english5 ? "Common ranges (recommended, 1–2 min)" : "النطاقات الشائعة (موصى به، دقيقة إلى دقيقتين)", english5 ? "A range I choose" : "نطاق أحدده"};
                    // RangeDialogListener gets the header and language flag, and on a tap receives
                    // the item's index: 0 for the common ranges, 1 for a chosen range.
                    new AlertDialog.Builder(mainActivity7).setTitle(english5 ? "What to read" : "نطاق القراءة").setItems((CharSequence[]) strArr, (DialogInterface.OnClickListener) new RangeDialogListener(mainActivity7, header, english5)).show();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
