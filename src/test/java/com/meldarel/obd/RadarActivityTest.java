package com.meldarel.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.obd.ui.MapDownloader;
import app.obd.ui.RadarDataStore;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.ThemeManager;
import app.obd.ui.ThemePresets;
import app.obd.ui.ThemeSpec;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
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
        ThemeManager.current = (ThemeSpec) ThemePresets.themes.get(0);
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
    public void theDownloadedMapUsesTheBundledStyleInLightAndDark() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File archive = MapDownloader.getMapFile(app);
        archive.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(archive, "rw")) {
            file.setLength(1_000_001);
        }
        // Behind the licence check: the test alone sets the licence state it needs.
        SubscriptionManager.activated = true;
        List<String> backgrounds = new ArrayList<>();
        for (String theme : new String[] {"ivory", "carmate"}) {
            VehicleProfiles.getPrefs(app).edit().putString("uiTheme", theme).commit();
            RadarActivity activity = Robolectric.buildActivity(RadarActivity.class).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            JSONObject style = new JSONObject(activity.map.mapView.map.getStyle().getJson());
            JSONObject sources = style.getJSONObject("sources");
            assertEquals("pmtiles://file://" + archive.getAbsolutePath(),
                    sources.getJSONObject(sources.keys().next()).getString("url"));
            backgrounds.add(style.getJSONArray("layers").getJSONObject(0).getJSONObject("paint").getString("background-color"));
        }
        assertNotEquals(backgrounds.get(0), backgrounds.get(1));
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
