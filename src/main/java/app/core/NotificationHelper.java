/*
 * Manages the notifications tied to ObdService. createNotificationChannels registers three
 * channels, and the posting methods call it first so the channel ids they use exist.
 * showReviewNotification posts a one-off tappable alert under id 8. buildServiceNotification
 * composes the ongoing notification from shared AppState, and updateServiceNotification reposts it
 * under id 7.
 */
package app.core;

import app.obd.ui.GaugeIntents;
import app.obd.ui.ObdSession;
import app.obd.ui.AppState;
import app.obd.ui.Reading;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;


import com.meldarel.obd.MainActivity;
import com.meldarel.obd.ObdService;
import com.meldarel.obd.R;

import Formatter.HashUtils;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

/* loaded from: classes.dex */
public abstract class NotificationHelper {
    /**
     * Both checks must pass. On API 33 and later POST_NOTIFICATIONS must be granted (0 is
     * PERMISSION_GRANTED), and at every level the app-wide switch must be on.
     */
    public static boolean areNotificationsAllowed(Context context) {
        Intrinsics.checkNotNullParameter(context, "c");
        return (Build.VERSION.SDK_INT < 33 || context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == 0) && context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }

    public static void createNotificationChannels(Context context) {
        Intrinsics.checkNotNullParameter(context, "c");
        // Android accepts re-creating an existing channel id and updates its name, so this can run
        // before every post and the names follow the translation setting at each call.
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Importance 2 is IMPORTANCE_LOW for the status and history channels; the alert channel
        // below uses 4, IMPORTANCE_HIGH.
        NotificationChannel notificationChannel = new NotificationChannel("connection-v1", Translator.translate("حالة الاتصال"), 2);
        manager.createNotificationChannel(notificationChannel);
        NotificationChannel notificationChannel2 = new NotificationChannel("threshold-overlay-log-v1", Translator.translationEnabled ? "Floating alert history" : "سجل التنبيهات العائمة", 2);
        notificationChannel2.setSound(null, null);
        notificationChannel2.enableVibration(false);
        manager.createNotificationChannel(notificationChannel2);
        NotificationChannel notificationChannel3 = new NotificationChannel("threshold-alerts-v2", Translator.translate("تنبيهات تجاوز الحدود"), 4);
        notificationChannel3.setDescription(Translator.translate("تنبيهات مرئية فوق التطبيقات عند تجاوز حدود المؤشر"));
        notificationChannel3.enableVibration(true);
        // Vibration pattern in milliseconds: no delay, 180 on, 100 off, 180 on; sound is off while
        // vibration and a red light stay on.
        notificationChannel3.setVibrationPattern(new long[]{0, 180, 100, 180});
        notificationChannel3.setSound(null, null);
        notificationChannel3.enableLights(true);
        notificationChannel3.setLightColor(Color.RED);
        manager.createNotificationChannel(notificationChannel3);
    }

    public static void showReviewNotification(Context context, String reason) {
        Intrinsics.checkNotNullParameter(context, "c");
        Intrinsics.checkNotNullParameter(reason, "reason");
        if (areNotificationsAllowed(context)) {
            createNotificationChannels(context);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            final Notification build = new Notification.Builder(context, "connection-v1").setSmallIcon(R.drawable.ic_stat_car).setContentTitle(Translator.translate("راجع اتصال السيارة")).setContentText(Translator.translate(reason)).setContentIntent(GaugeIntents.pendingActivity(context, 8, GaugeIntents.openPageIntent(context, 2))).setAutoCancel(true).build();
            // The fixed id 8 makes a newer review alert replace an earlier one, and auto-cancel
            // removes it when tapped.
            manager.notify(8, build);
        }
    }

    public static Notification buildServiceNotification(Context context) {
        Intrinsics.checkNotNullParameter(context, "c");
        createNotificationChannels(context);
        JSONObject vehicleProfile = VehicleProfiles.getVehicleProfile(context, AppState.profileId);
        Map map = (Map) AppState.readingsByEcu.get(AppState.preferredEcu);
        // No map for the preferred ECU, or no entry at key 12, leaves reading null and the text
        // without a suffix.
        Reading reading = map != null ? (Reading) map.get(12) : null;
        // An RPM reading older than six seconds is not shown
        if (reading != null && System.currentTimeMillis() - reading.timestamp >= 6000) {
            reading = null;
        }
        String translate;
        ObdSession session = AppState.session;
        // Only a session that exists and is not polling replaces the text; with no session, the
        // status line is shown.
        if (session != null && !session.polling) {
            translate = Translator.translate("القراءات متوقفة في الخلفية");
        } else {
            boolean isEnglish = Translator.translationEnabled;
            String status = Translator.translate(AppState.statusLine);
            String str2;
            // The value is truncated to int first, so 2450.9 is passed as 2450; a null from
            // surround falls back to an empty suffix.
            if (reading == null || (str2 = HashUtils.surround((int) reading.value, " • ", " RPM")) == null) {
                str2 = "";
            }
            translate = status.concat(str2);
        }
        // 201326592 is FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE; request codes 1 and 2 and the actions
        // stop and exit keep the two service intents distinct.
        PendingIntent service = PendingIntent.getService(context, 1, new Intent(context, (Class<?>) ObdService.class).setAction("stop"), 201326592);
        String profileName;
        // optString returns an empty string for a missing name, so only a missing profile falls
        // back to OBD.
        if (vehicleProfile == null || (profileName = vehicleProfile.optString("name")) == null) {
            profileName = "OBD";
        }
        // 603979776 is FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP; ongoing plus alert-once
        // keeps repeated refreshes quiet, and visibility 0 is VISIBILITY_PRIVATE.
        Notification build = new Notification.Builder(context, "connection-v1").setSmallIcon(R.drawable.ic_stat_car).setContentTitle("CarMate • ".concat(profileName)).setContentText(translate).setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, (Class<?>) MainActivity.class).addFlags(603979776), 201326592)).setOngoing(true).setOnlyAlertOnce(true).setCategory("service").setVisibility(0).addAction(new Notification.Action.Builder(null, Translator.translate("إيقاف الاتصال"), service).build()).addAction(new Notification.Action.Builder(null, Translator.translationEnabled ? "Close CarMate" : "إغلاق CarMate", PendingIntent.getService(context, 2, new Intent(context, (Class<?>) ObdService.class).setAction("exit"), 201326592)).build()).build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        return build;
    }

    public static void updateServiceNotification(Context context) {
        Intrinsics.checkNotNullParameter(context, "c");
        // Posts nothing while the service is not running, so a reconnect shows its state. Id 7
        // replaces the earlier service notification.
        if (AppState.service != null) {
            context.getSystemService(NotificationManager.class).notify(7, buildServiceNotification(context));
        }
    }
}
