/*
 * Keeps a boolean array in step with a multi-choice dialog. Each tap writes the new checked state
 * at the tapped item's index, so the caller reads the choices from the same array it passed in.
 */
package app.obd.ui;

import android.content.DialogInterface;

public final class CheckedItemListener implements DialogInterface.OnMultiChoiceClickListener {
    public final boolean[] checked;

    public CheckedItemListener(boolean[] checked) {
        this.checked = checked;
    }

    @Override // android.content.DialogInterface.OnMultiChoiceClickListener
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        this.checked[which] = isChecked;
    }
}
