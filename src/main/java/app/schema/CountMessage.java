/*
 * Defines a message type holding two ints and a String that starts empty, with one shared default
 * instance registered through A5.d at class load. Its i method switches on method minus one: 0
 * always yields 1, 2 builds a Y5, 3 a fresh instance, 4 a MessageBuilder and 5 the default; other
 * codes return null.
 */
package app.schema;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.A5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.Y5;

public final class CountMessage extends A5 {
    private static final CountMessage zbb = new CountMessage();
    private int zbd;
    private int zbf;
    private String zbe = "";

    static {
        A5.d(CountMessage.class, zbb);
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
                        return CountMessage.zbb;
                    }
                    return new MessageBuilder(CountMessage.zbb);
                }
                // For method 4, code is 3 and this branch hands back a new, independent instance.
                return new CountMessage();
            }
            Object[] os = {"", "", ""};
            CountMessage defaultInstance = CountMessage.zbb;
            return new Y5(defaultInstance, "", os);
        }
        return (byte) 1;
    }
}
