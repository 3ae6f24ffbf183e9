/*
 * Maps digits and minus to lit segments and appends tapered segment outlines to one static Path.
 * segmentMap is indexed by character code and uses the common letters a to g (a top, b and c
 * right, d bottom, e and f left, g middle); unmapped characters give null.
 */
package app.obd.ui;

import android.graphics.Path;

/** 7-segment LCD text drawing. */
public abstract class SevenSegmentDrawer {
    public static final String[] segmentMap;

    /**
     * Neither method resets this path, so each call adds another closed shape to whatever earlier
     * calls left in it.
     */
    public static final Path sharedPath = new Path();
    static {
        String[] m = new String[128];
        m['0'] = "abcdef";
        m['1'] = "bc";
        m['2'] = "abged";
        m['3'] = "abgcd";
        m['4'] = "fgbc";
        m['5'] = "afgcd";
        m['6'] = "afgedc";
        m['7'] = "abc";
        m['8'] = "abcdefg";
        m['9'] = "abcdfg";
        m['-'] = "g";
        segmentMap = m;
    }

    public static void drawVerticalSegment(float sw, float startX, float startY,
                                             float endY, float dx1, float dx2) {
        // Both ends are inset by 0.6 × sw and pointed. With sw 10 and y from 0 to 100, the tips
        // fall at 6 and 94 and the full width spans 11 to 89; dx1 and dx2 slant the top and
        // bottom.
        float ca = sw * 0.6f;
        float ya = startY + ca, yb = endY - ca;
        Path p = sharedPath;
        p.moveTo(startX + dx1, ya);
        p.lineTo(startX + sw / 2 + dx1, ya + sw / 2);
        p.lineTo(startX + sw / 2 + dx2, yb - sw / 2);
        p.lineTo(startX + dx2, yb);
        p.lineTo(startX - sw / 2 + dx2, yb - sw / 2);
        p.lineTo(startX - sw / 2 + dx1, ya + sw / 2);
        p.close();
    }

    public static void drawHorizontalSegment(float startX, float length,
                                               float sw, float sy, float dx) {
        float ca = sw * 0.6f;
        float xa = startX + ca + dx, xb = startX + length - ca + dx;
        Path p = sharedPath;
        p.moveTo(xa, sy);
        p.lineTo(xa + sw / 2, sy - sw / 2);
        p.lineTo(xb - sw / 2, sy - sw / 2);
        p.lineTo(xb, sy);
        p.lineTo(xb - sw / 2, sy + sw / 2);
        p.lineTo(xa + sw / 2, sy + sw / 2);
        p.close();
    }

}
