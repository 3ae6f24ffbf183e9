package app.obd.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Ref;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final MainActivity activity;
    public final boolean force;
    public final Ref.ObjectRef listener;

    public BackKeyListener(MainActivity activity, boolean force, Ref.ObjectRef listener) {
        this.activity = activity;
        this.force = force;
        this.listener = listener;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        List list = MainActivity.PRIMARY_PIDS;
        boolean handled = true;
        // Back (keycode 4) is consumed on both down and up, but handleDialogBack runs only on
        // release (action 1). Other keys pass through to the dialog.
        if (keyCode == 4 && event.getAction() == 1) {
            MainActivity.handleDialogBack(this.activity, this.force, this.listener);
        } else if (keyCode != 4) {
            return false;
        }
        return handled;
    }
}
