/*
 * Keeps an AlertDialog's positive button enabled only while a compound button, such as a checkbox,
 * is checked. The listener is registered on that compound button, and each change of its checked
 * state sets the dialog button to match.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.widget.CompoundButton;
import kotlin.jvm.internal.Intrinsics;


public final class ButtonEnableListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final AlertDialog dialog;

    public ButtonEnableListener(AlertDialog alertDialog, int i) {
        this.kind = i;
        this.dialog = alertDialog;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Both kind values run the same code, so the value passed to the constructor does not
        // change the behaviour.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                // -1 is DialogInterface.BUTTON_POSITIVE, so the confirm button follows the checked
                // state: checked enables it, unchecked disables it.
                this.dialog.getButton(-1).setEnabled(z);
                return;
            default:
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                this.dialog.getButton(-1).setEnabled(z);
                return;
        }
    }
}
