/*
 * Draws a 240-degree arc gauge on a canvas; strokeWidthFor scales the stroke to the style and
 * radius. drawGauge paints, in order, the background track, a redline band over the last part of
 * the sweep, the value, tick marks and finally a needle. The value is either a solid arc over a
 * wider translucent underlay or a run of discrete segments. Ticks are longer wherever a label
 * fraction falls. One Paint is mutated throughout, so each step sets the width, color and cap it
 * needs before drawing.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.obd.ui.GaugeStyle3;
import app.obd.ui.ScaleTable;

import kotlin.jvm.internal.Intrinsics;
import support.MathUtils;

public abstract class GaugeRenderer {
    /**
     * Returns the radius times a per-style factor: THIN 0.022, HORSESHOE 0.13, SEGMENTED 0.08, any
     * other style 0.055. For example, radius 100 with HORSESHOE gives 13.
     */
    public static final float strokeWidthFor(GaugeStyle3 kind, float radius) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        float factor = 0.055f;
        if (kind == GaugeStyle3.THIN) {
            factor = 0.022f;
        } else if (kind == GaugeStyle3.HORSESHOE) {
            factor = 0.13f;
        } else if (kind == GaugeStyle3.SEGMENTED) {
            factor = 0.08f;
        }
        return factor * radius;
    }

    public static final void drawGauge(Canvas canvas, Paint paint, float density, GaugeStyle3 kind, RectF box, float value, ScaleTable labels, int valueColor, int redlineColor, int majorTickColor, int minorTickColor, int trackColor) {
        Intrinsics.checkNotNullParameter(canvas, "c");
        Intrinsics.checkNotNullParameter(paint, "p");
        Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(box, "box");
        Intrinsics.checkNotNullParameter(labels, "labels");
        float centerX = box.centerX();
        float centerY = box.centerY();
        // The radius comes from the width alone, so a non-square box draws elliptical arcs while
        // ticks and needle still use this circular radius.
        float radius = box.width() / 2;
        float strokeWidth = strokeWidthFor(kind, radius);
        // Fraction of the 240 degree sweep where the redline zone begins.
        float redline = 0.8125f;
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(trackColor);
        // Android measures arc angles clockwise from 3 o'clock, so starting at 150 and sweeping
        // 240 ends at 30 degrees and leaves the gap at the bottom.
        canvas.drawArc(box, 150.0f, 240.0f, false, paint);
        int withAlpha = ColorUtils.withAlpha(redlineColor, kind == GaugeStyle3.THIN ? 255 : 230);
        paint.setColor(withAlpha);
        // The band starts at 150 + 0.8125 * 240 = 345 degrees and sweeps 0.1875 * 240 = 45 degrees
        // to the end of the track.
        float redlineStart = 150.0f + (MathUtils.clamp(0.8125f, 0.0f, 1.0f) * 240.0f);
        canvas.drawArc(box, redlineStart, (1 - 0.8125f) * 240.0f, false, paint);
        // A NaN value skips both the value drawing and the needle, leaving only track, redline and
        // ticks.
        if (!Float.isNaN(value)) {
            float fraction = MathUtils.clamp(value, 0.0f, 1.0f);
            if (kind != GaugeStyle3.HORSESHOE && kind != GaugeStyle3.SEGMENTED) {
                // The underlay is drawn first at 2.4 times the width with alpha 40, then the same
                // sweep is drawn on top at normal width and full color.
                paint.setStrokeWidth(strokeWidth * 2.4f);
                paint.setColor(ColorUtils.withAlpha(valueColor, 40));
                // The solid arc stops at the redline fraction. A value of 0.9 still sweeps only
                // 0.8125 * 240 = 195 degrees.
                canvas.drawArc(box, 150.0f, Math.min(fraction, 0.8125f) * 240.0f, false, paint);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(valueColor);
                canvas.drawArc(box, 150.0f, Math.min(fraction, 0.8125f) * 240.0f, false, paint);
            } else {
                // HORSESHOE uses 26 segments and SEGMENTED uses 40. A segment lights when its
                // midpoint fraction is at or below the value, so with 40 segments and value 0.5,
                // segments 0 to 19 light (20 in all).
                int segments = kind == GaugeStyle3.HORSESHOE ? 26 : 40;
                float segmentCount = (float) segments;
                float segmentSweep = 240.0f / segmentCount;
                int segment = 0;
                while (segment < segments) {
                    float half = 0.5f;
                    float position = (((float) segment) + 0.5f) / segmentCount;
                    if (position > fraction) {
                        break;
                    }
                    // Lit segments whose midpoint reaches 0.8125 take the redline color instead of
                    // the value color.
                    paint.setColor(position >= redline ? redlineColor : valueColor);
                    // Each segment is offset by 12% of its slot and drawn over 76%, splitting a
                    // 24% gap evenly. With 40 segments the slot is 6 degrees, giving a 0.72 degree
                    // offset and 4.56 degrees drawn.
                    canvas.drawArc(box, 150.0f + (((float) segment) * segmentSweep) + (half * segmentSweep * 0.24f), segmentSweep * 0.76f, false, paint);
                    segment++;
                }
            }
        }
        // Ticks start just inside the track: the inner edge of its stroke, minus 3 density-scaled
        // pixels.
        float tickOuter = (radius - (strokeWidth / ((float) 2))) - (3 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        int tick = 0;
        // There are 41 ticks at fractions 0, 0.025 and so on up to 1.0. A tick is major when some
        // label fraction lies within 0.001 of it, so a label fraction off this 1/40 grid gets no
        // major tick.
        while (tick <= 40) {
            float tickFraction = ((float) tick) / 40.0f;
            float[] fractions = labels.fractions;
            int length = fractions.length;
            int labelIndex = 0;
            boolean major = false;
            while (true) {
                if (labelIndex >= length) {
                    break;
                } else if (Math.abs(fractions[labelIndex] - tickFraction) < 0.001f) {
                    major = true;
                    break;
                } else {
                    labelIndex++;
                }
            }
            // HORSESHOE draws only major ticks; the other styles draw all 41.
            if (kind != GaugeStyle3.HORSESHOE || major) {
                double angle = (double) (150.0f + (MathUtils.clamp(tickFraction, 0.0f, 1.0f) * 240.0f));
                float cos = (float) Math.cos(Math.toRadians(angle));
                float sin = (float) Math.sin(Math.toRadians(angle));
                // Major ticks reach inward 11% of the radius and minor ticks 5%, at 2.6 and 1.0
                // density-scaled widths.
                float tickLength = major ? 0.11f : 0.05f;
                float tickInner = tickOuter - (tickLength * radius);
                paint.setStrokeWidth((major ? 2.6f : 1.0f) * density);
                // Major ticks always use majorTickColor. Minor ticks below 0.8125 use
                // minorTickColor at alpha 170, and minor ticks in the redline zone use the redline
                // color at alpha 200.
                paint.setColor((tickFraction < 0.8125f || major) ? major ? majorTickColor : ColorUtils.withAlpha(minorTickColor, 170) : ColorUtils.withAlpha(redlineColor, 200));
                canvas.drawLine(centerX + (cos * tickOuter), centerY + (sin * tickOuter), centerX + (cos * tickInner), centerY + (sin * tickInner), paint);
            }
            tick++;
        }
        if (!Float.isNaN(value)) {
            double needleAngle = (double) (150.0f + (MathUtils.clamp(value, 0.0f, 1.0f) * 240.0f));
            float cos2 = (float) Math.cos(Math.toRadians(needleAngle));
            float sin2 = (float) Math.sin(Math.toRadians(needleAngle));
            // The needle runs from 0.6 stroke widths beyond the radius in to 62% of the radius.
            // Unlike the solid value arc, it is not held back at the redline.
            float needleOuter = radius + (strokeWidth * 0.6f);
            float needleInner = radius * 0.62f;
            paint.setStrokeWidth(density * 3.2f);
            paint.setColor(ColorUtils.interpolateColor(valueColor, -1, 0.35f));
            canvas.drawLine(centerX + (cos2 * needleOuter), centerY + (sin2 * needleOuter), centerX + (cos2 * needleInner), centerY + (sin2 * needleInner), paint);
        }
        // The cap is set back to BUTT after the ROUND ticks and needle.
        paint.setStrokeCap(Paint.Cap.BUTT);
    }
}
