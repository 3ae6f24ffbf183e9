/*
 * Reads one attribute's resource id from the android.R.style.Animation_Activity style, giving -1
 * when the style does not set it, and recycles the TypedArray before returning.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;

public abstract class ThemeAttributes {
    public static int getThemeResourceId(Context context, int attr) {
        TypedArray styledAttributes = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{attr});
        int resourceId = styledAttributes.getResourceId(0, -1);
        styledAttributes.recycle();
        return resourceId;
    }
}
