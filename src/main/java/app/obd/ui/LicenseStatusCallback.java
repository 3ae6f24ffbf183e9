/*
 * Handles a license operation's outcome, which reaches c as a Boolean success flag and a message
 * string. The constructor's argument order selects the mode. Mode 0 checks that the activity is
 * still alive and rebuilds its UI on success. Mode 1 shows the message as a long toast on success.
 * On failure both modes re-enable the view and show the message in the palette's error color.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meldarel.obd.LicenseActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles the result of a license request: closes the dialog on success,
 * otherwise shows the error and re-enables [view] so the user can retry.
 */
public final class LicenseStatusCallback implements u1.p_2 {
  public final int mode;
  public final AlertDialog dialog;
  public final LicenseActivity activity;
  public final View view;
  public final TextView statusText;
  public LicenseStatusCallback(AlertDialog dialog, LicenseActivity activity, View view, TextView statusText) { this.mode = 1; this.dialog = dialog; this.activity = activity; this.view = view; this.statusText = statusText; }
  public LicenseStatusCallback(LicenseActivity activity, AlertDialog dialog, View view, TextView statusText) { this.mode = 0; this.activity = activity; this.dialog = dialog; this.view = view; this.statusText = statusText; }
  /**
   * o1 must be a Boolean and o2 a non-null String. Other types throw ClassCastException, and a
   * null text fails the not-null check.
   */
  @Override public final Object c(Object o1, Object o2) {
    Unit unit = Unit.INSTANCE;
    TextView statusText = this.statusText; View view = this.view; LicenseActivity activity = this.activity; AlertDialog dialog = this.dialog;
    boolean succeeded = ((Boolean) o1).booleanValue(); String text = (String) o2;
    switch (this.mode) {
      case 0: {
        int zero = LicenseActivity.ZERO;
        Intrinsics.checkNotNullParameter(text, "text");
        // Once the activity is finishing, every UI change is skipped, so a result that arrives
        // during teardown touches no views.
        if (!activity.isFinishing()) {
          if (succeeded) {
            dialog.dismiss();
            activity.rebuildUi();
          } else {
            view.setEnabled(true);
            statusText.setTextColor(ThemeManager.getPalette()[4]);
            // Only mode 0 puts a cross mark before the error message.
            text = Translator.formatText("✗ %s", "✗ %s", text);
            statusText.setText(text);
          }
        }
        return unit;
      }
      default: {
        int zero = LicenseActivity.ZERO;
        Intrinsics.checkNotNullParameter(text, "text");
        if (succeeded) {
          dialog.dismiss();
          // Duration 1 is Toast.LENGTH_LONG.
          Toast.makeText(activity, text, 1).show();
        } else {
          view.setEnabled(true);
          statusText.setTextColor(ThemeManager.getPalette()[4]);
          statusText.setText(text);
        }
        return unit;
      }
    }
  }
}
