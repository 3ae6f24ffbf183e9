/*
 * Recolours every row the base ArrayAdapter builds with the theme's current text colour, and
 * leaves rows that are not a TextView as built.
 */
package app.obd.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Array adapter whose text rows take the current theme's text colour.
 */
public final class ColoredTextAdapter extends ArrayAdapter {

    public ColoredTextAdapter(Context context, int i, List list) {
        super(context, i, list);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view2 = super.getView(i, view, viewGroup);
        Intrinsics.checkNotNullExpressionValue(view2, "getView(...)");
        // A row from a custom layout may not be a TextView, so such rows are returned uncoloured
        // instead of failing a cast.
        TextView textView = view2 instanceof TextView ? (TextView) view2 : null;
        if (textView != null) {
            // The colour is read on each call, so rows drawn after a theme switch pick up the new
            // colour.
            textView.setTextColor(ThemeManager.current.text);
        }
        return view2;
    }
}
