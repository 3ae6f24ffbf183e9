/*
 * Helpers around a target app chosen for tyre-pressure monitoring, whose package name is stored in
 * the "tpms" shared preferences. The methods resolve that package, launch it, post an alert
 * notification that opens it (or TpmsActivity as fallback), and judge from usage events whether it
 * is in front, running a foreground service, recently used or stopped. Each of these reads the
 * package through getTargetPackage, so each returns a negative or default result when none is set.
 * openTargetApp records lastOpened, which getTargetUsageState falls back to when usage access is
 * missing.
 */
package app.obd.ui;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import app.update.BackgroundTask2;

import com.meldarel.obd.R;
import com.meldarel.obd.TpmsActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TpmsLauncher {
    public static Context appContext;
    /**
     * Main-looper handler that openTargetApp uses for its delayed follow-up task.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final PeriodicTask taskQueue = new PeriodicTask(1);

    public static String getTargetPackage(Context context) {
        String string = getPreferences(context).getString("package", null);
        // A missing, empty or whitespace-only value all count as no target and give null.
        return (string == null || StringsKt.isBlank(string)) ? null : string;
    }

    public static boolean isTargetLaunchable(Context context) {
        String targetPackage = getTargetPackage(context);
        // True only when a package is stored and the package manager returns a launch intent for
        // it.
        return targetPackage != null && context.getPackageManager().getLaunchIntentForPackage(targetPackage) != null;
    }

    public static String getTargetLabel(Context context) {
        String targetPackage = getTargetPackage(context);
        try {
            if (targetPackage != null) {
                return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(targetPackage, 0)).toString();
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    public static void postAlertNotification(Context context, String str, String str2) {
        Intent launchIntentForPackage;
        // The runtime notification permission exists only from API 33, so only newer devices need
        // the grant; without it, or with notifications disabled, nothing is posted.
        if (Build.VERSION.SDK_INT < 33 || context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == 0) {
            if (context.getSystemService(NotificationManager.class).areNotificationsEnabled()) {
                String targetPackage = getTargetPackage(context);
                // Falls back to TpmsActivity when no target is set or it has no launch intent.
                if (targetPackage == null || (launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(targetPackage)) == null) {
                    launchIntentForPackage = new Intent(context, (Class<?>) TpmsActivity.class);
                }
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                // Runs on every post; creating a channel whose id already exists does not add a
                // second one. Importance 4 is IMPORTANCE_HIGH.
                notificationManager.createNotificationChannel(new NotificationChannel("tpms-v1", SubscriptionManager.localize("مراقب ضغط الإطارات", "Tyre pressure monitor"), 4));
                // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed to start an activity from a
                // non-activity context.
                Intent intentAddFlags = launchIntentForPackage.addFlags(268435456);
                // Flags are FLAG_IMMUTABLE and FLAG_UPDATE_CURRENT; reusing 3301 as the
                // notification id makes each alert replace the previous one.
                PendingIntent activity = PendingIntent.getActivity(context, 3301, intentAddFlags, 67108864 | 134217728);
                try {
                    Notification notificationBuild = new Notification.Builder(context, "tpms-v1").setSmallIcon(R.drawable.ic_tpms_notify).setContentTitle(str).setContentText(str2).setStyle(new Notification.BigTextStyle().bigText(str2)).setContentIntent(activity).setAutoCancel(true).build();
                    // A SecurityException while building or posting is caught, and the alert is
                    // dropped.
                    notificationManager.notify(3301, notificationBuild);
                } catch (SecurityException unused) {
                }
            }
        }
    }

    public static boolean openTargetApp(Context context) {
        boolean z = false;
        // returnBack defaults to true; with it on and overlay permission granted, a
        // BackgroundTask2 with code 10 is posted 4000 ms after the launch.
        boolean z2 = getPreferences(context).getBoolean("returnBack", true);
        String targetPackage = getTargetPackage(context);
        if (targetPackage != null) {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(targetPackage);
            if (launchIntentForPackage != null) {
                Intent intentAddFlags = launchIntentForPackage.addFlags(268435456);
                if (intentAddFlags != null) {
                    try {
                        context.startActivity(intentAddFlags);
                        // lastOpened is written only after startActivity succeeds.
                        getPreferences(context).edit().putLong("lastOpened", System.currentTimeMillis()).apply();
                        if (z2 && Settings.canDrawOverlays(context)) {
                            mainHandler.postDelayed(new BackgroundTask2(context, 10), 4000L);
                        }
                        z = true;
                    } catch (Exception unused) {
                        // Any launch failure returns false and skips the timestamp and the
                        // follow-up task.
                        return false;
                    }
                }
            }
        }
        return z;
    }

    public static SharedPreferences getPreferences(Context context) {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("tpms", 0);
        return sharedPreferences;
    }

    public static Pair getTargetUsageState(Context context) {
        String targetPackage = getTargetPackage(context);
        ForegroundState targetState = ForegroundState.UNKNOWN;
        Long lValueOf = 0L;
        if (targetPackage == null) {
            // Without a target the result is UNKNOWN with time 0.
            return new Pair(targetState, 0L);
        }
        if (!hasUsageAccess(context)) {
            // Without usage access the state stays UNKNOWN and the time is the stored lastOpened,
            // or 0 if the app was never launched from here.
            return new Pair(targetState, Long.valueOf(getPreferences(context).getLong("lastOpened", 0L)));
        }
        long jCurrentTimeMillis = System.currentTimeMillis();
        ArrayList arrayList = new ArrayList();
        try {
            // Looks back 43200000 ms (12 hours) and keeps only the target package's events, as
            // (timestamp, type) pairs.
            UsageEvents usageEventsQueryEvents = context.getSystemService(UsageStatsManager.class).queryEvents(jCurrentTimeMillis - 43200000, jCurrentTimeMillis);
            UsageEvents.Event event = new UsageEvents.Event();
            while (usageEventsQueryEvents.hasNextEvent()) {
                usageEventsQueryEvents.getNextEvent(event);
                if (Intrinsics.areEqual(event.getPackageName(), targetPackage)) {
                    arrayList.add(new Pair(event.getTimeStamp(), event.getEventType()));
                }
            }
        } catch (Exception unused) {
            // If the query throws, the result is the same as with no target: UNKNOWN with time 0.
            return new Pair(targetState, 0L);
        }
        // The loop below depends on this order, because each handled event overwrites the flags
        // and the timestamp.
        List listJ = CollectionsKt.sortedWith(arrayList, new SortKeyComparator(29));
        boolean z = false;
        boolean z2 = false;
        // Event types: 1 resumed, 2 paused, 19/20 foreground service start/stop, 23 stopped; others are skipped.
        for (Pair pair : (List<Pair>) listJ) {
            long jLongValue = ((Number) pair.getFirst()).longValue();
            int iIntValue = ((Number) pair.getSecond()).intValue();
            if (iIntValue != 1) {
                if (iIntValue != 2) {
                    if (iIntValue == 19) {
                        z2 = true;
                    } else if (iIntValue == 20) {
                        z2 = false;
                    } else if (iIntValue == 23) {
                        z = false;
                    } else {
                        continue;
                    }
                } else {
                    z = false;
                }
            } else {
                z = true;
            }
            // Skipped event types never reach this line, so lValueOf ends as the time of the last
            // handled event.
            lValueOf = Long.valueOf(jLongValue);
        }
        // A resumed state gives FRONT; otherwise a running foreground service gives SERVICE;
        // otherwise an event less than 600000 ms (10 minutes) old gives RECENT, and anything else
        // STOPPED. Example: a last pause 5 minutes ago gives RECENT, while one 15 minutes ago
        // gives STOPPED.
        return z ? new Pair(ForegroundState.FRONT, lValueOf) : z2 ? new Pair(ForegroundState.SERVICE, lValueOf) : (lValueOf.longValue() <= 0 || jCurrentTimeMillis - lValueOf.longValue() >= 600000) ? new Pair(ForegroundState.STOPPED, lValueOf) : new Pair(ForegroundState.RECENT, lValueOf);
    }

    public static boolean hasUsageAccess(Context context) {
        // 0 is MODE_ALLOWED, so a default or denied usage-stats op counts as no access.
        return context.getSystemService(AppOpsManager.class).checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName()) == 0;
    }
}
