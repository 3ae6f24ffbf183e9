/*
 * A single callback class whose mode picks one of five actions on the main screen: start a quick
 * read of the vehicle-info identifiers, ask for a hex data identifier to read, store the current
 * screen title, store whether the advanced section is expanded, or fill a layout with the advanced
 * adapter settings. The settings body loads the saved tuning once. It then adds one labelled
 * button row per setting, each showing its current value formatted the same way as its option list
 * and each wired to its own TripRouteListener code. A restore-defaults button comes last, and only
 * when the loaded tuning differs from a fresh default.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.core.SettingLabels;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SettingsCallbacks implements u1.l_2 {
    /**
     * Selects the branch in b: values 0 to 3 have their own cases, and every other value builds
     * the advanced settings body.
     */
    public final int mode;

    public SettingsCallbacks(int mode, MainActivity mainActivity) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    public final MainActivity activity;

    @Override // u1.l_2
    public final Object b(Object obj) {
        switch (this.mode) {
            case 0:
                String mode = (String) obj;
                List bitLabels = MainActivity.PRIMARY_PIDS;
                Intrinsics.checkNotNullParameter(mode, "h");
                Iterable labels = VehicleInfo.infoLabels;
                // Collects the int first element of each pair in infoLabels, in order, as the
                // identifier list for startQuickRead. The list is presized to the collection's
                // size, or 10 when that size is unknown.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(labels, 10));
                Iterator it = labels.iterator();
                while (it.hasNext()) {
                    arrayList.add(Integer.valueOf(((Number) ((Pair) it.next()).getFirst()).intValue()));
                }
                this.activity.startQuickRead(mode, arrayList);
                return Unit.INSTANCE;
            case 1:
                String lang = (String) obj;
                List bitLabels1 = MainActivity.PRIMARY_PIDS;
                Intrinsics.checkNotNullParameter(lang, "h");
                MainActivity dialogActivity = this.activity;
                dialogActivity.getClass();
                boolean z2 = Translator.translationEnabled;
                // When translationEnabled is true the English texts are used; otherwise the Arabic
                // ones are.
                boolean isEnglish = Translator.translationEnabled;
                EditText editTextCreateEditText = dialogActivity.createEditText("F190");
                // Read hands the field, the activity, the language flag and the incoming string to
                // HexInputDialogListener; Cancel has no listener and just closes the dialog.
                new AlertDialog.Builder(dialogActivity).setTitle(isEnglish ? "Data identifier (4 hex digits)" : "معرّف البيانات (4 خانات سداسية)").setView(editTextCreateEditText).setPositiveButton(isEnglish ? "Read" : "قراءة", new HexInputDialogListener(editTextCreateEditText, dialogActivity, isEnglish, lang, 0)).setNegativeButton(isEnglish ? "Cancel" : "إلغاء", null).show();
                return Unit.INSTANCE;
            case 2:
                String it2 = (String) obj;
                List bitLabels2 = MainActivity.PRIMARY_PIDS;
                Intrinsics.checkNotNullParameter(it2, "it");
                // Only stores the title; nothing here redraws the screen.
                this.activity.currentScreenTitle = it2;
                return Unit.INSTANCE;
            case 3:
                boolean expanded = ((Boolean) obj).booleanValue();
                // Only records the flag; the section's layout is not touched here.
                this.activity.advancedExpanded = expanded;
                return Unit.INSTANCE;
            default:
                LinearLayout container = (LinearLayout) obj;
                MainActivity settingsActivity = this.activity;
                List bitLabels3 = MainActivity.PRIMARY_PIDS;
                Intrinsics.checkNotNullParameter(container, "body");
                settingsActivity.getClass();
                boolean z3 = Translator.translationEnabled;
                boolean isEnglish2 = Translator.translationEnabled;
                List values = AdapterTuning.roundOptions;
                SharedPreferences prefs = settingsActivity.getPrefs();
                Intrinsics.checkNotNullExpressionValue(prefs, "<get-prefs>(...)");
                // Reads all advanced settings from the shared preferences once; every row below
                // shows values from this one snapshot.
                AdapterTuning adapterTuningCopy = SettingLabels.loadAdvancedSettings(prefs);
                // An explanatory text row goes first, above the setting buttons.
                settingsActivity.addSettingsRow(container, isEnglish2 ? "Change these only if the connection drops or readings pause. They apply from the next connection." : "غيّر هذه الإعدادات فقط إن كان الاتصال ينقطع أو تتوقف القراءات. تسري من الاتصال التالي.");
                String title = isEnglish2 ? "Bluetooth connection method" : "طريقة اتصال البلوتوث";
                String method = adapterTuningCopy.method;
                boolean enabled = isEnglish2;
                // The current method label comes from the same securityLabel call as each option,
                // so it matches one of the listed choices.
                String strInvoke = SettingLabels.securityLabel(method, enabled);
                Iterable adapterTuningDefault = AdapterTuning.methodOptions;
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(adapterTuningDefault, 10));
                Iterator it3 = adapterTuningDefault.iterator();
                while (it3.hasNext()) {
                    String it4 = (String) it3.next();
                    List rounds2 = AdapterTuning.roundOptions;
                    arrayList2.add(SettingLabels.securityLabel(it4, enabled));
                }
                // Each row gets its own TripRouteListener code (18 to 24), which decides which
                // setting a choice updates. Keep the codes paired with their rows.
                MainActivity.addLabeledButton(container, settingsActivity, title, strInvoke, arrayList2, new TripRouteListener(18, settingsActivity));
                String title2 = isEnglish2 ? "Connection attempts" : "عدد محاولات الاتصال";
                // Attempts, error limit and USB speed are shown as plain numbers, converted with
                // String.valueOf just like their options.
                String strValueOf = String.valueOf(adapterTuningCopy.rounds);
                Iterable roundValues = AdapterTuning.roundOptions;
                ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(roundValues, 10));
                Iterator it5 = roundValues.iterator();
                while (it5.hasNext()) {
                    arrayList3.add(String.valueOf(((Number) it5.next()).intValue()));
                }
                MainActivity.addLabeledButton(container, settingsActivity, title2, strValueOf, arrayList3, new TripRouteListener(19, settingsActivity));
                String title3 = isEnglish2 ? "Reply time for each reading" : "مهلة الرد لكل قراءة";
                // Timeouts get a " ms" suffix on both the current value and every option; for
                // example, a value of 500 shows as "500 ms".
                String str = adapterTuningCopy.timeoutMs + " ms";
                Iterable obdEventHandler = AdapterTuning.timeoutOptions;
                ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(obdEventHandler, 10));
                Iterator it6 = obdEventHandler.iterator();
                while (it6.hasNext()) {
                    long jLongValue = ((Number) it6.next()).longValue();
                    arrayList4.add(jLongValue + " ms");
                }
                MainActivity.addLabeledButton(container, settingsActivity, title3, str, arrayList4, new TripRouteListener(20, settingsActivity));
                String title4 = isEnglish2 ? "Adapter wait time (ATST)" : "مدة انتظار الفيشة (ATST)";
                List rounds = AdapterTuning.roundOptions;
                String stInvoke = adapterTuningCopy.st;
                Intrinsics.checkNotNullParameter(stInvoke, "st");
                // ATST is a hex count of 4 ms steps; 36 when unreadable.
                Integer numD = StringsKt.toIntOrNull(stInvoke, 16);
                // Worked numbers: st "32" parses as hex 50 and shows 200 ms, "FF" gives 255 and
                // shows 1020 ms, and an unparsable string falls back to 36 and shows 144 ms.
                int st = (numD != null ? numD.intValue() : 36) * 4;
                StringBuilder sb = new StringBuilder();
                sb.append(st);
                sb.append(" ms");
                String strSb = sb.toString();
                Iterable adapterTuningDefault2 = AdapterTuning.stOptions;
                ArrayList arrayList5 = new ArrayList(CollectionsKt.collectionSizeOrDefault(adapterTuningDefault2, 10));
                Iterator it7 = adapterTuningDefault2.iterator();
                while (it7.hasNext()) {
                    String it8 = (String) it7.next();
                    List rounds3 = AdapterTuning.roundOptions;
                    StringBuilder sb2 = new StringBuilder();
                    Intrinsics.checkNotNullParameter(it8, "st");
                    // Each ATST option goes through the same conversion as the current value, so
                    // the current text matches its option's text.
                    Integer numD2 = StringsKt.toIntOrNull(it8, 16);
                    sb2.append((numD2 != null ? numD2.intValue() : 36) * 4);
                    sb2.append(" ms");
                    arrayList5.add(sb2.toString());
                }
                MainActivity.addLabeledButton(container, settingsActivity, title4, strSb, arrayList5, new TripRouteListener(21, settingsActivity));
                String title5 = isEnglish2 ? "Adaptive timing (ATAT)" : "التوقيت التكيّفي (ATAT)";
                List rounds4 = AdapterTuning.roundOptions;
                // ATAT values use sensitivityLabel for both the current value and the options.
                String strInvoke2 = SettingLabels.sensitivityLabel(adapterTuningCopy.adaptive, enabled);
                Iterable adapterTuningDefault3 = AdapterTuning.adaptiveOptions;
                ArrayList arrayList6 = new ArrayList(CollectionsKt.collectionSizeOrDefault(adapterTuningDefault3, 10));
                Iterator it9 = adapterTuningDefault3.iterator();
                while (it9.hasNext()) {
                    String it10 = (String) it9.next();
                    List rounds5 = AdapterTuning.roundOptions;
                    arrayList6.add(SettingLabels.sensitivityLabel(it10, enabled));
                }
                MainActivity.addLabeledButton(container, settingsActivity, title5, strInvoke2, arrayList6, new TripRouteListener(22, settingsActivity));
                String title6 = isEnglish2 ? "Failed replies before reconnecting" : "عدد الردود الفاشلة قبل إعادة الاتصال";
                String strValueOf2 = String.valueOf(adapterTuningCopy.errorLimit);
                Iterable obdEventHandler2 = AdapterTuning.errorLimitOptions;
                ArrayList arrayList7 = new ArrayList(CollectionsKt.collectionSizeOrDefault(obdEventHandler2, 10));
                Iterator it11 = obdEventHandler2.iterator();
                while (it11.hasNext()) {
                    arrayList7.add(String.valueOf(((Number) it11.next()).intValue()));
                }
                MainActivity.addLabeledButton(container, settingsActivity, title6, strValueOf2, arrayList7, new TripRouteListener(23, settingsActivity));
                String title7 = isEnglish2 ? "USB cable speed" : "سرعة كابل USB";
                String strValueOf3 = String.valueOf(adapterTuningCopy.usbBaud);
                Iterable baudOptions = AdapterTuning.baudOptions;
                ArrayList arrayList8 = new ArrayList(CollectionsKt.collectionSizeOrDefault(baudOptions, 10));
                Iterator it12 = baudOptions.iterator();
                while (it12.hasNext()) {
                    arrayList8.add(String.valueOf(((Number) it12.next()).intValue()));
                }
                MainActivity.addLabeledButton(container, settingsActivity, title7, strValueOf3, arrayList8, new TripRouteListener(24, settingsActivity));
                // Relies on AdapterTuning equality: the restore button appears only when at least
                // one loaded setting differs from a freshly built default.
                if (!adapterTuningCopy.equals(new AdapterTuning())) {
                    Button button = new Button(settingsActivity);
                    button.setText(isEnglish2 ? "Restore defaults" : "استعادة الإعدادات الافتراضية");
                    button.setAllCaps(false);
                    // The text size follows the activity's font scale: 14 times that factor.
                    button.setTextSize(14.0f * settingsActivity.getFontScale());
                    button.setTextColor(ThemeManager.getPalette()[0]);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(ThemeManager.current.surface);
                    // The background is a rounded outline in the first palette colour over the
                    // surface colour, with a 14 dp radius and a 1 dp stroke.
                    gradientDrawable.setCornerRadius(settingsActivity.dpToPx(14));
                    gradientDrawable.setStroke(settingsActivity.dpToPx(1), ThemeManager.getPalette()[0]);
                    button.setBackground(gradientDrawable);
                    button.setOnClickListener(new ActionClickListener6(11, settingsActivity));
                    // -1 is MATCH_PARENT, so the button spans the container's width at a fixed 50
                    // dp height, with a 10 dp top margin.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, settingsActivity.dpToPx(50));
                    layoutParams.topMargin = settingsActivity.dpToPx(10);
                    container.addView(button, layoutParams);
                }
                return Unit.INSTANCE;
        }
    }
}
