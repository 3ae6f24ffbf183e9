/*
 * Computes a fuel correction factor from two quantities typed into a dialog and saves it on the
 * active profile. The factor is base times expected divided by measured. It is accepted only if
 * expected and the result both lie in 0.5 to 2 and both inputs parse as finite positive numbers.
 * Otherwise a message in the current language is shown and the dialog stays open.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.meldarel.obd.MainActivity;

import java.util.List;

import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class FuelCalibrationClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final EditText baseInput;
    public final EditText measuredInput;
    /**
     * Multiplier for the base quantity. If it is NaN, infinite or outside 0.5 to 2, every input is
     * rejected.
     */
    public final double expected;
    public final AlertDialog dialog;

    public FuelCalibrationClickListener(double d, AlertDialog alertDialog, EditText editText, EditText editText2, MainActivity mainActivity) {
        this.activity = mainActivity;
        this.baseInput = editText;
        this.measuredInput = editText2;
        this.expected = d;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            Double d;
            Double d2;
            MainActivity mainActivity = this.activity;
            EditText editText = this.baseInput;
            EditText editText2 = this.measuredInput;
            double d3 = this.expected;
            Dialog dialog = this.dialog;
            List list = MainActivity.PRIMARY_PIDS;
            String obj = editText.getText().toString();
            mainActivity.getClass();
            // Both fields pass through MainActivity.parseNumber first; text that still does not
            // parse becomes null and fails the check below.
            Double parse = StringsKt.toDoubleOrNull(MainActivity.parseNumber(obj));
            Double parse2 = StringsKt.toDoubleOrNull(MainActivity.parseNumber(editText2.getText().toString()));
            if (!Double.isInfinite(d3) && !Double.isNaN(d3) && 0.5d <= d3 && d3 <= 2.0d && parse != null && parse2 != null && !Double.isInfinite(parse.doubleValue()) && !Double.isNaN(parse.doubleValue()) && !Double.isInfinite(parse2.doubleValue()) && !Double.isNaN(parse2.doubleValue()) && parse.doubleValue() > 0.0d && parse2.doubleValue() > 0.0d) {
                // With base 40, expected 1.0 and measured 42, the factor is about 0.952, which is
                // in range and saved. With measured 15 instead, it is about 2.67 and rejected.
                d2 = Double.valueOf((parse.doubleValue() * d3) / parse2.doubleValue());
                if (!Double.isInfinite(d2.doubleValue()) && !Double.isNaN(d2.doubleValue())) {
                    if (!(0.5d <= d2.doubleValue() && d2.doubleValue() <= 2.0d)) {
                        d2 = null;
                    }
                } else {
                    d2 = null;
                }
                d = d2;
            } else {
                d = null;
            }
            // A null factor stands for every failed check, so the user sees the same message
            // whichever one failed.
            if (d == null) {
                boolean z = Translator.translationEnabled;
                mainActivity.showMessageDialog(Translator.translationEnabled ? "Enter positive measured quantities; the resulting factor must be between 0.5 and 2." : "أدخل كميات موجبة مقاسة؛ المعامل الناتج يجب أن يكون من 0.5 إلى 2.");
            } else {
                JSONObject activeProfile = mainActivity.getActiveProfile();
                activeProfile.put("fuelCorrection", d.doubleValue());
                // The calibration time is stored with the factor, and the dialog closes only after
                // saveState.
                activeProfile.put("fuelCalibrationAt", System.currentTimeMillis());
                mainActivity.saveState();
                dialog.dismiss();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked JSON exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
