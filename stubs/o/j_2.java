// Stand-in for androidx.core's ResourcesCompat, which the app calls by this short name
// (androidx.core:core does not load here): the framework's own colour list lookup.
package o;

import android.content.res.ColorStateList;
import android.content.res.Resources;

public final class j_2 {
    private j_2() {
    }

    public static ColorStateList b(Resources resources, int id, Resources.Theme theme) {
        return resources.getColorStateList(id, theme);
    }
}
