// Stand-in for appcompat's ActionMenuView (see ActionBarOverlayLayout): the platform's action
// menu view with the presenter that shows its overflow (mPresenter).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import widget.MenuPresenter;

public class ActionMenuView extends android.widget.ActionMenuView {
    public MenuPresenter mPresenter;

    public ActionMenuView(Context context) {
        super(context);
        mPresenter = new MenuPresenter(this);
    }

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPresenter = new MenuPresenter(this);
    }
}
