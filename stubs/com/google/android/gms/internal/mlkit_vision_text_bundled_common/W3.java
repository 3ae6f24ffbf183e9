// Stand-in for ML Kit frame metadata: b width, c height, d rotation code, e timestamp.
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

public final class W3 {
    public int b;
    public int c;
    public int d;
    public long e;
}
