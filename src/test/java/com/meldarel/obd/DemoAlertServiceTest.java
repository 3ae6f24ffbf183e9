package com.meldarel.obd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.obd.ui.SubscriptionManager;
import app.obd.ui.VehicleProfiles;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DemoAlertServiceTest {

    @After
    public void closeLicence() {
        SubscriptionManager.activated = false;
    }

    @Test
    public void startsInTheForegroundAndItsStopActionEndsTheDemo() {
        // Behind the licence check: the test alone sets the licence state it needs.
        SubscriptionManager.activated = true;
        VehicleProfiles.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .putString("vehicleProfiles", "[{\"id\":\"car1\",\"demoAlerts\":true}]")
                .putString("activeProfile", "car1").commit();
        ServiceController<DemoAlertService> controller = Robolectric.buildService(DemoAlertService.class).create().startCommand(0, 1);
        DemoAlertService service = controller.get();
        assertSame(service, DemoAlertService.instance);
        assertNotNull(Shadows.shadowOf(service).getLastForegroundNotification());

        controller.withIntent(new Intent(service, DemoAlertService.class).setAction("stop")).startCommand(0, 2);
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
        assertFalse(VehicleProfiles.getActiveProfile(service).optBoolean("demoAlerts"));
        controller.destroy();
    }
}
