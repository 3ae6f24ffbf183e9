package app.layout;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Small shared helpers that the callers use in place of inline code: LinearLayout factory.
 */
public final class LayoutFactory {
    private LayoutFactory() {
    }

    /** A new LinearLayout with the given orientation. */
    public static LinearLayout linearLayout(int orientation, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }
}
