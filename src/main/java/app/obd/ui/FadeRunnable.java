/*
 * The constructor argument order picks the phase: (View, int) gives mode 0, which animates the
 * view to full alpha, and (int, View) gives mode 1, which fades it down. Each 200 ms animation's
 * end action starts the opposite phase, so the two phases keep chaining.
 */
package app.obd.ui;

import android.view.View;

/** Pulses a view's alpha between 0.35 and 1 until the step count runs out. */
public final class FadeRunnable implements Runnable {
    public final int mode;
    public final int step;
    public final View view;

    public FadeRunnable(int i, View view) {
        this.mode = 1;
        this.view = view;
        this.step = i;
    }

    public FadeRunnable(View view, int i) {
        this.mode = 0;
        this.step = i;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                int i = this.step;
                View view = this.view;
                view.animate().alpha(1.0f).setDuration(200L).withEndAction(new FadeRunnable(i, view));
                return;
            default:
                // Only the fade-down phase uses up a step. Starting mode 0 with 2: up, down (1
                // left), up again, then 0 is left, so the pulse stops at alpha 1.
                int i2 = this.step - 1;
                View view2 = this.view;
                if (i2 > 0) {
                    view2.animate().alpha(0.35f).setDuration(200L).withEndAction(new FadeRunnable(view2, i2));
                    return;
                }
                return;
        }
    }
}
