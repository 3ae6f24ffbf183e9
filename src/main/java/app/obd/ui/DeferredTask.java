/*
 * A Runnable that does one of three deferred jobs, picked by kind, on the ContextWrapper it holds,
 * using value as that job's number. It can end a BLE scan on MainActivity and put value in the
 * scan dialog title. It can drain an ObdService's pending log messages. It can also scroll a
 * TpmsActivity's enclosing ScrollView to a vertical offset.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.meldarel.obd.MainActivity;
import com.meldarel.obd.ObdService;
import com.meldarel.obd.TpmsActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DeferredTask implements Runnable {
    public final ContextWrapper context;
    public final int kind;
    public final int value;

    /**
     * Arguments come in the order context, value, kind, so callers pass the job number last.
     */
    public DeferredTask(ContextWrapper contextWrapper, int i, int i2) {
        this.kind = i2;
        this.context = contextWrapper;
        this.value = i;
    }

    @Override
    public final void run() {
        int i = this.value;
        ContextWrapper contextWrapper = this.context;
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) contextWrapper;
                mainActivity.stopBleScan();
                AlertDialog alertDialog = mainActivity.scanDialog;
                if (alertDialog != null) {
                    // The number is appended to the translated title text; with no dialog open,
                    // the scan is still stopped.
                    alertDialog.setTitle(Translator.translate("تعذر البحث • " + i));
                    return;
                }
                return;
            case 1:
                ObdService obdService = (ObdService) contextWrapper;
                // running is cleared before the check, so the service is marked stopped whether
                // its messages are dropped or delivered.
                obdService.running.set(false);
                // Messages are delivered only when value matches AppState.stopCount and this
                // service is still AppState.service. Otherwise they are cleared without reaching
                // AppState.onEvent. Example: value 3 with stopCount 4 clears the queue.
                if (i != AppState.stopCount || AppState.service != obdService) {
                    obdService.pendingTasks.clear();
                    return;
                }
                // Each polled message goes to AppState.onEvent in turn, and the loop ends when
                // poll returns null.
                while (true) {
                    LogMessage logMessage = (LogMessage) obdService.pendingTasks.poll();
                    if (logMessage != null) {
                        AppState.onEvent(obdService, logMessage);
                    } else {
                        return;
                    }
                }
            default:
                TpmsActivity tpmsActivity = (TpmsActivity) contextWrapper;
                View rootView = tpmsActivity.rootLayout;
                ScrollView scrollView = null;
                // An unset rootLayout raises Kotlin's uninitialized-property exception naming
                // root; the throw null after it is never reached.
                if (rootView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
                ViewParent parent = rootView.getParent();
                // Scrolling happens only when the root's direct parent is a ScrollView, with x
                // fixed at 0 and value as the y offset; any other parent leaves the view
                // unchanged.
                if (parent instanceof ScrollView) {
                    scrollView = (ScrollView) parent;
                }
                if (scrollView != null) {
                    scrollView.scrollTo(0, i);
                    return;
                }
                return;
        }
    }
}
