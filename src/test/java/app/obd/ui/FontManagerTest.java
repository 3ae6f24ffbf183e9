package app.obd.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FontManagerTest {

    @After
    public void forget() {
        FontManager.currentFontId = null;
        FontManager.regularTypeface = null;
        FontManager.boldTypeface = null;
    }

    private static void choose(Context c, String id) {
        VehicleProfiles.getPrefs(c).edit().putString("appFont", id).commit();
    }

    @Test
    public void everyBuiltInFontLoadsFromTheAppAssets() {
        Context c = RuntimeEnvironment.getApplication();
        for (FontRecord option : FontManager.fontOptions) {
            choose(c, option.fontId);
            assertNotNull(option.fontId, FontManager.loadTypeface(c, false));
            assertNotNull(option.fontId, FontManager.loadTypeface(c, true));
        }
        choose(c, "system");
        assertNull(FontManager.loadTypeface(c, false));
        choose(c, "file:/no/such/font.ttf");
        assertNull(FontManager.loadTypeface(c, true));
    }
}
