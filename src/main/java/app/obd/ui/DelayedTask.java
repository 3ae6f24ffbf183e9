package app.obd.ui;

import android.app.Dialog;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;

/**
 * Posted work that runs after a delay; kind selects it. Kind 6 ends the 10-second BLE scan.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final BleScanCallback scanCallback;
    public final ArrayList devices;

    public DelayedTask(MainActivity activity, BleScanCallback scanCallback, ArrayList devices, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.scanCallback = scanCallback;
        this.devices = devices;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 6: {
                // Only the scan this task was posted for is stopped; a newer scan keeps running.
                if (this.activity.activeBleScan != this.scanCallback) {
                    return;
                }
                this.activity.stopBleScan();
                Dialog dialog = this.activity.activeDialog;
                if (dialog != null && dialog.isShowing()) {
                    int found = this.devices.size();
                    dialog.setTitle(Translator.translate(found == 0
                            ? "انتهى البحث • لم يتم العثور على فيشة BLE"
                            : "انتهى البحث • " + found));
                }
                return;
            }
            default:
                throw new IllegalStateException("kind " + this.kind);
        }
    }
}
