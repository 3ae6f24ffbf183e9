/*
 * Dialog button listener that, whatever its $kind, forwards the click to
 * ImportantPopupManager.dismissPopup with the stored flag holder, context and item.
 */
package app.obd.ui;

import android.content.Context;
import android.content.DialogInterface;
import kotlin.jvm.internal.Ref;

public final class DialogClickAction implements DialogInterface.OnClickListener {

  public final int $kind;
  public final Ref.BooleanRef callback;
  public final Context context;
  public final InfoItem item;

  /**
   * Parameters arrive as flag holder, context, item and kind, in a different order from the
   * fields.
   */
  public DialogClickAction(Ref.BooleanRef callback, Context activity, InfoItem popupManagerInfoItem, int i) {
    this.$kind = i;
    this.callback = callback;
    this.context = activity;
    this.item = popupManagerInfoItem;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    // All five branches, default included, make the same call, and both the dialog and the button
    // index are ignored.
    switch (this.$kind) {
    case 0:
      ImportantPopupManager.dismissPopup(this.callback, this.context, this.item);
      break;
    case 1:
      ImportantPopupManager.dismissPopup(this.callback, this.context, this.item);
      break;
    case 2:
      ImportantPopupManager.dismissPopup(this.callback, this.context, this.item);
      break;
    case 3:
      ImportantPopupManager.dismissPopup(this.callback, this.context, this.item);
      break;
    default:
      ImportantPopupManager.dismissPopup(this.callback, this.context, this.item);
      break;
    }
  }
}
