/*
 * Posts a notification as a subscription nears its expiry, at most once per warning level.
 * notifySubscriptionExpiry derives the time left from AssistantHelper's expiry while
 * SubscriptionManager reports active, then maps it to a level. It posts only if that level exceeds
 * the highest one already recorded for the same expiry.
 */
package app.core;

import app.obd.ui.AssistantHelper;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.Translator;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.meldarel.obd.R;
import com.meldarel.obd.SubscribeActivity;

public abstract class SubscriptionNotifier {
    public static void notifySubscriptionExpiry(Application c) {
        boolean active = SubscriptionManager.isActive();
        AssistantHelper helper = AssistantHelper.INSTANCE;
        Long remaining = null;
        if (active) {
            long expiry = helper.getExpiryMillis(c);
            // An expiry of 0 or less counts as unknown and ends the call with nothing posted.
            if (expiry > 0L) {
                remaining = Long.valueOf(expiry - System.currentTimeMillis());
            }
        }
        if (remaining == null) {
            return;
        }
        long remainingMs = remaining;
        // Warning level: 3 within 6 hours, 2 within a day, 1 within three days
        int tier;
        // Example: 30 hours left is 108000000 ms, above one day but within three, so the level is
        // 1. Already expired, or more than three days away, gives 0 and returns.
        if (remainingMs <= 0L) {
            tier = 0;
        } else if (remainingMs <= 21600000L) {
            tier = 3;
        } else if (remainingMs <= 86400000L) {
            tier = 2;
        } else if (remainingMs <= 259200000L) {
            tier = 1;
        } else {
            tier = 0;
        }
        if (tier == 0) {
            return;
        }
        long expiry = helper.getExpiryMillis(c);
        SharedPreferences p = SubscriptionManager.getPrefs(c);
        // The key includes the expiry, so a new expiry time starts with no recorded level. For
        // example, recorded 1 and now 2 proceeds, while recorded 3 stops.
        String str = "expiryWarned-" + expiry;
        if (p.getInt(str, 0) >= tier) {
            return;
        }
        // The level is saved before the permission and enabled checks, so a blocked notification
        // is not retried at that level.
        p.edit().putInt(str, tier).apply();
        if (Build.VERSION.SDK_INT >= 33) {
            if (c.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                return;
            }
        }
        NotificationManager nm = c.getSystemService(NotificationManager.class);
        if (!nm.areNotificationsEnabled()) {
            return;
        }
        boolean en = Translator.translationEnabled;
        boolean trial = SubscriptionManager.isTrialSession();
        String dur = DurationFormatter.formatDuration(remainingMs, en);
        String title = trial ? en ? "Your free trial ends soon" : "فترتك التجريبية تنتهي قريبًا" : en ? "Your CarMate subscription ends soon" : "اشتراكك في CarMate ينتهي قريبًا";
        String text = en ? dur + " left • subscribe now so CarMate keeps working without a stop" : "ينتهي بعد " + dur + " • اشترك الآن ليستمر CarMate في العمل دون توقف";
        nm.createNotificationChannel(new NotificationChannel("subscription-v1", en ? "Subscription" : "الاشتراك", 3));
        // The request code and the notification id are both 5101, so a later notify with the same
        // id replaces the earlier notification.
        PendingIntent open = PendingIntent.getActivity(c, 5101, new Intent(c, SubscribeActivity.class).addFlags(268435456), 201326592);
        try {
            nm.notify(5101, new Notification.Builder(c, "subscription-v1").setSmallIcon(R.drawable.ic_notification).setContentTitle(title).setContentText(text).setStyle(new Notification.BigTextStyle().bigText(text)).setContentIntent(open).setAutoCancel(true).build());
        } catch (SecurityException e) {
        }
    }
}
