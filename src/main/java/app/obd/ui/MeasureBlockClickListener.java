package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.meldarel.obd.MainActivity;

import java.util.List;

/**
 * Handles a two-item dialog. Item 0 reads the stored block directly, and any other item asks for a
 * block number first.
 */
public final class MeasureBlockClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int block;
    public final boolean english;

    public MeasureBlockClickListener(MainActivity mainActivity, boolean english, int block) {
        this.activity = mainActivity;
        this.block = block;
        this.english = english;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int block = this.block;
        boolean english = this.english;
        List list = MainActivity.PRIMARY_PIDS;
        MainActivity mainActivity = this.activity;
        if (which == 0) {
            mainActivity.getClass();
            ObdSession obdSession = AppState.session;
            // With no current session the request is dropped, but the status still shows the
            // reading message.
            if (obdSession != null) {
                obdSession.pendingInit = new Tp20Request(block, null);
            }
            mainActivity.showStatus(english ? "Reading\u2026" : "\u062c\u0627\u0631\u064d \u0627\u0644\u0642\u0631\u0627\u0621\u0629\u2026");
            return;
        }
        EditText editText = new EditText(mainActivity);
        editText.setHint(english ? "Block 1\u2013255" : "\u0631\u0642\u0645 \u0627\u0644\u0645\u062c\u0645\u0648\u0639\u0629 \u0645\u0646 1 \u0625\u0644\u0649 255");
        // Input type 2 accepts digits only. The 1–255 range in the hint is not checked here.
        editText.setInputType(2);
        editText.setText("1");
        // The stored block is passed on along with the typed one.
        new AlertDialog.Builder(mainActivity).setTitle(english ? "Measuring block" : "\u0645\u062c\u0645\u0648\u0639\u0629 \u0627\u0644\u0642\u064a\u0627\u0633").setView(editText).setPositiveButton(english ? "Read" : "\u0642\u0631\u0627\u0621\u0629", new BlockNumberListener(mainActivity, editText, english, block)).setNegativeButton(english ? "Cancel" : "\u0625\u0644\u063a\u0627\u0621", null).show();
    }
}
