/*
 * Edge-to-edge helpers. applyPaddingInsets hands a view's current padding to a
 * PaddingInsetsListener registered as its window-insets listener, adds an attach listener, and
 * requests insets at once if the view is already attached. setTransparentSystemBars lets content
 * draw behind the system bars and paints the decor view with the current theme background.
 */
package app.core;

import app.obd.ui.PaddingInsetsListener;
import app.obd.ui.ThemeManager;
import app.obd.ui.WindowAttachListener;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.WeakHashMap;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

public abstract class WindowInsetsUtil {
    public static final void applyPaddingInsets(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "view");
        // Padding is read before any listener is installed, so the values passed on are the view's
        // own padding at this moment.
        int paddingLeft = viewGroup.getPaddingLeft();
        int paddingTop = viewGroup.getPaddingTop();
        int paddingRight = viewGroup.getPaddingRight();
        int paddingBottom = viewGroup.getPaddingBottom();
        PaddingInsetsListener paddingInsetsListener = new PaddingInsetsListener(paddingLeft, paddingTop, paddingRight, paddingBottom);
        ViewCompat.setOnApplyWindowInsetsListener(viewGroup, paddingInsetsListener);
        viewGroup.addOnAttachStateChangeListener(new WindowAttachListener());
        // A view that is not yet attached gets no request here; only an attached view has insets
        // requested at once.
        if (viewGroup.isAttachedToWindow()) {
            ViewCompat.requestApplyInsets(viewGroup);
        }
    }

    public static final void setTransparentSystemBars(Activity activity) {
        Window window = activity.getWindow();
        // API 30 and up use WindowCompat. Older versions OR extra flags onto the existing system
        // UI visibility, so no flag that is already set is cleared.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
        } else {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 1792);
        }
        // The color is read from ThemeManager.current once, at call time, so a later theme change
        // does not update it.
        activity.getWindow().getDecorView().setBackgroundColor(ThemeManager.current.bg);
    }
}
