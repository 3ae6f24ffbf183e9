package app.obd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrefsTest {

    @Test
    public void applyToProfileWritesBackAndTheNextReadRebuildsTheCache() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Prefs.getPrefs(c).edit().putString("vehicleProfiles",
                "[{\"id\":\"a\",\"name\":\"Old\"},{\"id\":\"b\",\"name\":\"Other\"}]")
                .putString("activeProfile", "b").commit();
        assertEquals("Old", Prefs.getVehicleProfile(c, "a").getString("name"));
        assertEquals("Other", Prefs.getActiveProfile(c).getString("name"));
        assertNull(Prefs.getVehicleProfile(c, "missing"));

        // A change to a returned copy reaches neither the cache nor storage.
        Prefs.getVehicleProfile(c, "a").put("name", "Copy");
        assertEquals("Old", Prefs.getVehicleProfile(c, "a").getString("name"));

        Prefs.applyToProfile(c, "a", p -> {
            try {
                return ((JSONObject) p).put("name", "New");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("New", Prefs.getVehicleProfile(c, "a").getString("name"));
        assertEquals("Other", Prefs.getVehicleProfile(c, "b").getString("name"));

        Prefs.getPrefs(c).edit().putString("vehicleProfiles", "not json").commit();
        assertNull(Prefs.getVehicleProfile(c, "a"));
    }
}
