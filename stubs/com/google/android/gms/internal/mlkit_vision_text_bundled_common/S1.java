// Stand-in for an ML Kit frame size (width, height).
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

public final class S1 {
    public final int width;
    public final int height;

    public S1(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
