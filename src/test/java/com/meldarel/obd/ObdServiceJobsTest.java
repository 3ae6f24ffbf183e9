package com.meldarel.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import app.obd.ui.AppState;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.VehicleProfiles;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/** The OBD service's stop/exit actions and the boot receiver that starts the saved car. */
@RunWith(RobolectricTestRunner.class)
public class ObdServiceJobsTest {

    @After
    public void closeLicence() {
        SubscriptionManager.activated = false;
        AppState.reset();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs() {
        return VehicleProfiles.getPrefs(app());
    }

    private static List<String> services(boolean started) {
        ShadowApplication shadow = Shadows.shadowOf(app());
        List<String> names = new ArrayList<>();
        for (Intent i; (i = started ? shadow.getNextStartedService() : shadow.getNextStoppedService()) != null; ) {
            names.add(i.getComponent().getClassName() + (i.getAction() == null ? "" : "#" + i.getAction()));
        }
        return names;
    }

    @Test
    public void stopActionEndsTheConnectionAndForgetsTheReconnect() {
        prefs().edit().putString("reconnectProfile", "car1").commit();
        AppState.statusLine = "connected";
        ObdService service = Robolectric.buildService(ObdService.class, new Intent().setAction("stop")).create().startCommand(0, 1).get();
        assertNull(prefs().getString("reconnectProfile", null));
        assertTrue(service.stopped);
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
        assertFalse("connected".equals(AppState.statusLine));
    }

    @Test
    public void exitActionStopsTheOtherServices() {
        Robolectric.buildService(ObdService.class, new Intent().setAction("exit")).create().startCommand(0, 1);
        List<String> stopped = services(false);
        assertTrue(stopped.toString(), stopped.contains(RadarService.class.getName()));
        assertTrue(stopped.toString(), stopped.contains(DemoAlertService.class.getName()));
        assertFalse(stopped.toString(), stopped.contains(AutoWifiService.class.getName()));
    }

    @Test
    public void bootStartsTheSavedCarWhenAutoBootIsOn() {
        SubscriptionManager.activated = true;
        prefs().edit().putBoolean("autoBoot", true).putString("activeProfile", "car1")
                .putString("vehicleProfiles", "[{\"id\":\"car1\",\"transport\":\"Wi-Fi TCP\",\"host\":\"localhost\",\"port\":\"35000\"}]").commit();
        new AutoLaunch().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<String> started = services(true);
        assertTrue(started.toString(), started.contains(ObdService.class.getName() + "#saved"));
        prefs().edit().putBoolean("autoBoot", false).commit();
        new AutoLaunch().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertFalse(services(true).contains(ObdService.class.getName() + "#saved"));
    }
}
