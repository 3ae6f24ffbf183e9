/*
 * A runnable that works on mutable holder boxes shared with the code that created it, so its
 * writes are seen there and by MainActivity.updateScanStatus. When run with phase 1, it decides
 * whether a reading is ready from the time since startTime, three boxed values and a fixed speed.
 * It records that result in ready, resets done, stage and counter, locks speed on the session and
 * hands the boxes to updateScanStatus. In any other phase it does nothing.
 */
package app.obd.ui;

import android.os.SystemClock;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.internal.Ref;

public final class StatusUpdateTask implements Runnable {
    public final Ref.IntRef phase;
    public final Ref.LongRef startTime;
    public final Ref.BooleanRef ready;
    public final Ref.ObjectRef lowValue;
    public final Ref.ObjectRef highValue;
    public final Ref.ObjectRef limitValue;
    /**
     * A plain value fixed at construction, unlike the boxes, so run only ever tests this snapshot.
     */
    public final Double speed;
    public final Ref.BooleanRef done;
    public final ObdSession state;
    public final Ref.IntRef stage;
    public final Ref.IntRef counter;
    public final TextView titleView;
    public final List rows;
    public final TextView messageView;
    public final boolean retry;
    public final TextView detailView;
    public final Ref.IntRef mode;
    public final LinkedHashMap results;
    public final ProgressBar progress;
    public final Ref.IntRef step;
    public final Ref.LongRef timeout;
    public final List data;
    public final Ref.IntRef attempts;
    public final Ref.ObjectRef limit;

    public StatusUpdateTask(Ref.IntRef phase, Ref.LongRef startTime,
                            Ref.BooleanRef ready, Ref.ObjectRef lowValue,
                            Ref.ObjectRef highValue, Ref.ObjectRef limitValue,
                            Double speed, Ref.BooleanRef done, ObdSession state,
                            Ref.IntRef stage, Ref.IntRef counter, TextView titleView,
                            List rows, TextView messageView, boolean retry, TextView detailView,
                            Ref.IntRef mode, LinkedHashMap results,
                            ProgressBar progress, Ref.IntRef step,
                            Ref.LongRef timeout, List data,
                            Ref.IntRef attempts, Ref.ObjectRef limit) {
        this.phase = phase;
        this.startTime = startTime;
        this.ready = ready;
        this.lowValue = lowValue;
        this.highValue = highValue;
        this.limitValue = limitValue;
        this.speed = speed;
        this.done = done;
        this.state = state;
        this.stage = stage;
        this.counter = counter;
        this.titleView = titleView;
        this.rows = rows;
        this.messageView = messageView;
        this.retry = retry;
        this.detailView = detailView;
        this.mode = mode;
        this.results = results;
        this.progress = progress;
        this.step = step;
        this.timeout = timeout;
        this.data = data;
        this.attempts = attempts;
        this.limit = limit;
    }

    @Override
    public final void run() {
        Ref.IntRef phase = this.phase;
        Ref.LongRef startTime = this.startTime;
        Ref.BooleanRef ready = this.ready;
        Ref.ObjectRef lowValue = this.lowValue;
        Ref.ObjectRef highValue = this.highValue;
        Ref.ObjectRef limitValue = this.limitValue;
        Double speed = this.speed;
        Ref.BooleanRef done = this.done;
        ObdSession state = this.state;
        Ref.IntRef stage = this.stage;
        Ref.IntRef counter = this.counter;
        TextView titleView = this.titleView;
        List rows = this.rows;
        TextView messageView = this.messageView;
        boolean retry = this.retry;
        TextView detailView = this.detailView;
        Ref.IntRef mode = this.mode;
        LinkedHashMap results = this.results;
        ProgressBar progress = this.progress;
        Ref.IntRef step = this.step;
        Ref.LongRef timeout = this.timeout;
        List data = this.data;
        Ref.IntRef attempts = this.attempts;
        Ref.ObjectRef limit = this.limit;
        if (phase.element == 1) {
            // elapsedRealtime is in milliseconds, so dividing by 1000.0 gives seconds; a start
            // 9500 ms ago gives 9.5.
            double elapsed = (SystemClock.elapsedRealtime() - startTime.element) / 1000.0;
            // These boxes must hold a Double or null; anything else throws ClassCastException
            // here.
            Double lowOk = (Double) lowValue.element;
            Double highOk = (Double) highValue.element;
            Double limitOk = (Double) limitValue.element;
            // Ready needs at least 8 s elapsed, both low and high present, a gap between them
            // below half the elapsed seconds, speed above 300, and limit absent or below 100.
            // Example: at 10 s with low 4.0, high 8.0, speed 350 and no limit, the gap of 4.0 is
            // under 5.0, so ready is true; the same values at 7.9 s give false.
            boolean ready2 = elapsed >= 8.0 && lowOk != null && highOk != null
                    && highOk.doubleValue() - lowOk.doubleValue() < elapsed * 0.5
                    && speed != null && speed.doubleValue() > 300.0
                    && (limitOk == null || limitOk.doubleValue() < 100.0);
            ready.element = ready2;
            // These resets happen before updateScanStatus, which receives the same boxes and so
            // sees done false, stage 1 and counter 0.
            done.element = false;
            state.speedLocked = true;
            stage.element = 1;
            counter.element = 0;
            // The argument order differs from the field order, and several arguments share a type,
            // so a box passed in the wrong position would still compile.
            MainActivity.updateScanStatus(titleView, rows, phase, messageView, retry, detailView,
                    mode, results, progress, step, timeout,
                    stage, data, 3, counter, done,
                    attempts, limit);
        }
    }
}
