/*
 * Defines a message type holding an int, an Object and an X2 value, with one shared default
 * instance registered through A5.d at class load. Its i method switches on method minus one: 0
 * always yields 1, 2 builds a Y5 whose array names I1_2 and O0_2, 3 a fresh instance, 4 an
 * ElementBuilder and 5 the default; other codes return null.
 */
package app.schema;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.A5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.I1_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.O0_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.X2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.Y5;

public final class TextMessage extends A5 {
    private static final TextMessage zbb = new TextMessage();
    private int zbd;
    private Object zbf;
    private X2 zbg;
    private int zbe = 0;

    static {
        A5.d(TextMessage.class, zbb);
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
                        return TextMessage.zbb;
                    }
                    // Builder wraps the shared default zbb, not the instance i was called on.
                    return new ElementBuilder(TextMessage.zbb);
                }
                return new TextMessage();
            }
            Object[] os = {"", "", "", "", I1_2.class, O0_2.class};
            TextMessage defaultInstance = TextMessage.zbb;
            return new Y5(defaultInstance, "", os);
        }
        return (byte) 1;
    }
}
