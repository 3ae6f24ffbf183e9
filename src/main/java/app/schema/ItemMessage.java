/*
 * Defines a message type holding an S0_2 value, a flag, a nested StyleMessage and a String, with
 * one shared default instance registered through A5.d at class load. Its i method switches on
 * method minus one: 0 always yields 1, 2 builds a Y5, 3 a fresh instance, 4 an ElementBuilder and
 * 5 the default; other codes return null.
 */
package app.schema;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.A5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.S0_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.Y5;

public final class ItemMessage extends A5 {
    private static final ItemMessage zbb = new ItemMessage();
    private int zbd;
    private S0_2 zbe;
    private boolean zbg;
    private StyleMessage zbh;
    private String zbf = "";

    static {
        A5.d(ItemMessage.class, zbb);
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
                        return ItemMessage.zbb;
                    }
                    // Builder starts from the shared default zbb, not from the instance i was
                    // called on.
                    return new ElementBuilder(ItemMessage.zbb);
                }
                return new ItemMessage();
            }
            Object[] os = {"", "", "", "", ""};
            ItemMessage defaultInstance = ItemMessage.zbb;
            return new Y5(defaultInstance,
                    "",
                    os);
        }
        return (byte) 1;
    }
}
