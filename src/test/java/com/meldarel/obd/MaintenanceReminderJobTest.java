package com.meldarel.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceReminderJobTest {

    @After
    public void arabicAgain() {
        Translator.translationEnabled = false;
    }

    @Test
    public void theJobPostsAReminderForAnOverdueItem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VehicleProfiles.getPrefs(context).edit().putString("vehicleProfiles", "[{\"id\":\"car1\",\"maintenanceItems\":"
                + "[{\"id\":\"oil\",\"name\":\"Engine oil\",\"lastDate\":\"2020-01-01\",\"everyMonths\":6}]}]").commit();
        ShadowNotificationManager notifications = Shadows.shadowOf(context.getSystemService(NotificationManager.class));
        assertTrue(Robolectric.setupService(MaintenanceReminderJob.class).onStartJob(null));
        for (int i = 0; i < 100 && notifications.getAllNotifications().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, notifications.getAllNotifications().size());
        assertTrue(notifications.getAllNotifications().get(0).extras.getString("android.title").contains("Engine oil")
                || notifications.getAllNotifications().get(0).extras.getCharSequence("android.text").toString().contains("Engine oil"));
    }

    /** Job 61: a licence expired two days ago, its screen not opened: the job run posts the renewal notice. */
    @Test
    public void theJobPostsADueLicenceRenewal() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Translator.translationEnabled = true;
        VehicleProfiles.getPrefs(context).edit().putString("renewal:personal", "{\"date\":\"" + LocalDate.now().minusDays(2) + "\"}").commit();
        ShadowNotificationManager notifications = Shadows.shadowOf(context.getSystemService(NotificationManager.class));
        Robolectric.setupService(MaintenanceReminderJob.class).onStartJob(null);
        for (int i = 0; i < 100 && notifications.getNotification("renewal:personal", 2701) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("Licence renewal due: Driving licence",
                notifications.getNotification("renewal:personal", 2701).extras.getString("android.title"));
    }
}
