/*
 * Outline provider that gives a view a rounded-rectangle outline covering its full current width
 * and height, with the fixed radius set at construction. The outline is computed from the view's
 * size at each request, so it follows size changes.
 */
package app.obd.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import kotlin.jvm.internal.Intrinsics;

/** Outline covering the whole view with corners rounded to the given radius. */
public final class RoundOutlineProvider2 extends ViewOutlineProvider {
    public final float radius;

    public RoundOutlineProvider2(float radius) {
        this.radius = radius;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(outline, "outline");
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.radius);
    }
}
