/*
 * Flips a shared expand or collapse flag on click, reports the new value to toggleCallback and
 * animates the container open or closed along with statusView.
 */
package app.obd.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import kotlin.jvm.internal.Ref;

public final class ToggleClickListener implements View.OnClickListener {
  /**
   * Shared through a Ref.BooleanRef, so other code holding the same ref sees each flip.
   */
  public final Ref.BooleanRef toggleState;
  public final u1.l_2 toggleCallback;
  public final LinearLayout container;
  public final TextView statusView;
  public final int mode;

  public ToggleClickListener(Ref.BooleanRef toggleState, u1.l_2 toggleCallback, LinearLayout container, TextView statusView, int mode) {
    this.mode = mode;
    this.toggleState = toggleState;
    this.toggleCallback = toggleCallback;
    this.container = container;
    this.statusView = statusView;

  }
  @Override public final void onClick(View v) {
      // Every mode runs the same steps in this order: flip the flag, pass it on, then animate.
      switch (this.mode) {
      case 0:
        this.toggleState.element = !this.toggleState.element;
        toggleCallback.b(toggleState.element);
        ViewAnimHelper.animateExpand(container, this.toggleState.element, this.statusView);
        break;
      default:
        this.toggleState.element = !this.toggleState.element;
        this.toggleCallback.b(this.toggleState.element);
        ViewAnimHelper.animateExpand(this.container, this.toggleState.element, this.statusView);
        break;
    }
  }
}
