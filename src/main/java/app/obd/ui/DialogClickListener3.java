/*
 * Routes clicks from several dialogs to one of eight bodies chosen by `kind`: 0 through 6 by their
 * case labels, and every other value by the add-on code branch, including the 7 that the
 * four-argument constructor sets. The four Object slots hold whatever each dialog captured, and
 * each branch casts them to its own types, so callers must fill the slots to match their kind.
 * Branches check input first and return early with a message, so only valid input reaches saving,
 * background tasks or follow-up dialogs.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.SubscriptionResourcesActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;
import util.TextFormatter;

/**
 * Click handler shared by several dialogs. `kind` selects the body; the fields hold what the
 * dialog captured for it.
 */
public final class DialogClickListener3 implements View.OnClickListener {
    /**
     * The slots are not filled in argument order: the activity goes to `first`, the text field to
     * `third`, `extra` to `second` and the dialog to `fourth`.
     */
    public DialogClickListener3(int kind, AlertDialog dialog, EditText text, MainActivity activity, Object extra) {
        this.kind = kind;
        this.first = activity; this.third = text; this.second = extra; this.fourth = dialog;
    }

    public DialogClickListener3(AlertDialog moreDialog, EditText editText, SubscriptionResourcesActivity this_, String downloadManager) {
        // Kind 7 has no case label, so this constructor always leads to the default add-on code
        // branch.
        this.kind = 7;
        this.third = editText; this.first = this_; this.fourth = moreDialog; this.second = downloadManager;
    }

    public DialogClickListener3(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first; this.second = second; this.third = third; this.fourth = fourth;
    }

    public final int kind;
    public final Object first;
    public final Object third;
    public final Object second;
    public final Object fourth;

    @Override public void onClick(View v) {
        try {
            switch (kind) {
                case 0: { // add a subscription key to the signed-in account
                    TextView status = (TextView) first; LicenseActivity act = (LicenseActivity) second; final EditText input = (EditText) third; final AlertDialog dialog = (AlertDialog) fourth;
                    final View button = v;
                    // The button is disabled before any check and handed to the callback; the
                    // early returns below do not re-enable it here.
                    button.setEnabled(false);
                    status.setTextColor(ThemeManager.current.muted);
                    status.setText(SubscriptionManager.localize("\u23f3 \u062c\u0627\u0631\u064d \u0625\u0636\u0627\u0641\u0629 \u0627\u0644\u0645\u0641\u062a\u0627\u062d\u2026", "\u23f3 Adding the key\u2026"));
                    String rawKey = input.getText().toString();
                    LicenseStatusCallback callback = new LicenseStatusCallback(act, dialog, button, status);
                    // Trimming runs before the checks, so surrounding spaces never count toward
                    // the length; only inner whitespace makes a key invalid.
                    String key = StringsKt.trim((CharSequence) rawKey).toString();
                    Pair account = AssistantHelper.licenseStore.loadDefaultLicense(SubscriptionManager.app);
                    // The account check comes before the key check, so a signed-out user gets the
                    // sign-in message even for a malformed key.
                    if (account == null) {
                        callback.c(Boolean.FALSE, SubscriptionManager.localize("\u0633\u062c\u0651\u0644 \u0627\u0644\u062f\u062e\u0648\u0644 \u0628\u062d\u0633\u0627\u0628\u0643 \u0627\u0644\u0623\u0648\u0644", "Sign in with your account first"));
                        return;
                    }
                    // a key has 8 to 256 characters and no whitespace or control characters
                    int length = key.length();
                    // Bounds are 8 to 256 inclusive: a 7-character key fails and a 256-character
                    // key passes; the loop stops at the first bad character.
                    boolean valid = 8 <= length && length < 257;
                    for (int i = 0; valid && i < key.length(); i++) {
                        char ch = key.charAt(i);
                        if (CharsKt.isWhitespace(ch) || Character.isISOControl(ch)) valid = false;
                    }
                    if (valid) {
                        SubscriptionManager.executor.execute(new TaskRunnable(account, key, callback, 2));
                        return;
                    }
                    callback.c(Boolean.FALSE, SubscriptionManager.localize("\u0645\u0641\u062a\u0627\u062d \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643 \u063a\u064a\u0631 \u0635\u062d\u064a\u062d", "Invalid subscription key"));
                    return;
                }
                case 1: { // drop the stored history entries of the selected sensor
                    GaugeConfig gauge = (GaugeConfig) first;
                    // A fixed gauge takes precedence; without one, the pid comes from the sensor
                    // list in the ref, indexed by the spinner's current position.
                    int pid = gauge != null ? gauge.pid : ((SensorSpec) ((List) ((Ref.ObjectRef) second).element).get(((Spinner) third).getSelectedItemPosition())).pid;
                    LinkedHashMap history = MetricStore.stats;
                    ArrayList matching = new ArrayList<>();
                    for (Object key : history.keySet()) {
                        // The colon in the suffix keeps pid 12 from matching a key such as
                        // "x:112", which ends in "112", not ":12".
                        if (StringsKt.endsWith((String) key, ":" + pid, false)) {
                            matching.add(key);
                        }
                    }
                    // Keys are collected first and removed in a second pass, because removing from
                    // the map while iterating its keySet would throw
                    // ConcurrentModificationException.
                    Iterator iterator = CollectionsKt.toList(matching).iterator();
                    while (iterator.hasNext()) {
                        history.remove((String) iterator.next());
                    }
                    ((MainActivity) fourth).showMessageDialog("\u062a\u0645");
                    return;
                }
                case 2: { // cycle the button through its options
                    Ref.IntRef index = (Ref.IntRef) first;
                    // The index wraps by modulo, so with three options index 2 moves to 0. The
                    // size comes from `second` and the label from `fourth`, so `fourth` needs at
                    // least as many items; an empty `second` makes the modulo throw
                    // ArithmeticException.
                    int currentValue = index.element = (index.element + 1) % ((List) second).size();
                    ((Button) third).setText((CharSequence) ((List) fourth).get(currentValue));
                    return;
                }
                case 3: { // list of choices
                    MainActivity act = (MainActivity) first;
                    new AlertDialog.Builder(act).setTitle((String) second).setItems((CharSequence[]) ((ArrayList) third).toArray(new String[0]), new DialogClickHandler2((Function1) fourth, 7, act)).show();
                    return;
                }
                case 4: { // fuel range: consumption and reserve
                    MainActivity this_ = (MainActivity) first; EditText consumptionInput = (EditText) third; EditText reserveInput = (EditText) second; final AlertDialog dialog = (AlertDialog) fourth;
                    String rawC = MainActivity.normalizeNumber(consumptionInput.getText().toString());
                    // Consumption is optional, and blank input leaves it null so the stored value
                    // is removed. Non-blank text that fails to parse is also null, but the check
                    // below rejects it because the field is not blank.
                    Double consumption = !StringsKt.isBlank(rawC) ? StringsKt.toDoubleOrNull(rawC) : null;
                    Double reserve = StringsKt.toDoubleOrNull(MainActivity.normalizeNumber(reserveInput.getText().toString()));
                    // The tank size comes from the profile's "tankLiters" string; if it is missing
                    // or can't be parsed, it is null and the reserve has no tank cap.
                    Double chosen = StringsKt.toDoubleOrNull(MainActivity.normalizeNumber(this_.getActiveProfile().optString("tankLiters")));
                    boolean consumptionPresent = !StringsKt.isBlank(consumptionInput.getText());
                    // Rejects NaN, infinity, consumption outside (0, 200] and a reserve outside
                    // [0, 10000] or above the tank size. The reserve null test runs first, so
                    // `reserve > chosen` never unboxes null. Example: blank consumption, reserve 5
                    // and tank 50 pass; reserve 60 with that tank fails.
                    if ((consumptionPresent && (consumption == null || consumption.isInfinite() || consumption.isNaN() || (consumption <= 0.0) || (consumption > 200.0)))
                            || ((reserve == null || reserve.isInfinite() || reserve.isNaN() || (reserve < 0.0)) || (reserve > 10000.0))
                            || (chosen != null && reserve > chosen)) {
                        this_.showMessageDialog(
                                Translator.translationEnabled ? "Enter a valid consumption and reserve amount" : "\u0623\u062f\u062e\u0644 \u0627\u0633\u062a\u0647\u0644\u0627\u0643\u064b\u0627 \u0648\u0643\u0645\u064a\u0629 \u0627\u062d\u062a\u064a\u0627\u0637\u064a \u0635\u062d\u064a\u062d\u064a\u0646");
                        return;
                    }
                    JSONObject profile = this_.getActiveProfile();
                    if (consumption == null) profile.remove("rangeConsumption"); else profile.put("rangeConsumption", consumption.doubleValue());
                    this_.getActiveProfile().put("rangeReserve", reserve.doubleValue());
                    this_.saveState();
                    dialog.dismiss();
                    this_.renderPage();
                    return;
                }
                case 5: { // manual fuel level in percent
                    MainActivity act = (MainActivity) first;
                    String raw = MainActivity.normalizeNumber(((EditText) third).getText().toString());
                    Double percent = StringsKt.toDoubleOrNull(raw);
                    // NaN needs its own test because every comparison with NaN is false, so NaN
                    // would get past the range checks; accepted values are 0 to 100 inclusive.
                    if ((percent == null) || percent.isInfinite() || percent.isNaN() || (percent < 0.0) || (percent > 100.0)) {
                        act.showMessageDialog("\u0627\u0643\u062a\u0628 \u0646\u0633\u0628\u0629 \u0645\u0646 0 \u0625\u0644\u0649 100");
                        return;
                    }
                    // Saves the percentage for the current profile together with the Double
                    // carried in `second` and the source label "Manual".
                    TripRecorder.saveFuelBalance(act, act.currentProfile, percent, (Double) second, "Manual");
                    ((AlertDialog) fourth).dismiss();
                    act.renderPage();
                    return;
                }
                case 6: { // turn a raw response into a user-defined sensor
                    MainActivity act = (MainActivity) first;
                    String orig = (String) second;
                    Probe p = (Probe) third;
                    List<Integer> data = (List<Integer>) fourth;
                    String cmd = p.command;
                    boolean en = Translator.translationEnabled;
                    LinearLayout box = TextFormatter.newLinearLayout(1, act);
                    box.setPadding(act.dpToPx(18), act.dpToPx(10), act.dpToPx(18), act.dpToPx(6));
                    // The summary shows the original text, the command and each data byte mapped
                    // through SensorValueMapper, joined by spaces; limit -1 means the list is
                    // never cut short.
                    box.addView(act.createTextView(orig + " " + cmd + " \u2022 " + CollectionsKt.joinToString(data, " ", "", "", -1, "...", new SensorValueMapper(28)), 13.0f, ThemeManager.current.muted));
                    EditText nameInput = new EditText(act);               nameInput.setHint(en ? "Sensor name" : "\u0627\u0633\u0645 \u0627\u0644\u062d\u0633\u0627\u0633"); nameInput.setSingleLine();
                    box.addView(nameInput);
                    EditText formulaInput = new EditText(act);            formulaInput.setHint(en ? "Formula: A = first byte, A*256+B \u2026" : "\u0627\u0644\u0645\u0639\u0627\u062f\u0644\u0629: A \u0623\u0648\u0644 \u0628\u0627\u064a\u062a\u060c A*256+B \u2026"); formulaInput.setSingleLine();
                    // With two data bytes the default formula is A*256+B (bytes 1 and 44 give
                    // 300); otherwise it is the single byte A.
                    formulaInput.setText(data.size()==2 ? "A*256+B" : "A");
                    box.addView(formulaInput);
                    EditText unitInput = new EditText(act);               unitInput.setHint(en ? "Unit (\u00b0C, V, %, km/h\u2026)" : "\u0627\u0644\u0648\u062d\u062f\u0629 (\u00b0C\u060c V\u060c %\u060c km/h\u2026)"); unitInput.setSingleLine();
                    box.addView(unitInput);
                    TextView out = act.createTextView("", 14.0f, ThemeManager.getPalette()[0]);
                    box.addView(out);
                    ValidationWatcher reval = new ValidationWatcher(formulaInput, data, out, unitInput, en);
                    formulaInput.addTextChangedListener(reval); unitInput.addTextChangedListener(reval);
                    // The watcher fires only on edits, so this call fills the preview once for the
                    // default formula before the user types.
                    MainActivity.updateFormulaValue(formulaInput, data, out, unitInput, en);
                    InfoViews.addNote(box, Translator.translate(en
                            ? "Compare the value with a known reading (for example coolant temperature on the dashboard) before relying on it."
                            : "\u0642\u0627\u0631\u0646 \u0627\u0644\u0642\u064a\u0645\u0629 \u0628\u0642\u0631\u0627\u0621\u0629 \u0645\u0639\u0631\u0648\u0641\u0629 (\u0645\u062b\u0644 \u062d\u0631\u0627\u0631\u0629 \u0627\u0644\u0645\u062d\u0631\u0643 \u0641\u064a \u0627\u0644\u062a\u0627\u0628\u0644\u0648\u0647) \u0642\u0628\u0644 \u0627\u0644\u0627\u0639\u062a\u0645\u0627\u062f \u0639\u0644\u064a\u0647\u0627."));
                    // The Add listener gets the input fields themselves, not their text, so it
                    // reads whatever they hold when Add is pressed.
                    new AlertDialog.Builder(act).setTitle(en ? "Add as sensor" : "\u0625\u0636\u0627\u0641\u0629 \u0643\u062d\u0633\u0627\u0633")
                            .setView(box)
                            .setPositiveButton(en ? "Add" : "\u0625\u0636\u0627\u0641\u0629", new SettingsDialogListener(formulaInput, act, en, nameInput, orig, cmd, unitInput, 2))
                            .setNegativeButton(en ? "Cancel" : "\u0625\u0644\u063a\u0627\u0621", null)
                            .show();
                    return;
                }
                default: { // add-on code entry
                    final EditText codeInput = (EditText) third; final String code = StringsKt.trim((CharSequence) codeInput.getText().toString()).toString();
                    Locale locale = Locale.ROOT;
                    // Uppercasing with Locale.ROOT lets lowercase input match the uppercase
                    // pattern without locale-specific case rules such as the Turkish dotted i.
                    String downloadId = TextFormatter.toUpperCase(locale, "ROOT", code, locale, "toUpperCase(...)");
                    // The pattern is "CMA-" followed by 32 characters from A-F and 0-9.
                    final boolean matches = TextFormatter.matches("CMA-[A-F0-9]{32}", "compile(...)", downloadId);
                    final SubscriptionResourcesActivity activity = (SubscriptionResourcesActivity) first;
                    // On a mismatch, the code only marks the field and returns, so the dialog
                    // stays open for correction.
                    if (!matches) {
                        codeInput.setError(SubscriptionManager.localize("\u0631\u0627\u062c\u0639 \u0631\u0645\u0632 \u0627\u0644\u0625\u0636\u0627\u0641\u0629", "Check the add-on code"));
                        return;
                    }
                    final AlertDialog dialog = (AlertDialog) fourth;
                    // Button -1 is AlertDialog's positive button; disabling it before the task
                    // starts keeps a second press from submitting the same code again.
                    dialog.getButton(-1).setEnabled(false);
                    activity.executor.execute(new MultiTaskRunnable(activity, (String) second, downloadId, dialog, codeInput, 2));
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, checked ones such as JSONException from put included, propagates
            // unchanged; the `throw` only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions (e.g. from JSONObject.put) unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so no ClassCastException occurs and the original
        // throwable is rethrown as is.
        throw (T) thrown;
    }
}
