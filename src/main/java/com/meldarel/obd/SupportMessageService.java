/*
 * Keeps a foreground service alive for background message reception, showing an ongoing
 * notification with a stop action. onStartCommand either handles the stop action, stops when
 * background mode or notifications are unavailable, or starts foreground once and hands a
 * NotificationRetryTask to a single-thread scheduled executor. The static running flag and the
 * foregroundStarted field record that the start went through, and onDestroy clears running and
 * shuts the executor down.
 */
package com.meldarel.obd;

import app.core.BackgroundSupport;
import app.obd.ui.NotificationRetryTask;
import app.obd.ui.SubscriptionManager;
import kotlin.jvm.internal.Intrinsics;
import tls.AlertStore;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;


public final class SupportMessageService extends Service {
   /**
    * Static and volatile so other threads can read it; it is set only after the foreground start
    * succeeds and is cleared in onDestroy.
    */
   public static volatile boolean running = false;
   public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
   /**
    * Makes repeated start commands return early instead of rebuilding the notification and
    * submitting another task.
    */
   public boolean foregroundStarted;
   public int counter;

   @Override
   public final void onDestroy() {
      running = false;
      // shutdownNow interrupts a running task and drops queued ones so work does not outlive the
      // service.
      this.executor.shutdownNow();
      super.onDestroy();
   }

   @Override
   public final IBinder onBind(Intent intent) {
      return null;
   }

   @Override
   public final int onStartCommand(Intent intent, int flags, int startId) {
      // A null intent gives a null action, so it falls through to the normal checks.
      if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "stop-support-receiver")) {
         BackgroundSupport.setBackgroundEnabled(this, false);
         this.stopSelf();
         return 2;
      } else if (BackgroundSupport.isBackgroundEnabled(this) && (Build.VERSION.SDK_INT < 33 || this.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == 0) && this.getSystemService(NotificationManager.class).areNotificationsEnabled()) {
         if (this.foregroundStarted) {
            return 1;
         } else {
            NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
            SubscriptionManager localizer = SubscriptionManager.INSTANCE;
            NotificationChannel channel = new NotificationChannel("support-receiver-v1", SubscriptionManager.localize("استقبال الرسائل في الخلفية", "Background message reception"), 2);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 7313, new Intent(this, SupportChatActivity.class), 201326592);
            PendingIntent stopIntent = PendingIntent.getService(this, 7313, (new Intent(this, SupportMessageService.class)).setAction("stop-support-receiver"), 201326592);
            Notification.Builder builder = (new Notification.Builder(this, "support-receiver-v1")).setSmallIcon(R.drawable.ic_notification).setContentTitle(SubscriptionManager.localize("رسائل CarMate", "CarMate messages")).setContentText(SubscriptionManager.localize("استقبال رسائل الإدارة وردود الدعم في الخلفية", "Receiving messages and support replies in the background")).setContentIntent(contentIntent).setOngoing(true).setOnlyAlertOnce(true).setShowWhen(false);
            String stopLabel = SubscriptionManager.localize("إيقاف الاستقبال السريع", "Stop background reception");
            Notification notification = builder.addAction((new Notification.Action.Builder(null, stopLabel, stopIntent)).build()).build();
            Intrinsics.checkNotNullExpressionValue(notification, "build(...)");

            try {
               // On API 34 and up the start is delegated to AlertStore; older versions call
               // startForeground directly.
               if (Build.VERSION.SDK_INT >= 34) {
                  AlertStore.postForegroundNotification(this, notification);
               } else {
                  this.startForeground(7313, notification);
               }
            } catch (RuntimeException e) {
               this.stopSelf();
               return 2;
            }

            this.foregroundStarted = true;
            running = true;

            try {
               // Any throwable from submitting the task is ignored, leaving the service in the
               // foreground.
               this.executor.execute(new NotificationRetryTask(this, 0));
            } catch (Throwable ignored) {
            }

            return 1;
         }
      } else {
         this.stopSelf();
         return 2;
      }
   }
}
