/*
 * Waits until an edit dialog is on screen, then replaces its positive button's click handling with
 * a SaveProfileClickListener. That listener receives every field held here: the GaugeConfig being
 * edited, the dialog, all of its form widgets, the activity, the page list and three shared
 * reference holders. Because the button's own click listener is replaced, pressing it no longer
 * runs AlertDialog's automatic dismiss, so what happens on click, including closing, is decided by
 * SaveProfileClickListener.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Ref;

public final class DialogShowListener4 implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final Ref.ObjectRef pageRef;
    public final Spinner typeSpinner;
    public final MainActivity activity;
    public final EditText nameEdit;
    public final EditText valueEdit;
    public final Spinner unitSpinner;
    public final Spinner formatSpinner;
    public final Spinner channelSpinner;
    public final EditText minEdit;
    public final Spinner modeSpinner;
    public final EditText maxEdit;
    public final EditText stepEdit;
    public final Switch enableSwitch;
    public final GaugeConfig page;
    public final CheckBox autoCheck;
    public final CheckBox hideCheck;
    public final Switch activeSwitch;
    public final Spinner sourceSpinner;
    public final SeekBar brightnessBar;
    /**
     * Mutable holders shared with the code that built the dialog; the holders themselves are
     * forwarded, so the save listener sees whatever element they contain when it runs, not a copy
     * taken here.
     */
    public final Ref.ObjectRef typeRef;
    public final Ref.ObjectRef sizeRef;
    public final java.util.List pageList;
    public final Spinner sortSpinner;

    /**
     * Only stores references; no widget is read at this point, so the form's contents are read
     * later by the save listener.
     */
    public DialogShowListener4(GaugeConfig page, AlertDialog dialog, CheckBox autoCheck, CheckBox hideCheck, EditText nameEdit, EditText valueEdit, EditText minEdit, EditText maxEdit, EditText stepEdit, SeekBar seekBar, Spinner typeSpinner, Spinner unitSpinner, Spinner formatSpinner, Spinner channelSpinner, Spinner modeSpinner, Spinner sourceSpinner, Spinner sortSpinner, Switch enableSwitch, Switch activeSwitch, MainActivity activity, java.util.List pageList, Ref.ObjectRef pageRef, Ref.ObjectRef typeRef, Ref.ObjectRef sizeRef) {
        this.dialog = dialog;
        this.pageRef = pageRef;
        this.typeSpinner = typeSpinner;
        this.activity = activity;
        this.nameEdit = nameEdit;
        this.valueEdit = valueEdit;
        this.unitSpinner = unitSpinner;
        this.formatSpinner = formatSpinner;
        this.channelSpinner = channelSpinner;
        this.minEdit = minEdit;
        this.modeSpinner = modeSpinner;
        this.maxEdit = maxEdit;
        this.stepEdit = stepEdit;
        this.enableSwitch = enableSwitch;
        this.page = page;
        this.autoCheck = autoCheck;
        this.hideCheck = hideCheck;
        this.activeSwitch = activeSwitch;
        this.sourceSpinner = sourceSpinner;
        this.brightnessBar = seekBar;
        this.typeRef = typeRef;
        this.sizeRef = sizeRef;
        this.pageList = pageList;
        this.sortSpinner = sortSpinner;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        List list = MainActivity.PRIMARY_PIDS;

        AlertDialog alertDialog = this.dialog;
        // getButton(-1) asks for BUTTON_POSITIVE, and AlertDialog returns null for it until the
        // dialog has been shown, which is why the listener is installed in onShow rather than when
        // the dialog is built.
        alertDialog.getButton(-1).setOnClickListener(new SaveProfileClickListener(this.page, alertDialog, this.autoCheck, this.hideCheck, this.nameEdit, this.valueEdit, this.minEdit, this.maxEdit, this.stepEdit, this.brightnessBar, this.typeSpinner, this.unitSpinner, this.formatSpinner, this.channelSpinner, this.modeSpinner, this.sourceSpinner, this.sortSpinner, this.enableSwitch, this.activeSwitch, this.activity, this.pageList, this.pageRef, this.typeRef, this.sizeRef));
    }
}
