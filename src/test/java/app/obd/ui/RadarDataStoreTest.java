package app.obd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RadarDataStoreTest {
    private static String csv(int count) {
        StringBuilder b = new StringBuilder("id,latitude,longitude,type,maxspeed,unit,country_code\n");
        for (int i = 1; i <= count; i++) {
            b.append(i).append(",30.0").append(i).append(",31.2,fixed,80,kmh,EG\n");
        }
        return b.toString();
    }

    @After
    public void reset() {
        RadarDataStore.data = new RadarDataset(new java.util.ArrayList<>());
    }

    @Test
    public void saveRejectsLosingMoreThanAFifthAndKeepsOldFile() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        File file = new File(c.getFilesDir(), "radar-eg.csv");
        RadarDataStore.saveDataset(c, csv(10), "v1");
        assertEquals(10, RadarDataStore.data.cameras.size());
        assertEquals("v1", RadarDataStore.getPrefs(c).getString("etag", null));
        try {
            RadarDataStore.saveDataset(c, csv(7), "v2");
            fail("a 30% loss must be refused");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(csv(10), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(10, RadarDataStore.data.cameras.size());
        assertEquals("v1", RadarDataStore.getPrefs(c).getString("etag", null));
        // Exactly 80% is still accepted.
        RadarDataStore.saveDataset(c, csv(8), "v3");
        assertEquals(8, RadarDataStore.data.cameras.size());
        assertEquals(csv(8), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
