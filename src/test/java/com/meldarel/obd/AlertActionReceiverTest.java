package com.meldarel.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.obd.ui.CoolingDownRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AlertActionReceiverTest {

    @Test
    public void muteSnoozesTheGaugeForAMinuteAndClearsItsNotification() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("alerts", "alerts", NotificationManager.IMPORTANCE_HIGH));
        String gaugeId = "coolant";
        int id = (gaugeId.hashCode() & 0xFFFFFFF) + 1000;
        manager.notify(id, new Notification.Builder(context, "alerts").setSmallIcon(R.drawable.ic_obd_notification).build());

        new AlertActionReceiver().onReceive(context, new Intent(context, AlertActionReceiver.class).putExtra("gaugeId", gaugeId));

        assertEquals(SystemClock.elapsedRealtime() + 60000, (long) (Long) CoolingDownRegistry.cooldownUntil.get(gaugeId));
        assertTrue(Shadows.shadowOf(manager).getAllNotifications().isEmpty());
    }
}
