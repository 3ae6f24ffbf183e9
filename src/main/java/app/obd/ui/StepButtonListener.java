/*
 * Drives a multi-step test dialog from one button. Each click reads stepState and the other Ref
 * holders, then does one of four things: start the test, start measuring the first step, advance
 * to the next step, or end the steps and launch analysis. The Refs and maps are also handed to
 * MainActivity.beginTest, MainActivity.refreshStepUi, StatusUpdateTask and SeriesAnalyzer, so a
 * change made by any of them is what the next click sees. The UI is refreshed through
 * refreshStepUi after each state change, and analysis runs on a new Thread so the click returns at
 * once.
 */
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

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import util.TextFormatter;

public final class StepButtonListener implements View.OnClickListener {
    /**
     * The fields are references handed in by the creator rather than owned state; setting element
     * changes what every other holder of the same Ref sees.
     */
    public final Ref.IntRef stepState;
    public final Ref.BooleanRef running;
    public final Ref.IntRef stepIndex;
    public final HashMap readingsByPid;
    public final Ref.ObjectRef valueHolder;
    public final Ref.ObjectRef selectedHolder;
    public final Ref.ObjectRef resultHolder;
    public final Ref.LongRef startTime;
    public final ObdSession session;
    public final MainActivity activity;
    public final Ref.IntRef attempts;
    public final List steps;
    public final Ref.ObjectRef dialogHolder;
    /**
     * Besides being passed on, finalStep picks the finish label's language: true gives English,
     * false Arabic.
     */
    public final boolean finalStep;
    public final LinkedHashMap pidValues;
    public final Ref.LongRef lastTick;
    public final Ref.IntRef counter;
    public final HashSet selectedPids;
    public final TextView statusText;
    public final List stepList;
    public final TextView titleText;
    public final TextView subtitleText;
    public final Ref.IntRef timer;
    public final ProgressBar progressBar;
    public final Ref.IntRef flag;
    public final Ref.BooleanRef doneFlag;
    public final Set pidKeys;
    /**
     * When true, analysis locks speed regardless of the profile's singlePid option.
     */
    public final boolean singlePid;
    public final HashMap mapC;
    public final HashMap mapD;
    public final HashMap mapE;

    public StepButtonListener(ObdSession session, ProgressBar progressBar, TextView statusText, TextView titleText, TextView subtitleText, MainActivity activity, HashMap readingsByPid, HashMap mapC, HashMap mapD, HashMap mapE, HashSet selectedPids, LinkedHashMap pidValues, List steps, List stepList, Set pidKeys, Ref.BooleanRef running, Ref.BooleanRef doneFlag, Ref.IntRef stepState, Ref.IntRef stepIndex, Ref.IntRef attempts, Ref.IntRef counter, Ref.IntRef timer, Ref.IntRef flag, Ref.LongRef startTime, Ref.LongRef lastTick, Ref.ObjectRef valueHolder, Ref.ObjectRef selectedHolder, Ref.ObjectRef resultHolder, Ref.ObjectRef dialogHolder, boolean finalStep, boolean singlePid) {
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
     * stepState.element: 0 starts the test, 1 runs the steps, 2 means analysis has started; in state 2
     * every branch below is skipped.
     */
    @Override
    public final void onClick(View view) {
        List list = MainActivity.PRIMARY_PIDS;
        int state = stepState.element;
        if (state == 0) {
            MainActivity.beginTest(pidValues, dialogHolder, activity, finalStep, stepState, lastTick, session, counter, selectedPids, statusText, stepList, titleText, subtitleText, timer, progressBar, flag, stepIndex, steps, attempts, running);
        } else if (state != 1 || !running.element) {
            // With stepIndex 0 and nothing running, a click always starts measurement, so the
            // advance branch below is reached only from stepIndex 1 upward.
            if (state == 1 && stepIndex.element == 0) {
                // first step: remember the current speed reading (PID 12) and start measuring
                Pair speedReading = (Pair) readingsByPid.get(12);
                // A missing speed reading gives a null start speed, which is passed to
                // StatusUpdateTask as is.
                Double startSpeed = speedReading != null ? (Double) speedReading.getFirst() : null;
                running.element = true;
                // The three result holders and startTime are reset before the task is posted, so
                // it starts from empty holders and this click's time.
                valueHolder.element = null;
                selectedHolder.element = null;
                resultHolder.element = null;
                startTime.element = SystemClock.elapsedRealtime();
                session.speedLocked = false;
                MainActivity.refreshStepUi(statusText, stepList, stepState, titleText, finalStep, subtitleText, timer, pidValues, progressBar, flag, lastTick, stepIndex, steps, 3, attempts, running, counter, dialogHolder);
                StatusUpdateTask statusTask = new StatusUpdateTask(stepState, startTime, doneFlag, selectedHolder, resultHolder, valueHolder, startSpeed, running, session, stepIndex, attempts, statusText, stepList, titleText, finalStep, subtitleText, timer, pidValues, progressBar, flag, lastTick, steps, counter, dialogHolder);
                // The status task runs on the main handler 10 seconds after the click.
                activity.mainHandler.postDelayed(statusTask, 10000L);
                return;
            }
            // While attempts.element is below 3 and stepIndex.element is below CollectionsKt.getLastIndex(steps), the click does
            // nothing.
            if (state == 1 && (attempts.element < 3 && stepIndex.element < CollectionsKt.getLastIndex(steps))) {
                return;
            }
            // Reached only with attempts at 3 or more. With four steps (last index 3), stepIndex 1
            // and attempts 3, the step-2 announcement plays, stepIndex becomes 2 and attempts
            // resets to 0.
            if (stepState.element == 1 && stepIndex.element < CollectionsKt.getLastIndex(steps)) {
                VoiceAnnouncer.INSTANCE.announce(activity,
                        TextFormatter.appendInt("اكتملت الخطوة ", stepIndex.element + 1),
                        TextFormatter.surround(stepIndex.element + 1, "Step ", " done"));
                stepIndex.element++;
                attempts.element = 0;
                // Entering the last step relabels button -1, the dialog's BUTTON_POSITIVE, with
                // the finish text; this step expects dialogHolder to hold a dialog.
                if (stepIndex.element == CollectionsKt.getLastIndex(steps)) {
                    ((AlertDialog) dialogHolder.element).getButton(-1)
                            .setText(finalStep ? "Finish and analyse" : "إنهاء وتحليل");
                }
                MainActivity.refreshStepUi(statusText, stepList, stepState, titleText, finalStep, subtitleText, timer, pidValues, progressBar, flag, lastTick, stepIndex, steps, 3, attempts, running, counter, dialogHolder);
            } else if (stepState.element == 1) {
                // Moving to 2 first means any further click falls through every branch while
                // analysis runs.
                stepState.element = 2;
                session.pendingRoute = null;
                MainActivity.refreshStepUi(statusText, stepList, stepState, titleText, finalStep, subtitleText, timer, pidValues, progressBar, flag, lastTick, stepIndex, steps, 3, attempts, running, counter, dialogHolder);
                session.pendingRoute = null;
                Intrinsics.checkNotNullParameter(pidKeys, "<set-?>");
                session.primaryPids = pidKeys;
                // Speed is locked for analysis when the constructor flag or the active profile's
                // singlePid option is set.
                session.speedLocked = singlePid || activity.getActiveProfile().optBoolean("singlePid");
                VoiceAnnouncer.INSTANCE.announce(activity, "اكتملت خطوات الاختبار. جارٍ التحليل", "Test steps done. Analysing");
                AlertDialog dialog = (AlertDialog) dialogHolder.element;
                // The positive button is also disabled; a missing dialog or button is tolerated
                // here.
                if (dialog != null) {
                    View button = dialog.getButton(-1);
                    if (button != null) {
                        button.setEnabled(false);
                    }
                }
                Set keys = pidValues.keySet();
                Intrinsics.checkNotNullExpressionValue(keys, "<get-keys>(...)");
                // A list of the keys is taken on this thread before the analyser thread starts, so
                // the analyser does not iterate the live key set.
                List keyList = CollectionsKt.toList(keys);
                new Thread(new SeriesAnalyzer(keyList, activity, mapC, mapD, mapE, dialogHolder, doneFlag)).start();
            }
        }
    }
}
