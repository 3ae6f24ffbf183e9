/*
 * Callback that receives a chosen string value and forwards it to MainActivity.onOptionSelected.
 * It passes along the captured button, key, both object refs and the enabled flag. The value is
 * forwarded only if the button is still attached to a window; otherwise it is dropped. It always
 * returns Unit.
 */
package app.obd.ui;

import android.widget.Button;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ValueConsumer implements u1.l_2 {
    public final Button button;
    public final boolean enabled;
    public final Ref.ObjectRef first;
    public final Ref.ObjectRef second;
    public final String key;
    public final MainActivity activity;

    public ValueConsumer(Button button, MainActivity activity, String key, Ref.ObjectRef first, Ref.ObjectRef second, boolean enabled) {
        this.button = button;
        this.enabled = enabled;
        this.first = first;
        this.second = second;
        this.key = key;
        this.activity = activity;
    }

    @Override
    public final Object b(Object obj) {
        String value = (String) obj;
        List primaryPids = MainActivity.PRIMARY_PIDS;
        Intrinsics.checkNotNullParameter(value, "value");
        Button button = this.button;
        // A value that arrives after the button has left the window is ignored, so
        // onOptionSelected never acts on a detached button.
        if (button.isAttachedToWindow()) {
            Ref.ObjectRef first = this.first;
            Ref.ObjectRef second = this.second;
            String key = this.key;
            MainActivity activity = this.activity;
            // Argument order differs from the constructor: enabled comes first and value comes
            // last.
            MainActivity.onOptionSelected(this.enabled, first, second, button, key, activity, value);
        }
        return Unit.INSTANCE;
    }
}
