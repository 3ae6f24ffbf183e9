package com.meldarel.obd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.obd.ui.SubscriptionManager;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VehicleToolsActivityTest {

    @After
    public void closeLicence() {
        SubscriptionManager.activated = false;
        Translator.translationEnabled = false;
    }

    @Test
    public void startsBehindTheLicenceCheckAndShowsItsTitle() {
        VehicleProfiles.getPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("english", true).commit();
        assertTrue(Robolectric.buildActivity(VehicleToolsActivity.class).setup().get().isFinishing());

        // Behind the licence check: the test alone sets the licence state it needs.
        SubscriptionManager.activated = true;
        VehicleToolsActivity activity = Robolectric.buildActivity(VehicleToolsActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertNotNull(SetupActivityTest.findText(activity.getWindow().getDecorView(), "Vehicle fault history"));
    }
}
