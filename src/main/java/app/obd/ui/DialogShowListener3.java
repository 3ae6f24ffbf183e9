/*
 * Runs when the profile dialog appears and attaches a ProfileSaveClickListener to its positive
 * button. It hands over the dialog, the address, port and interval inputs, the activity, the
 * timeout, both maps, the shared Ref holders and the multi-module flag. Doing this on show matters
 * because an AlertDialog's buttons can be fetched only once it has been created or shown.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.meldarel.obd.MainActivity;

import java.util.LinkedHashMap;
import java.util.List;
import kotlin.jvm.internal.Ref;

public final class DialogShowListener3 implements DialogInterface.OnShowListener {

    public final MainActivity activity;
    public final AlertDialog dialog;
    public final EditText addressInput;
    public final EditText portInput;
    public final Double timeoutMs;
    public final EditText intervalSecInput;
    public final LinkedHashMap baseline;
    public final LinkedHashMap panel;
    public final boolean multiModule;
    public final Ref.IntRef sink;
    public final Ref.ObjectRef onUpdated;

    /**
     * Fields are assigned in a different order from the parameters; the three EditText parameters
     * become the address, port and interval inputs, in that sequence.
     */
    public DialogShowListener3(AlertDialog alertDialog, EditText editText, EditText editText2, EditText editText3, MainActivity activity, Double timeoutMs, LinkedHashMap baseline, LinkedHashMap panel, Ref.IntRef sink, Ref.ObjectRef onUpdated, boolean multiModule) {

        this.dialog = alertDialog;
        this.addressInput = editText;
        this.activity = activity;
        this.baseline = baseline;
        this.multiModule = multiModule;
        this.panel = panel;
        this.sink = sink;
        this.portInput = editText2;
        this.onUpdated = onUpdated;
        this.intervalSecInput = editText3;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Installs the positive button handler so the dialog is not dismissed automatically
        List list = MainActivity.DEFAULT_ITEMS;
        AlertDialog alertDialog = this.dialog;
        // -1 is DialogInterface.BUTTON_POSITIVE.
        View button = alertDialog.getButton(-1);
        EditText editText = this.addressInput;
        LinkedHashMap linkedHashMap = this.baseline;
        LinkedHashMap linkedHashMap2 = this.panel;
        Ref.IntRef sinkRef = this.sink;
        EditText editText2 = this.portInput;
        Ref.ObjectRef onUpdatedRef = this.onUpdated;
        EditText editText3 = this.intervalSecInput;
        Double timeout = this.timeoutMs;
        MainActivity mainActivity = this.activity;
        boolean isMultiModule = this.multiModule;
        // Arguments follow this class's own constructor order. The maps and Ref holders are passed
        // as the same objects, so changes the click listener makes through them are visible to
        // every other holder.
        button.setOnClickListener(new ProfileSaveClickListener(alertDialog, editText, editText2, editText3, mainActivity, timeout, linkedHashMap, linkedHashMap2, sinkRef, onUpdatedRef, isMultiModule));
    }
}
