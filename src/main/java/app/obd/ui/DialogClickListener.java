/*
 * Handles a dialog button click and picks its behaviour from a mode number fixed at construction;
 * the generic fields first and second carry whatever that mode needs. Modes 0 and 2 load the
 * workshop PIN state and save it back: 0 changes the PIN, and 2 checks an entered PIN with retry
 * counting and a timed lockout. Mode 1 turns a chosen PID into a sensor search dialog filtered by
 * unit. Mode 3 takes a unit address from a list or opens a manual entry dialog, whose OK button is
 * a new listener in mode 4 that validates the typed address.
 */
package app.obd.ui;

import app.core.PluralFormatter;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meldarel.obd.MainActivity;

import app.core.PinHasher;
import app.core.WorkshopPinStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class DialogClickListener implements DialogInterface.OnClickListener {

public final MainActivity activity;
public final int mode;
/**
 * What first and second hold depends on the mode: two PIN EditTexts for 0, the PID number list and
 * the sensor entries for 1, the PIN EditText and the job passed on after success for 2, the option
 * list and the callback for 3, and the address EditText and that same callback for 4.
 */
public final Object first;
public final Object second;
public final boolean english;

/**
 * Always builds mode 1. The click index selects from first, so it must line up with the items
 * shown in the dialog.
 */
public DialogClickListener(ArrayList first, List second, boolean english, MainActivity activity) {
    this.mode = 1;
    this.first = first;
    this.second = second;
    this.english = english;
    this.activity = activity;
}

public DialogClickListener(Object first, u1.l_2 second, MainActivity activity, boolean english, int mode) {
    this.mode = mode;
    this.first = first;
    this.second = second;
    this.activity = activity;
    this.english = english;
}

public DialogClickListener(MainActivity activity, EditText first, Object second, boolean english, int mode) {
    this.mode = mode;
    this.activity = activity;
    this.first = first;
    this.second = second;
    this.english = english;
}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0: {
                List localList = MainActivity.PRIMARY_PIDS;
                MainActivity activity = this.activity;
                // changePin receives the stored state and both normalized inputs in field order. A
                // null result means the change was refused, and then nothing is saved.
                LockoutState updated = PinHasher.changePin(WorkshopPinStore.loadPinState(activity),
                        MainActivity.normalizeInput(((EditText) this.first).getText().toString()),
                        MainActivity.normalizeInput(((EditText) this.second).getText().toString()));
                boolean inEnglish = english;
                if (updated == null) {
                    activity.showMessageDialog(inEnglish ? "Current PIN wrong, or the new PIN is not 6\u20138 digits (not 2486, not one digit repeated)." : "الرقم الحالي غير صحيح، أو الرقم الجديد ليس من 6 إلى 8 أرقام (ولا يكون 2486 ولا رقمًا واحدًا مكررًا).");
                } else {
                    WorkshopPinStore.savePinState(activity, updated);
                    activity.showMessageDialog(inEnglish ? "Developer PIN changed." : "تم تغيير الرقم السري.");
                }
                break;
            }
            case 1: {
                List localList2 = MainActivity.PRIMARY_PIDS;
                // The click index picks a PID number. Its sensor spec's unit, or an empty string
                // when there is no spec or unit, becomes the filter.
                int mode = ((Number) ((ArrayList) this.first).get(which)).intValue();
                SensorSpec spec = SensorTable.find(mode);
                String filter = spec == null ? null : spec.unit;
                if (filter == null) filter = "";
                List filtered = new ArrayList();
                for (Object item : (Iterable) this.second) {
                    SensorSpec entry = (SensorSpec) item;
                    // A blank filter keeps every entry. Otherwise units are compared without
                    // regard to case, so a filter of "kpa" matches an entry whose unit is "kPa".
                    if (StringsKt.isBlank(filter) || StringsKt.equals(entry.unit, filter, true)) filtered.add(item);
                }
                // When no entry matches the unit, the full list is offered instead of an empty
                // dialog.
                if (filtered.isEmpty()) filtered = (List) this.second;
                boolean english = this.english;
                // The first label is a "none" choice, and it is followed by one "name • unit"
                // label for each filtered entry in order.
                List labels = CollectionsKt.listOf(english ? "None (use the standard reading)" : "لا شيء (استخدام القراءة القياسية)");
                int size = CollectionsKt.collectionSizeOrDefault((Iterable) filtered, 10);
                ArrayList labelList = new ArrayList(size);
                Iterator it = ((Iterable) filtered).iterator();
                while (it.hasNext()) {
                    SensorSpec entry = (SensorSpec) it.next();
                    labelList.add(entry.name + " • " + entry.unit);
                }
                ArrayList candidates = j1.j_2.D(labels, labelList);
                String pidLabel = PidCatalog.describePid(mode, english);
                MainActivity activity = this.activity;
                // The save callback gets the same filtered list the labels were built from, not
                // the full sensor list.
                activity.showSearchDialog(pidLabel, candidates, -1, new ProfileSaveCallback(activity, mode, filtered, english));
                break;
            }
            case 2: {
                MainActivity activity = this.activity;
                EditText input = (EditText) this.first;
                u1.a_2 localJob = (u1.a_2) this.second;
                boolean english = this.english;
                List inputType = MainActivity.PRIMARY_PIDS;
                LockoutState state = WorkshopPinStore.loadPinState(activity);
                String value = MainActivity.normalizeInput(input.getText().toString());
                long now = System.currentTimeMillis();
                // Four outcomes, checked in order. If still locked, the state stays as it is. A
                // correct PIN gives Empty. A wrong PIN before the fifth failure gives WrongSide
                // with the tries left (0 earlier failures gives 4 left). The fifth failure locks
                // for 5 minutes shifted left by the lockout count, capped at 24 hours. So counts
                // 0, 1, 2 give 5, 10, 20 minutes, and from 9 upward the cap applies. Clamping the
                // shift to 20 keeps the long from overflowing.
                Pair result = (now < state.lockedUntil)
                        ? new Pair(new Locked(state.lockedUntil), state)
                        : ( PinHasher.verifyPin(state.hash, value))
                                ? new Pair(Empty.INSTANCE,
                                        LockoutState.copy$default(state, 0, 0L, 0, 1))
                                : (state.failures + 1 < 5)
                                        ? new Pair(new WrongSide(5 - (state.failures + 1)),
                                                LockoutState.copy$default(state, state.failures + 1, 0L, 0, 13))
                                        : (new Pair(
                                                new Locked(now + RangesKt.coerceAtMost(300000L << RangesKt.coerceIn(state.lockouts, 0, 20), 86400000L)),
                                                LockoutState.copy$default(state, 0, now + RangesKt.coerceAtMost(300000L << RangesKt.coerceIn(state.lockouts, 0, 20), 86400000L), state.lockouts + 1, 1)));
                PlaceholderBase outcome = (PlaceholderBase) result.getFirst();
                LockoutState copy = (LockoutState) result.getSecond();
                // Saved whatever the outcome, so failure counts and lock times persist across
                // dialogs. A still-locked attempt writes back the state unchanged.
                WorkshopPinStore.savePinState(activity, copy);
                if (outcome instanceof Empty) {
                    // While the stored hash still matches the factory PIN, a correct entry does
                    // not go on to the warning. It first forces a new PIN to be set, and the job
                    // is passed to that confirm step.
                    if ( PinHasher.verifyPin(copy.hash, "2486")) {
                        // This dialog uses the global translation flag, not this listener's
                        // english field.
                        boolean isEnglish = Translator.translationEnabled;
                        boolean show = Translator.translationEnabled;
                        LinearLayout layout = Formatter.TextFormatter.createLinearLayout(1, activity);
                        layout.setPadding(activity.dpToPx(20), activity.dpToPx(8), activity.dpToPx(20), 0);
                        String sub = show ? "Set your own developer PIN before the first use. The factory PIN stops working." : "عيّن رقمًا سريًا خاصًا بك قبل أول استخدام؛ يتوقف الرقم الافتراضي عن العمل.";
                        layout.addView(activity.createTextView(sub, 14.0f, ThemeManager.current.text));
                        EditText first = new EditText(activity);
                        first.setHint(show ? "New PIN (6\u20138 digits)" : "الرقم السري الجديد (6 إلى 8 أرقام)");
                        // Input type 18 is a numeric password field, so the digits are masked.
                        first.setInputType(18);
                        EditText second = new EditText(activity);
                        second.setHint(show ? "Repeat the new PIN" : "أعد كتابة الرقم الجديد");
                        second.setInputType(18);
                        layout.addView(first);
                        layout.addView(second);
                        new AlertDialog.Builder(activity)
                                .setTitle(show ? "New developer PIN" : "رقم سري جديد")
                                .setView(layout)
                                .setPositiveButton(show ? "Save" : "حفظ",
                                        new PinConfirmListener(activity, first, second, show, localJob))
                                .setNegativeButton(show ? "Cancel" : "إلغاء", null)
                                .show();
                    } else {
                        // After a correct, non-factory PIN, the job goes straight to the control
                        // warning.
                        activity.showControlWarning(localJob);
                    }
                } else if (outcome instanceof WrongSide) {
                    int left = ((WrongSide) outcome).left;
                    activity.showMessageDialog(english ?
                            Formatter.TextFormatter.format(left, "Wrong PIN. ", " tries left.") :
                            Formatter.TextFormatter.format(left, "الرقم السري غير صحيح. المحاولات المتبقية: ", "."));
                } else if (outcome instanceof Locked) {
                    long untilMs = ((Locked) outcome).untilMs;
                    // Whole minutes left are rounded up and are never below 1. For example,
                    // 299,000 ms left gives 299000 / 60000 = 4, plus 1, which is 5 minutes.
                    long minutes = RangesKt.coerceAtLeast((untilMs - System.currentTimeMillis()) / 60000L + 1L, 1L);
                    activity.showMessageDialog(english ?
                            ("Too many wrong tries. Try again in " + minutes + " min.") :
                            ("محاولات خاطئة كثيرة. حاول مرة أخرى بعد " +
                                    PluralFormatter.pluralize(minutes, "دقيقة واحدة", "دقيقتين", "دقائق", "دقيقة") + "."));
                } else {
                    // Any other outcome type ends the click with an exception.
                    throw new B0.e_2();
                }
                break;
            }
            case 3: {
                List inputType2 = MainActivity.PRIMARY_PIDS;
                List options = (List) this.first;
                int count = options.size();
                u1.l_2 localTransform = (u1.l_2) this.second;
                // An index inside the list picks that option directly. Any index at or past the
                // option count opens manual address entry instead.
                if (which < count) {
                    localTransform.b(options.get(which));
                    break;
                }
                MainActivity activity3 = this.activity;
                EditText input3 = activity3.createEditText("7E0 / 18DA28F1");
                boolean en = english;
                new AlertDialog.Builder(activity3)
                        .setTitle(en ? "Unit address" : "عنوان الوحدة")
                        .setView(input3)
                        .setPositiveButton(en ? "OK" : "موافق",
                                new DialogClickListener(input3, localTransform, activity3, en, 4))
                        .setNegativeButton(en ? "Cancel" : "إلغاء", null)
                        .show();
                break;
            }
            default: {
                List lst = MainActivity.PRIMARY_PIDS;
                EditText input2 = (EditText) this.first;
                String str = StringsKt.trim(input2.getText().toString()).toString();
                Locale en2 = Locale.US;
                // The text is trimmed, upper-cased in the US locale and stripped of spaces, so "
                // 18da 28f1 " becomes "18DA28F1".
                String normalized = StringsKt.replace(Formatter.TextFormatter.toUpperCase(en2, "US", str, en2, "toUpperCase(...)"), " ", "", false);
                boolean valid;
                if (Formatter.TextFormatter.matches("[0-9A-F]{3}|[0-9A-F]{8}", "compile(...)", normalized)) {
                    // Exactly 3 or 8 hex digits are required. These two addresses are still
                    // refused even though they match the pattern.
                    valid = !normalized.equals("7DF") && !normalized.equals("18DB33F1");
                } else {
                    valid = false;
                }
                if (valid) {
                    ((u1.l_2) this.second).b(normalized);
                } else {
                    String message = english ?
                            "Enter a unit address such as 7E0 or 18DA28F1." :
                            "أدخل عنوان وحدة مثل 7E0 أو 18DA28F1.";
                    // Invalid input only shows a message. The callback is not called, so no
                    // address is passed on.
                    activity.showMessageDialog(message);
                }
                break;
            }
        }
    }

}
