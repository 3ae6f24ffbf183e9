package app.core;

import app.obd.ui.RoutePoint;
import app.obd.ui.ThemeManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws a trip's recorded route into a PNG for the report preview: the points in Web Mercator,
 * scaled to fit a 960 x 640 image with a margin, as one line (broken where GeoPointChecks finds
 * no plausible movement between neighbours), with a green start and a red end dot.
 */
public final class RoutePreviewRenderer {
    private static final int WIDTH = 960;
    private static final int HEIGHT = 640;
    private static final float MARGIN = 48f;

    private RoutePreviewRenderer() {
    }

    /**
     * Writes the image to the cache folder as route-preview-<tripId>.png and returns it. Throws
     * IllegalArgumentException when no point is valid, and IOException when the file can't be
     * written.
     */
    public static File renderRoutePreview(Context context, String tripId, List points) throws IOException {
        ArrayList<RoutePoint> valid = new ArrayList<>();
        for (Object p : points) {
            if (p instanceof RoutePoint && GeoPointChecks.isValidPoint((RoutePoint) p)) {
                valid.add((RoutePoint) p);
            }
        }
        if (valid.isEmpty()) {
            throw new IllegalArgumentException("No route points");
        }
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        double[] xs = new double[valid.size()];
        double[] ys = new double[valid.size()];
        for (int i = 0; i < valid.size(); i++) {
            RoutePoint p = valid.get(i);
            xs[i] = (p.longitude + 180.0) / 360.0;
            double lat = Math.toRadians(p.latitude);
            ys[i] = (1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI) / 2.0;
            minX = Math.min(minX, xs[i]);
            maxX = Math.max(maxX, xs[i]);
            minY = Math.min(minY, ys[i]);
            maxY = Math.max(maxY, ys[i]);
        }
        // A single point or a straight line still gets a finite scale.
        double spanX = Math.max(maxX - minX, 1e-9);
        double spanY = Math.max(maxY - minY, 1e-9);
        double scale = Math.min((WIDTH - 2 * MARGIN) / spanX, (HEIGHT - 2 * MARGIN) / spanY);
        double offX = (WIDTH - spanX * scale) / 2.0;
        double offY = (HEIGHT - spanY * scale) / 2.0;

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(ThemeManager.current.bg);
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(6f);
        line.setStrokeCap(Paint.Cap.ROUND);
        line.setStrokeJoin(Paint.Join.ROUND);
        line.setColor(ThemeManager.current.accent);
        Path path = new Path();
        for (int i = 0; i < valid.size(); i++) {
            float x = (float) ((xs[i] - minX) * scale + offX);
            float y = (float) ((ys[i] - minY) * scale + offY);
            if (i == 0 || !GeoPointChecks.isMovementPlausible(valid.get(i - 1), valid.get(i))) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, line);
        Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
        dot.setStyle(Paint.Style.FILL);
        dot.setColor(0xFF22C55E);
        canvas.drawCircle((float) ((xs[0] - minX) * scale + offX), (float) ((ys[0] - minY) * scale + offY), 12f, dot);
        int last = valid.size() - 1;
        dot.setColor(0xFFEF4444);
        canvas.drawCircle((float) ((xs[last] - minX) * scale + offX), (float) ((ys[last] - minY) * scale + offY), 12f, dot);

        File file = new File(context.getCacheDir(), "route-preview-" + tripId + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG encoding failed");
            }
        } finally {
            bitmap.recycle();
        }
        return file;
    }
}
