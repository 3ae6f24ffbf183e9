package app.obd.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Flips the shared flag, passes the new value to the callback, then animates the container open or
 * closed. Both mode branches do the same thing.
 */
public final class ToggleClickListener implements View.OnClickListener {
  public final v1.l_2 toggleState;
  public final u1.l_2 toggleCallback;
  public final LinearLayout container;
  public final TextView statusView;
  public final int mode;

  public ToggleClickListener(v1.l_2 toggleState, u1.l_2 toggleCallback, LinearLayout container, TextView statusView, int mode) {
    this.mode = mode;
    this.toggleState = toggleState;
    this.toggleCallback = toggleCallback;
    this.container = container;
    this.statusView = statusView;

  }
  @Override public final void onClick(View v) {
      switch (this.mode) {
      case 0:
        // The flag flips first, so the callback and the animation both see the new state.
        this.toggleState.a = !this.toggleState.a;
        toggleCallback.b(toggleState.a);
        ViewAnimHelper.animateExpand(container, this.toggleState.a, this.statusView);
        break;
      default:
        this.toggleState.a = !this.toggleState.a;
        this.toggleCallback.b(this.toggleState.a);
        ViewAnimHelper.animateExpand(this.container, this.toggleState.a, this.statusView);
        break;
    }
  }
}
