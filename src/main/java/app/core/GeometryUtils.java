/*
 * Geometry helpers for ML Kit text results. getBoundingBox picks an m4 from an e_2, and
 * cornerPoints turns an m4 into four corner points. boundingRect then reduces such points to an
 * integer Rect, optionally mapped through a Matrix.
 */
package app.core;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.e_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.m4;

import java.util.Arrays;
import java.util.List;

public abstract class GeometryUtils {
    public static final Rect boundingRect(List<? extends Point> list, Matrix matrix) {
        int i = Integer.MAX_VALUE;
        int i2 = Integer.MAX_VALUE;
        int i3 = Integer.MIN_VALUE;
        int i4 = Integer.MIN_VALUE;
        // An empty list leaves left and top at Integer.MAX_VALUE and right and bottom at
        // Integer.MIN_VALUE, which gives an inverted rect.
        for (Point point : list) {
            i = Math.min(i, point.x);
            i3 = Math.max(i3, point.x);
            i2 = Math.min(i2, point.y);
            i4 = Math.max(i4, point.y);
        }
        RectF rectF = new RectF(i, i2, i3, i4);
        if (matrix != null) {
            // mapRect replaces the rect with the axis-aligned bounds of its transformed corners.
            matrix.mapRect(rectF);
        }
        Rect rect = new Rect();
        rectF.round(rect);
        return rect;
    }

    public static final m4 getBoundingBox(e_2 handled) {
        // Tries t() first, then o(), and falls back to q().
        if (handled.t()) {
            return handled.p().p();
        }
        if (handled.o()) {
            return handled.r().o();
        }
        return handled.q();
    }

    // Corners of the rotated box, clockwise from its origin.
    public static final List<Point> cornerPoints(m4 rotatedBox) {
        Point[] pointArr = new Point[4];
        // o() is used here as an angle in degrees.
        double sin = Math.sin(Math.toRadians(rotatedBox.o()));
        double cos = Math.cos(Math.toRadians(rotatedBox.o()));
        pointArr[0] = new Point(rotatedBox.q(), rotatedBox.r());
        // The second corner lies s() along the angle from (q(), r()), and the third lies p()
        // perpendicular to that. With angle 0, q=10, r=20, s=30 and p=5, the corners are (10,20),
        // (40,20), (40,25) and (10,25).
        Point point = new Point((int) (rotatedBox.q() + (rotatedBox.s() * cos)), (int) (rotatedBox.r() + (rotatedBox.s() * sin)));
        pointArr[1] = point;
        pointArr[2] = new Point((int) (point.x - (rotatedBox.p() * sin)), (int) (pointArr[1].y + (rotatedBox.p() * cos)));
        // The fourth corner is derived as p2 - p1 + p0, so the points form a parallelogram even
        // after the int casts truncate.
        pointArr[3] = new Point((pointArr[2].x - pointArr[1].x) + pointArr[0].x, (pointArr[2].y - pointArr[1].y) + pointArr[0].y);
        return Arrays.asList(pointArr);
    }
}
