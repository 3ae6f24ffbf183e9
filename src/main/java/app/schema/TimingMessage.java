/*
 * Defines a message type holding an int, a float and three longs, with one shared default instance
 * registered through A5.d at class load. Its i method switches on method minus one: 0 always
 * yields 1, 2 builds a Y5, 3 a fresh instance, 4 a MessageBuilder and 5 the default; other codes
 * return null.
 */
package app.schema;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.A5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.Y5;

public final class TimingMessage extends A5 {
    private static final TimingMessage zbb = new TimingMessage();
    private int zbd;
    private float zbe;
    private long zbf;
    private long zbg;
    private long zbh;

    static {
        A5.d(TimingMessage.class, zbb);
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
                        return TimingMessage.zbb;
                    }
                    // For method 5, code is 4 and the builder starts from the shared default.
                    return new MessageBuilder(TimingMessage.zbb);
                }
                return new TimingMessage();
            }
            Object[] os = {"", "", "", "", ""};
            TimingMessage defaultInstance = TimingMessage.zbb;
            return new Y5(defaultInstance,
                    "",
                    os);
        }
        return (byte) 1;
    }
}
