// Stand-in for appcompat's action menu presenter, which the app calls by this name: shows the
// overflow menu of the menu view it presents (the platform's ActionMenuView does the showing).
package widget;

import android.widget.ActionMenuView;

public final class MenuPresenter {
    private final ActionMenuView menuView;

    public MenuPresenter(ActionMenuView menuView) {
        this.menuView = menuView;
    }

    public boolean showOverflowMenu() {
        return menuView.showOverflowMenu();
    }
}
