package com.meldarel.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.obd.ui.GaugeView3;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.ThemeManager;
import app.obd.ui.ThemePresets;
import app.obd.ui.ThemeSpec;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppearanceSettingsTest {

    @After
    public void closeLicence() {
        SubscriptionManager.activated = false;
        Translator.translationEnabled = false;
        ThemeManager.current = (ThemeSpec) ThemePresets.themes.get(0);
    }

    private static SharedPreferences prefs() {
        return VehicleProfiles.getPrefs(RuntimeEnvironment.getApplication());
    }

    /** The settings page that holds language, font and themes (screen 4, section 11). */
    private static MainActivity openAppearance() {
        prefs().edit().putBoolean("setup30Seen", true).putBoolean("english", true).commit();
        // Behind the licence check: the test alone sets the licence state it needs.
        SubscriptionManager.activated = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.navigateTo(4, 11);
        activity.renderPage();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void collect(View view, Predicate<View> match, List<View> found) {
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), match, found);
            }
        }
    }

    @Test
    public void languageButtonSwitchesToArabicAndSavesIt() {
        MainActivity activity = openAppearance();
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), v -> v instanceof TextView
                && ((TextView) v).getText().toString().endsWith(": English") && v.hasOnClickListeners(), found);
        assertEquals(1, found.size());
        found.get(0).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog dialog = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("English", dialog.getItems()[1].toString());
        dialog.clickOnItem(0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Translator.translationEnabled);
        assertFalse(prefs().getBoolean("english", true));
    }

    @Test
    public void themeTileSavesTheThemeAndItsLightness() {
        MainActivity activity = openAppearance();
        List<View> tiles = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), v -> v instanceof GaugeView3, tiles);
        assertEquals(ThemePresets.themes.size(), tiles.size());
        int ivory = -1;
        for (int i = 0; i < ThemePresets.themes.size(); i++) {
            if ("ivory".equals(((ThemeSpec) ThemePresets.themes.get(i)).id)) {
                ivory = i;
            }
        }
        tiles.get(ivory).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ivory", prefs().getString("uiTheme", null));
        assertTrue(prefs().getBoolean("lightTheme", false));
        assertEquals("ivory", ThemeManager.current.id);
    }

    @Test
    public void longPressOnAThemeTileOpensTheThemeDialog() {
        MainActivity activity = openAppearance();
        List<View> tiles = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), v -> v instanceof GaugeView3, tiles);
        assertTrue(tiles.get(0).performLongClick());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<View> choices = new ArrayList<>();
        collect(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), v -> v instanceof GaugeView3, choices);
        assertEquals(ThemePresets.themes.size(), choices.size());
        choices.get(1).performClick();
        assertEquals(((ThemeSpec) ThemePresets.themes.get(1)).id, prefs().getString("uiTheme", null));
    }
}
