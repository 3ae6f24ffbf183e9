/*
 * Handles a click in a dialog list whose first rows are the profile candidates held by
 * pickerState. Picking a candidate passes its profile, with the shared holders, maps and views
 * captured at construction, to MainActivity.applyEcuSelection. Picking the row after the
 * candidates resets the index holder to -1 and empties the path holder. It then puts a translated
 * prompt on the status button and calls applyIndicatorSelection with -1.
 */
package app.obd.ui;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.internal.Ref;

public final class DiagnosticFileSelectListener implements android.content.DialogInterface.OnClickListener {

    public final ProfileMatch pickerState;

    /**
     * A mutable box shared by reference, so setting element here changes the value for every
     * holder of the same IntRef; -1 marks no selection.
     */
    public final Ref.IntRef indexHolder;

    /**
     * Also shared by reference; it is set to an empty string when the selection is cleared.
     */
    public final Ref.ObjectRef pathHolder;

    public final Button statusButton;

    public final LinkedHashMap firstMap;

    public final EditText inputField;

    public final LinkedHashMap secondMap;

    public final MainActivity activity;

    public final boolean flag;

    public final TextView label;

    public final Button actionButton;

    public DiagnosticFileSelectListener(ProfileMatch pickerState, Ref.IntRef indexHolder,
                                        Ref.ObjectRef pathHolder, Button statusButton,
                                        LinkedHashMap firstMap, EditText inputField,
                                        LinkedHashMap secondMap, MainActivity activity, boolean flag,
                                        TextView label, Button actionButton) {
        this.pickerState = pickerState;
        this.indexHolder = indexHolder;
        this.pathHolder = pathHolder;
        this.statusButton = statusButton;
        this.firstMap = firstMap;
        this.inputField = inputField;
        this.secondMap = secondMap;
        this.activity = activity;
        this.flag = flag;
        this.label = label;
        this.actionButton = actionButton;
    }

    public final void onClick(DialogInterface dialog, int which) {
        List list = MainActivity.itemList;
        List candidates = this.pickerState.candidates;
        int count = candidates.size();

        // which is the clicked row position. With 3 candidates, rows 0 to 2 pick
        // candidates.get(which) and row 3 or above takes the else branch.
        if (which < count) {
            VehicleProfileSummary profile = ((ProfileCandidate) candidates.get(which)).profile;
            MainActivity.applyEcuSelection(this.indexHolder, this.pathHolder, this.statusButton,
                    this.firstMap, this.inputField, this.secondMap, this.activity, this.flag,
                    this.label, this.actionButton, profile);
        } else {
            // the entry after the candidates clears the selection
            this.indexHolder.element = -1;
            this.pathHolder.element = "";
            Button button = this.statusButton;
            button.setText(Translator.translate("اختيار ملف تشخيص السيارة وحساساتها…"));
            // Passes -1 as the indicator choice, matching the cleared index, so the flag, label
            // and action button follow the no-selection state.
            MainActivity.applyIndicatorSelection(this.flag, this.activity, this.label, this.actionButton, -1);
        }
    }
}
