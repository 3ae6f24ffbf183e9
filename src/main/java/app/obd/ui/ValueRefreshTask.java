/*
 * Shows a live preview of a custom gauge's formula applied to the latest raw reading. While its
 * text view is attached to a window, it reposts itself every second. Each run rereads the formula
 * and unit from the edit fields, so edits appear on the next tick without restarting the task.
 */
package app.obd.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.core.NumberFormatter;
import text.StringUtils;

public final class ValueRefreshTask implements Runnable {
    public final EditText formulaInput;
    public final boolean englishUi;
    public final TextView valueView;
    public final MainActivity activity;
    public final int gaugeId;
    public final EditText unitInput;

    public ValueRefreshTask(EditText formulaInput, boolean englishUi, TextView valueView, MainActivity activity, int gaugeId, EditText unitInput) {
        this.formulaInput = formulaInput;
        this.englishUi = englishUi;
        this.valueView = valueView;
        this.activity = activity;
        this.gaugeId = gaugeId;
        this.unitInput = unitInput;
    }

    @Override
    public final void run() {
        List bytes = null;
        // Searches each ECU's reading map for the gauge id and uses the first reading found. bytes
        // stays null if no ECU has one, and the "waiting" message is shown.
        Iterator it = AppState.rawByEcu.values().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            RawReading2 reading = (RawReading2) ((Map) it.next()).get(Integer.valueOf(gaugeId));
            if (reading != null) {
                bytes = reading.bytes;
                break;
            }
        }
        String formula = StringUtils.trim(formulaInput.getText().toString()).toString();
        String value;
        boolean en = englishUi;
        if (bytes == null) {
            value = en ? "waiting for a reading (connect and add it to a gauge)" : "بانتظار قراءة (اتصل وأضفه لعداد)";
        } else if (!FormulaEvaluator.isValid(formula)) {
            value = en ? "formula not valid" : "المعادلة غير صالحة";
        } else {
            double computed = FormulaEvaluator.evaluate(formula, bytes);
            // Infinite or NaN results show a dash instead of a number.
            value = !Double.isInfinite(computed) && !Double.isNaN(computed) ? Translator.formatText("%s %s", "%s %s", NumberFormatter.format(computed), unitInput.getText()) : "—";
        }
        String displayText = Translator.formatText("القيمة الآن: %s", "Value now: %s", value);
        TextView tv = valueView;
        tv.setText(displayText);
        // Once the view is detached, the task stops rescheduling itself and the loop ends.
        if (tv.isAttachedToWindow()) {
            activity.mainHandler.postDelayed(this, 1_000L);
        }
    }
}
