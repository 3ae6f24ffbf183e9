/*
 * Click listener that dismisses the AlertDialog held in a shared Kotlin ObjectRef, so a button can
 * be wired up before the dialog object exists. The ref's element must be set before any click, or
 * the cast and dismiss fail. Both kinds perform the same dismissal.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meldarel.obd.MainActivity;

import kotlin.jvm.internal.Ref;

import java.util.List;

/** Dismisses the dialog held in the shared reference when a button is clicked. */
public final class DialogDismisser implements DialogInterface.OnClickListener {
    public final Ref.ObjectRef dialogRef;
    public final int kind;

    public DialogDismisser(Ref.ObjectRef dialogRef, int kind) {
        this.kind = kind;
        this.dialogRef = dialogRef;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        final Ref.ObjectRef dialogRef = this.dialogRef;
        switch (kind) {
            case 0: {
                List list = MainActivity.PRIMARY_PIDS;
                ((AlertDialog) dialogRef.element).dismiss();
                return;
            }
            default: {
                ((AlertDialog) dialogRef.element).dismiss();
                return;
            }
        }
    }
}
