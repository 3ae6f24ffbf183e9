/*
 * Defines a message type with many scalar fields and references to X2, F2 and I1_2 values, plus
 * one shared default instance registered through A5.d at class load. Its i method switches on
 * method minus one: 0 returns the cached byte zbs, 2 builds a Y5 from the default, 3 makes a fresh
 * instance, 4 a MessageBuilder and 5 returns the default. Any other code overwrites zbs from arg
 * and returns null.
 */
package app.schema;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.A5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.F2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.I1_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.V1;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.X2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.Y5;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.j0_2;

public final class DocumentMessage extends A5 {
    private static final DocumentMessage zbb = new DocumentMessage();
    private int zbd;
    private Object zbf;
    private boolean zbg;
    private X2 zbh;
    private boolean zbi;
    private F2 zbj;
    private float zbk;
    private boolean zbl;
    private boolean zbm;
    private boolean zbo;
    private float zbp;
    private int zbq;
    private I1_2 zbr;
    private int zbe = 0;
    // Cached initialization state: 2 = not yet checked.
    private byte zbs = 2;
    /**
     * Starts at -1, so a fresh instance differs here from Java's zero default for int.
     */
    private int zbn = -1;

    static {
        A5.d(DocumentMessage.class, zbb);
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
                            // Stores 0 when arg is null and 1 otherwise, replacing the starting 2;
                            // the next call with method 1 returns this value.
                            zbs = arg == null ? (byte) 0 : (byte) 1;
                            return null;
                        }
                        return DocumentMessage.zbb;
                    }
                    return new MessageBuilder(DocumentMessage.zbb);
                }
                return new DocumentMessage();
            }
            // The array mixes string entries with the j0_2 and V1 class literals; a new array and
            // Y5 are built on each call.
            Object[] os = {"", "", "", j0_2.class, "", "", "", "", "", "", "", "",
                    "", "", "", "", V1.class};
            DocumentMessage defaultInstance = DocumentMessage.zbb;
            return new Y5(defaultInstance,
                    "",
                    os);
        }
        return zbs;
    }
}
