/*
 * Sets UpdateNotifier.updateDialog to null whenever the dialog this listener is attached to is
 * dismissed.
 */
package app.obd.ui;

import android.content.DialogInterface;

import app.core.UpdateNotifier;

public final class DismissClearListener implements DialogInterface.OnDismissListener {
    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        UpdateNotifier.updateDialog = null;
    }
}
