/*
 * Map drawing helpers. bearingDegrees gives the compass heading from one coordinate to another.
 * drawAccuracyCircle shades a translucent blue disc sized from the GPS accuracy. drawCarMarker
 * draws a top-down car on a colored disc, turned by a rotation. Both drawing methods share the
 * caller's Canvas and Paint and change the Paint's style, color and shader. Every length is
 * multiplied by scale.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

import math.MathUtils;

public abstract class CompassIconKt {
    // Initial great-circle bearing from point 1 to point 2, in degrees within [0, 360).
    public static final float bearingDegrees(double lat1, double lon1, double lat2, double lon2) {
        double y = Math.sin(Math.toRadians(lon2 - lon1)) * Math.cos(Math.toRadians(lat2));
        double xStart = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2));
        double xCorrection = Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lon2 - lon1));
        // atan2 gives a result in (-180, 180]; adding 360 and taking the remainder maps it into
        // [0, 360). From (0, 0) to (0, 1), y is sin(1°) and x is 0, so the bearing is 90 (east). A
        // raw result of -90 becomes 270.
        return (float) ((Math.toDegrees(Math.atan2(y, xStart - xCorrection)) + 360) % 360);
    }

    public static final void drawAccuracyCircle(Canvas c, Paint p, float scale, float x, float y, float accuracy, double metersPerPixel, float maxRadius) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(p, "p");
        // Nothing is drawn when the accuracy is not finite or lies outside 1 to 250 meters, or
        // when metersPerPixel is 0.001 or less.
        if (Float.isInfinite(accuracy) || Float.isNaN(accuracy) || 1.0f > accuracy || accuracy > 250.0f || metersPerPixel <= 0.001d) {
            return;
        }
        // Meters are turned into pixels, with 12 * scale as the lower bound and maxRadius as the
        // upper bound. Accuracy 50 at 2 m/px gives 25 px, but at scale 3 the 36 px floor wins.
        float radius = MathUtils.clamp((float) (accuracy / metersPerPixel), 12.0f * scale, maxRadius);
        p.setShader(null);
        p.setStyle(Paint.Style.FILL);
        // The same circle is drawn twice: a faint fill with alpha 32, then a stronger outline with
        // alpha 90.
        p.setColor(Color.argb(32, 0, 153, 246));
        c.drawCircle(x, y, radius, p);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1.2f * scale);
        p.setColor(Color.argb(90, 0, 153, 246));
        c.drawCircle(x, y, radius, p);
        // The Paint is left in FILL style with the outline color and no shader.
        p.setStyle(Paint.Style.FILL);
    }

    public static final void drawCarMarker(Canvas c, Paint p, float scale, float x, float y, float rotation, int color) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(p, "p");
        // save and restore keep the translate and rotate from leaking into later drawing on the
        // canvas.
        c.save();
        c.translate(x, y);
        c.rotate(rotation);
        p.setStyle(Paint.Style.FILL);
        p.setShader(null);
        p.setColor(color);
        // The car is drawn in local coordinates with negative y toward the front: the windshield
        // and the yellow headlights sit at negative y, the red tail lights at positive y. At
        // rotation 0 the car points up, and Canvas.rotate turns it clockwise by the given degrees.
        c.drawCircle(0.0f, 0.0f, 20.0f * scale, p);
        p.setColor(Color.argb(70, 0, 0, 0));
        // The dark shadow is shifted toward +y compared with the body, so it shows just behind the
        // car.
        RectF shadowRect = new RectF((-8.5f) * scale, (-13.5f) * scale, 8.5f * scale, 17.5f * scale);
        float bodyCorner = 5.0f * scale;
        c.drawRoundRect(shadowRect, bodyCorner, bodyCorner, p);
        // -1 is opaque white in ARGB. This white shape, slightly larger than the orange body drawn
        // next, forms its border.
        p.setColor(-1);
        RectF outlineRect = new RectF((-9.0f) * scale, (-16.5f) * scale, 9.0f * scale, 16.5f * scale);
        float outlineCorner = 6.0f * scale;
        c.drawRoundRect(outlineRect, outlineCorner, outlineCorner, p);
        p.setColor(Color.rgb(255, 90, 30));
        c.drawRoundRect(new RectF((-7.5f) * scale, (-15.0f) * scale, 7.5f * scale, 15.0f * scale), bodyCorner, bodyCorner, p);
        p.setColor(Color.rgb(20, 40, 60));
        Path frontWindow = new Path();
        frontWindow.moveTo((-6.0f) * scale, (-3.5f) * scale);
        frontWindow.lineTo((-5.0f) * scale, (-9.0f) * scale);
        frontWindow.quadTo(0.0f, (-11.0f) * scale, 5.0f * scale, (-9.0f) * scale);
        frontWindow.lineTo(6.0f * scale, (-3.5f) * scale);
        frontWindow.close();
        c.drawPath(frontWindow, p);
        Path rearWindow = new Path();
        rearWindow.moveTo((-6.0f) * scale, 4.5f * scale);
        rearWindow.lineTo((-5.0f) * scale, 10.0f * scale);
        rearWindow.quadTo(0.0f, 11.0f * scale, 5.0f * scale, 10.0f * scale);
        rearWindow.lineTo(6.0f * scale, 4.5f * scale);
        rearWindow.close();
        c.drawPath(rearWindow, p);
        p.setColor(Color.rgb(215, 70, 20));
        c.drawRoundRect(new RectF((-5.0f) * scale, (-3.5f) * scale, 5.0f * scale, 4.5f * scale), 2.5f * scale, 2.5f * scale, p);
        p.setColor(Color.rgb(255, 240, 100));
        c.drawRoundRect(new RectF((-7.0f) * scale, (-16.0f) * scale, (-3.5f) * scale, (-13.5f) * scale), 1.5f * scale, 1.5f * scale, p);
        c.drawRoundRect(new RectF(3.5f * scale, (-16.0f) * scale, 7.0f * scale, (-13.5f) * scale), 1.5f * scale, 1.5f * scale, p);
        p.setColor(Color.rgb(235, 30, 40));
        c.drawRoundRect(new RectF((-7.0f) * scale, 13.5f * scale, (-3.5f) * scale, 16.0f * scale), 1.5f * scale, 1.5f * scale, p);
        c.drawRoundRect(new RectF(3.5f * scale, 13.5f * scale, 7.0f * scale, 16.0f * scale), 1.5f * scale, 1.5f * scale, p);
        p.setColor(-1);
        float mirrorRadius = 1.6f * scale;
        c.drawCircle((-8.0f) * scale, (-6.0f) * scale, mirrorRadius, p);
        c.drawCircle(8.0f * scale, (-6.0f) * scale, mirrorRadius, p);
        c.restore();
    }
}
