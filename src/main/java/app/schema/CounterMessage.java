/*
 * Defines a message type holding an int, a long and a G5 field, with one shared default instance
 * registered through A5.d at class load. Its i method switches on method minus one: 0 always
 * yields 1, 2 builds a Y5, 3 a fresh instance, 4 a MessageBuilder and 5 the default; other codes
 * return null.
 */
package app.schema;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.A5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.G5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.X5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.Y5;

public final class CounterMessage extends A5 {
    private static final CounterMessage zbb = new CounterMessage();
    private int zbd;
    private long zbf;
    /**
     * Every new instance starts with this field set to the value held in X5.d.
     */
    private G5 zbe = X5.d;

    static {
        A5.d(CounterMessage.class, zbb);
    }

    // Lite-message dispatch: init state, message info, new instance, builder or default instance.
    @Override
    public final Object i(int method, A5 arg) {
        int code = method - 1;
        if (code != 0) {
            if (code != 2) {
                if (code != 3) {
                    if (code != 4) {
                        if (code != 5) {
                            return null;
                        }
                        return CounterMessage.zbb;
                    }
                    // Built around the shared default zbb, so it starts from default values rather
                    // than from the instance i was called on.
                    return new MessageBuilder(CounterMessage.zbb);
                }
                return new CounterMessage();
            }
            Object[] os = {"", "", ""};
            CounterMessage defaultInstance = CounterMessage.zbb;
            return new Y5(defaultInstance, "", os);
        }
        return (byte) 1;
    }
}
