package app.core;

/**
 * Colour helpers shared by the gauge renderers; colours are packed ARGB ints.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * Returns the colour with its alpha byte replaced; alpha is clamped to 0..255.
     */
    public static int withAlpha(int color, int alpha) {
        int a = Math.max(0, Math.min(255, alpha));
        return (color & 0x00ffffff) | (a << 24);
    }

    /**
     * Blends each ARGB channel from {@code from} toward {@code to} by {@code fraction}
     * (0 keeps {@code from}, 1 gives {@code to}; clamped to 0..1).
     */
    public static int interpolateColor(int from, int to, float fraction) {
        float t = Math.max(0f, Math.min(1f, fraction));
        int result = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int a = (from >>> shift) & 0xff;
            int b = (to >>> shift) & 0xff;
            result |= Math.round(a + (b - a) * t) << shift;
        }
        return result;
    }
}
