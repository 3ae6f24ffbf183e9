package app.obd.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThemeManagerTest {
    @Test
    public void storedThemeIdWinsThenTheOldLightFlagThenTheFirstPreset() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("theme-test", Context.MODE_PRIVATE);
        prefs.edit().putString("uiTheme", "emerald").putBoolean("lightTheme", true).commit();
        ThemeManager.loadTheme(prefs);
        assertEquals("emerald", ThemeManager.current.id);

        prefs.edit().remove("uiTheme").putBoolean("lightTheme", true).commit();
        ThemeManager.loadTheme(prefs);
        assertEquals("ivory", ThemeManager.current.id);

        prefs.edit().putBoolean("lightTheme", false).commit();
        ThemeManager.loadTheme(prefs);
        assertEquals("carmate", ThemeManager.current.id);

        prefs.edit().putString("uiTheme", "no-such-theme").commit();
        ThemeManager.current = (ThemeSpec) ThemePresets.themes.get(3);
        ThemeManager.loadTheme(prefs);
        assertEquals(((ThemeSpec) ThemePresets.themes.get(0)).id, ThemeManager.current.id);
    }
}
