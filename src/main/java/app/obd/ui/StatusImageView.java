/*
 * An ImageView subclass that adds nothing beyond the single-context constructor.
 */
package app.obd.ui;

import android.content.Context;
import android.widget.ImageView;

public final class StatusImageView extends ImageView {
    public StatusImageView(Context context) {
        super(context);
    }
}
