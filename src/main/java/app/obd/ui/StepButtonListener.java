package app.obd.ui;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import util.TextFormatter;

public final class StepButtonListener implements View.OnClickListener {
    public final v1.o_2 stepState;
    public final v1.l_2 running;
    public final v1.o_2 stepIndex;
    public final HashMap readingsByPid;
    public final v1.q_2 valueHolder;
    public final v1.q_2 selectedHolder;
    public final v1.q_2 resultHolder;
    public final v1.p_2 startTime;
    public final ObdSession session;
    public final MainActivity activity;
    public final v1.o_2 attempts;
    public final List steps;
    public final v1.q_2 dialogHolder;
    public final boolean finalStep;
    public final LinkedHashMap pidValues;
    public final v1.p_2 lastTick;
    public final v1.o_2 counter;
    public final HashSet selectedPids;
    public final TextView statusText;
    public final List stepList;
    public final TextView titleText;
    public final TextView subtitleText;
    public final v1.o_2 timer;
    public final ProgressBar progressBar;
    public final v1.o_2 flag;
    public final v1.l_2 doneFlag;
    public final Set pidKeys;
    public final boolean singlePid;
    public final HashMap mapC;
    public final HashMap mapD;
    public final HashMap mapE;

    public StepButtonListener(ObdSession session, ProgressBar progressBar, TextView statusText, TextView titleText, TextView subtitleText, MainActivity activity, HashMap readingsByPid, HashMap mapC, HashMap mapD, HashMap mapE, HashSet selectedPids, LinkedHashMap pidValues, List steps, List stepList, Set pidKeys, v1.l_2 running, v1.l_2 doneFlag, v1.o_2 stepState, v1.o_2 stepIndex, v1.o_2 attempts, v1.o_2 counter, v1.o_2 timer, v1.o_2 flag, v1.p_2 startTime, v1.p_2 lastTick, v1.q_2 valueHolder, v1.q_2 selectedHolder, v1.q_2 resultHolder, v1.q_2 dialogHolder, boolean finalStep, boolean singlePid) {
        this.stepState = stepState;
        this.running = running;
        this.stepIndex = stepIndex;
        this.readingsByPid = readingsByPid;
        this.valueHolder = valueHolder;
        this.selectedHolder = selectedHolder;
        this.resultHolder = resultHolder;
        this.startTime = startTime;
        this.session = session;
        this.activity = activity;
        this.attempts = attempts;
        this.steps = steps;
        this.dialogHolder = dialogHolder;
        this.finalStep = finalStep;
        this.pidValues = pidValues;
        this.lastTick = lastTick;
        this.counter = counter;
        this.selectedPids = selectedPids;
        this.statusText = statusText;
        this.stepList = stepList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timer = timer;
        this.progressBar = progressBar;
        this.flag = flag;
        this.doneFlag = doneFlag;
        this.pidKeys = pidKeys;
        this.singlePid = singlePid;
        this.mapC = mapC;
        this.mapD = mapD;
        this.mapE = mapE;
    }

    /**
     * stepState.a: 0 starts the test, 1 runs the steps, 2 means analysis has started; in state 2
     * every branch below is skipped.
     */
    @Override
    public final void onClick(View view) {
        List list = MainActivity.PRIMARY_PIDS;
        int state = stepState.a;
        if (state == 0) {
            MainActivity.beginTest(pidValues, dialogHolder, activity, finalStep, stepState, lastTick, session, counter, selectedPids, statusText, stepList, titleText, subtitleText, timer, progressBar, flag, stepIndex, steps, attempts, running);
        } else if (state != 1 || !running.a) {
            if (state == 1 && stepIndex.a == 0) {
                // first step: remember the current speed reading (PID 12) and start measuring
                i1.a_2 speedReading = (i1.a_2) readingsByPid.get(12);
                Double startSpeed = speedReading != null ? (Double) speedReading.a : null;
                running.a = true;
                valueHolder.a = null;
                selectedHolder.a = null;
                resultHolder.a = null;
                // elapsedRealtime keeps counting through wall-clock changes, so the measured
                // duration stays correct.
                startTime.a = SystemClock.elapsedRealtime();
                session.speedLocked = false;
                MainActivity.refreshStepUi(statusText, stepList, stepState, titleText, finalStep, subtitleText, timer, pidValues, progressBar, flag, lastTick, stepIndex, steps, 3, attempts, running, counter, dialogHolder);
                StatusUpdateTask statusTask = new StatusUpdateTask(stepState, startTime, doneFlag, selectedHolder, resultHolder, valueHolder, startSpeed, running, session, stepIndex, attempts, statusText, stepList, titleText, finalStep, subtitleText, timer, pidValues, progressBar, flag, lastTick, steps, counter, dialogHolder);
                // The status check runs 10000 ms (10 s) after the start.
                activity.mainHandler.postDelayed(statusTask, 10000L);
                return;
            }
            // While attempts.a is below 3 and stepIndex.a is below CollectionsKt.getLastIndex(steps), the click does
            // nothing.
            if (state == 1 && (attempts.a < 3 && stepIndex.a < CollectionsKt.getLastIndex(steps))) {
                return;
            }
            if (stepState.a == 1 && stepIndex.a < CollectionsKt.getLastIndex(steps)) {
                VoiceAnnouncer.INSTANCE.announce(activity,
                        TextFormatter.appendInt("اكتملت الخطوة ", stepIndex.a + 1),
                        TextFormatter.surround(stepIndex.a + 1, "Step ", " done"));
                // Moving to the next step also resets the attempt counter to 0.
                stepIndex.a++;
                attempts.a = 0;
                // Button -1 is the dialog's positive button; finalStep true chooses the English
                // label.
                if (stepIndex.a == CollectionsKt.getLastIndex(steps)) {
                    ((AlertDialog) dialogHolder.a).getButton(-1)
                            .setText(finalStep ? "Finish and analyse" : "إنهاء وتحليل");
                }
                MainActivity.refreshStepUi(statusText, stepList, stepState, titleText, finalStep, subtitleText, timer, pidValues, progressBar, flag, lastTick, stepIndex, steps, 3, attempts, running, counter, dialogHolder);
            } else if (stepState.a == 1) {
                stepState.a = 2;
                session.pendingRoute = null;
                MainActivity.refreshStepUi(statusText, stepList, stepState, titleText, finalStep, subtitleText, timer, pidValues, progressBar, flag, lastTick, stepIndex, steps, 3, attempts, running, counter, dialogHolder);
                session.pendingRoute = null;
                Intrinsics.checkNotNullParameter(pidKeys, "<set-?>");
                // The session's primary pids become the keys collected during the test.
                session.primaryPids = pidKeys;
                // Either the listener flag or the active profile's "singlePid" option locks the
                // session.
                session.speedLocked = singlePid || activity.getActiveProfile().optBoolean("singlePid");
                VoiceAnnouncer.INSTANCE.announce(activity, "اكتملت خطوات الاختبار. جارٍ التحليل", "Test steps done. Analysing");
                AlertDialog dialog = (AlertDialog) dialogHolder.a;
                // The dialog or its button may not exist yet, so both are null-checked before
                // disabling.
                if (dialog != null) {
                    View button = dialog.getButton(-1);
                    if (button != null) {
                        button.setEnabled(false);
                    }
                }
                Set keys = pidValues.keySet();
                Intrinsics.checkNotNullExpressionValue(keys, "<get-keys>(...)");
                List keyList = CollectionsKt.toList(keys);
                // Analysis runs on a new thread with the pid keys passed as a list; doneFlag is
                // handed to it.
                new Thread(new SeriesAnalyzer(keyList, activity, mapC, mapD, mapE, dialogHolder, doneFlag)).start();
            }
        }
    }
}
