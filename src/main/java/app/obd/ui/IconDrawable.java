/*
 * Draws one of thirteen small line icons, chosen by the ordinal of a ChatAction, with one Paint
 * set up in the constructor. draw() maps a 24-by-24 design grid into the drawable's bounds, then
 * builds paths or calls canvas shape methods for the chosen icon. setAlpha and setColorFilter
 * change that shared paint and request a redraw, so they affect every later draw.
 */
package app.obd.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import errors.UnmatchedBranchException;
import kotlin.jvm.internal.Intrinsics;
import shared.TextFormatter;

public final class IconDrawable extends Drawable {
    /**
     * Fixed at construction; its ordinal selects the branch in draw().
     */
    public final ChatAction kind;
    /**
     * Shared by every icon branch, so any style change made inside draw() must be undone before it
     * returns.
     */
    public final Paint paint;

    public IconDrawable(ChatAction chatAction, int i) {
        Intrinsics.checkNotNullParameter(chatAction, "kind");
        this.kind = chatAction;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the diagonal and curved strokes.
        Paint paint = new Paint(1);
        paint.setColor(i);
        paint.setStyle(Paint.Style.STROKE);
        // The width is in grid units because it is applied after canvas.scale: in 48 px square
        // bounds the scale is 2, so strokes come out 3.6 px wide.
        paint.setStrokeWidth(1.8f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint = paint;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The saved count lets restoreToCount undo the translate and scale, so the caller's canvas
        // is unchanged after a normal draw.
        int save = canvas.save();
        // Icons are drawn on a 24x24 grid, centred and scaled to the bounds.
        float min = Math.min(getBounds().width(), getBounds().height()) / 24.0f;
        // Example: bounds 0,0,48,36 give a scale of 1.5, so the grid becomes 36 px and is shifted
        // to x 24-18=6, y 18-18=0, which centres it in the wider box.
        canvas.translate(getBounds().centerX() - (12 * min), getBounds().centerY() - (12 * min));
        canvas.scale(min, min);
        int ordinal = this.kind.ordinal();
        Paint paint = this.paint;
        switch (ordinal) {
            // A diagonal from (3,3) to (22,12), a TextFormatter.addArc segment, and a horizontal
            // stroke from (7,12) to (22,12).
            case 0:
                Path path = new Path();
                path.moveTo(3.0f, 3.0f);
                path.lineTo(22.0f, 12.0f);
                TextFormatter.addArc(path, 3.0f, 21.0f, 7.0f, 12.0f);
                path.moveTo(7.0f, 12.0f);
                path.lineTo(22.0f, 12.0f);
                canvas.drawPath(path, paint);
                break;
            // A rounded capsule, a U-shaped cubic curve under it, and a stem with a base line,
            // forming a microphone outline.
            case 1:
                canvas.drawRoundRect(9.0f, 2.0f, 15.0f, 15.0f, 3.0f, 3.0f, paint);
                Path path2 = new Path();
                path2.moveTo(5.0f, 10.0f);
                path2.lineTo(5.0f, 12.0f);
                path2.cubicTo(5.0f, 21.0f, 19.0f, 21.0f, 19.0f, 12.0f);
                path2.lineTo(19.0f, 10.0f);
                path2.moveTo(12.0f, 19.0f);
                path2.lineTo(12.0f, 22.0f);
                path2.moveTo(8.0f, 22.0f);
                path2.lineTo(16.0f, 22.0f);
                canvas.drawPath(path2, paint);
                break;
            // Straight runs joined by cubic turns, drawn as one open stroke.
            case 2:
                Path path3 = new Path();
                path3.moveTo(8.0f, 13.0f);
                path3.lineTo(15.0f, 6.0f);
                path3.cubicTo(18.0f, 3.0f, 21.0f, 6.0f, 18.0f, 9.0f);
                path3.lineTo(9.0f, 18.0f);
                path3.cubicTo(4.0f, 23.0f, 0.0f, 17.0f, 5.0f, 12.0f);
                path3.lineTo(13.0f, 4.0f);
                path3.cubicTo(19.0f, -2.0f, 27.0f, 5.0f, 21.0f, 11.0f);
                path3.lineTo(12.0f, 20.0f);
                canvas.drawPath(path3, paint);
                break;
            // This is the only filled icon. The style goes back to STROKE afterwards because the
            // paint is shared; without that, every later draw would fill its paths.
            case 3:
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(5.0f, 5.0f, 19.0f, 19.0f, 3.0f, 3.0f, paint);
                paint.setStyle(Paint.Style.STROKE);
                break;
            // Two strokes meet at (8,12) to form a left-pointing chevron.
            case 4:
                Path path4 = new Path();
                path4.moveTo(15.0f, 5.0f);
                path4.lineTo(8.0f, 12.0f);
                path4.lineTo(15.0f, 19.0f);
                canvas.drawPath(path4, paint);
                break;
            // A frame along the top and right side, a TextFormatter.addArc segment, and two
            // shorter lines inside it.
            case 5:
                Path path5 = new Path();
                path5.moveTo(4.0f, 4.0f);
                path5.lineTo(20.0f, 4.0f);
                path5.lineTo(20.0f, 17.0f);
                TextFormatter.addArc(path5, 9.0f, 17.0f, 4.0f, 21.0f);
                path5.moveTo(8.0f, 9.0f);
                path5.lineTo(16.0f, 9.0f);
                path5.moveTo(8.0f, 13.0f);
                path5.lineTo(13.0f, 13.0f);
                canvas.drawPath(path5, paint);
                break;
            // A page outline with a folded top-right corner, made by the 14,3 to 19,8 cut and its
            // fold lines, plus two text lines.
            case 6:
                Path path6 = new Path();
                path6.moveTo(5.0f, 3.0f);
                path6.lineTo(14.0f, 3.0f);
                path6.lineTo(19.0f, 8.0f);
                TextFormatter.addArc(path6, 19.0f, 21.0f, 5.0f, 21.0f);
                path6.moveTo(14.0f, 3.0f);
                path6.lineTo(14.0f, 8.0f);
                path6.lineTo(19.0f, 8.0f);
                path6.moveTo(8.0f, 13.0f);
                path6.lineTo(16.0f, 13.0f);
                path6.moveTo(8.0f, 17.0f);
                path6.lineTo(14.0f, 17.0f);
                canvas.drawPath(path6, paint);
                break;
            // A rounded square frame, a small circle at (8,8), and a zig-zag line across the lower
            // half.
            case 7:
                canvas.drawRoundRect(3.0f, 3.0f, 21.0f, 21.0f, 3.0f, 3.0f, paint);
                canvas.drawCircle(8.0f, 8.0f, 1.5f, paint);
                Path path7 = new Path();
                path7.moveTo(4.0f, 18.0f);
                path7.lineTo(10.0f, 12.0f);
                path7.lineTo(14.0f, 16.0f);
                path7.lineTo(17.0f, 13.0f);
                path7.lineTo(21.0f, 17.0f);
                canvas.drawPath(path7, paint);
                break;
            // close() joins the path back to its start, giving a right-pointing triangle.
            case 8:
                Path path8 = new Path();
                path8.moveTo(8.0f, 4.0f);
                path8.lineTo(20.0f, 12.0f);
                path8.lineTo(8.0f, 20.0f);
                path8.close();
                canvas.drawPath(path8, paint);
                break;
            // Two vertical bars, as in a pause symbol.
            case 9:
                Path path9 = new Path();
                path9.moveTo(8.0f, 5.0f);
                path9.lineTo(8.0f, 19.0f);
                path9.moveTo(16.0f, 5.0f);
                path9.lineTo(16.0f, 19.0f);
                canvas.drawPath(path9, paint);
                break;
            // A bell-like body closed back to (5,17), with a separate short line beneath it.
            case 10:
                Path path10 = new Path();
                path10.moveTo(5.0f, 17.0f);
                path10.lineTo(19.0f, 17.0f);
                path10.lineTo(17.0f, 13.0f);
                path10.lineTo(17.0f, 8.0f);
                path10.cubicTo(17.0f, 1.0f, 7.0f, 1.0f, 7.0f, 8.0f);
                path10.lineTo(7.0f, 13.0f);
                path10.close();
                path10.moveTo(10.0f, 21.0f);
                path10.lineTo(14.0f, 21.0f);
                canvas.drawPath(path10, paint);
                break;
            // A plus sign spanning 4 to 20 on both axes.
            case 11:
                Path path11 = new Path();
                path11.moveTo(12.0f, 4.0f);
                path11.lineTo(12.0f, 20.0f);
                path11.moveTo(4.0f, 12.0f);
                path11.lineTo(20.0f, 12.0f);
                canvas.drawPath(path11, paint);
                break;
            // Two crossing diagonals forming an X.
            case 12:
                Path path12 = new Path();
                path12.moveTo(6.0f, 6.0f);
                path12.lineTo(18.0f, 18.0f);
                path12.moveTo(18.0f, 6.0f);
                path12.lineTo(6.0f, 18.0f);
                canvas.drawPath(path12, paint);
                break;
            // An ordinal with no branch throws before restoreToCount runs, so the canvas keeps the
            // translate and scale.
            default:
                throw new UnmatchedBranchException();
        }
        canvas.restoreToCount(save);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int i) {
        this.paint.setAlpha(i);
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
