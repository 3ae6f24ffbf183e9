package app.obd.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Small shared helpers that the callers use in place of inline code: LinearLayout factory.
 */
public final class Layouts {
    private Layouts() {
    }

    /** A new LinearLayout with the given orientation. */
    public static LinearLayout createVerticalLayout(int orientation, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }
}
