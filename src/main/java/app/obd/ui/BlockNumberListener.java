package app.obd.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.meldarel.obd.MainActivity;

/**
 * Read button of the measuring-block dialog: queues a TP 2.0 read of the typed group (1 to 255)
 * on the module for the session's worker thread. Without a session nothing is queued, as with a
 * fault-memory read.
 */
public final class BlockNumberListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText input;
    public final boolean english;
    public final int module;

    public BlockNumberListener(MainActivity activity, EditText input, boolean english, int module) {
        this.activity = activity;
        this.input = input;
        this.english = english;
        this.module = module;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Integer group = kotlin.text.StringsKt.toIntOrNull(this.input.getText().toString().trim());
        if (group == null || group < 1 || group > 255) {
            this.activity.showStatus(this.english ? "Block number must be 1\u2013255" : "\u0631\u0642\u0645 \u0627\u0644\u0645\u062c\u0645\u0648\u0639\u0629 \u0645\u0646 1 \u0625\u0644\u0649 255");
            return;
        }
        ObdSession session = AppState.session;
        if (session != null) {
            session.pendingInit = new Tp20Request(this.module, group);
        }
        this.activity.showStatus(this.english ? "Reading\u2026" : "\u062c\u0627\u0631\u064d \u0627\u0644\u0642\u0631\u0627\u0621\u0629\u2026");
    }
}
