/*
 * Applies window insets to a view as padding, with behaviour chosen by mode. Modes 0, 2, 3 and any
 * other value pad all four sides with the system window insets. Mode 1 pads with the system-bar
 * insets only on API 30 and above, and leaves padding untouched on older versions. In every mode
 * the incoming insets are returned unchanged rather than consumed.
 */
package app.obd.ui;

import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.meldarel.obd.AssistantSettingsActivity;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.PasswordRecoveryActivity;
import com.meldarel.obd.RadarActivity;
import com.meldarel.obd.SetupActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final int mode;

    public WindowInsetsListener(int mode) {
        this.mode = mode;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
        WindowInsets i = windowInsets;
        switch (this.mode) {
            case 0:
                int i2 = AssistantSettingsActivity.defaultFlag;
                Intrinsics.checkNotNullParameter(v, "v");
                Intrinsics.checkNotNullParameter(i, "i");
                // Padding is replaced, not added to. For example, insets of left 0, top 63, right
                // 0, bottom 126 produce exactly that padding, discarding any padding set in the
                // layout.
                v.setPadding(i.getSystemWindowInsetLeft(), i.getSystemWindowInsetTop(), i.getSystemWindowInsetRight(), i.getSystemWindowInsetBottom());
                break;
            case 1:
                List primaryPids = MainActivity.PRIMARY_PIDS;
                Intrinsics.checkNotNullParameter(v, "view");
                Intrinsics.checkNotNullParameter(i, "insets");
                // WindowInsets.Type and getInsets only exist from API 30. Below that, mode 1 sets
                // no padding at all instead of falling back to the older getters.
                if (Build.VERSION.SDK_INT >= 30) {
                    Insets insets = i.getInsets(WindowInsets.Type.systemBars());
                    Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                    v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                }
                break;
            case 2:
                int i3 = PasswordRecoveryActivity.FLAG_NONE;
                Intrinsics.checkNotNullParameter(v, "v");
                Intrinsics.checkNotNullParameter(i, "insets");
                v.setPadding(i.getSystemWindowInsetLeft(), i.getSystemWindowInsetTop(), i.getSystemWindowInsetRight(), i.getSystemWindowInsetBottom());
                break;
            case 3:
                int i4 = RadarActivity.NONE;
                Intrinsics.checkNotNullParameter(v, "v");
                Intrinsics.checkNotNullParameter(i, "i");
                v.setPadding(i.getSystemWindowInsetLeft(), i.getSystemWindowInsetTop(), i.getSystemWindowInsetRight(), i.getSystemWindowInsetBottom());
                break;
            default:
                int i5 = SetupActivity.ZERO;
                Intrinsics.checkNotNullParameter(v, "v");
                Intrinsics.checkNotNullParameter(i, "i");
                v.setPadding(i.getSystemWindowInsetLeft(), i.getSystemWindowInsetTop(), i.getSystemWindowInsetRight(), i.getSystemWindowInsetBottom());
                break;
        }
        // Returning the same insets object passes them on unconsumed, so other listeners and child
        // views still see the full values.
        return i;
    }
}
