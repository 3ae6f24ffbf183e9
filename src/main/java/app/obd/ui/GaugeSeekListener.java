package app.obd.ui;

import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * One listener class serves three sliders; mode picks the label text written on each progress
 * change, and every other callback behaves the same in all modes.
 */
public final class GaugeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final TextView label;
    public final SeekBar bar;

    public GaugeSeekListener(TextView textView, SeekBar seekBar, int mode) {
        this.mode = mode;
        this.label = textView;
        this.bar = seekBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int mode = this.mode;
        Intrinsics.checkNotNullParameter(seekBar, "s");
        switch (mode) {
            case 0:
                MainActivity.updateGaugeHeightLabel(this.label, this.bar);
                return;
            case 1:
                TextView textView = this.label;
                ProgressBar progressBar = this.bar;
                // The label shows progress plus 180, so progress 20 reads "200 dp". The default
                // branch adds the same offset, while mode 0 leaves the label to MainActivity.
                textView.setText(Translator.formatText("%d dp", "%d dp", new Object[]{progressBar.getProgress() + 180}));
                return;
            default:
                TextView textView2 = this.label;
                ProgressBar progressBar2 = this.bar;
                textView2.setText(Translator.formatText("ارتفاع المؤشر: %d", "Gauge height: %d", new Object[]{progressBar2.getProgress() + 180}));
                return;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Touch start and stop only pass seekBar to the same call in every mode; no label is
        // updated here.
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(seekBar, "s");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(seekBar, "s");
                return;
            default:
                Intrinsics.checkNotNullParameter(seekBar, "s");
                return;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(seekBar, "s");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(seekBar, "s");
                return;
            default:
                Intrinsics.checkNotNullParameter(seekBar, "s");
                return;
        }
    }
}
