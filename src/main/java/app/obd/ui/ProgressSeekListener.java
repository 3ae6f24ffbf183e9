/*
 * Links a seek bar to a playback position held in shared Ref objects. Touching the bar clears the
 * shared flag and sets the button to ▶. User moves store the progress as a fraction. Every
 * progress change, whether from the user or from code, refreshes the value label through
 * MainActivity.updateValueLabel.
 */
package app.obd.ui;

import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final Ref.BooleanRef trackingFlag;
    public final Button playButton;
    public final Ref.DoubleRef progressState;
    public final ArrayList rows;
    public final RoutePathView owner;
    public final TextView valueView;

    public ProgressSeekListener(Ref.BooleanRef trackingFlag, Button button, Ref.DoubleRef progressState, ArrayList arrayList, RoutePathView routePathView, TextView textView) {
        this.trackingFlag = trackingFlag;
        this.playButton = button;
        this.progressState = progressState;
        this.rows = arrayList;
        this.owner = routePathView;
        this.valueView = textView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        Intrinsics.checkNotNullParameter(seekBar, "s");
        if (z) {
            // Only user moves write the fraction, dividing by 10000, so progress 2500 becomes
            // 0.25. Changes made from code leave progressState as it is.
            this.progressState.element = i / 10000.0d;
        }
        MainActivity.updateValueLabel(this.rows, this.owner, this.valueView, i);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "s");
        // The flag is cleared at the start of a drag, so code that reads trackingFlag sees it
        // false for the whole touch.
        this.trackingFlag.element = false;
        this.playButton.setText("▶");
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "s");
    }
}
