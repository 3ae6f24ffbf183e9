package com.meldarel.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import app.obd.ui.DraftStore;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    @After
    public void closeLicence() {
        SubscriptionManager.activated = false;
        Translator.translationEnabled = false;
    }

    @Test
    public void withoutSubjectItOpensTheTicketChat() {
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(SupportChatActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFormKeepsTheDraftWhenLeftAndOpensTheInbox() {
        VehicleProfiles.getPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("english", true).commit();
        SubscriptionManager.activated = true;
        ActivityController<SupportActivity> controller = Robolectric.buildActivity(SupportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SupportActivity.class).putExtra("subject", "")).setup();
        SupportActivity activity = controller.get();
        android.view.View root = activity.getWindow().getDecorView();
        assertNotNull(SetupActivityTest.findText(root, "Technical support"));
        activity.subjectInput.setText("Gauge freezes");
        activity.bodyInput.setText("The rpm gauge stops after a minute.");
        controller.pause().stop();
        assertEquals("Gauge freezes", DraftStore.loadDraft(activity).subject);
        assertEquals("The rpm gauge stops after a minute.", DraftStore.loadDraft(activity).body);
        SetupActivityTest.findText(root, "My messages and requests").performClick();
        assertEquals(SupportChatActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
