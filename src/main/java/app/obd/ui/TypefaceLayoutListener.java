/*
 * Runs on each global layout pass while registered and applies the app's chosen fonts to the
 * view's whole subtree. If no regular typeface loads, nothing changes. If only the bold one is
 * missing, the regular typeface is used for both styles.
 */
package app.obd.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class TypefaceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;

    public TypefaceLayoutListener(View view) {
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        List list = FontManager.fontOptions;
        View v = this.view;
        Context ctx = v.getContext();
        Intrinsics.checkNotNull(ctx);
        Typeface normal = FontManager.loadTypeface(ctx, false);
        if (normal == null) {
            return;
        }
        Typeface bold = FontManager.loadTypeface(ctx, true);
        if (bold == null) {
            bold = normal;
        }
        // Bold is passed before normal; after the fallback above, both are non-null here.
        FontManager.applyFontRecursively(bold, normal, v);
    }
}
