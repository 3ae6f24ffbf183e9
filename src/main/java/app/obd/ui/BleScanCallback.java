/*
 * Receives Bluetooth LE scan callbacks for MainActivity and forwards each one as a task posted to
 * the activity's mainHandler, so this class does no handling of its own.
 */
package app.obd.ui;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.widget.ArrayAdapter;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class BleScanCallback extends ScanCallback {

    public final MainActivity activity;
    public final ArrayList results;
    public final ArrayAdapter adapter;

    public BleScanCallback(MainActivity activity, ArrayList results, ArrayAdapter adapter) {
        this.activity = activity;
        this.results = results;
        this.adapter = adapter;
    }

    @Override
    public void onScanFailed(int code) {
        // The failure code travels in a DeferredTask of kind 0.
        activity.mainHandler.post(new DeferredTask(activity, code, 0));
    }

    @Override
    public void onScanResult(int type, ScanResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // The shared result list and adapter are handed over together with the scan result; the
        // posted task runs later, in post order.
        activity.mainHandler.post(new MultiTaskRunnable(activity, this, results, result, adapter, 1));
    }
}
