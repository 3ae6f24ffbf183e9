/*
 * Recomputes a formula value whenever the watched field's text changes. After each edit it passes
 * its five captured references to MainActivity.updateFormulaValue; the before-change and on-change
 * callbacks do nothing.
 */
package app.obd.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.List;

public final class ValidationWatcher implements TextWatcher {
    public final EditText input;
    public final List fields;
    public final TextView label;
    public final EditText other;
    /**
     * Passed through unchanged on every call.
     */
    public final boolean flag;

    public ValidationWatcher(EditText input, List fields, TextView label, EditText other, boolean flag) {
        this.input = input;
        this.fields = fields;
        this.label = label;
        this.other = other;
        this.flag = flag;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        EditText input = this.input;
        List fields = this.fields;
        TextView label = this.label;
        EditText other = this.other;
        boolean flag = this.flag;
        // This runs after every edit, including programmatic setText calls. If updateFormulaValue
        // sets input's own text, it would re-enter this watcher unless it guards against that.
        MainActivity.updateFormulaValue(input, fields, label, other, flag);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
}
