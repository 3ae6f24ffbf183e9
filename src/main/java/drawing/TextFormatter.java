package drawing;

import android.graphics.Path;

/**
 * Small shared helpers that the callers use in place of inline code: path drawing.
 */
public final class TextFormatter {
    private TextFormatter() {
    }

    /** Two straight lines from the current point, then the contour is closed. */
    public static void addCurve(Path path, float x1, float y1, float x2, float y2) {
        path.lineTo(x1, y1);
        path.lineTo(x2, y2);
        path.close();
    }
}
