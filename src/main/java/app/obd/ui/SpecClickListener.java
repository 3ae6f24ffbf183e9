/*
 * Handles two clicks, chosen by `kind`, which each constructor sets. Kind 0 reads a test type from
 * a spinner and two numbers from text fields, then builds a PerformanceSpec. If the spec passes
 * its validity check and the 30-entry cap, it is appended to the active profile's
 * "performanceSpecs" array, saved, and the dialog closes. Kind 1 opens a list of nine sound
 * choices and hands the selection to DialogChoiceListener. In both kinds, `custom` selects English
 * text.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.meldarel.obd.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Ref;

/**
 * Click handler for the custom performance test dialog (`kind` 0) and the sound choice button
 * (`kind` 1).
 */
public final class SpecClickListener implements View.OnClickListener {
    public SpecClickListener(AlertDialog moreDialog, EditText editText, EditText this_, Spinner updateFile, MainActivity versionCode, boolean e) {
        this.kind = 0;
        this.control = moreDialog; this.firstInput = editText; this.secondInput = this_; this.primary = updateFile; this.activity = versionCode; this.custom = e;
    }

    public SpecClickListener(Button titleView, MainActivity this_, String getDayNightTheme, Ref.ObjectRef list, Ref.ObjectRef input, boolean e) {
        this.kind = 1;
        this.control = titleView; this.activity = this_; this.primary = getDayNightTheme; this.firstInput = list; this.secondInput = input; this.custom = e;
    }

    public final int kind;
    /**
     * The field is typed as KeyEvent.Callback because it holds an AlertDialog for kind 0 and a
     * Button for kind 1, and both implement that interface.
     */
    public final KeyEvent.Callback control;
    public final Object firstInput;
    public final Object secondInput;
    public final Object primary;
    public final MainActivity activity;
    public final boolean custom;

    @Override public void onClick(View v) {
        try {
            switch (kind) {
                case 0: { // add a custom performance test to the active profile
                    PerformanceSpec parsed;
                    // Spinner position 2 builds a mode-3 spec from the second field alone,
                    // position 1 a mode-1 spec, and any other position a mode-0 spec, using both
                    // fields.
                    int mode = ((Spinner) primary).getSelectedItemPosition();
                    Double A = kotlin.text.StringsKt.toDoubleOrNull(MainActivity.normalizeNumber(((EditText) firstInput).getText().toString()));
                    Double B = kotlin.text.StringsKt.toDoubleOrNull(MainActivity.normalizeNumber(((EditText) secondInput).getText().toString()));
                    if (mode == 2) {
                        // Missing or unparseable numbers become NaN rather than null, leaving the
                        // accept-or-reject decision to isValid.
                        double t1 = (B != null) ? B : Double.NaN;
                        parsed = new PerformanceSpec(0.0d, t1, 3);
                    } else if (mode != 1) {
                        double aV = A != null ? A : Double.NaN;
                        double bV = B != null ? B : Double.NaN;
                        parsed = new PerformanceSpec(aV, bV, 0);
                    } else {
                        double aV = A != null ? A : Double.NaN;
                        double bV = B != null ? B : Double.NaN;
                        parsed = new PerformanceSpec(aV, bV, 1);
                    }
                    if (!parsed.isValid()) {
                        activity.showMessageDialog(custom
                                ? "Speeds 0\u2013400 (braking ends lower than it starts); distance 50\u20135000 m"
                                : "\u0627\u0644\u0633\u0631\u0639\u0627\u062a \u0645\u0646 0 \u0625\u0644\u0649 400 (\u0627\u0644\u0643\u0628\u062d \u064a\u0646\u062a\u0647\u064a \u0623\u0642\u0644 \u0645\u0646 \u0628\u062f\u0627\u064a\u062a\u0647)\u061b \u0627\u0644\u0645\u0633\u0627\u0641\u0629 \u0645\u0646 50 \u0625\u0644\u0649 5000 \u0645\u062a\u0631");
                        return;
                    }
                    org.json.JSONArray specs0 = activity.getActiveProfile().optJSONArray("performanceSpecs");
                    JSONArray specs = specs0 != null ? specs0 : new JSONArray();
                    // With 30 stored tests the next one is refused; at 29 the add succeeds and
                    // brings the count to 30.
                    if (specs.length() >= 30) {
                        activity.showMessageDialog(custom ? "Custom test limit reached" : "\u0628\u0644\u063a\u062a \u062d\u062f \u0627\u0644\u0627\u062e\u062a\u0628\u0627\u0631\u0627\u062a \u0627\u0644\u0645\u062e\u0635\u0635\u0629");
                        return;
                    }
                    // The parsed spec's values are stored, not the raw input, so spinner position
                    // 2 is saved as mode 3 with from 0.
                    specs.put(new JSONObject().put("mode", parsed.mode).put("from", parsed.from).put("to", parsed.to));
                    // Putting the array back is needed when the profile had none, because the new
                    // JSONArray is not yet attached to it.
                    activity.getActiveProfile().put("performanceSpecs", specs);
                    // Save, dismiss and redraw happen only after a successful add; each rejection
                    // above returns with the dialog still open.
                    activity.saveState();
                    ((AlertDialog) control).dismiss();
                    activity.renderPage();
                    return;
                }
                default: { // choose an alert sound
                    AlertDialog.Builder translatedTitle = new AlertDialog.Builder(activity).setTitle(Translator.translate((String) primary));
                    boolean english = custom;
                    // The nine labels go through setItemsLocalized; the chosen entry goes to
                    // DialogChoiceListener along with the button, the title and both refs.
                    MainActivity.setItemsLocalized(translatedTitle, new String[]{"\u0646\u063a\u0645\u0629 \u0635\u0627\u0639\u062f\u0629", "\u0646\u063a\u0645\u0629 \u0647\u0627\u0628\u0637\u0629", "\u062c\u0631\u0633", "\u0646\u0628\u0636\u0627\u062a", "\u0633\u0631\u064a\u0646\u0629", "\u0632\u0645\u0627\u0631\u0629", "\u0625\u0646\u0630\u0627\u0631 \u0645\u062a\u0642\u0637\u0639", "\u0627\u062e\u062a\u064a\u0627\u0631 \u0645\u0644\u0641 \u0635\u0648\u062a\u064a", "\u0645\u0639\u0627\u064a\u0646\u0629 \u0627\u0644\u0635\u0648\u062a"}, new DialogChoiceListener((Button) control, activity, (String) primary, (Ref.ObjectRef) firstInput, (Ref.ObjectRef) secondInput, english)).show();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as JSONException from put, leave onClick unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions (e.g. from JSONObject.put) unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
