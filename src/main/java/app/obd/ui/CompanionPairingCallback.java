/*
 * Receives companion-device association results for MainActivity. A found device's chooser is
 * launched for a result. A launch error or an association failure is reported through the
 * activity's message dialog.
 */
package app.obd.ui;

import android.companion.CompanionDeviceManager;
import android.content.IntentSender;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

// Companion device pairing callback
public final class CompanionPairingCallback extends CompanionDeviceManager.Callback {
  public final MainActivity activity;
  public CompanionPairingCallback(MainActivity activity) { this.activity = activity; }
  @Override public final void onDeviceFound(IntentSender chooser) {
    Intrinsics.checkNotNullParameter(chooser, "chooser");
    try {
      // The chooser's outcome comes back through the activity's onActivityResult. Any exception
      // from the launch is caught and shown as the fixed failure text.
      activity.startIntentSenderForResult(chooser, 83, null, 0, 0, 0);
    } catch (Exception e) {
      List primaryPids = MainActivity.PRIMARY_PIDS;
      activity.showMessageDialog("تعذر ربط جهاز التشغيل التلقائي");
    }
  }
  @Override public final void onFailure(CharSequence error) {
    String message = null;
    // A null error falls back to the fixed failure text; a non-null one is shown in its string
    // form.
    if (error != null) { message = error.toString(); }
    if (message == null) { message = "تعذر ربط جهاز التشغيل التلقائي"; }
    List primaryPids = MainActivity.PRIMARY_PIDS;
    activity.showMessageDialog(message);
  }
}
