/*
 * Defines a message type holding an int, a long and a float, with one shared default instance
 * registered through A5.d at class load. Its i method switches on method minus one: 0 always
 * yields 1, 2 builds a Y5, 3 a fresh instance, 4 a MessageBuilder and 5 the default; other codes
 * return null.
 */
package app.schema;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.A5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.Y5;

public final class RatioMessage extends A5 {
    private static final RatioMessage zbb = new RatioMessage();
    private int zbd;
    private long zbe;
    /**
     * Starts at 0.5 rather than zero, so every new instance, the default included, carries this
     * value.
     */
    private float zbf = 0.5F;

    static {
        A5.d(RatioMessage.class, zbb);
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
                        return RatioMessage.zbb;
                    }
                    return new MessageBuilder(RatioMessage.zbb);
                }
                return new RatioMessage();
            }
            Object[] os = {"", "", ""};
            RatioMessage defaultInstance = RatioMessage.zbb;
            return new Y5(defaultInstance, "", os);
        }
        return (byte) 1;
    }
}
