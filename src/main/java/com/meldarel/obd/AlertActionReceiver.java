/*
 * Handles the action a user taps on a gauge alert. It reads the gauge id from the intent and
 * starts a one-minute cooldown for it in CoolingDownRegistry, keyed on elapsed realtime. It then
 * clears that gauge's alert from the live ObdService and from DemoAlertService, whichever are
 * running. Last, it closes the overlay and cancels the notification.
 */
package com.meldarel.obd;

import app.obd.ui.AlertEvaluator;
import app.obd.ui.AlertManager;
import app.obd.ui.AlertSoundPlayer;
import app.obd.ui.CoolingDownRegistry;
import app.obd.ui.OverlayAlert;
import app.obd.ui.AppState;
import app.obd.ui.VoiceAnnouncer;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class AlertActionReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String gaugeId = intent.getStringExtra("gaugeId");
        if (gaugeId == null) {
            return;
        }
        LinkedHashMap map = CoolingDownRegistry.cooldownUntil;
        // Elapsed realtime keeps counting through sleep and ignores wall-clock changes, so the
        // cooldown deadline cannot move.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Snooze this gauge's alerts for one minute
        CoolingDownRegistry.cooldownUntil.put(gaugeId, Long.valueOf(elapsedRealtime + 60000));
        ObdService obdService = AppState.service;
        // The live and demo paths run independently, so when both services exist, each one drops
        // its own stored state for the gauge and stops its own sound.
        if (obdService != null) {
            AlertManager.removeAlert(gaugeId);
            VoiceAnnouncer.stop();
            obdService.adapterHolder.getValue().stop();
            AlertEvaluator alertStore = obdService.connectionManager;
            alertStore.getClass();
            alertStore.states.remove(gaugeId);
        }
        DemoAlertService demoAlertService = DemoAlertService.instance;
        if (demoAlertService != null) {
            AlertManager.removeAlert(gaugeId);
            VoiceAnnouncer.stop();
            AlertEvaluator alertStore2 = demoAlertService.alerts;
            alertStore2.getClass();
            alertStore2.states.remove(gaugeId);
            ((AlertSoundPlayer) demoAlertService.dataSource.getValue()).stop();
        }
        OverlayAlert.dismissOverlay();
        // The notification id comes from the gauge id. Masking with 0x0FFFFFFF keeps the low 28
        // bits, so the id is never negative, and the 1000 offset is added after. For example, a
        // hashCode of -1 masks to 268435455 and becomes 268436455.
        context.getSystemService(NotificationManager.class).cancel((gaugeId.hashCode() & 268435455) + 1000);
    }
}
