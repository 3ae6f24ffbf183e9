package com.meldarel.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.obd.ui.SubscriptionManager;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WorkshopToolsTest {

    @After
    public void closeLicence() {
        SubscriptionManager.activated = false;
        Translator.translationEnabled = false;
    }

    private static AlertDialog fill(String title, String... values) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, String.valueOf(Shadows.shadowOf(dialog).getTitle()));
        List<EditText> fields = new ArrayList<>();
        CarJobsTest.collectEdits(dialog.getWindow().getDecorView(), fields);
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void backupsOpenOnlyAfterTheFactoryPinIsReplaced() {
        VehicleProfiles.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("setup30Seen", true).putBoolean("english", true).commit();
        // Behind the licence check: the test alone sets the licence state it needs.
        SubscriptionManager.activated = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.navigateTo(4, 13);
        activity.renderPage();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View button = SetupActivityTest.findText(activity.getWindow().getDecorView(), "Backups and restore");
        assertNotNull(button);
        button.performClick();
        fill("Developer PIN", "2486");
        AlertDialog warning = fill("New developer PIN", "2580147", "2580147");
        assertEquals("Workshop tools", String.valueOf(Shadows.shadowOf(warning).getTitle()));
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No backups yet.", String.valueOf(Shadows.shadowOf(result).getMessage()));
    }
}
