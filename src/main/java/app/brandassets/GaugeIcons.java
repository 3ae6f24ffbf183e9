package app.brandassets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Small line icons drawn beside a gauge title, picked from the PID and its unit: a dial for
 * speed and engine speed, a thermometer for temperatures, a battery for voltages, a gauge ring
 * for pressures, a level bar for percentages and a dot otherwise. The icon fills the square at
 * (x, y) of the given size; the paint's style, stroke width and colour are restored afterwards.
 */
public final class GaugeIcons {
    private GaugeIcons() {
    }

    public static void drawGaugeIcon(Canvas c, Paint paint, int pid, String unit, float x, float y, float size, int color) {
        Paint.Style style = paint.getStyle();
        float stroke = paint.getStrokeWidth();
        int oldColor = paint.getColor();
        paint.setShader(null);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, size * 0.09f));
        String u = unit == null ? "" : unit;
        float cx = x + size / 2f;
        float cy = y + size / 2f;
        if (pid == 12 || pid == 13 || u.equalsIgnoreCase("rpm") || u.equals("km/h")) {
            // Dial: an open arc with a needle from the centre
            RectF arc = new RectF(x + size * 0.1f, y + size * 0.15f, x + size * 0.9f, y + size * 0.95f);
            c.drawArc(arc, 150f, 240f, false, paint);
            c.drawLine(arc.centerX(), arc.centerY(), arc.centerX() + size * 0.25f, arc.centerY() - size * 0.22f, paint);
        } else if (u.contains("°")) {
            // Thermometer: a stem ending in a filled bulb
            float stemW = size * 0.22f;
            c.drawRoundRect(cx - stemW / 2f, y + size * 0.05f, cx + stemW / 2f, y + size * 0.7f, stemW / 2f, stemW / 2f, paint);
            paint.setStyle(Paint.Style.FILL);
            c.drawCircle(cx, y + size * 0.76f, size * 0.19f, paint);
        } else if (u.equals("V")) {
            // Battery: a body with two terminals
            c.drawRect(x + size * 0.08f, y + size * 0.3f, x + size * 0.92f, y + size * 0.88f, paint);
            paint.setStyle(Paint.Style.FILL);
            c.drawRect(x + size * 0.2f, y + size * 0.16f, x + size * 0.36f, y + size * 0.3f, paint);
            c.drawRect(x + size * 0.64f, y + size * 0.16f, x + size * 0.8f, y + size * 0.3f, paint);
        } else if (u.equals("kPa") || u.equals("bar") || u.equals("psi")) {
            // Pressure: a closed ring with a short needle
            c.drawCircle(cx, cy, size * 0.4f, paint);
            c.drawLine(cx, cy, cx + size * 0.22f, cy - size * 0.18f, paint);
        } else if (u.equals("%")) {
            // Level: an outlined bar filled to two thirds
            c.drawRect(x + size * 0.3f, y + size * 0.08f, x + size * 0.7f, y + size * 0.92f, paint);
            paint.setStyle(Paint.Style.FILL);
            c.drawRect(x + size * 0.3f, y + size * 0.36f, x + size * 0.7f, y + size * 0.92f, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            c.drawCircle(cx, cy, size * 0.28f, paint);
        }
        paint.setStyle(style);
        paint.setStrokeWidth(stroke);
        paint.setColor(oldColor);
    }
}
