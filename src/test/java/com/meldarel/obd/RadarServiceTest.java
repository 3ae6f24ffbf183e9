package com.meldarel.obd;

import static org.junit.Assert.assertEquals;

import app.obd.ui.RadarDataStore;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RadarServiceTest {
    @After
    public void reset() {
        RadarService.currentSpeed = null;
    }

    @Test
    public void alertRadiusClampsSetDistanceElseFollowsSpeed() {
        RadarService service = Robolectric.buildService(RadarService.class).get();
        android.content.SharedPreferences prefs = RadarDataStore.getPrefs(service);
        // A set distance wins over speed and is clamped to 200..1500.
        RadarService.currentSpeed = 140;
        prefs.edit().putInt("distance", 50).commit();
        assertEquals(200, service.computeAlertRadius());
        prefs.edit().putInt("distance", 900).commit();
        assertEquals(900, service.computeAlertRadius());
        prefs.edit().putInt("distance", 5000).commit();
        assertEquals(1500, service.computeAlertRadius());
        // Unset: about 25 s of travel, rounded down to 50 m, within 350..1400.
        prefs.edit().remove("distance").commit();
        RadarService.currentSpeed = null; // 60 km/h -> 416 m -> 400
        assertEquals(400, service.computeAlertRadius());
        RadarService.currentSpeed = 100; // 694 m -> 650
        assertEquals(650, service.computeAlertRadius());
        RadarService.currentSpeed = 10; // raised to 30 km/h -> 208 m -> 350
        assertEquals(350, service.computeAlertRadius());
        RadarService.currentSpeed = 250; // capped at 160 km/h -> 1111 m -> 1100
        assertEquals(1100, service.computeAlertRadius());
    }
}
