package tasks;

import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;

import callback.FontCallback;

/**
 * Work posted to the main thread, selected by kind: 4 removes the overlay's window view (value)
 * from the window manager (target) once its exit animation ends; any other kind hands a loaded
 * typeface (value) to the font callback (target).
 */
public final class ResultCallbackTask implements Runnable {
    public final Object target;
    public final int kind;
    public final Object value;

    public ResultCallbackTask(Object target, int kind, Object value) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 4:
                // A view without a parent was never added; a view already removed throws, and
                // that is ignored as in OverlayManager.removeOverlay.
                if (this.value != null) {
                    try {
                        ((WindowManager) this.target).removeView((View) this.value);
                    } catch (Exception ignored) {
                    }
                }
                return;
            default:
                ((FontCallback) this.target).onTypeface((Typeface) this.value);
        }
    }
}
