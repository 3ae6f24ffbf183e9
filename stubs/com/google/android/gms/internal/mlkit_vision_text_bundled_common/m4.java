// Stand-in for an ML Kit rotated box: o() angle in degrees, q() and r() the origin, s() the
// width and p() the height.
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

public final class m4 {
    public final float angle;
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public m4(float angle, int left, int top, int width, int height) {
        this.angle = angle;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public float o() {
        return angle;
    }

    public int q() {
        return left;
    }

    public int r() {
        return top;
    }

    public int s() {
        return width;
    }

    public int p() {
        return height;
    }
}
