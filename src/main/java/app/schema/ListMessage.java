/*
 * Defines a message type holding an int, a long, a String and two G5 fields, with one shared
 * default instance registered through A5.d at class load. Its i method switches on method minus
 * one: 0 always yields 1, 2 builds a Y5 whose array names TimingMessage, 3 a fresh instance, 4 a
 * MessageBuilder and 5 the default; other codes return null.
 */
package app.schema;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.A5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.G5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.X5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.Y5;

public final class ListMessage extends A5 {
    private static final ListMessage zbb = new ListMessage();
    private int zbd;
    private long zbh;
    private String zbe = "";
    private G5 zbf = X5.d;
    /**
     * Field initializers run in order, so zbg starts as the very same object as zbf.
     */
    private G5 zbg = zbf;

    static {
        A5.d(ListMessage.class, zbb);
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
                        return ListMessage.zbb;
                    }
                    return new MessageBuilder(ListMessage.zbb);
                }
                return new ListMessage();
            }
            // A new array and Y5 are built on every call, always around the shared default.
            Object[] os = {"", "", "", "", TimingMessage.class, ""};
            ListMessage defaultInstance = ListMessage.zbb;
            return new Y5(defaultInstance,
                    "",
                    os);
        }
        return (byte) 1;
    }
}
