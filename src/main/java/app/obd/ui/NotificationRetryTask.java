package app.obd.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.meldarel.obd.SupportMessageService;

import app.core.BackgroundSupport;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class NotificationRetryTask implements Runnable {

    /**
     * Mode 0 does one delivery pass and schedules the next. Any other value only hands a mode-0
     * task to the executor.
     */
    public final int mode;
    public final SupportMessageService service;

    public NotificationRetryTask(SupportMessageService service, int i) {
        this.mode = i;
        this.service = service;
    }

    @Override
    public final void run() {
        boolean z = false;
        switch (this.mode) {
            case 0:
                SupportMessageService service = this.service;
                if (service.executor.isShutdown()) {
                    return;
                }
                boolean z2 = SupportMessageService.running;
                // The service stops when background work is off, when POST_NOTIFICATIONS is not
                // granted (a runtime permission from API 33), or when notifications are disabled.
                if (!BackgroundSupport.isBackgroundEnabled(service)) {
                    service.stopSelf();
                    return;
                }
                if (Build.VERSION.SDK_INT >= 33 && service.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                    service.stopSelf();
                    return;
                }
                if (!service.getSystemService(NotificationManager.class).areNotificationsEnabled()) {
                    service.stopSelf();
                    return;
                }
                AtomicBoolean atomicBoolean = SupportChatNotifier.syncRunning;
                Context applicationContext = service.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                if (SupportChatNotifier.syncDelivery(applicationContext)) {
                    z = true;
                }
                // Back off further after each failed delivery, start over after a success
                int i = 0;
                if (!z) {
                    i = service.counter + 1;
                    if (i > 4) {
                        i = 4;
                    }
                }
                // pendingCount stays within 0..4. 30 << pendingCount gives 30, 60, 120, 240 or 480
                // seconds before RangesKt.coerceAtMost is applied with 300.
                service.counter = i;
                ScheduledExecutorService executor = service.executor;
                if (executor.isShutdown()) {
                    return;
                }
                // Scheduling can throw once the executor is shut down. The error is dropped and
                // the retry loop ends there.
                try {
                    executor.schedule(new NotificationRetryTask(service, 1), RangesKt.coerceAtMost(30L << service.counter, 300L), TimeUnit.SECONDS);
                    return;
                } catch (Throwable th) {
                    return;
                }
            default:
                boolean z3 = SupportMessageService.running;
                SupportMessageService service2 = this.service;
                try {
                    // The scheduled delay fires this mode, and it queues mode 0 as a separate
                    // executor task. Failures, such as a shut-down executor, are ignored.
                    service2.executor.execute(new NotificationRetryTask(service2, 0));
                    return;
                } catch (Throwable th2) {
                    return;
                }
        }
    }
}
