/*
 * Watchdog for a running step dialog. While the dialog shows, it re-posts itself on the activity's
 * main handler every 5 seconds and checks whether the step has gone past 20 seconds or the session
 * is gone. Its state lives in Kotlin Ref holders passed in by the caller, and it hands them on
 * unchanged to ProfileDialogClickListener, so both read and write the same flags, counters and
 * timestamps. On a stall it sets finishFlag, speaks a notice, and shows a non-cancelable dialog
 * that offers to repeat the step or to stop.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.jvm.internal.Ref;

public final class StepTimeoutWatcher implements Runnable {
    public final Ref.ObjectRef dialogHolder;
    /**
     * Start of the step on the SystemClock.elapsedRealtime clock; a value from any other clock
     * would give meaningless elapsed times.
     */
    public final Ref.LongRef startTime;
    public final Ref.IntRef retryCounter;
    public final Ref.BooleanRef stopFlag;
    public final Ref.BooleanRef finishFlag;
    public final MainActivity activity;
    public final boolean engineMode;
    public final ObdSession session;
    public final List items;
    public final Ref.IntRef okButton;
    public final Ref.IntRef cancelButton;
    public final LinkedHashMap stepResults;
    public final HashSet pendingSet;
    public final TextView titleView;
    public final TextView messageView;
    public final TextView statusView;
    public final ProgressBar progressBar;
    public final Ref.IntRef retryButton;
    public final Ref.LongRef timeoutLimit;
    public final Ref.IntRef stopButton;
    public final List steps;
    public final Ref.IntRef skipButton;

    public StepTimeoutWatcher(ObdSession session, ProgressBar progressBar, TextView titleView, TextView messageView, TextView statusView, MainActivity activity, HashSet pendingSet, LinkedHashMap stepResults, List items, List steps, Ref.BooleanRef stopFlag, Ref.BooleanRef finishFlag, Ref.IntRef retryCounter, Ref.IntRef okButton, Ref.IntRef cancelButton, Ref.IntRef retryButton, Ref.IntRef stopButton, Ref.IntRef skipButton, Ref.LongRef startTime, Ref.LongRef timeoutLimit, Ref.ObjectRef dialogHolder, boolean engineMode) {
        this.dialogHolder = dialogHolder;
        this.startTime = startTime;
        this.retryCounter = retryCounter;
        this.stopFlag = stopFlag;
        this.finishFlag = finishFlag;
        this.activity = activity;
        this.engineMode = engineMode;
        this.session = session;
        this.items = items;
        this.okButton = okButton;
        this.cancelButton = cancelButton;
        this.stepResults = stepResults;
        this.pendingSet = pendingSet;
        this.titleView = titleView;
        this.messageView = messageView;
        this.statusView = statusView;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
        this.timeoutLimit = timeoutLimit;
        this.stopButton = stopButton;
        this.steps = steps;
        this.skipButton = skipButton;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Returning here without re-posting is the only way the loop ends, because every other
        // path reaches a postDelayed.
        if (!((AlertDialog) this.dialogHolder.element).isShowing()) {
            return;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.startTime.element;
        // The checks run only while retryCounter is below 2 and neither stopFlag nor finishFlag is
        // set; otherwise the method goes straight to re-posting.
        if (this.retryCounter.element < 2 && !this.stopFlag.element && !this.finishFlag.element) {
            // At 20 seconds or less with a live session, the watcher simply checks again later.
            // For example, at 18000 ms it re-checks about 5 s later and then passes the limit.
            if (elapsedRealtime <= 20000) {
                if (AppState.session != null) {
                    this.activity.mainHandler.postDelayed(this, 5000L);
                    return;
                }
            }
            // finishFlag is set before the dialog is shown, so later runs fail the guard above and
            // do not raise a second stall dialog.
            this.finishFlag.element = true;
            VoiceAnnouncer.INSTANCE.announce(this.activity, "المرحلة وقفت، أعدها", "The step stopped, please repeat it");
            ObdSession currentSession = AppState.session;
            boolean z = this.engineMode;
            // With no session the message reports a lost connection; with a session still present
            // it reports 20 seconds without an answer. engineMode true selects the English strings
            // throughout.
            String messageFormatter = this.engineMode ? "The connection to the car was lost." : "انقطع الاتصال بالسيارة.";
            if (currentSession != null) {
                messageFormatter = this.engineMode ? "The car stopped answering for 20 seconds." : "توقفت السيارة عن الاستجابة منذ 20 ثانية.";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setTitle(this.engineMode ? "The step stopped" : "المرحلة وقفت").setMessage(messageFormatter + "\n" + (this.engineMode ? "Check the engine is running, then repeat the step." : "تأكد من أن المحرك يعمل والفيشة متصلة، ثم أعد المرحلة.")).setCancelable(false);
            builder.setPositiveButton(z ? "Repeat the step" : "أعد المرحلة", new ProfileDialogClickListener(this.session, this.progressBar, this.titleView, this.messageView, this.statusView, this.activity, this.pendingSet, this.stepResults, this.items, this.steps, this.finishFlag, this.stopFlag, this.retryCounter, this.okButton, this.cancelButton, this.retryButton, this.stopButton, this.skipButton, this.startTime, this.timeoutLimit, this.dialogHolder, z)).setNegativeButton(this.engineMode ? "Stop" : "وقّف", new DialogDismisser(this.dialogHolder, 1)).show();
        }
        // Reached after a stall dialog and whenever the guard fails. The watcher keeps polling
        // quietly until the dialog closes.
        this.activity.mainHandler.postDelayed(this, 5000L);
    }
}
