/*
 * A posted scroll action that jumps a ScrollView to a vertical offset. Mode 0 then also animates
 * back to the top.
 */
package app.obd.ui;

import android.widget.ScrollView;

public final class ScrollRunnable implements Runnable {
    public final int mode;
    public final ScrollView scrollView;
    public final int scrollY;

    public ScrollRunnable(ScrollView scrollView, int scrollY, int mode) {
        this.mode = mode;
        this.scrollView = scrollView;
        this.scrollY = scrollY;
    }

    @Override
    public final void run() {
        int y = this.scrollY;
        ScrollView view = this.scrollView;
        switch (this.mode) {
            case 0:
                // Jumping to y first makes the smooth scroll start from that offset, so mode 0
                // shows an animated return from y to the top.
                view.scrollTo(0, y);
                view.smoothScrollTo(0, 0);
                break;
            case 1:
                view.scrollTo(0, y);
                break;
            default:
                view.scrollTo(0, y);
                break;
        }
    }
}
