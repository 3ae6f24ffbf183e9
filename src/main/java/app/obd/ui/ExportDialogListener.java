package app.obd.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.meldarel.obd.MainActivity;

import java.util.List;
import java.util.Map;
import kotlin.collections.CollectionsKt;

public final class ExportDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final SignedRecord entry;

    public ExportDialogListener(MainActivity mainActivity, SignedRecord backupEntry, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.entry = backupEntry;
    }

    // Mode 0 shares the backup as text; any other mode starts a quick read of the entry.
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                // The chooser has no title. The shared text is a fixed header line followed by the
                // entry's backup text.
                activity.startActivity(Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain")
                        .putExtra("android.intent.extra.TEXT", "CarMate backup\n".concat(entry.toLogLine())), null));
                return;
            default:
                // A quick read needs all three: not demo mode, a connection, and a non-empty state
                // map. Otherwise only a message dialog is shown and pendingRawWrite is left as it was.
                if (!activity.demoMode && AppState.session != null && !((Map) AppState.readingsByEcu).isEmpty()) {
                    activity.pendingRawWrite = entry;
                    List list = CollectionsKt.listOf(Integer.valueOf(entry.pid));
                    activity.startQuickRead(entry.header, list);
                } else {
                    activity.showMessageDialog("اتصل بالسيارة وانتظر اكتمال الاكتشاف أولًا");
                }
                return;
        }
    }
}
