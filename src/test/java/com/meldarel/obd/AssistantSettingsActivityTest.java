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
public class AssistantSettingsActivityTest {

    @After
    public void closeLicence() {
        SubscriptionManager.activated = false;
        Translator.translationEnabled = false;
    }

    @Test
    public void unpairedScreenOffersOnlyTheGuidedSetupBehindTheLicence() {
        VehicleProfiles.getPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("english", true).commit();
        assertTrue(Robolectric.buildActivity(AssistantSettingsActivity.class).setup().get().isFinishing());
        // Behind the licence check: the test alone sets the licence state it needs.
        SubscriptionManager.activated = true;
        AssistantSettingsActivity activity = Robolectric.buildActivity(AssistantSettingsActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        android.view.View root = activity.getWindow().getDecorView();
        assertNotNull(SetupActivityTest.findText(root, "CarMate Telegram assistant"));
        assertNotNull(SetupActivityTest.findText(root, "Guided assistant setup"));
        assertNotNull(SetupActivityTest.findText(root, "Complete pairing to show assistant and delivery settings."));
    }
}
