// Stand-in for an ML Kit frame as app.core.FrameFactory builds it: bytes, timestamp, size and
// rotation.
package app.schema;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.S1;

public final class AudioBuffer {
    public final byte[] bytes;
    public final long timestamp;
    public final S1 size;
    public final int rotation;

    public AudioBuffer(byte[] bytes, long timestamp, S1 size, int rotation) {
        this.bytes = bytes;
        this.timestamp = timestamp;
        this.size = size;
        this.rotation = rotation;
    }
}
