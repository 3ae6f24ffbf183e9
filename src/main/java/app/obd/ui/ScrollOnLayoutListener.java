/*
 * Restores a scroll position once layout makes it reachable. On each global layout it scrolls to
 * offset, clamped to the current scrollable height. It unregisters once the content is tall
 * enough, after eight attempts, or when the activity's scroll view is no longer this one.
 */
package app.obd.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.meldarel.obd.MainActivity;

public final class ScrollOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final MainActivity activity;

    public final ScrollView scrollView;

    public final int offset;

    public int attempts;

    public ScrollOnLayoutListener(MainActivity mainActivity, ScrollView scrollView, int offset) {
        this.activity = mainActivity;
        this.scrollView = scrollView;
        this.offset = offset;
    }

    public void onGlobalLayout() {
        if (activity.scrollView == scrollView) {
            int count = this.attempts + 1;
            this.attempts = count;
            // Attempts 1 to 8 scroll, and the ninth layout pass falls to the removal below.
            if (count <= 8) {
                ScrollView sv = this.scrollView;
                View child = sv.getChildAt(0);
                int content = child != null ? child.getHeight() : 0;
                int overflow = content - sv.getHeight();
                // Content 1500 tall in a 1000 view gives max 500. An offset of 800 then scrolls to
                // 500, and the listener stays for a later pass.
                int max = overflow < 0 ? 0 : overflow;
                sv.scrollTo(0, Math.min(this.offset, max));
                // keep listening until the content is tall enough to reach the offset
                if (overflow >= this.offset) {
                    this.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                return;
            }
        }
        this.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
