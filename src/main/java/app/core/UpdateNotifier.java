/*
 * Two separate paths report an available update from UpdateManager. postUpdateNotification posts a
 * system notification once for each distinct combination of version, mandatory flag and readiness,
 * and remembers it in shared preferences. showUpdateDialog shows an alert for optional updates and
 * suppresses repeats with a static key. Both do nothing when the version is blank.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import app.obd.ui.DismissClearListener;
import app.obd.ui.SettingsClickListener;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.UpdateManager;
import app.util.HashUtils;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.R;
import kotlin.text.StringsKt;

// Posts the app-update notification and shows the update-available dialog.
public abstract class UpdateNotifier {

    private static final String CH = "app-updates-v1";
    private static final int NID = 2201;
    /**
     * These start at -2 and 0; in this class only clearState writes them, and it restores these
     * same values.
     */
    public static volatile int notifiedState = -2;
    public static volatile long notifiedAt = 0L;
    /**
     * Holds the last dialog shown so that a second call returns early while that dialog is still
     * showing.
     */
    public static AlertDialog updateDialog;
    /**
     * Starts empty, so the first real key, which always contains ":false:", differs from it.
     */
    public static String lastDialogKey = "";

    // Resets the stored state and cancels notification 2202.
    public static void clearState(Context c) {
        notifiedState = -2;
        notifiedAt = 0L;
        c.getSystemService(NotificationManager.class).cancel(2202);
    }

    public static void postUpdateNotification(Context c) {
        // With no available version, removes any earlier update notification and returns before
        // the channel is created.
        if (StringsKt.isBlank(UpdateManager.availableVersion)) {
            NotificationManager nm = c.getSystemService(NotificationManager.class);
            nm.cancel(NID);
            return;
        }
        NotificationManager nm = c.getSystemService(NotificationManager.class);
        nm.createNotificationChannel(new NotificationChannel(CH, SubscriptionManager.localize("تحديثات CarMate", "CarMate updates"), 4)); // 4 = IMPORTANCE_HIGH
        // On API 33 and later, returns without posting if the notification permission is not
        // granted; by then the channel already exists.
        if (Build.VERSION.SDK_INT >= 33 && c.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) return;
        NotificationManager nm2 = c.getSystemService(NotificationManager.class);
        if (nm2.areNotificationsEnabled()) {
            NotificationChannel ch = nm.getNotificationChannel(CH);
            // Skips when the channel exists with importance 0; a null channel still proceeds.
            if (ch == null || ch.getImportance() != 0) {
                String version = UpdateManager.availableVersion;
                boolean mandatory = UpdateManager.mandatoryUpdate;
                boolean ready = UpdateManager.isDownloadReady(c);
                // A deduplication key such as "3.2:false:true"; the notification is posted again
                // only when this differs from the stored updateNotified value.
                String state = version + ":" + mandatory + ":" + ready;
                SharedPreferences sp = SubscriptionManager.getPrefs(c);
                if (!state.equals(sp.getString("updateNotified", ""))) {
                    Intent openIntent = new Intent(c, LicenseActivity.class).putExtra("manage", true).addFlags(335544320);
                    PendingIntent open = PendingIntent.getActivity(c, NID, openIntent, 201326592);
                    String title = HashUtils.concat(SubscriptionManager.localize(
                        UpdateManager.mandatoryUpdate ? "تحديث CarMate مطلوب" : "تحديث CarMate متاح",
                        UpdateManager.mandatoryUpdate ? "CarMate update required" : "CarMate update available"),
                        " • ", UpdateManager.availableVersion);
                    // Readiness is read again here for the body text, separately from ready in the
                    // key.
                    boolean readyNow = UpdateManager.isDownloadReady(c);
                    String body = SubscriptionManager.localize(
                        readyNow ? "التحديث جاهز؛ اضغط لفتح صفحة التثبيت" : "اضغط لعرض التحديث وتنزيله",
                        readyNow ? "Update ready; tap to open installation" : "Tap to view and download the update");
                    try {
                        Notification.Builder b = new Notification.Builder(c, CH)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle(title).setContentText(body)
                            .setStyle(new Notification.BigTextStyle().bigText(body))
                            .setContentIntent(open).setAutoCancel(true)
                            .setOnlyAlertOnce(true)
                            .setVisibility(0);
                        nm.notify(NID, b.build());
                        // The state is stored only after notify returns, so a SecurityException
                        // leaves it unrecorded and a later call tries again.
                        SharedPreferences sp2 = SubscriptionManager.getPrefs(c);
                        sp2.edit().putString("updateNotified", state).apply();
                    } catch (SecurityException e) {
                        // notifications blocked/no permission
                    }
                }
            }
        }
    }

    public static void showUpdateDialog(final Activity a) {
        // Avoids attaching a dialog to an activity that is finishing or already destroyed.
        if (a.isFinishing() || a.isDestroyed()) return;
        // Mandatory updates get no dialog here; only the notification path covers them.
        if (StringsKt.isBlank(UpdateManager.availableVersion) || UpdateManager.mandatoryUpdate) return;
        Dialog dialog = updateDialog;
        if (dialog != null && dialog.isShowing()) return;
        boolean ready = UpdateManager.isDownloadReady(a);
        // The mandatory flag is always false past the check above, so the key has the same shape
        // as the notification key, for example "3.2:false:false".
        String key = UpdateManager.availableVersion + ":false:" + ready;
        if (key.equals(lastDialogKey)) return;
        // The key is recorded before the dialog shows and this class never resets it, so each
        // version and readiness pair appears at most once per process, even after a dismiss.
        lastDialogKey = key;
        String title = SubscriptionManager.localize("تحديث CarMate متاح", "CarMate update available") + " • " + UpdateManager.availableVersion;
        // The changelog is appended after a blank line and cut to its first 1500 characters.
        String message = UpdateManager.statusMessage + (!StringsKt.isBlank(UpdateManager.changelog) ? "\n\n" + StringsKt.take(UpdateManager.changelog, 1500) : "");
        AlertDialog.Builder b = new AlertDialog.Builder(a)
            .setTitle(title).setMessage(message)
            .setPositiveButton(SubscriptionManager.localize("عرض التحديث", "View update"), new SettingsClickListener(a, 1))
            .setNegativeButton(SubscriptionManager.localize("لاحقًا", "Later"), null)
            .setOnDismissListener(new DismissClearListener());
        // show() returns the dialog, which is kept for the isShowing check above.
        updateDialog = b.show();
    }
}
