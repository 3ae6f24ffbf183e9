package app.obd.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import java.util.HashMap;
import java.util.List;

/**
 * Base of the gauges that show one or more PIDs (MainActivity.gaugeViews2): the 160 ms tick hands
 * each PID's reading to updatePid, and onDraw of the subclass reads the eased value through
 * animateValue. It also holds the shared paint, density, typefaces and theme colours.
 */
public abstract class GaugeView4 extends View {
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Typeface bold;
    private final Typeface medium;
    private final HashMap<Integer, Reading> readings = new HashMap<>();
    private final HashMap<Integer, Double> shown = new HashMap<>();
    private boolean simulated;

    public GaugeView4(Context context) {
        super(context);
        this.density = context.getResources().getDisplayMetrics().density;
        Typeface b = FontManager.loadTypeface(context, true);
        this.bold = b != null ? b : Typeface.create("sans-serif", Typeface.BOLD);
        Typeface m = FontManager.loadTypeface(context, false);
        this.medium = m != null ? m : Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    /** The PIDs this view shows; the tick resolves a reading for each. */
    public abstract List<Integer> getPids();

    public final float getDensity() {
        return density;
    }

    public final float getD() {
        return density;
    }

    public final Paint getPaint() {
        return paint;
    }

    public final Paint getP() {
        return paint;
    }

    public final Typeface getBold() {
        return bold;
    }

    public final Typeface getMedium() {
        return medium;
    }

    public final int getAccent() {
        return ThemeManager.current.accent;
    }

    public final int getDanger() {
        return ThemeManager.current.err;
    }

    public static int withAlpha(int color, int alpha) {
        return app.core.ColorUtils.withAlpha(color, alpha);
    }

    /**
     * Stores the latest reading of one PID (null when none) and redraws.
     */
    public final void updatePid(int pid, Reading reading, boolean simulated) {
        this.simulated = simulated;
        if (reading == null) {
            readings.remove(pid);
        } else {
            readings.put(pid, reading);
        }
        invalidate();
    }

    /**
     * The value to draw for a PID, eased toward its reading: NaN with no fresh finite reading
     * (demo readings skip the freshness window). The first reading after none starts the ease at
     * {@code start}, unless reduced motion (ThemeManager.reduceMotion) makes it snap. Each frame
     * closes 12% of the gap and asks for another frame until within 0.15.
     */
    public final double animateValue(int pid, double start) {
        Reading reading = readings.get(pid);
        if (reading != null) {
            double v = reading.value;
            if (Double.isInfinite(v) || Double.isNaN(v)
                    || (!simulated && !ResponseTimer.isWithinWindowAt(pid, 8, reading.timestamp, System.currentTimeMillis()))) {
                reading = null;
            }
        }
        if (reading == null) {
            shown.remove(pid);
            return Double.NaN;
        }
        double target = reading.value;
        Double previous = shown.get(pid);
        double value;
        if (previous == null) {
            value = ThemeManager.reduceMotion || Double.isNaN(start) ? target : start;
        } else {
            value = previous + (target - previous) * 0.12d;
        }
        if (Math.abs(target - value) <= 0.15d) {
            value = target;
        } else if (isAttachedToWindow()) {
            postInvalidateOnAnimation();
        }
        shown.put(pid, value);
        return value;
    }

    /**
     * The text size (at most maxSize) at which the text fits maxWidth in the given typeface.
     */
    public final float fitTextSize(String text, float maxWidth, float maxSize, Typeface typeface) {
        paint.setTypeface(typeface);
        paint.setTextSize(maxSize);
        float width = paint.measureText(text);
        return width > maxWidth && width > 0f ? maxSize * maxWidth / width : maxSize;
    }

    /**
     * Draws one line of text with a plain fill; italic slants it. The paint's skew is reset after.
     */
    public final void drawText(Canvas c, String text, float x, float y, float size, int color,
            Paint.Align align, Typeface typeface, boolean italic) {
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setTypeface(typeface);
        paint.setTextAlign(align);
        paint.setTextSkewX(italic ? -0.2f : 0f);
        c.drawText(text, x, y, paint);
        paint.setTextSkewX(0f);
    }

    /**
     * drawText with defaults: bit 64 of {@code defaults} centres the text, bit 128 uses the medium
     * typeface, bit 256 leaves it upright (the only form the callers use).
     */
    public static void drawLabel(GaugeView4 view, Canvas c, String text, float x, float y, float size, int color,
            Paint.Align align, Typeface typeface, int defaults) {
        if ((defaults & 64) != 0 || align == null) {
            align = Paint.Align.CENTER;
        }
        if ((defaults & 128) != 0 || typeface == null) {
            typeface = view.medium;
        }
        view.drawText(c, text, x, y, size, color, align, typeface, false);
    }
}
