/*
 * Draws a small preview card for one ThemeSpec: a rounded background in the surface color, two
 * shaped panels near the bottom with partial accent bars, a dial sketch near the top whose form
 * follows theme.dial, the theme name, and an accent outline when the card is selected. All sizes
 * are dp values multiplied by the display density, and one Paint, two RectF and one Path are
 * reused on every draw.
 */
package app.obd.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import java.util.List;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class GaugeView3 extends View {
    public final ThemeSpec theme;
    public final boolean selected;
    public final Paint paint;
    /**
     * Reused across onDraw calls so drawing does not allocate; arcBounds holds the dial circle and
     * outerArcBounds the extra ring.
     */
    public final RectF arcBounds;
    public final RectF outerArcBounds;
    public final Path shapePath;

    public GaugeView3(Context context, ThemeSpec config, boolean selected) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.theme = config;
        this.selected = selected;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.arcBounds = new RectF();
        this.outerArcBounds = new RectF();
        this.shapePath = new Path();
        boolean selectedTheme = Translator.translationEnabled;
        // The content description follows the same English or Arabic choice as the drawn label.
        setContentDescription(Translator.translationEnabled ? config.nameEn : config.nameAr);
        setClickable(true);
        setFocusable(true);
    }

    @Override // android.view.View
    public final void onDraw(Canvas c) {
        Pair angles;
        Intrinsics.checkNotNullParameter(c, "c");
        float f = getResources().getDisplayMetrics().density;
        float w = getWidth();
        float h = getHeight();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.theme.surface);
        c.drawRoundRect(0.0f, 0.0f, w, h, 14 * f, 14 * f, this.paint);
        for (int i = 0; i < 2; i++) {
            c.save();
            // Panels sit side by side with 8dp outer margins; for density 1 and a 200x100 view,
            // panel 0 starts at x=8 and panel 1 at x=100, both at y=58, each 88 wide and 20 tall.
            c.translate((i * (w - (16 * f))) / 2 + (8 * f), h * 0.58f);
            float f2 = ((w - (16 * f)) / 2) - (4 * f);
            float f3 = 0.2f * h;
            List themes = ThemePresets.themes;
            Path buildPathOrDefault = ThemePresets.buildShapePathOrDefault(
                    this.theme,
                    f2,
                    f3,
                    f * 0.5f,
                    this.shapePath,
                    16);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.theme.bg);
            c.drawPath(buildPathOrDefault, this.paint);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(1.0f * f);
            this.paint.setColor(this.theme.border);
            c.drawPath(buildPathOrDefault, this.paint);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.theme.accent);
            // The bar lies 4 to 6 dp above the panel bottom and fills 35% of the inner width in
            // the left panel and 65% in the right; with the numbers above that gives 28 and 52 px,
            // starting at x=4.
            c.drawRect(4 * f, f3 - (6 * f), (((i * 0.3f) + 0.35f) * (f2 - (8 * f))) + (4 * f),
                    f3 - (4 * f), this.paint);
            c.restore();
        }
        float f4 = w / 2;
        float f5 = h * 0.3f;
        float f6 = h * 0.19f;
        RectF rectF = this.arcBounds;
        // The dial is a circle of radius 0.19h centred at (w/2, 0.3h).
        rectF.set(f4 - f6, f5 - f6, f4 + f6, f6 + f5);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        // Start angle and sweep of the dial arc.
        switch (this.theme.dial) {
            case SEMICIRCLE:
                // Angles run clockwise from 3 o'clock: SEMICIRCLE covers the top half, HORSESHOE
                // runs from 150 to 390 degrees and other styles from 140 to 400, which leaves a
                // gap at the bottom.
                angles = new Pair(Float.valueOf(180.0f), Float.valueOf(180.0f));
                break;
            case HORSESHOE:
                angles = new Pair(Float.valueOf(150.0f), Float.valueOf(240.0f));
                break;
            default:
                angles = new Pair(Float.valueOf(140.0f), Float.valueOf(260.0f));
                break;
        }
        float floatValue = ((Number) angles.getFirst()).floatValue();
        float floatValue2 = ((Number) angles.getSecond()).floatValue();
        // THIN_ARC gets a 1.5dp stroke and every other style 4dp.
        this.paint.setStrokeWidth(this.theme.dial == GaugeStyle2.THIN_ARC ? 1.5f * f : 4 * f);
        this.paint.setColor(this.theme.border);
        if (this.theme.dial == GaugeStyle2.BAND) {
            // BAND draws ten bars in place of an arc, the first six in accent; each is 0.2r wide
            // on a 0.28r step from x = cx - 1.4r, so the last one ends at cx + 1.32r.
            for (int i2 = 0; i2 < 10; i2++) {
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(i2 < 6 ? this.theme.accent : this.theme.border);
                float f7 = f4 - (1.4f * f6);
                float f8 = (i2 * 0.28f * f6) + f7;
                c.drawRect(f8, f5 - (3 * f), f8 + (0.2f * f6), (3 * f) + f5, this.paint);
            }
        }
        else {
            c.drawArc(rectF, floatValue, floatValue2, false, this.paint);
            this.paint.setColor(this.theme.accent);
            // The accent arc covers 62% of the sweep as a sample reading over the full border
            // track.
            c.drawArc(rectF, floatValue, floatValue2 * 0.62f, false, this.paint);
            GaugeStyle2 gaugeStyle2 = this.theme.dial;
            if (gaugeStyle2 == GaugeStyle2.DOUBLE_RING || gaugeStyle2 == GaugeStyle2.ORBITAL) {
                this.paint.setStrokeWidth(1.0f * f);
                this.paint.setColor(this.theme.border);
                // The extra ring for DOUBLE_RING and ORBITAL lies 4dp outside the dial and uses
                // the same angles with a thin stroke.
                float f9 = (4 * f) + f6;
                this.outerArcBounds.set(f4 - f9, f5 - f9, f4 + f9, f9 + f5);
                c.drawArc(this.outerArcBounds, floatValue, floatValue2, false, this.paint);
            }
        }
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setColor(this.theme.text);
        this.paint.setTextSize(11 * f);
        this.paint.setTypeface(Typeface.DEFAULT_BOLD);
        boolean selectedTheme = Translator.translationEnabled;
        // The label is centred horizontally, 6dp above the bottom edge.
        c.drawText(Translator.translationEnabled ? this.theme.nameEn : this.theme.nameAr, f4, h - (6 * f), this.paint);
        if (this.selected) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(2.5f * f);
            this.paint.setColor(this.theme.accent);
            // The 1.5dp inset keeps the 2.5dp stroke inside the view bounds.
            float f10 = 1.5f * f;
            c.drawRoundRect(f10, f10, w - f10, h - f10, 14 * f, 14 * f, this.paint);
        }
    }
}
