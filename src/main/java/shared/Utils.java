package shared;

import android.graphics.Path;

/**
 * Small shared helpers that the callers use in place of inline code: path drawing, string
 * concatenation.
 */
public final class Utils {
    private Utils() {
    }

    /** Two straight lines from the current point, then the contour is closed. */
    public static void closeWithLines(Path path, float x1, float y1, float x2, float y2) {
        path.lineTo(x1, y1);
        path.lineTo(x2, y2);
        path.close();
    }

    /** a + b */
    public static String concat(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }
}
