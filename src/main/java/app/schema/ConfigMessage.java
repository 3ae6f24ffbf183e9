/*
 * Defines a message type with one shared default instance, zbb, built and passed to A5.d when the
 * class loads. Its i method switches on method minus one: 0 reports the cached byte zbg, 2 builds
 * a Y5 from the default instance, 3 makes a fresh instance, 4 a MessageBuilder and 5 returns the
 * default itself. Any other code overwrites zbg and returns null.
 */
package app.schema;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.A5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.G5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.X5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.Y5;

public final class ConfigMessage extends A5 {
    private static final ConfigMessage zbb = new ConfigMessage();
    private Object zbe;
    private int zbd = 0;
    // Cached initialization state: 2 = not yet checked.
    private byte zbg = 2;
    private G5 zbf = X5.d;

    static {
        // Static initializers run in textual order, so zbb is already assigned when it is passed
        // here.
        A5.d(ConfigMessage.class, zbb);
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
                            // Records 0 for a null arg and 1 otherwise, replacing the starting 2;
                            // a later call with method 1 returns this byte.
                            zbg = arg == null ? (byte) 0 : (byte) 1;
                            return null;
                        }
                        return ConfigMessage.zbb;
                    }
                    return new MessageBuilder(ConfigMessage.zbb);
                }
                return new ConfigMessage();
            }
            Object[] os = {"", "", "",
                    com.google.android.gms.internal.mlkit_vision_text_bundled_common.K_2.class};
            ConfigMessage defaultInstance = ConfigMessage.zbb;
            // A new Y5 is built on every call, always around the shared default rather than this
            // instance.
            return new Y5(defaultInstance, "", os);
        }
        return zbg;
    }
}
