/*
 * Draws a themed shape. The path comes from ThemePresets.buildShapePath for the style, size,
 * stroke width and inset, and is filled with fillColor. It then gets a border around the path or,
 * for BORDERLESS cards, a single bottom line. The drawable's alpha scales the alpha of both
 * colors.
 */
package app.obd.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ShapeBorderDrawable extends Drawable {
    public final float strokeWidth;
    public final float inset;
    public final int fillColor;
    public final int strokeColor;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG. The one Paint serves both fill and stroke, so each pass
     * sets style, color and alpha again.
     */
    public final Paint paint = new Paint(1);
    public final Path path = new Path();
    private int alpha = 255;
    public final ThemeSpec style;

    public ShapeBorderDrawable(float strokeWidth, float inset, int fill, int stroke, ThemeSpec shape) {
        this.style = shape;
        this.strokeWidth = strokeWidth;
        this.inset = inset;
        this.fillColor = fill;
        this.strokeColor = stroke;
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Rect bounds = this.getBounds();
        Intrinsics.checkNotNullExpressionValue(bounds, "getBounds(...)");
        List presets = ThemePresets.themes;
        Path shape = ThemePresets.buildShapePath(this.style, bounds.width(),
                bounds.height(), this.strokeWidth, this.inset, this.path);
        canvas.save();
        // The path is built from width and height only, so the canvas is shifted to the bounds'
        // corner and restored afterwards.
        canvas.translate(bounds.left, bounds.top);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.fillColor);
        // Scales the color's own alpha by the drawable alpha. A fill alpha of 128 stays 128 at
        // drawable alpha 255 and becomes 64 at 128.
        paint.setAlpha((this.fillColor >>> 24) * this.alpha / 255);
        canvas.drawPath(shape, paint);

        // A zero strokeColor suppresses the border unless the card is BORDERLESS, which then draws
        // with the style's border color.
        boolean hasBorder = (this.strokeColor != 0 || (this.style.card == ButtonShape.BORDERLESS));
        if (hasBorder) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(this.strokeWidth);
            int strokeArgb = (this.strokeColor == 0) ? this.style.border : this.strokeColor;
            paint.setColor(strokeArgb);
            paint.setAlpha((strokeArgb >>> 24) * this.alpha / 255);

            // borderless shapes only get a line along the bottom edge
            if (this.style.card == ButtonShape.BORDERLESS) {
                // The line sits half a stroke above the bottom so the whole stroke stays inside
                // the bounds.
                canvas.drawLine(0.0f, bounds.height() - (this.strokeWidth / 2),
                        (float) bounds.width(), bounds.height() - (this.strokeWidth / 2), paint);
            } else {
                canvas.drawPath(shape, paint);
            }
        }

        canvas.restore();
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setAlpha(int alpha) {
        // Stored for draw, which recomputes each pass's alpha from it, so the paint alpha set here
        // is overwritten on the next draw.
        this.alpha = alpha;
        this.paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
