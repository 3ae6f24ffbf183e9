/*
 * Draws a minus or plus sign on a rounded, elevated background in theme colours. A click goes to
 * an ActionClickListener built from the route view and the index.
 */
package app.obd.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.meldarel.obd.MainActivity;

public final class CrossIconView extends View {

    public final Paint paint;
    /**
     * True adds the vertical bar, turning the minus into a plus.
     */
    public final boolean cross;

    public CrossIconView(final MainActivity a, final RoutePathView routeMapView, int index, boolean cross) {
        super(a);
        this.cross = cross;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ThemeManager.current.text);
        paint.setStyle(Paint.Style.FILL);
        this.paint = paint;
        setBackground(a.makeRoundedBackground(ThemeManager.current.surface, 8));
        setElevation(a.dpToPx(3));
        setOnClickListener(new ActionClickListener(routeMapView, index, 1));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = ((float) getWidth()) / 2.0f;
        float cy = ((float) getHeight()) / 2.0f;
        float density = getResources().getDisplayMetrics().density;
        // The bar has a half-length of 6.5dp and a half-thickness of 1.35dp. At density 2 that is
        // a 26 by 5.4 px horizontal bar centred in the view.
        float w = 6.5f * density;
        float h = 1.35f * density;
        float r = 0.7f * density;
        Paint paint = this.paint;
        canvas.drawRoundRect(cx - w, cy - h, cx + w, cy + h, r, r, paint);
        if (this.cross) {
            // Same bar with width and height swapped, crossing the first one at the centre.
            canvas.drawRoundRect(cx - h, cy - w, cx + h, cy + w, r, r, paint);
        }
    }
}
