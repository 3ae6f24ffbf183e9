/*
 * Wraps a byte buffer's backing array in an AudioBuffer, taking the remaining fields from a W3.
 */
package app.core;

import app.schema.AudioBuffer;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.S1;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.W3;

import java.nio.ByteBuffer;

public abstract class FrameFactory {
    public static AudioBuffer buildFrame(ByteBuffer byteBuffer, W3 frameInfo) {
        byte[] bytes = byteBuffer.array();
        int i = frameInfo.d;
        // frameInfo.e is scaled by 1000 as a long (33 becomes 33000), and d maps 1 to 4, 2 to 3, 3
        // to 2 and anything else to 1.
        return new AudioBuffer(bytes, 1000L * frameInfo.e, new S1(frameInfo.b, frameInfo.c), i != 1 ? i != 2 ? i != 3 ? 1 : 2 : 3 : 4);
    }
}
