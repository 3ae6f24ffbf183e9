package viewfactory;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Small shared helpers that the callers use in place of inline code: LinearLayout factory.
 */
public final class TextFormatter {
    private TextFormatter() {
    }

    /** A new LinearLayout with the given orientation. */
    public static LinearLayout createLayout(int orientation, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }
}
