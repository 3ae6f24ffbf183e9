/*
 * Draws a soft white band that sweeps from left to right across the view. The gradient is rebuilt
 * on each size change, and onDraw shifts it by width × progress. The animator runs from -0.4 to
 * 1.4 while the view is attached, and a SizeAnimListener built with code 2 receives each of its
 * frames.
 */
package app.obd.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public final class ScanShimmerView extends View {
    
    public final Paint paint;
    public final Matrix matrix;
    public final ValueAnimator animator;
    public LinearGradient gradient;
    public float progress;

    public ScanShimmerView(Context context) {
        super(context);
        this.paint = new Paint(1);
        this.matrix = new Matrix();
        ValueAnimator ofFloat = ValueAnimator.ofFloat(-0.4f, 1.4f);
        ofFloat.setDuration(1100L);
        // A repeat count of 2 plays the sweep three times, 3300 ms in all, then stops.
        ofFloat.setRepeatCount(2);
        ofFloat.addUpdateListener(new SizeAnimListener(this, 2));
        this.animator = ofFloat;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.animator.start();
    }

    @Override
    public final void onDetachedFromWindow() {
        this.animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Matrix matrix = this.matrix;
        // With width 400 the band spans -100..100, so progress -0.4 shifts it to -260..-60 and 1.4
        // to 460..660. The sweep therefore starts and ends fully off screen.
        matrix.setTranslate(getWidth() * this.progress, 0.0f);
        Shader shader = this.gradient;
        if (shader != null) {
            shader.setLocalMatrix(matrix);
        }
        canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), this.paint);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        float f = width * 0.25f;
        LinearGradient linearGradient = null;
        if (width > 0) {
            // The colors are transparent, opaque white and transparent, and CLAMP keeps everything
            // outside the band transparent. The band is half the view's width.
            linearGradient = new LinearGradient(-f, 0.0f, f, 0.0f, new int[]{0, -1, 0}, null, Shader.TileMode.CLAMP);
        }
        this.gradient = linearGradient;
        this.paint.setShader(linearGradient);
    }
}
