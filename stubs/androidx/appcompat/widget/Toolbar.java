// Stand-in for appcompat's Toolbar (see ActionBarOverlayLayout): a bar holding its action menu
// view (mMenuView).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Toolbar extends FrameLayout {
    public ActionMenuView mMenuView;

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMenuView = new ActionMenuView(context);
        addView(mMenuView);
    }
}
