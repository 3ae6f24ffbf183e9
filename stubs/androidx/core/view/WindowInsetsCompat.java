// Stand-in for androidx.core's WindowInsetsCompat (androidx.core:core does not load here, see
// Insets): the platform WindowInsets read by inset type on every supported release.
package androidx.core.view;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public final class WindowInsetsCompat {
    /** Returned by a listener that has used up the insets, so views below get none. */
    public static final WindowInsetsCompat CONSUMED = new WindowInsetsCompat(null);

    private final WindowInsets insets;

    WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    WindowInsets toWindowInsets() {
        return insets;
    }

    public Insets getInsets(int typeMask) {
        if (insets == null) {
            return Insets.NONE;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            android.graphics.Insets i = insets.getInsets(typeMask);
            return Insets.of(i.left, i.top, i.right, i.bottom);
        }
        // Before API 30 the system window insets hold the bars and the keyboard together.
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        if ((typeMask & (Type.systemBars() | Type.ime())) != 0) {
            left = insets.getSystemWindowInsetLeft();
            top = insets.getSystemWindowInsetTop();
            right = insets.getSystemWindowInsetRight();
            bottom = insets.getSystemWindowInsetBottom();
        }
        if ((typeMask & Type.displayCutout()) != 0 && Build.VERSION.SDK_INT >= 28) {
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout != null) {
                left = Math.max(left, cutout.getSafeInsetLeft());
                top = Math.max(top, cutout.getSafeInsetTop());
                right = Math.max(right, cutout.getSafeInsetRight());
                bottom = Math.max(bottom, cutout.getSafeInsetBottom());
            }
        }
        return Insets.of(left, top, right, bottom);
    }

    /** Inset type masks: the platform's from API 30, bits of this class's own before. */
    public static final class Type {
        private Type() {
        }

        public static int systemBars() {
            return Build.VERSION.SDK_INT >= 30 ? WindowInsets.Type.systemBars() : 1;
        }

        public static int ime() {
            return Build.VERSION.SDK_INT >= 30 ? WindowInsets.Type.ime() : 2;
        }

        public static int displayCutout() {
            return Build.VERSION.SDK_INT >= 30 ? WindowInsets.Type.displayCutout() : 4;
        }
    }
}
