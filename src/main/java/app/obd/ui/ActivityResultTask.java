/*
 * Runnable that reports the outcome of background work on an activity, choosing by kind which
 * activity class the stored activity is cast to and how success is shown. Kinds 0 and 2 show a
 * long toast, kind 1 hands the result to the main screen's permission check, and kind 3 and every
 * other kind write a status line. Each message is an Arabic/English pair passed to a localize
 * helper, with success choosing the pair. The caller must pair each kind with the matching
 * activity class, or the cast throws ClassCastException.
 */
package app.obd.ui;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.RadarSettingsActivity;
import com.meldarel.obd.SubscriptionResourcesActivity;
import com.meldarel.obd.SupportChatActivity;
import kotlin.jvm.internal.Intrinsics;


public final class ActivityResultTask implements Runnable {
    /**
     * Selects the branch in run; any value other than 0 to 3 takes the support-chat branch.
     */
    public final int kind;
    public final Activity activity;
    /**
     * Outcome of the finished operation; chooses between the success and failure text of each
     * message pair.
     */
    public final boolean success;

    public ActivityResultTask(int kind, Activity activity, boolean success) {
        this.kind = kind;
        this.activity = activity;
        this.success = success;
    }

    @Override
    public final void run() {
        boolean success = this.success;
        Activity activity = this.activity;
        switch (this.kind) {
            case 0:
                int licenseZero = LicenseActivity.ZERO;
                LicenseActivity licenseActivity = (LicenseActivity) activity;
                // Skips the toast when the activity is already closing.
                if (licenseActivity.isFinishing()) {
                    return;
                }
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(licenseActivity, SubscriptionManager.localize(success ? "تم تقديم الطلب للمراجعة" : "تعذر تقديم الطلب", success ? "Request submitted for review" : "Request could not be submitted"), 1).show();
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) activity;
                // Cleared before the finishing check so the flag resets even when the activity is
                // closing and the permission check is skipped.
                mainActivity.dirty = false;
                if (mainActivity.isFinishing()) {
                    return;
                }
                mainActivity.checkPermissions(success);
                return;
            case 2:
                int radarDefault = RadarSettingsActivity.DEFAULT_VALUE;
                RadarSettingsActivity radarActivity = (RadarSettingsActivity) activity;
                Toast.makeText(radarActivity, RadarSettingsActivity.localize(success ? "تم التصدير • البيانات بترخيص ODbL" : "تعذر التصدير", success ? "Exported • data licensed under ODbL" : "Export failed"), 1).show();
                return;
            case 3:
                int subscriptionUnset = SubscriptionResourcesActivity.defaultValue;
                SubscriptionResourcesActivity subscriptionResourcesActivity = (SubscriptionResourcesActivity) activity;
                // Once the activity is finishing or destroyed, both the busy reset and the status
                // update are skipped.
                if (subscriptionResourcesActivity.isFinishing() || subscriptionResourcesActivity.isDestroyed()) {
                    return;
                }
                subscriptionResourcesActivity.busy = false;
                TextView statusText = subscriptionResourcesActivity.statusView;
                // A null statusView means the lateinit property is read before it is set; the
                // helper throws, and throw null only satisfies the compiler.
                if (statusText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("status");
                    throw null;
                }
                statusText.setText(SubscriptionManager.localize(success ? "تم حفظ الملف." : "تعذر حفظ الملف.", success ? "File saved." : "Could not save the file."));
                return;
            default:
                int chatNoValue = SupportChatActivity.NO_VALUE;
                SupportChatActivity supportChatActivity = (SupportChatActivity) activity;
                // When isAlive is false nothing is shown.
                if (supportChatActivity.isAlive()) {
                    TextView chatStatusText = supportChatActivity.status;
                    if (chatStatusText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("status");
                        throw null;
                    }
                    chatStatusText.setText(SubscriptionManager.localize(success ? "تم حفظ الملف" : "تعذر الحفظ", success ? "File saved" : "Could not save"));
                    return;
                }
                return;
        }
    }
}
