/*
 * Reacts to the dismissal of the popup tracked by ImportantPopupManager. Unless the shared boolean
 * flag is set, it clears the manager's static dialog fields and then posts a BackgroundTask2,
 * built with the context and 6, to the manager's main handler to run after 300 ms.
 */
package app.obd.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.update.BackgroundTask2;
import kotlin.jvm.internal.Ref;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final Context context;
    public final Ref.BooleanRef holder;

    public DialogDismissListener(Ref.BooleanRef completionListener, Context context) {
        this.holder = completionListener;
        this.context = context;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // When the flag is set, the dismissal is ignored: the manager's fields keep their values
        // and nothing is scheduled.
        if (this.holder.element) {
            return;
        }
        ImportantPopupManager.dialogShowing = false;
        ImportantPopupManager.dialog = null;
        ImportantPopupManager.dialogActivityRef = null;
        ImportantPopupManager.mainHandler.postDelayed(new BackgroundTask2(this.context, 6), 300L);
    }
}
