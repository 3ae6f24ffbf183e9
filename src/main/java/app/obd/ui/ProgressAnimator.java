package app.obd.ui;

import android.app.Dialog;
import android.widget.Button;
import android.widget.SeekBar;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

/**
 * Advances the seek bar every 75 ms while the dialog is showing, by a step derived from the
 * current sample and the time span of the recorded samples; at the end it stops and shows a
 * replay symbol on the button.
 */
public final class ProgressAnimator implements Runnable {

    public final Ref.BooleanRef state;
    public final Dialog dialog;
    public final List samples;
    public final Ref.IntRef cursor;
    public final ArrayList timestamps;
    public final Ref.DoubleRef filter;
    public final SeekBar seekBar;
    public final Button button;
    public final MainActivity activity;

    public ProgressAnimator(Ref.BooleanRef state, Dialog dialog,
                        List samples, Ref.IntRef cursor,
                        ArrayList timestamps, Ref.DoubleRef filter,
                        SeekBar seekBar, Button button, MainActivity activity) {
        this.state = state;
        this.dialog = dialog;
        this.samples = samples;
        this.cursor = cursor;
        this.timestamps = timestamps;
        this.filter = filter;
        this.seekBar = seekBar;
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Ref.BooleanRef st = this.state;
        // When state.element is false or the dialog has closed, the runnable returns without reposting,
        // which ends the loop.
        if (st.element && this.dialog.isShowing()) {
            int index = this.cursor.element;
            double doubleValue = ((Number) this.samples.get(index)).doubleValue();
            List ts = this.timestamps;
            // Span between the first and last recorded sample (at least one second),
            // or one minute while fewer than two samples exist.
            long l1 = ts.size() >= 2
                    ? RangesKt.coerceAtLeast(((RoutePoint) CollectionsKt.last(ts)).timestamp - ((RoutePoint) CollectionsKt.first(ts)).timestamp, 1000L)
                    : 60000L;
            Ref.DoubleRef ps = this.filter;
            double a2 = ps.element;
            // Each 75 ms tick adds 75 × sample / span to the fraction. A sample of 1.0 over a
            // 60000 ms span adds 0.00125, so reaching 1.0 takes 800 ticks, or 60 s. A non-finite
            // or non-positive sample adds nothing.
            double g2 = (Double.isInfinite(a2) || Double.isNaN(a2)
                            || Double.isInfinite(doubleValue) || Double.isNaN(doubleValue)
                            || doubleValue <= 0.0)
                    ? RangesKt.coerceIn(a2, 0.0, 1.0)
                    : RangesKt.coerceIn((((double) 75) * doubleValue)
                            / RangesKt.coerceAtLeast(l1, 1000L) + a2, 0.0, 1.0);
            ps.element = g2;
            // The fraction is scaled by 10000, so 0.25 sets progress 2500.
            this.seekBar.setProgress((int) (g2 * 10000));
            // At 1.0 the flag is cleared and the button shows the replay symbol. Returning without
            // a repost stops the ticks.
            if (this.filter.element >= 1.0) {
                st.element = false;
                this.button.setText("↺");
                return;
            }
            this.activity.mainHandler.postDelayed(this, 75L);
        }
    }
}
