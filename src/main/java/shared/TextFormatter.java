package shared;

import android.graphics.Path;

/**
 * Small shared helpers that the callers use in place of inline code: path drawing, data-class
 * hash steps.
 */
public final class TextFormatter {
    private TextFormatter() {
    }

    /** Two straight lines from the current point, then the contour is closed. */
    public static void addArc(Path path, float x1, float y1, float x2, float y2) {
        path.lineTo(x1, y1);
        path.lineTo(x2, y2);
        path.close();
    }

    /** One data-class hash step: (hash + value.hashCode()) * multiplier. */
    public static int mixHash(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }
}
