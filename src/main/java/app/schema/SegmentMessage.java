/*
 * Defines a message type holding an S0_2 value, two ints and a String, with one shared default
 * instance registered through A5.d at class load. Its i method switches on method minus one: 0
 * always yields 1, 2 builds a Y5, 3 a fresh instance, 4 an ElementBuilder and 5 the default; other
 * codes return null.
 */
package app.schema;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.A5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.S0_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.Y5;

public final class SegmentMessage extends A5 {
    private static final SegmentMessage zbb = new SegmentMessage();
    private int zbd;
    private S0_2 zbe;
    private int zbg;
    private String zbf = "";
    /**
     * Starts at 93 rather than zero, so fresh instances and the default carry this value.
     */
    private int zbh = 93;

    static {
        A5.d(SegmentMessage.class, zbb);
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
                        return SegmentMessage.zbb;
                    }
                    return new ElementBuilder(SegmentMessage.zbb);
                }
                return new SegmentMessage();
            }
            Object[] os = {"", "", "", "", ""};
            SegmentMessage defaultInstance = SegmentMessage.zbb;
            return new Y5(defaultInstance,
                    "",
                    os);
        }
        return (byte) 1;
    }
}
