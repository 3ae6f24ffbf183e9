/*
 * Defines a message type with one shared default instance, created at class load and passed to
 * A5.d. Its i method switches on method minus one: 0 always yields 1, 2 builds a Y5 whose array
 * names ListMessage, 3 makes a fresh instance, 4 a MessageBuilder and 5 returns the default. Other
 * codes return null.
 */
package app.schema;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.A5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.G5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.X5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.Y5;

public final class ContainerMessage extends A5 {
    private static final ContainerMessage zbb = new ContainerMessage();
    private G5 zbd = X5.d;

    static {
        A5.d(ContainerMessage.class, zbb);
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
                        return ContainerMessage.zbb;
                    }
                    // The builder wraps the shared default zbb, not this instance, so it starts
                    // from default field values whichever instance i was called on.
                    return new MessageBuilder(ContainerMessage.zbb);
                }
                return new ContainerMessage();
            }
            Object[] os = {"", ListMessage.class};
            ContainerMessage defaultInstance = ContainerMessage.zbb;
            return new Y5(defaultInstance, "", os);
        }
        return (byte) 1;
    }
}
