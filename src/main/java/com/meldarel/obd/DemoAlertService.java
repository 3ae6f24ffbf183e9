/*
 * A foreground service that runs a demo of gauge alerts with no vehicle connected. It keeps its
 * own AlertEvaluator and a lazily built sound player. It posts pollRunnable on the main-thread
 * handler to drive the demo. The static instance lets AlertActionReceiver reach the running
 * service to clear one gauge's alert.
 */
package com.meldarel.obd;

import app.obd.tasks.DispatchTask;

import app.obd.ui.AlertEvaluator;
import app.obd.ui.AlertSoundPlayer;
import app.obd.ui.AlertManager;
import app.obd.ui.OverlayAlert;
import app.obd.ui.AppState;
import app.obd.ui.ObdValueConverter;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.TaskRunner;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import Models.LazyValue;


import kotlin.Unit;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import app.core.NotificationHelper;

public final class DemoAlertService extends Service {
    /**
     * Set in onCreate and cleared in onDestroy. It is null whenever no demo service is alive.
     */
    public static DemoAlertService instance;
    public final AlertEvaluator alerts;
    public final LazyValue dataSource;
    public final Handler handler;
    public final DispatchTask pollRunnable;
    public Object state;

    public DemoAlertService() {
        Handler handler = new Handler(Looper.getMainLooper());
        this.handler = handler;
        this.alerts = new AlertEvaluator(0);
        this.state = Unit.INSTANCE;
        this.dataSource = new LazyValue(new TaskRunner(3, this));
        this.pollRunnable = new DispatchTask(4, this);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public final void onDestroy() {
        // Shared alert state is reset only when no real session exists, so a live connection keeps
        // its alerts.
        if (AppState.session == null) {
            AlertManager.reset();
        }
        this.handler.removeCallbacksAndMessages(null);
        ((AlertSoundPlayer) this.dataSource.getValue()).stop();
        OverlayAlert.dismissOverlay();
        instance = null;
        stopForeground(1);
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int i, int i2) {
        SubscriptionManager subscriptionManager = SubscriptionManager.INSTANCE;
        if (!SubscriptionManager.isActive()) {
            stopSelf();
            return 2;
        }
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "stop")) {
            // A stop request first applies ObdValueConverter(19) to the active profile, found by
            // its "id", and then stops the service. Without an active profile it just stops.
            JSONObject activeProfile = VehicleProfiles.getActiveProfile(this);
            if (activeProfile != null) {
                String optString = activeProfile.optString("id");
                Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
                VehicleProfiles.applyToProfile(this, optString, new ObdValueConverter(19));
            }
            stopSelf();
            return 2;
        }
        NotificationHelper.createNotificationChannels(this);
        PendingIntent service = PendingIntent.getService(this, 92, new Intent(this, (Class<?>) DemoAlertService.class).setAction("stop"), 201326592);
        Notification.Action build = new Notification.Action.Builder(null, Translator.translate("إيقاف التجربة"), service).build();
        Notification build2 = new Notification.Builder(this, "connection-v1").setSmallIcon(R.drawable.ic_obd_notification).setContentTitle(Translator.translate("تجربة تنبيهات المؤشرات")).setContentText(Translator.translate("بيانات تجريبية • لا يوجد اتصال بالسيارة")).setOngoing(true).addAction(build).build();
        Intrinsics.checkNotNullExpressionValue(build2, "build(...)");
        try {
            startForeground(92, build2);
            // Removing pollRunnable before posting it means a repeated start restarts the one poll
            // chain and does not add a second chain running in parallel.
            this.handler.removeCallbacks(this.pollRunnable);
            this.handler.post(this.pollRunnable);
            return 2;
        } catch (Exception unused) {
            // If startForeground fails, the service stops without having started polling.
            stopSelf();
            return 2;
        }
    }
}
