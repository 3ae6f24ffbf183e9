package com.meldarel.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.obd.ui.RadarDataStore;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class RadarActivityTest {

    @After
    public void closeLicence() {
        SubscriptionManager.activated = false;
        Translator.translationEnabled = false;
        RadarService.running = false;
    }

    @Test
    public void startButtonStartsTheRadarServiceBehindTheLicence() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        VehicleProfiles.getPrefs(app).edit().putBoolean("english", true).commit();
        RadarDataStore.getPrefs(app).edit().putBoolean("radarUserStopped", true).commit();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        assertTrue(Robolectric.buildActivity(RadarActivity.class).setup().get().isFinishing());
        // Behind the licence check: the test alone sets the licence state it needs.
        SubscriptionManager.activated = true;
        RadarActivity activity = Robolectric.buildActivity(RadarActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        View root = activity.getWindow().getDecorView();
        assertNotNull(SetupActivityTest.findText(root, "Radar monitor \u2022 Egypt"));
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        shadowApp.clearStartedServices();
        activity.toggle.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowApp.getNextStartedService();
        assertNotNull("the radar service was started", started);
        assertEquals(RadarService.class.getName(), started.getComponent().getClassName());
        assertFalse(RadarDataStore.getPrefs(app).getBoolean("radarUserStopped", true));
    }

    @Test
    public void serviceRunsInTheForegroundAndItsStopActionStopsIt() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Translator.translationEnabled = true;
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Behind the licence check: the test alone sets the licence state it needs.
        SubscriptionManager.activated = true;
        org.robolectric.android.controller.ServiceController<RadarService> controller =
                Robolectric.buildService(RadarService.class).create().startCommand(0, 1);
        RadarService service = controller.get();
        assertTrue(RadarService.running);
        android.app.Notification shown = Shadows.shadowOf(service).getLastForegroundNotification();
        assertEquals("Radar monitor \u2022 Egypt",
                String.valueOf(shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)));
        service.onStartCommand(new Intent(app, RadarService.class).setAction("stop"), 0, 2);
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
        assertTrue(RadarDataStore.getPrefs(app).getBoolean("radarUserStopped", false));
        controller.destroy();
        assertFalse(RadarService.running);
    }
}
