/*
 * Handles the confirm button of a dialog that edits the JSONObject entry for a
 * CustomPidDefinition. The formula text is validated first; an invalid one shows a message in
 * English or Arabic and nothing is written. Otherwise the min and max fields are parsed and merged
 * with the target's stored bounds, name, unit, formula and bounds are put into the shared
 * JSONObject, and then state is saved, the active profile reloaded, a running service refreshed
 * and the page redrawn, in that order.
 */
package app.obd.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.meldarel.obd.MainActivity;
import com.meldarel.obd.ObdService;

import java.util.List;

import kotlin.text.StringsKt;
import org.json.JSONException;
import org.json.JSONObject;

public final class FormulaSaveListener implements DialogInterface.OnClickListener {
    public final EditText formulaEdit;
    public final MainActivity activity;
    public final boolean english;
    public final EditText minEdit;
    public final CustomPidDefinition target;
    public final EditText maxEdit;
    public final EditText nameEdit;
    public final JSONObject json;
    public final EditText unitEdit;

    public FormulaSaveListener(EditText formulaEdit, MainActivity activity, boolean english, EditText minEdit, CustomPidDefinition target, EditText maxEdit, EditText nameEdit, JSONObject json, EditText unitEdit) {
        this.formulaEdit = formulaEdit;
        this.activity = activity;
        this.english = english;
        this.minEdit = minEdit;
        this.target = target;
        this.maxEdit = maxEdit;
        this.nameEdit = nameEdit;
        this.json = json;
        this.unitEdit = unitEdit;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            List list = MainActivity.PRIMARY_PIDS;

            String string = StringsKt.trim(this.formulaEdit.getText().toString()).toString();
            if (!FormulaEvaluator.isValid(string)) {
                this.activity.showMessageDialog(this.english ? "The formula is not valid." : "المعادلة غير صالحة.");
                return;
            }


            // Commas become dots so a decimal comma such as "12,5" parses as 12.5; text that still
            // fails to parse falls back to the target's current min, and the max field below works
            // the same way.
            String valueOf = StringsKt.replace(this.minEdit.getText().toString(), ',', '.', false);
            Double min = StringsKt.toDoubleOrNull(valueOf);
            double min2 = this.target.min;
            double mm = min != null ? min : min2;

            String valueOf2 = StringsKt.replace(this.maxEdit.getText().toString(), ',', '.', false);

            Double max = StringsKt.toDoubleOrNull(valueOf2);
            double max2 = this.target.max;
            double mx = max != null ? max : max2;

            String string2 = StringsKt.trim(this.nameEdit.getText().toString()).toString();
            // A blank name falls back to the target's header and command joined by one space.
            String resolvedName = StringsKt.isBlank(string2) ? this.target.header + " " + this.target.command : string2;

            // Bounds are kept only as a pair: if the parsed max is not strictly above the parsed
            // min, both revert to the target's stored min and max. E.g. min 0, max 255 stores 0
            // and 255; min 100, max 50 stores the old pair. TP is always written as 0.
            this.json.put("NM", resolvedName).put("UNIT", StringsKt.trim(this.unitEdit.getText().toString()).toString()).put("FR", string).put("TP", 0).put("MIN", mx > mm ? mm : min2).put("MAX", mx > mm ? mx : max2);


            this.activity.saveState();
            ProfileRepository.loadProfiles(this.activity, this.activity.getActiveProfile());

            // The refresh is skipped when AppState.service is null; saving and reloading have
            // already happened by then.
            ObdService obdService = AppState.service;
            if (obdService != null) {
                obdService.refreshProfile();
            }

            this.activity.renderPage();
        } catch (JSONException e) {
            // JSONObject.put with a double throws the checked JSONException for NaN or infinite
            // values; it propagates here unchecked and unwrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
