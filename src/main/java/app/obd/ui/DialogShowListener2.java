/*
 * Runs once the dialog is shown and replaces the positive button's click handler with a
 * PageSaveClickListener built from the same widgets, activity and profile reference. Clicks on
 * that button then go to the save listener instead of the stock handler.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Ref;

public final class DialogShowListener2 implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText distanceInput;
    public final boolean fromSettings;
    public final MainActivity activity;
    public final Spinner spinner;
    /**
     * A Kotlin ObjectRef passed by reference, so the save listener sees any value the caller
     * stores in it later.
     */
    public final Ref.ObjectRef profileSource;
    public final CheckBox checkBox;
    public final SeekBar seekBar;

    public DialogShowListener2(AlertDialog alertDialog, CheckBox checkBox, EditText editText, SeekBar seekBar, Spinner spinner, MainActivity mainActivity, Ref.ObjectRef profileSource, boolean fromSettings) {
        this.dialog = alertDialog;
        this.distanceInput = editText;
        this.fromSettings = fromSettings;
        this.activity = mainActivity;
        this.spinner = spinner;
        this.profileSource = profileSource;
        this.checkBox = checkBox;
        this.seekBar = seekBar;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        List list = MainActivity.PRIMARY_PIDS;
        // getButton(-1) returns the positive button, which only exists once the dialog is shown;
        // that is why the wiring is done here.
        this.dialog.getButton(-1).setOnClickListener(new PageSaveClickListener(this.dialog, this.checkBox, this.distanceInput, this.seekBar, this.spinner, this.activity, this.profileSource, this.fromSettings));
    }
}
