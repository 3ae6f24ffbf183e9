// Stand-in for androidx.core's ViewCompat (androidx.core:core does not load here, see Insets):
// hands a view's window insets to an OnApplyWindowInsetsListener and asks for them again.
package androidx.core.view;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(null);
            return;
        }
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            WindowInsets result = listener.onApplyWindowInsets(v, new WindowInsetsCompat(insets)).toWindowInsets();
            if (result != null) {
                return result;
            }
            return Build.VERSION.SDK_INT >= 30 ? WindowInsets.CONSUMED : insets.consumeSystemWindowInsets();
        });
    }

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
