package com.meldarel.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.obd.ui.SubscriptionManager;
import app.obd.ui.VehicleProfiles;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void closeLicence() {
        SubscriptionManager.activated = false;
    }

    private static MainActivity start(boolean licensed) {
        // Behind the licence check: the test alone sets the licence state it needs.
        SubscriptionManager.activated = licensed;
        VehicleProfiles.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("setup30Seen", true).putBoolean("english", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void withoutLicenceTheLicenceScreenOpens() {
        MainActivity activity = start(false);
        assertTrue(activity.isFinishing());
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startsOnTheDashboardAndANavToolSwitchesTheScreen() {
        MainActivity activity = start(true);
        View root = activity.getWindow().getDecorView();
        assertEquals(0, activity.currentScreen);
        TextView live = findText(root, "Live");
        assertNotNull("the home tools show the live-data tool", live);
        ((View) live.getParent()).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, activity.currentScreen);
    }
}
