/*
 * Draws one of a fixed set of small vector icons, chosen by an integer type, on a 48×48 unit grid.
 * The constructor builds three paths once for that type and keeps them for the life of the view:
 * an outline, thinner detail lines, and a region to fill. onDraw scales the grid to fit the view,
 * centres it, and paints fill, outline and detail in that order with a single tint. When the chip
 * flag is set, a translucent rounded background and border are painted first and the icon shrinks
 * to 62% of the view's shorter side. Tint and chip can change after construction; the type and the
 * paths cannot.
 */
package app.obd.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.meldarel.obd.MainActivity;

import drawing.TextFormatter;

import java.util.List;
import kotlin.Pair;

public final class IconView extends View {
    /**
     * Colour used for every part of the icon and chip. onDraw reads only its red, green and blue
     * channels for the translucent parts, and uses it unchanged for outlines and details.
     */
    public int tint;
    /**
     * When true, onDraw paints a rounded background and border behind the icon and draws the icon
     * smaller.
     */
    public boolean chip;
    /**
     * Main outline, built in grid units and stroked 2.6 units wide. Units are grid units, not
     * pixels, because the canvas is scaled before drawing.
     */
    public final Path strokePath;
    /**
     * Anti-aliased round-capped, round-joined stroke paint shared by the outline and the detail
     * path. onDraw sets its width before each of the two paths.
     */
    public final Paint strokePaint;
    /**
     * Secondary lines and small shapes, stroked 2.0 units wide with the same paint as the outline.
     */
    public final Path detailPath;
    /**
     * Region painted with a faint tint under the outline. For type 61 it is painted opaque white
     * instead. Many types leave it empty, and then nothing is filled.
     */
    public final Path fillPath;
    /**
     * Type passed to the constructor. After construction it is read only to give type 61 its own
     * drawing branch in onDraw.
     */
    public final int iconType;
    /**
     * Fill paint. Its colour is set on every draw, so no colour carries over between frames.
     */
    public final Paint fillPaint;
    /**
     * Paint for the chip background and border. onDraw switches its style and colour between the
     * two passes.
     */
    public final Paint chipPaint;

    // Adds a four-pointed star centred at (cx, cy) whose points reach radius away.
    public static final void addSparkle(float cx, float cy, float radius, Path path) {
        float top = cy - radius;
        // Each side is a quadratic curve whose control point is the centre, so the four sides bow
        // inward and leave four sharp tips. With cx=20, cy=26, radius=15 the tips fall at (20,11),
        // (35,26), (20,41) and (5,26).
        path.moveTo(cx, top);
        float right = cx + radius;
        path.quadTo(cx, cy, right, cy);
        float bottom = cy + radius;
        path.quadTo(cx, cy, cx, bottom);
        float left = cx - radius;
        path.quadTo(cx, cy, left, cy);
        // The fourth curve returns to the starting tip. The close call then ends the contour, so
        // later calls on the same path begin a separate shape.
        path.quadTo(cx, cy, cx, top);
        // Nothing is reset before drawing, so several stars can be appended to one path; type 59
        // adds two to the detail path.
        path.close();
    }

    public final int getTint() {
        return this.tint;
    }

    public final boolean getChip() {
        return this.chip;
    }

    /**
     * The new tint shows at the next onDraw. This setter does not request a redraw itself.
     */
    public final void setTint(int tint) {
        this.tint = tint;
    }

    /**
     * Like setTint, this only stores the flag and takes effect when the view is next drawn.
     */
    public final void setChip(boolean chip) {
        this.chip = chip;
    }

    /**
     * Builds the three paths for the given type. Any type without its own case reaches the default
     * branch and leaves all three paths empty, so only the chip, if enabled, would be drawn.
     * Unhandled values include 25, 32 to 39, 43, 51 and 54.
     */
    public IconView(Context context, int type, int tint) {
        super(context);
        this.tint = tint;
        this.strokePath = new Path();
        this.detailPath = new Path();
        this.fillPath = new Path();
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG, giving smooth edges on curves drawn at small
        // sizes.
        Paint strokePaint = new Paint(1);
        strokePaint.setStyle(Paint.Style.STROKE);
        // This starting width is overwritten in onDraw before every stroke, so it matters only as
        // a default.
        strokePaint.setStrokeWidth(2.6f);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint = strokePaint;
        this.fillPaint = new Paint(1);
        this.iconType = type;
        // Every icon is laid out on a 48x48 grid.
        switch (type) {
            case 0:
                // The circle has centre (24,24) and radius 19. Android measures angles clockwise
                // from three o'clock, so a start of 135° and a sweep of 270° end at 405° (that is,
                // 45°). This leaves a 90° gap centred at the bottom.
                this.strokePath.addArc(new RectF(5.0f, 5.0f, 43.0f, 43.0f), 135.0f, 270.0f);
                this.fillPath.addCircle(24.0f, 24.0f, 14.0f, Path.Direction.CW);
                // Five ticks spaced 62.5° apart, from 145° to 395°, each running from radius 14
                // out to 17. The middle tick (tick 2) lands at 270°, where cos is 0 and sin is −1,
                // giving a vertical mark from (24,10) to (24,7).
                for (int tick = 0; tick < 5; tick++) {
                    double angle = Math.toRadians(tick * 62.5 + 145);
                    this.detailPath.moveTo((float) Math.cos(angle) * 14.0f + 24.0f, (float) Math.sin(angle) * 14.0f + 24.0f);
                    this.detailPath.lineTo((float) Math.cos(angle) * 17.0f + 24.0f, (float) Math.sin(angle) * 17.0f + 24.0f);
                }
                // A needle runs from the centre up and to the right. The small hub circle and the
                // short bar at y=39 below it are added to the same detail path.
                this.detailPath.moveTo(24.0f, 24.0f);
                this.detailPath.lineTo(33.0f, 15.0f);
                this.detailPath.addCircle(24.0f, 24.0f, 2.4f, Path.Direction.CW);
                this.detailPath.moveTo(17.0f, 39.0f);
                this.detailPath.lineTo(31.0f, 39.0f);
                break;
            case 1:
                // An open L-shaped pair of lines forms the left and bottom edges of the drawing
                // area.
                this.strokePath.moveTo(7.0f, 6.0f);
                this.strokePath.lineTo(7.0f, 41.0f);
                this.strokePath.lineTo(42.0f, 41.0f);
                this.detailPath.moveTo(12.0f, 32.0f);
                this.detailPath.lineTo(20.0f, 23.0f);
                this.detailPath.lineTo(28.0f, 28.0f);
                this.detailPath.lineTo(39.0f, 12.0f);
                // The fill repeats the detail polyline point for point. It then continues through
                // TextFormatter.addCurve with the two points at y=37, so the filled region sits
                // under the line.
                this.fillPath.moveTo(12.0f, 32.0f);
                this.fillPath.lineTo(20.0f, 23.0f);
                this.fillPath.lineTo(28.0f, 28.0f);
                this.fillPath.lineTo(39.0f, 12.0f);
                TextFormatter.addCurve(this.fillPath, 39.0f, 37.0f, 12.0f, 37.0f);
                this.detailPath.addCircle(39.0f, 12.0f, 1.8f, Path.Direction.CW);
                break;
            case 2:
                // A 24-unit rounded square with an inner 16-unit rounded square as its filled
                // area.
                this.strokePath.addRoundRect(new RectF(12.0f, 12.0f, 36.0f, 36.0f), 4.0f, 4.0f, Path.Direction.CW);
                this.fillPath.addRoundRect(new RectF(16.0f, 16.0f, 32.0f, 32.0f), 2.0f, 2.0f, Path.Direction.CW);
                // Each of the three positions (18, 24 and 30) adds four 6-unit stubs, one on each
                // side of the square, giving twelve stubs in all.
                for (final Number value : (List<Number>) j1.k_2.f(new Float[]{Float.valueOf(18.0f), Float.valueOf(24.0f), Float.valueOf(30.0f)})) {
                    final float position = value.floatValue();
                    this.detailPath.moveTo(position, 6.0f);
                    this.detailPath.lineTo(position, 12.0f);
                    this.detailPath.moveTo(position, 36.0f);
                    this.detailPath.lineTo(position, 42.0f);
                    this.detailPath.moveTo(6.0f, position);
                    this.detailPath.lineTo(12.0f, position);
                    this.detailPath.moveTo(36.0f, position);
                    this.detailPath.lineTo(42.0f, position);
                }
                // Three short horizontal strokes of differing length inside the inner square.
                this.detailPath.moveTo(19.0f, 20.0f);
                this.detailPath.lineTo(29.0f, 20.0f);
                this.detailPath.moveTo(19.0f, 25.0f);
                this.detailPath.lineTo(25.0f, 25.0f);
                this.detailPath.moveTo(19.0f, 30.0f);
                this.detailPath.lineTo(28.0f, 30.0f);
                break;
            case 3:
                // A closed-looking outline, finished through TextFormatter.addCurve back toward
                // x=8.
                this.strokePath.moveTo(13.0f, 14.0f);
                this.strokePath.lineTo(33.0f, 14.0f);
                this.strokePath.lineTo(39.0f, 21.0f);
                this.strokePath.lineTo(43.0f, 21.0f);
                this.strokePath.lineTo(43.0f, 34.0f);
                this.strokePath.lineTo(37.0f, 34.0f);
                this.strokePath.lineTo(33.0f, 38.0f);
                this.strokePath.lineTo(13.0f, 38.0f);
                TextFormatter.addCurve(this.strokePath, 8.0f, 31.0f, 8.0f, 20.0f);
                // Path.addPath appends the outline's segments as they stand at this moment. It
                // must run after the outline is complete, or the fill would miss the later
                // segments.
                this.fillPath.addPath(this.strokePath);
                // Short bars above and to the left, plus a zigzag in the middle, all on the detail
                // path.
                this.detailPath.moveTo(18.0f, 8.0f);
                this.detailPath.lineTo(29.0f, 8.0f);
                this.detailPath.moveTo(24.0f, 8.0f);
                this.detailPath.lineTo(24.0f, 14.0f);
                this.detailPath.moveTo(3.0f, 22.0f);
                this.detailPath.lineTo(3.0f, 33.0f);
                this.detailPath.moveTo(3.0f, 27.0f);
                this.detailPath.lineTo(8.0f, 27.0f);
                this.detailPath.moveTo(26.0f, 20.0f);
                this.detailPath.lineTo(21.0f, 27.0f);
                this.detailPath.lineTo(27.0f, 27.0f);
                this.detailPath.lineTo(23.0f, 33.0f);
                break;
            case 4:
                // Two crossing polylines on the outline. The fill below uses moveTo so its two
                // pieces start at the shared points (23,4) and (23,24).
                this.strokePath.moveTo(23.0f, 4.0f);
                this.strokePath.lineTo(35.0f, 15.0f);
                this.strokePath.lineTo(11.0f, 34.0f);
                this.strokePath.moveTo(11.0f, 14.0f);
                this.strokePath.lineTo(35.0f, 33.0f);
                this.strokePath.lineTo(23.0f, 44.0f);
                this.strokePath.lineTo(23.0f, 4.0f);
                this.fillPath.moveTo(23.0f, 4.0f);
                TextFormatter.addCurve(this.fillPath, 35.0f, 15.0f, 23.0f, 24.0f);
                this.fillPath.moveTo(23.0f, 24.0f);
                TextFormatter.addCurve(this.fillPath, 35.0f, 33.0f, 23.0f, 44.0f);
                break;
            case 5:
                // 32-point outline alternating between an inner and an outer radius.
                for (int point = 0; point < 32; point++) {
                    // The phase repeats every four points. Phases 1 and 2 take the outer radius
                    // and phases 0 and 3 the inner one, so the radii run 15, 19, 19, 15, 15, 19,
                    // and so on. Every pair of outer points forms one of eight flat-topped teeth.
                    int phase = point % 4;
                    float radius;
                    if (phase != 1 && phase != 2) {
                        radius = 15.0f;
                    } else {
                        radius = 19.0f;
                    }
                    // Subtracting π/2 puts point 0 straight up, at (24, 24−15) = (24,9). Each step
                    // turns 360/32 = 11.25° clockwise, so point 1 sits at −78.75° on the outer
                    // radius.
                    double angle = point * 2 * 3.141592653589793 / 32 - 1.5707963267948966;
                    float x = (float) Math.cos(angle) * radius + 24.0f;
                    float y = (float) Math.sin(angle) * radius + 24.0f;
                    // The first point must start the contour with moveTo; lineTo on an empty path
                    // would begin from the origin.
                    if (point == 0) {
                        this.strokePath.moveTo(x, y);
                    } else {
                        this.strokePath.lineTo(x, y);
                    }
                }
                // Closing joins point 31 back to point 0. The finished polygon is then copied into
                // the fill path, and a 6-unit hole ring is drawn on the detail path.
                this.strokePath.close();
                this.fillPath.addPath(this.strokePath);
                this.detailPath.addCircle(24.0f, 24.0f, 6.0f, Path.Direction.CW);
                break;
            case 6:
                // A roof line and three walls are drawn as separate open pieces on the outline.
                this.strokePath.moveTo(5.0f, 22.0f);
                this.strokePath.lineTo(24.0f, 6.0f);
                this.strokePath.lineTo(43.0f, 22.0f);
                this.strokePath.moveTo(10.0f, 20.0f);
                this.strokePath.lineTo(10.0f, 41.0f);
                this.strokePath.lineTo(38.0f, 41.0f);
                this.strokePath.lineTo(38.0f, 20.0f);
                // The fill starts just inside the roof line (y=21 and 9 rather than 22 and 6), so
                // the faint fill stays under the stroked edges.
                this.fillPath.moveTo(10.0f, 21.0f);
                this.fillPath.lineTo(24.0f, 9.0f);
                this.fillPath.lineTo(38.0f, 21.0f);
                TextFormatter.addCurve(this.fillPath, 38.0f, 41.0f, 10.0f, 41.0f);
                // A door outline on the bottom edge and a short vertical bar near the roof on the
                // right.
                this.detailPath.moveTo(20.0f, 41.0f);
                this.detailPath.lineTo(20.0f, 28.0f);
                this.detailPath.lineTo(28.0f, 28.0f);
                this.detailPath.lineTo(28.0f, 41.0f);
                this.detailPath.moveTo(34.0f, 8.0f);
                this.detailPath.lineTo(34.0f, 14.0f);
                break;
            case 7:
                // Tall rounded rectangle with a small rectangle inside on the detail path and a
                // base line under it. A second, open outline follows it on the same outline path.
                this.strokePath.addRoundRect(new RectF(9.0f, 8.0f, 29.0f, 39.0f), 3.0f, 3.0f, Path.Direction.CW);
                this.detailPath.addRect(13.0f, 12.0f, 25.0f, 21.0f, Path.Direction.CW);
                this.detailPath.moveTo(6.0f, 40.0f);
                this.detailPath.lineTo(32.0f, 40.0f);
                // This contour starts at the rectangle's right edge (x=29) and bends down, across
                // and up, ending at (34,10).
                this.strokePath.moveTo(29.0f, 23.0f);
                this.strokePath.lineTo(34.0f, 23.0f);
                this.strokePath.lineTo(34.0f, 33.0f);
                this.strokePath.quadTo(34.0f, 39.0f, 40.0f, 35.0f);
                this.strokePath.lineTo(40.0f, 17.0f);
                this.strokePath.lineTo(34.0f, 10.0f);
                // Small hooked stroke near the top of the right-hand contour.
                this.detailPath.moveTo(37.0f, 13.0f);
                this.detailPath.lineTo(37.0f, 20.0f);
                this.detailPath.lineTo(40.0f, 20.0f);
                break;
            case 8:
                // An eight-sided open outline that ends at (9,19), one unit short of where it
                // started.
                this.strokePath.moveTo(10.0f, 18.0f);
                this.strokePath.lineTo(16.0f, 12.0f);
                this.strokePath.lineTo(34.0f, 12.0f);
                this.strokePath.lineTo(40.0f, 19.0f);
                this.strokePath.lineTo(40.0f, 35.0f);
                this.strokePath.lineTo(14.0f, 35.0f);
                this.strokePath.lineTo(9.0f, 29.0f);
                this.strokePath.lineTo(9.0f, 19.0f);
                // The same kinds of detail as type 3 (bars above and left, zigzag inside), shifted
                // to fit this outline.
                this.detailPath.moveTo(18.0f, 8.0f);
                this.detailPath.lineTo(29.0f, 8.0f);
                this.detailPath.moveTo(24.0f, 8.0f);
                this.detailPath.lineTo(24.0f, 12.0f);
                this.detailPath.moveTo(4.0f, 21.0f);
                this.detailPath.lineTo(4.0f, 30.0f);
                this.detailPath.moveTo(4.0f, 25.0f);
                this.detailPath.lineTo(9.0f, 25.0f);
                this.detailPath.moveTo(28.0f, 18.0f);
                this.detailPath.lineTo(21.0f, 26.0f);
                this.detailPath.lineTo(29.0f, 26.0f);
                this.detailPath.lineTo(23.0f, 32.0f);
                break;
            case 9:
                // Rounded frame with a single polyline across it that rises and falls between x=9
                // and x=39.
                this.strokePath.addRoundRect(new RectF(5.0f, 8.0f, 43.0f, 39.0f), 7.0f, 7.0f, Path.Direction.CW);
                this.detailPath.moveTo(9.0f, 25.0f);
                this.detailPath.lineTo(17.0f, 25.0f);
                this.detailPath.lineTo(21.0f, 15.0f);
                this.detailPath.lineTo(27.0f, 33.0f);
                this.detailPath.lineTo(31.0f, 23.0f);
                this.detailPath.lineTo(39.0f, 23.0f);
                break;
            case 10:
                // Circle centred at (27,27), offset down and right so the three horizontal strokes
                // on the left fit beside it.
                this.strokePath.addCircle(27.0f, 27.0f, 15.0f, Path.Direction.CW);
                this.detailPath.moveTo(21.0f, 7.0f);
                this.detailPath.lineTo(32.0f, 7.0f);
                // Short stub on top, an angled stub at upper right, a needle from the centre with
                // a 2-unit hub, then three horizontal strokes of varied length to the left.
                this.detailPath.moveTo(27.0f, 7.0f);
                this.detailPath.lineTo(27.0f, 12.0f);
                this.detailPath.moveTo(38.0f, 13.0f);
                this.detailPath.lineTo(41.0f, 10.0f);
                this.detailPath.moveTo(27.0f, 27.0f);
                this.detailPath.lineTo(34.0f, 20.0f);
                this.detailPath.addCircle(27.0f, 27.0f, 2.0f, Path.Direction.CW);
                this.detailPath.moveTo(4.0f, 19.0f);
                this.detailPath.lineTo(13.0f, 19.0f);
                this.detailPath.moveTo(2.0f, 26.0f);
                this.detailPath.lineTo(10.0f, 26.0f);
                this.detailPath.moveTo(5.0f, 33.0f);
                this.detailPath.lineTo(13.0f, 33.0f);
                break;
            case 11:
                // The outline is built from cubic curves and straight segments and finished
                // through TextFormatter.addCurve. A small circle sits near its lower end.
                this.strokePath.moveTo(30.0f, 7.0f);
                this.strokePath.cubicTo(21.0f, 4.0f, 17.0f, 13.0f, 22.0f, 19.0f);
                this.strokePath.lineTo(7.0f, 34.0f);
                this.strokePath.quadTo(3.0f, 39.0f, 9.0f, 43.0f);
                this.strokePath.lineTo(28.0f, 25.0f);
                this.strokePath.cubicTo(37.0f, 29.0f, 46.0f, 20.0f, 40.0f, 13.0f);
                TextFormatter.addCurve(this.strokePath, 34.0f, 20.0f, 28.0f, 14.0f);
                this.detailPath.addCircle(10.0f, 37.0f, 2.0f, Path.Direction.CW);
                break;
            case 12:
                // Two lines lean inward toward the top, with three dashes down the centre line
                // x=24 between them.
                this.strokePath.moveTo(8.0f, 42.0f);
                this.strokePath.lineTo(20.0f, 7.0f);
                this.strokePath.moveTo(40.0f, 42.0f);
                this.strokePath.lineTo(28.0f, 7.0f);
                this.detailPath.moveTo(24.0f, 10.0f);
                this.detailPath.lineTo(24.0f, 16.0f);
                this.detailPath.moveTo(24.0f, 21.0f);
                this.detailPath.lineTo(24.0f, 27.0f);
                this.detailPath.moveTo(24.0f, 33.0f);
                this.detailPath.lineTo(24.0f, 40.0f);
                break;
            case 13:
                // The fill path adds the same rounded rectangle as the outline, so the whole frame
                // is tinted. Inside are a circle and two short marks.
                this.strokePath.addRoundRect(new RectF(4.0f, 11.0f, 44.0f, 37.0f), 4.0f, 4.0f, Path.Direction.CW);
                this.detailPath.addCircle(24.0f, 24.0f, 7.0f, Path.Direction.CW);
                this.detailPath.moveTo(10.0f, 19.0f);
                this.detailPath.lineTo(13.0f, 19.0f);
                this.detailPath.moveTo(35.0f, 29.0f);
                this.detailPath.lineTo(38.0f, 29.0f);
                this.fillPath.addRoundRect(new RectF(4.0f, 11.0f, 44.0f, 37.0f), 4.0f, 4.0f, Path.Direction.CW);
                break;
            case 14:
                // Circle centred at (24,23) with radius 16. The arc starts at 150° and sweeps 330°
                // to 480° (that is, 120°), ending near (16,36.86).
                this.strokePath.addArc(new RectF(8.0f, 7.0f, 40.0f, 39.0f), 150.0f, 330.0f);
                this.strokePath.lineTo(7.0f, 41.0f);
                // 10.14 is the arc's start point: 24 + 16·cos150° ≈ 10.14 and 23 + 16·sin150° =
                // 31. The tail therefore rejoins the arc, and close seals the contour.
                this.strokePath.lineTo(10.14f, 31.0f);
                this.strokePath.close();
                // The handset shape is built in its own path so the same geometry can go into both
                // the detail and fill paths.
                final Path handset = new Path();
                handset.moveTo(17.0f, 15.5f);
                handset.lineTo(20.0f, 14.5f);
                handset.lineTo(22.5f, 19.5f);
                handset.lineTo(20.5f, 21.5f);
                handset.cubicTo(21.5f, 24.5f, 24.0f, 27.0f, 27.0f, 28.0f);
                handset.lineTo(29.0f, 26.0f);
                handset.lineTo(33.5f, 28.5f);
                handset.lineTo(32.5f, 31.5f);
                handset.cubicTo(25.0f, 33.0f, 15.0f, 24.0f, 17.0f, 15.5f);
                handset.close();
                this.detailPath.addPath(handset);
                this.fillPath.addPath(handset);
                break;
            case 15:
                // Rounded frame with a V from the top corners to the middle, and two diagonal
                // strokes from the bottom corners.
                this.strokePath.addRoundRect(new RectF(5.0f, 10.0f, 43.0f, 38.0f), 4.0f, 4.0f, Path.Direction.CW);
                this.detailPath.moveTo(7.0f, 13.0f);
                this.detailPath.lineTo(24.0f, 26.0f);
                this.detailPath.lineTo(41.0f, 13.0f);
                this.detailPath.moveTo(7.0f, 36.0f);
                this.detailPath.lineTo(18.0f, 25.0f);
                this.detailPath.moveTo(41.0f, 36.0f);
                this.detailPath.lineTo(30.0f, 25.0f);
                break;
            case 16:
                // Circle with a narrower oval, a horizontal diameter, and two curved lines above
                // and below it.
                this.strokePath.addCircle(24.0f, 24.0f, 19.0f, Path.Direction.CW);
                this.detailPath.addOval(new RectF(15.0f, 5.0f, 33.0f, 43.0f), Path.Direction.CW);
                this.detailPath.moveTo(5.0f, 24.0f);
                this.detailPath.lineTo(43.0f, 24.0f);
                this.detailPath.moveTo(9.0f, 13.0f);
                this.detailPath.quadTo(24.0f, 18.0f, 39.0f, 13.0f);
                this.detailPath.moveTo(9.0f, 35.0f);
                this.detailPath.quadTo(24.0f, 30.0f, 39.0f, 35.0f);
                break;
            case 17:
                // Outline with sloped upper sides, closed through TextFormatter.addCurve along
                // y=38. Inside are a horizontal line, two 2-unit circles, and two short legs
                // below.
                this.strokePath.moveTo(7.0f, 25.0f);
                this.strokePath.lineTo(12.0f, 13.0f);
                this.strokePath.lineTo(36.0f, 13.0f);
                this.strokePath.lineTo(41.0f, 25.0f);
                TextFormatter.addCurve(this.strokePath, 41.0f, 38.0f, 7.0f, 38.0f);
                this.detailPath.moveTo(9.0f, 25.0f);
                this.detailPath.lineTo(39.0f, 25.0f);
                this.detailPath.addCircle(14.0f, 31.0f, 2.0f, Path.Direction.CW);
                this.detailPath.addCircle(34.0f, 31.0f, 2.0f, Path.Direction.CW);
                this.detailPath.moveTo(11.0f, 38.0f);
                this.detailPath.lineTo(11.0f, 42.0f);
                this.detailPath.moveTo(37.0f, 38.0f);
                this.detailPath.lineTo(37.0f, 42.0f);
                break;
            case 18:
                // Outline symmetric about x=24, made of two quadratic flanks and a cubic top. A
                // half arc is placed under it and a short stub above.
                this.strokePath.moveTo(10.0f, 33.0f);
                this.strokePath.quadTo(15.0f, 28.0f, 15.0f, 18.0f);
                this.strokePath.cubicTo(15.0f, 5.0f, 33.0f, 5.0f, 33.0f, 18.0f);
                this.strokePath.quadTo(33.0f, 28.0f, 38.0f, 33.0f);
                this.strokePath.close();
                // Sweeping 0° to 180° clockwise draws the lower half of the small oval.
                this.detailPath.addArc(new RectF(19.0f, 34.0f, 29.0f, 42.0f), 0.0f, 180.0f);
                this.detailPath.moveTo(24.0f, 5.0f);
                this.detailPath.lineTo(24.0f, 8.0f);
                break;
            case 19:
                // Rounded frame split by a vertical line at x=24, with an angled letter-like shape
                // on the left and a circle on the right.
                this.strokePath.addRoundRect(new RectF(5.0f, 7.0f, 43.0f, 40.0f), 5.0f, 5.0f, Path.Direction.CW);
                this.detailPath.moveTo(24.0f, 8.0f);
                this.detailPath.lineTo(24.0f, 39.0f);
                this.detailPath.moveTo(10.0f, 31.0f);
                this.detailPath.lineTo(15.0f, 17.0f);
                this.detailPath.lineTo(20.0f, 31.0f);
                this.detailPath.moveTo(12.0f, 26.0f);
                this.detailPath.lineTo(18.0f, 26.0f);
                this.detailPath.addCircle(33.0f, 24.0f, 6.0f, Path.Direction.CW);
                // The arc from 90° to 270° is the left half of the circle at (33,24) with radius
                // 6. Closing it along the diameter makes a filled half disc inside the detail
                // circle.
                this.fillPath.addArc(new RectF(27.0f, 18.0f, 39.0f, 30.0f), 90.0f, 180.0f);
                this.fillPath.close();
                break;
            case 20:
                // Three cubic bumps form an open outline, with an upward arrow drawn on the detail
                // path.
                this.strokePath.moveTo(12.0f, 33.0f);
                this.strokePath.cubicTo(0.0f, 31.0f, 4.0f, 16.0f, 15.0f, 18.0f);
                this.strokePath.cubicTo(16.0f, 4.0f, 36.0f, 4.0f, 36.0f, 19.0f);
                this.strokePath.cubicTo(47.0f, 17.0f, 48.0f, 33.0f, 37.0f, 33.0f);
                this.detailPath.moveTo(24.0f, 42.0f);
                this.detailPath.lineTo(24.0f, 21.0f);
                this.detailPath.moveTo(17.0f, 28.0f);
                this.detailPath.lineTo(24.0f, 21.0f);
                this.detailPath.lineTo(31.0f, 28.0f);
                break;
            case 21:
                // Outline from (5,21) to (43,5), continued through TextFormatter.addCurve. The
                // detail lines meet at (23,29).
                this.strokePath.moveTo(5.0f, 21.0f);
                this.strokePath.lineTo(43.0f, 5.0f);
                TextFormatter.addCurve(this.strokePath, 33.0f, 43.0f, 23.0f, 29.0f);
                this.detailPath.moveTo(23.0f, 29.0f);
                this.detailPath.lineTo(43.0f, 5.0f);
                this.detailPath.moveTo(23.0f, 29.0f);
                this.detailPath.lineTo(19.0f, 40.0f);
                this.detailPath.lineTo(28.0f, 35.0f);
                break;
            case 22:
                // Closed outline symmetric about x=24. Each point on the right has a mirror on the
                // left, for example (40,11) and (8,11). A check-shaped polyline sits inside.
                this.strokePath.moveTo(24.0f, 5.0f);
                this.strokePath.lineTo(40.0f, 11.0f);
                this.strokePath.lineTo(40.0f, 25.0f);
                this.strokePath.quadTo(39.0f, 36.0f, 24.0f, 44.0f);
                this.strokePath.quadTo(9.0f, 36.0f, 8.0f, 25.0f);
                this.strokePath.lineTo(8.0f, 11.0f);
                this.strokePath.close();
                this.detailPath.moveTo(16.0f, 24.0f);
                this.detailPath.lineTo(22.0f, 30.0f);
                this.detailPath.lineTo(33.0f, 17.0f);
                break;
            case 23:
                // Circle centred at (24,24) with radius 18. The arc sweeps from −55° to 235°,
                // leaving a 70° gap centred at the top (270°), which the vertical line at x=24
                // passes through.
                this.strokePath.addArc(new RectF(6.0f, 6.0f, 42.0f, 42.0f), -55.0f, 290.0f);
                this.detailPath.moveTo(24.0f, 4.0f);
                this.detailPath.lineTo(24.0f, 23.0f);
                // Corner-shaped mark at lower left.
                this.detailPath.moveTo(5.0f, 40.0f);
                this.detailPath.lineTo(5.0f, 31.0f);
                this.detailPath.lineTo(14.0f, 31.0f);
                break;
            case 24:
                // Circle with a dot, a short bar and a vertical stroke inside.
                this.strokePath.addCircle(24.0f, 24.0f, 19.0f, Path.Direction.CW);
                this.detailPath.addCircle(24.0f, 14.0f, 1.5f, Path.Direction.CW);
                this.detailPath.moveTo(21.0f, 23.0f);
                this.detailPath.lineTo(25.0f, 23.0f);
                this.detailPath.lineTo(25.0f, 35.0f);
                this.detailPath.moveTo(20.0f, 35.0f);
                this.detailPath.lineTo(30.0f, 35.0f);
                break;
            case 26:
                // Two columns times two rows give four 15-unit rounded squares at offsets 6 and
                // 27. That leaves a 6-unit gap, since 6 + 15 = 21 and 27 − 21 = 6.
                for (final Number column : (List<Number>) j1.k_2.f(new Float[]{Float.valueOf(6.0f), Float.valueOf(27.0f)})) {
                    final float left = column.floatValue();
                    for (final Number row : (List<Number>) j1.k_2.f(new Float[]{Float.valueOf(6.0f), Float.valueOf(27.0f)})) {
                        final float top = row.floatValue();
                        this.strokePath.addRoundRect(new RectF(left, top, left + 15.0f, top + 15.0f), 3.0f, 3.0f, Path.Direction.CW);
                    }
                }
                // Small cross centred at (13.5,13) inside the top-left square.
                this.detailPath.moveTo(11.0f, 13.0f);
                this.detailPath.lineTo(16.0f, 13.0f);
                this.detailPath.moveTo(13.5f, 10.5f);
                this.detailPath.lineTo(13.5f, 15.5f);
                break;
            case 27:
                // Top edge at y=17, continued through TextFormatter.addCurve toward (11,34). Below
                // it are a vertical stem, six 1-unit dots in two rows, and an arc above.
                this.strokePath.moveTo(6.0f, 17.0f);
                this.strokePath.lineTo(42.0f, 17.0f);
                TextFormatter.addCurve(this.strokePath, 37.0f, 34.0f, 11.0f, 34.0f);
                this.detailPath.moveTo(24.0f, 34.0f);
                this.detailPath.lineTo(24.0f, 44.0f);
                for (final Number value : (List<Number>) j1.k_2.f(new Float[]{Float.valueOf(15.0f), Float.valueOf(24.0f), Float.valueOf(33.0f)})) {
                    final float x = value.floatValue();
                    this.detailPath.addCircle(x, 23.0f, 1.0f, Path.Direction.CW);
                    this.detailPath.addCircle(x, 29.0f, 1.0f, Path.Direction.CW);
                }
                // An arc of 120° starting at 210° covers the upper part of its oval, from upper
                // left to upper right.
                this.detailPath.addArc(new RectF(14.0f, 1.0f, 34.0f, 19.0f), 210.0f, 120.0f);
                break;
            case 28:
                // Two 130° arcs on the same circle, starting 180° apart (205° and 25°), leave two
                // opposite gaps. Each arc gets a corner mark.
                this.strokePath.addArc(new RectF(9.0f, 9.0f, 39.0f, 39.0f), 205.0f, 130.0f);
                this.strokePath.addArc(new RectF(9.0f, 9.0f, 39.0f, 39.0f), 25.0f, 130.0f);
                this.detailPath.moveTo(38.0f, 9.0f);
                this.detailPath.lineTo(38.0f, 20.0f);
                this.detailPath.lineTo(27.0f, 20.0f);
                this.detailPath.moveTo(10.0f, 39.0f);
                this.detailPath.lineTo(10.0f, 28.0f);
                this.detailPath.lineTo(21.0f, 28.0f);
                break;
            case 29:
                // Large circle with an inner ring and a needle from the centre. The small circle
                // at (17,29) is both filled and stroked.
                this.strokePath.addCircle(24.0f, 24.0f, 19.0f, Path.Direction.CW);
                this.detailPath.addCircle(24.0f, 24.0f, 10.0f, Path.Direction.CW);
                this.detailPath.moveTo(24.0f, 24.0f);
                this.detailPath.lineTo(37.0f, 11.0f);
                this.fillPath.addCircle(17.0f, 29.0f, 3.0f, Path.Direction.CW);
                this.strokePath.addCircle(17.0f, 29.0f, 3.0f, Path.Direction.CW);
                break;
            case 30:
                // Start x of each 2.5-unit-wide notch hanging below the baseline at y=35.
                final Float[] treadPositions = {Float.valueOf(15.0f), Float.valueOf(20.5f), Float.valueOf(26.0f), Float.valueOf(31.5f)};
                // Mirrored left and right sides: each starts at the top, curves outward, and ends
                // on the baseline.
                this.strokePath.moveTo(12.0f, 5.0f);
                this.strokePath.lineTo(14.0f, 5.0f);
                this.strokePath.cubicTo(13.5f, 10.0f, 6.0f, 14.0f, 6.0f, 22.0f);
                this.strokePath.cubicTo(6.0f, 28.0f, 9.0f, 32.0f, 13.0f, 35.0f);
                this.strokePath.moveTo(36.0f, 5.0f);
                this.strokePath.lineTo(34.0f, 5.0f);
                this.strokePath.cubicTo(34.5f, 10.0f, 42.0f, 14.0f, 42.0f, 22.0f);
                this.strokePath.cubicTo(42.0f, 28.0f, 39.0f, 32.0f, 35.0f, 35.0f);
                this.strokePath.moveTo(13.0f, 35.0f);
                this.strokePath.lineTo(35.0f, 35.0f);
                // Each notch is an open three-segment shape from the baseline down to y=38.5 and
                // back. The last one spans x 31.5 to 34, inside the baseline's right end at 35.
                for (final Number value : (List<Number>) j1.k_2.f(treadPositions)) {
                    final float x = value.floatValue();
                    this.detailPath.moveTo(x, 35.0f);
                    this.detailPath.lineTo(x, 38.5f);
                    this.detailPath.lineTo(x + 2.5f, 38.5f);
                    this.detailPath.lineTo(x + 2.5f, 35.0f);
                }
                // A vertical stroke above a filled dot. The dot's 0.9-unit stroked circle lies
                // inside its 2.2-unit fill.
                this.strokePath.moveTo(24.0f, 10.0f);
                this.strokePath.lineTo(24.0f, 23.0f);
                this.fillPath.addCircle(24.0f, 29.0f, 2.2f, Path.Direction.CW);
                this.strokePath.addCircle(24.0f, 29.0f, 0.9f, Path.Direction.CW);
                break;
            case 31:
                // Same arc and ticks as type 0, but with a needle ending at (32,14) and no filled
                // disc behind the dial.
                this.strokePath.addArc(new RectF(5.0f, 5.0f, 43.0f, 43.0f), 135.0f, 270.0f);
                for (int tick = 0; tick < 5; tick++) {
                    double angle = Math.toRadians(tick * 62.5 + 145);
                    this.detailPath.moveTo((float) Math.cos(angle) * 14.0f + 24.0f, (float) Math.sin(angle) * 14.0f + 24.0f);
                    this.detailPath.lineTo((float) Math.cos(angle) * 17.0f + 24.0f, (float) Math.sin(angle) * 17.0f + 24.0f);
                }
                this.detailPath.moveTo(24.0f, 24.0f);
                this.detailPath.lineTo(32.0f, 14.0f);
                this.detailPath.addCircle(24.0f, 24.0f, 2.4f, Path.Direction.CW);
                // Built in its own path so the same shape can be added to both the outline and the
                // fill.
                final Path playMark = new Path();
                playMark.moveTo(20.0f, 31.0f);
                TextFormatter.addCurve(playMark, 20.0f, 43.0f, 30.0f, 37.0f);
                this.strokePath.addPath(playMark);
                this.fillPath.addPath(playMark);
                break;
            case 40:
                // An inverted V with a crossbar, beside a circle with a vertical stroke on its
                // right edge.
                this.strokePath.moveTo(6.0f, 38.0f);
                this.strokePath.lineTo(16.0f, 10.0f);
                this.strokePath.lineTo(26.0f, 38.0f);
                this.detailPath.moveTo(10.0f, 28.0f);
                this.detailPath.lineTo(22.0f, 28.0f);
                this.strokePath.addCircle(35.0f, 32.0f, 6.0f, Path.Direction.CW);
                this.detailPath.moveTo(41.0f, 25.0f);
                this.detailPath.lineTo(41.0f, 38.0f);
                break;
            case 41:
                // Five cubic curves form one closed, rounded outline.
                this.strokePath.moveTo(24.0f, 6.0f);
                this.strokePath.cubicTo(9.0f, 6.0f, 4.0f, 20.0f, 8.0f, 30.0f);
                this.strokePath.cubicTo(11.0f, 38.0f, 19.0f, 42.0f, 25.0f, 40.0f);
                this.strokePath.cubicTo(29.0f, 39.0f, 27.0f, 34.0f, 30.0f, 32.0f);
                this.strokePath.cubicTo(34.0f, 30.0f, 42.0f, 33.0f, 42.0f, 24.0f);
                this.strokePath.cubicTo(42.0f, 12.0f, 33.0f, 6.0f, 24.0f, 6.0f);
                this.strokePath.close();
                // Each pair holds the x and y of a dot. Every dot is added to both the detail path
                // and the fill path.
                final Pair[] dots = {app.core.T4.a(16.0f, 17.0f), app.core.T4.a(26.0f, 13.0f), app.core.T4.a(34.0f, 19.0f), app.core.T4.a(14.0f, 28.0f)};
                for (final Pair dot : (List<Pair>) j1.k_2.f(dots)) {
                    final float x = ((Number) dot.getFirst()).floatValue();
                    final float y = ((Number) dot.getSecond()).floatValue();
                    this.detailPath.addCircle(x, y, 2.6f, Path.Direction.CW);
                    this.fillPath.addCircle(x, y, 2.6f, Path.Direction.CW);
                }
                break;
            case 42:
                // Rounded frame divided into three rounded panels; only the wide top panel is
                // filled.
                this.strokePath.addRoundRect(new RectF(6.0f, 6.0f, 42.0f, 42.0f), 5.0f, 5.0f, Path.Direction.CW);
                this.detailPath.addRoundRect(new RectF(10.0f, 10.0f, 38.0f, 24.0f), 3.0f, 3.0f, Path.Direction.CW);
                this.detailPath.addRoundRect(new RectF(10.0f, 28.0f, 22.0f, 38.0f), 3.0f, 3.0f, Path.Direction.CW);
                this.detailPath.addRoundRect(new RectF(26.0f, 28.0f, 38.0f, 38.0f), 3.0f, 3.0f, Path.Direction.CW);
                this.fillPath.addRoundRect(new RectF(10.0f, 10.0f, 38.0f, 24.0f), 3.0f, 3.0f, Path.Direction.CW);
                break;
            case 44:
                // Open outline that begins and ends on the bottom edge (y=40). Two nested arcs
                // sweep −60° to 60° to its right.
                this.strokePath.moveTo(8.0f, 40.0f);
                this.strokePath.lineTo(8.0f, 30.0f);
                this.strokePath.cubicTo(3.0f, 26.0f, 4.0f, 8.0f, 18.0f, 8.0f);
                this.strokePath.cubicTo(28.0f, 8.0f, 30.0f, 16.0f, 29.0f, 20.0f);
                this.strokePath.lineTo(32.0f, 26.0f);
                this.strokePath.lineTo(29.0f, 27.0f);
                this.strokePath.lineTo(29.0f, 32.0f);
                this.strokePath.lineTo(22.0f, 33.0f);
                this.strokePath.lineTo(22.0f, 40.0f);
                this.detailPath.addArc(new RectF(30.0f, 12.0f, 40.0f, 28.0f), -60.0f, 120.0f);
                this.detailPath.addArc(new RectF(32.0f, 6.0f, 46.0f, 34.0f), -60.0f, 120.0f);
                break;
            case 45:
                // Tall rounded rectangle with a short line at its bottom. A circle at the upper
                // right is both stroked and filled, with a vertical stroke and a dot inside.
                this.strokePath.addRoundRect(new RectF(10.0f, 6.0f, 32.0f, 43.0f), 4.0f, 4.0f, Path.Direction.CW);
                this.detailPath.moveTo(18.0f, 38.0f);
                this.detailPath.lineTo(24.0f, 38.0f);
                this.strokePath.addCircle(36.0f, 12.0f, 6.0f, Path.Direction.CW);
                this.fillPath.addCircle(36.0f, 12.0f, 6.0f, Path.Direction.CW);
                this.detailPath.moveTo(36.0f, 9.0f);
                this.detailPath.lineTo(36.0f, 12.5f);
                this.detailPath.addCircle(36.0f, 15.0f, 0.6f, Path.Direction.CW);
                break;
            case 46:
                // The arc sweeps from 180° through 270° to 360°. Its circle is centred at (24,27)
                // with radius 19, so this is the top half, and the line at y=27 is its diameter.
                this.strokePath.addArc(new RectF(5.0f, 8.0f, 43.0f, 46.0f), 180.0f, 180.0f);
                this.strokePath.moveTo(5.0f, 27.0f);
                this.strokePath.lineTo(43.0f, 27.0f);
                this.detailPath.moveTo(24.0f, 13.0f);
                this.detailPath.lineTo(24.0f, 21.0f);
                this.detailPath.addCircle(24.0f, 24.5f, 0.8f, Path.Direction.CW);
                // The same half arc closed along its diameter fills the half disc. A vertical
                // stroke with a dot under it sits inside, and a line runs below.
                this.fillPath.addArc(new RectF(5.0f, 8.0f, 43.0f, 46.0f), 180.0f, 180.0f);
                this.fillPath.close();
                this.detailPath.moveTo(12.0f, 36.0f);
                this.detailPath.lineTo(36.0f, 36.0f);
                break;
            case 47:
                // Three cubic curves enclose a crescent-like region. It is closed and then copied
                // into the fill, so the fill covers exactly that region.
                this.strokePath.moveTo(30.0f, 6.0f);
                this.strokePath.cubicTo(14.0f, 6.0f, 8.0f, 26.0f, 18.0f, 36.0f);
                this.strokePath.cubicTo(26.0f, 44.0f, 40.0f, 40.0f, 43.0f, 30.0f);
                this.strokePath.cubicTo(30.0f, 34.0f, 20.0f, 20.0f, 30.0f, 6.0f);
                this.strokePath.close();
                this.fillPath.addPath(this.strokePath);
                this.detailPath.addCircle(36.0f, 14.0f, 1.2f, Path.Direction.CW);
                break;
            case 48:
                // Each pair holds a slider's row and the position of its knob.
                for (final Pair slider : (List<Pair>) j1.k_2.f(new Pair[]{app.core.T4.a(12.0f, 30.0f), app.core.T4.a(24.0f, 16.0f), app.core.T4.a(36.0f, 34.0f)})) {
                    // The first value is the row (y) and the second the knob position (x), so the
                    // knobs sit at x = 30, 16 and 34 on rows 12, 24 and 36.
                    final float y = ((Number) slider.getFirst()).floatValue();
                    final float x = ((Number) slider.getSecond()).floatValue();
                    this.strokePath.moveTo(6.0f, y);
                    this.strokePath.lineTo(42.0f, y);
                    this.detailPath.addCircle(x, y, 3.6f, Path.Direction.CW);
                    this.fillPath.addCircle(x, y, 3.6f, Path.Direction.CW);
                }
                break;
            case 49:
                // Rounded square on the left with pin-like stubs above and below. Each stub's x is
                // its listed value minus 8, giving 11, 18 and 25.
                this.strokePath.addRoundRect(new RectF(6.0f, 14.0f, 30.0f, 38.0f), 3.0f, 3.0f, Path.Direction.CW);
                for (final Number value : (List<Number>) j1.k_2.f(new Float[]{Float.valueOf(19.0f), Float.valueOf(26.0f), Float.valueOf(33.0f)})) {
                    final float x = value.floatValue() - 8.0f;
                    this.detailPath.moveTo(x, 10.0f);
                    this.detailPath.lineTo(x, 14.0f);
                    this.detailPath.moveTo(x, 38.0f);
                    this.detailPath.lineTo(x, 42.0f);
                }
                // A closed tool-like outline overlaps the square's upper right.
                this.strokePath.moveTo(41.0f, 9.0f);
                this.strokePath.cubicTo(36.0f, 5.0f, 29.0f, 10.0f, 32.0f, 16.0f);
                this.strokePath.lineTo(20.0f, 28.0f);
                this.strokePath.quadTo(18.0f, 32.0f, 22.0f, 32.0f);
                this.strokePath.lineTo(34.0f, 20.0f);
                this.strokePath.cubicTo(40.0f, 22.0f, 45.0f, 15.0f, 41.0f, 12.0f);
                this.strokePath.lineTo(38.0f, 15.0f);
                this.strokePath.lineTo(35.0f, 12.0f);
                this.strokePath.close();
                break;
            case 50:
                // Circle centred at (20,20) with radius 13, plus a diagonal handle from
                // (29.5,29.5). That point lies just outside the circle, since 9.5·√2 ≈ 13.4.
                this.strokePath.addCircle(20.0f, 20.0f, 13.0f, Path.Direction.CW);
                this.strokePath.moveTo(29.5f, 29.5f);
                this.strokePath.lineTo(42.0f, 42.0f);
                // Zigzag line inside the circle.
                this.detailPath.moveTo(12.0f, 23.0f);
                this.detailPath.lineTo(17.0f, 17.0f);
                this.detailPath.lineTo(22.0f, 22.0f);
                this.detailPath.lineTo(28.0f, 15.0f);
                break;
            case 52:
                // Two mirrored cubic curves form a closed teardrop pointing down to (24,30). A
                // ring sits inside and a wave runs underneath.
                this.strokePath.moveTo(24.0f, 30.0f);
                this.strokePath.cubicTo(14.0f, 20.0f, 14.0f, 6.0f, 24.0f, 6.0f);
                this.strokePath.cubicTo(34.0f, 6.0f, 34.0f, 20.0f, 24.0f, 30.0f);
                this.strokePath.close();
                this.detailPath.addCircle(24.0f, 15.0f, 4.0f, Path.Direction.CW);
                this.detailPath.moveTo(6.0f, 40.0f);
                this.detailPath.quadTo(15.0f, 32.0f, 24.0f, 38.0f);
                this.detailPath.quadTo(33.0f, 44.0f, 42.0f, 36.0f);
                break;
            case 53:
                // Open outline from (6,24), continued through TextFormatter.addCurve toward
                // (24,42). A small ring and two short lines are added inside.
                this.strokePath.moveTo(6.0f, 24.0f);
                this.strokePath.lineTo(24.0f, 6.0f);
                this.strokePath.lineTo(40.0f, 6.0f);
                this.strokePath.lineTo(42.0f, 8.0f);
                TextFormatter.addCurve(this.strokePath, 42.0f, 24.0f, 24.0f, 42.0f);
                this.detailPath.addCircle(33.0f, 15.0f, 2.5f, Path.Direction.CW);
                this.detailPath.moveTo(17.0f, 26.0f);
                this.detailPath.lineTo(27.0f, 26.0f);
                this.detailPath.moveTo(20.0f, 31.0f);
                this.detailPath.lineTo(26.0f, 31.0f);
                break;
            case 55:
                // Small rounded square with a circle, and three quarter-circle arcs. Each arc
                // starts at −90° and sweeps to 0°, growing in radius from the square's upper
                // right.
                this.strokePath.addRoundRect(new RectF(6.0f, 26.0f, 22.0f, 42.0f), 3.0f, 3.0f, Path.Direction.CW);
                this.detailPath.addCircle(14.0f, 34.0f, 3.0f, Path.Direction.CW);
                this.detailPath.addArc(new RectF(16.0f, 14.0f, 32.0f, 30.0f), -90.0f, 90.0f);
                this.detailPath.addArc(new RectF(14.0f, 6.0f, 40.0f, 32.0f), -90.0f, 90.0f);
                this.detailPath.addArc(new RectF(12.0f, -2.0f, 48.0f, 34.0f), -90.0f, 90.0f);
                break;
            case 56:
                // Circle centred at (24,25) with radius 16. The arc runs from −60° to 240°,
                // leaving a 60° gap centred at the top for the vertical stroke.
                this.strokePath.addArc(new RectF(8.0f, 9.0f, 40.0f, 41.0f), -60.0f, 300.0f);
                this.detailPath.moveTo(24.0f, 5.0f);
                this.detailPath.lineTo(24.0f, 23.0f);
                break;
            case 57:
                // Rounded rectangle on a stand formed by a post and a base line. Two arcs sweep
                // −60° to 60° to its right.
                this.strokePath.addRoundRect(new RectF(6.0f, 14.0f, 30.0f, 30.0f), 4.0f, 4.0f, Path.Direction.CW);
                this.detailPath.addCircle(14.0f, 22.0f, 4.0f, Path.Direction.CW);
                this.strokePath.moveTo(18.0f, 30.0f);
                this.strokePath.lineTo(18.0f, 42.0f);
                this.strokePath.moveTo(12.0f, 42.0f);
                this.strokePath.lineTo(24.0f, 42.0f);
                this.detailPath.addArc(new RectF(26.0f, 12.0f, 36.0f, 32.0f), -60.0f, 120.0f);
                this.detailPath.addArc(new RectF(30.0f, 8.0f, 44.0f, 36.0f), -60.0f, 120.0f);
                break;
            case 58:
                // Outline with a cut top-right corner, continued through TextFormatter.addCurve.
                // The corner fold and a downward arrow are on the detail path.
                this.strokePath.moveTo(12.0f, 5.0f);
                this.strokePath.lineTo(30.0f, 5.0f);
                this.strokePath.lineTo(38.0f, 13.0f);
                TextFormatter.addCurve(this.strokePath, 38.0f, 43.0f, 12.0f, 43.0f);
                this.detailPath.moveTo(30.0f, 5.0f);
                this.detailPath.lineTo(30.0f, 13.0f);
                this.detailPath.lineTo(38.0f, 13.0f);
                this.detailPath.moveTo(25.0f, 20.0f);
                this.detailPath.lineTo(25.0f, 35.0f);
                this.detailPath.moveTo(19.0f, 29.0f);
                this.detailPath.lineTo(25.0f, 35.0f);
                this.detailPath.lineTo(31.0f, 29.0f);
                break;
            case 59:
                // Large star on the outline, copied into the fill after it is complete. Two
                // smaller stars go on the detail path.
                addSparkle(20.0f, 26.0f, 15.0f, this.strokePath);
                this.fillPath.addPath(this.strokePath);
                addSparkle(37.0f, 11.0f, 6.0f, this.detailPath);
                addSparkle(38.0f, 37.0f, 4.0f, this.detailPath);
                break;
            case 60:
                // Three rows, each with a dot at x=9 on the detail path and a line from x=16 to
                // x=42 on the outline.
                for (final Number value : (List<Number>) j1.k_2.f(new Float[]{Float.valueOf(12.0f), Float.valueOf(24.0f), Float.valueOf(36.0f)})) {
                    final float y = value.floatValue();
                    this.detailPath.addCircle(9.0f, y, 2.4f, Path.Direction.CW);
                    this.strokePath.moveTo(16.0f, y);
                    this.strokePath.lineTo(42.0f, y);
                }
                break;
            case 61:
                // Its geometry matches the rounded rectangle that onDraw fills for type 61. That
                // branch draws only the fill path, so this outline and the detail copy are not
                // painted.
                this.strokePath.addRoundRect(new RectF(4.0f, 10.0f, 44.0f, 38.0f), 9.0f, 9.0f, Path.Direction.CW);
                // Built separately so the shape reaches both the detail path and the fill path.
                // onDraw paints the fill copy in white for this type.
                final Path playTriangle = new Path();
                playTriangle.moveTo(20.0f, 17.0f);
                TextFormatter.addCurve(playTriangle, 20.0f, 31.0f, 32.0f, 24.0f);
                this.detailPath.addPath(playTriangle);
                this.fillPath.addPath(playTriangle);
                break;
            // Unlisted types leave every path empty.
            default:
                break;
        }
        // The view is skipped by accessibility services and gives no description of its own.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Assigned after the switch; onDraw is its only user.
        this.chipPaint = new Paint(1);
    }

    /**
     * Uses the activity as the Context and takes the first entry of ThemeManager.getPalette() as
     * the starting tint.
     */
    public IconView(final int type, final MainActivity activity) {
        this(activity, type, app.obd.ui.ThemeManager.getPalette()[0]);

    }

    @Override
    public final void onDraw(final Canvas canvas) {
        // The chip is painted before the canvas is transformed, so it uses pixel coordinates and
        // always covers the full view.
        if (this.chip) {
            // Corner radius is 28% of the shorter side; a 100×60 view gets 60 × 0.28 = 16.8 px.
            float cornerRadius = Math.min(getWidth(), getHeight()) * 0.28f;
            Paint paint = this.chipPaint;
            paint.setStyle(Paint.Style.FILL);
            // Alpha 30 of 255 gives a faint wash in the tint's hue, ignoring the tint's own alpha.
            paint.setColor(Color.argb(30, Color.red(this.tint), Color.green(this.tint), Color.blue(this.tint)));
            canvas.drawRoundRect(0.0f, 0.0f, getWidth(), getHeight(), cornerRadius, cornerRadius, paint);
            // The same paint switches to stroke for the border. Its width is one density unit, so
            // the line is about 1 dp on any screen.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(getResources().getDisplayMetrics().density);
            paint.setColor(Color.argb(70, Color.red(this.tint), Color.green(this.tint), Color.blue(this.tint)));
            // The rectangle is inset by half the stroke width on every side so the border's outer
            // half is not cut off at the view edge.
            canvas.drawRoundRect(paint.getStrokeWidth() / 2.0f, paint.getStrokeWidth() / 2.0f, getWidth() - (paint.getStrokeWidth() / 2.0f), getHeight() - (paint.getStrokeWidth() / 2.0f), cornerRadius, cornerRadius, paint);
        }
        // The 48x48 icon grid is scaled to fit and centred; inside a chip it takes a smaller share.
        float scale = (Math.min(getWidth(), getHeight()) * (this.chip ? 0.62f : 1.0f)) / 48.0f;
        // save and restore bracket the translate and scale so the transform does not leak into
        // later drawing on this canvas. The type 61 branch must restore before its early return.
        canvas.save();
        // Centres the scaled 48-unit grid. In a 100×60 chip the scale is 60 × 0.62 / 48 = 0.775,
        // so the icon is 37.2 px wide and is shifted by (31.4, 11.4).
        canvas.translate((getWidth() - (48 * scale)) / 2.0f, (getHeight() - (48 * scale)) / 2.0f);
        // After scaling, stroke widths are in grid units too: at scale 2, the 2.6 outline becomes
        // 5.2 px.
        canvas.scale(scale, scale);
        // Type 61 paints a solid tinted rounded rectangle with its fill path in white on top, and
        // returns without drawing the outline or detail paths.
        if (this.iconType == 61) {
            this.fillPaint.setColor(this.tint);
            canvas.drawRoundRect(4.0f, 10.0f, 44.0f, 38.0f, 9.0f, 9.0f, this.fillPaint);
            // -1 as an ARGB int is opaque white.
            this.fillPaint.setColor(-1);
            canvas.drawPath(this.fillPath, this.fillPaint);
            canvas.restore();
            return;
        }
        // Alpha 34 gives a faint tinted fill behind the strokes. An empty fill path paints
        // nothing.
        this.fillPaint.setColor(Color.argb(34, Color.red(this.tint), Color.green(this.tint), Color.blue(this.tint)));
        canvas.drawPath(this.fillPath, this.fillPaint);
        // The outline uses the full tint, drawn after the fill so it sits on top.
        this.strokePaint.setColor(this.tint);
        // The width is set again on every draw because the detail pass below leaves it at 2.0.
        // Without this, the outline would be drawn thinner from the second frame on.
        this.strokePaint.setStrokeWidth(2.6f);
        canvas.drawPath(this.strokePath, this.strokePaint);
        // Detail lines are drawn last and thinner, with the same colour, caps and joins as the
        // outline.
        this.strokePaint.setStrokeWidth(2.0f);
        canvas.drawPath(this.detailPath, this.strokePaint);
        // Undoes the translate and scale made after save.
        canvas.restore();
    }
}
