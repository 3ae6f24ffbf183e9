/*
 * Gives a view an outline covering its full current width and height with corners rounded by 8 dp,
 * converted to pixels through the activity's dp helper. Android uses such an outline for the
 * view's shadow and, when clipping to outline is on, for clipping.
 */
package app.obd.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.meldarel.obd.SubscribeActivity;
import kotlin.jvm.internal.Intrinsics;

public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final SubscribeActivity activity;

    public RoundOutlineProvider(SubscribeActivity subscribeActivity) {
        this.activity = subscribeActivity;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        Intrinsics.checkNotNullParameter(view, "v");
        Intrinsics.checkNotNullParameter(outline, "o");

        int width = view.getWidth();
        int height = view.getHeight();
        int defaultCode = SubscribeActivity.defaultCode;

        int i1 = activity.dp(8);

        outline.setRoundRect(0, 0, width, height, i1);
    }
}
