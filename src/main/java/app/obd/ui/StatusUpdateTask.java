package app.obd.ui;

import android.os.SystemClock;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.internal.Ref;

public final class StatusUpdateTask implements Runnable {
    /**
     * The Ref holders are shared with the code that built this task, so writes in run() are seen
     * there.
     */
    public final v1.o_2 phase;
    public final v1.p_2 startTime;
    public final v1.l_2 ready;
    public final v1.q_2 lowValue;
    public final v1.q_2 highValue;
    public final v1.q_2 limitValue;
    public final Double speed;
    public final v1.l_2 done;
    public final ObdSession state;
    public final v1.o_2 stage;
    public final v1.o_2 counter;
    public final TextView titleView;
    public final List rows;
    public final TextView messageView;
    public final boolean retry;
    public final TextView detailView;
    public final v1.o_2 mode;
    public final LinkedHashMap results;
    public final ProgressBar progress;
    public final v1.o_2 step;
    public final v1.p_2 timeout;
    public final List data;
    public final v1.o_2 attempts;
    public final v1.q_2 limit;

    public StatusUpdateTask(v1.o_2 phase, v1.p_2 startTime,
                            v1.l_2 ready, v1.q_2 lowValue,
                            v1.q_2 highValue, v1.q_2 limitValue,
                            Double speed, v1.l_2 done, ObdSession state,
                            v1.o_2 stage, v1.o_2 counter, TextView titleView,
                            List rows, TextView messageView, boolean retry, TextView detailView,
                            v1.o_2 mode, LinkedHashMap results,
                            ProgressBar progress, v1.o_2 step,
                            v1.p_2 timeout, List data,
                            v1.o_2 attempts, v1.q_2 limit) {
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
        v1.o_2 phase = this.phase;
        v1.p_2 startTime = this.startTime;
        v1.l_2 ready = this.ready;
        v1.q_2 lowValue = this.lowValue;
        v1.q_2 highValue = this.highValue;
        v1.q_2 limitValue = this.limitValue;
        Double speed = this.speed;
        v1.l_2 done = this.done;
        ObdSession state = this.state;
        v1.o_2 stage = this.stage;
        v1.o_2 counter = this.counter;
        TextView titleView = this.titleView;
        List rows = this.rows;
        TextView messageView = this.messageView;
        boolean retry = this.retry;
        TextView detailView = this.detailView;
        v1.o_2 mode = this.mode;
        LinkedHashMap results = this.results;
        ProgressBar progress = this.progress;
        v1.o_2 step = this.step;
        v1.p_2 timeout = this.timeout;
        List data = this.data;
        v1.o_2 attempts = this.attempts;
        v1.q_2 limit = this.limit;
        // Does nothing unless phase is 1.
        if (phase.a == 1) {
            // Seconds since startTime; e.g. 12,500 ms gives 12.5.
            double elapsed = (SystemClock.elapsedRealtime() - startTime.a) / 1000.0;
            Double lowOk = (Double) lowValue.a;
            Double highOk = (Double) highValue.a;
            Double limitOk = (Double) limitValue.a;
            // All of these must hold: at least 8 s elapsed, low and high both set, high minus low
            // below half the elapsed seconds, speed above 300, and limit unset or below 100. At 10
            // s the spread must be under 5.
            boolean ready2 = elapsed >= 8.0 && lowOk != null && highOk != null
                    && highOk.doubleValue() - lowOk.doubleValue() < elapsed * 0.5
                    && speed != null && speed.doubleValue() > 300.0
                    && (limitOk == null || limitOk.doubleValue() < 100.0);
            ready.a = ready2;
            // Counters and flags are reset before the status update below reads them.
            done.a = false;
            state.speedLocked = true;
            stage.a = 1;
            counter.a = 0;
            MainActivity.updateScanStatus(titleView, rows, phase, messageView, retry, detailView,
                    mode, results, progress, step, timeout,
                    stage, data, 3, counter, done,
                    attempts, limit);
        }
    }
}
