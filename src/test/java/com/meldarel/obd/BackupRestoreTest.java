package com.meldarel.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.obd.ui.SubscriptionManager;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    @After
    public void closeLicence() {
        SubscriptionManager.activated = false;
        Translator.translationEnabled = false;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static boolean latestMessageIs(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing()
                && text.contentEquals(String.valueOf(Shadows.shadowOf(dialog).getMessage()));
    }

    @Test
    public void exportsSettingsToTheChosenFileAndRestoresThem() throws Exception {
        SharedPreferences prefs = VehicleProfiles.getPrefs(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("setup30Seen", true).putBoolean("english", true).putString("currency", "EGP").commit();
        // Behind the licence check: the test alone sets the licence state it needs.
        SubscriptionManager.activated = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        File file = File.createTempFile("backup", ".json");
        Uri uri = Uri.fromFile(file);

        activity.onActivityResult(131, Activity.RESULT_OK, new Intent().setData(uri));
        await(() -> latestMessageIs("Backup saved"));
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("EGP", saved.getJSONObject("preferences").getJSONObject("currency").getString("value"));

        prefs.edit().putString("currency", "USD").commit();
        restore(activity, uri);
        await(() -> "EGP".equals(prefs.getString("currency", null)));
    }

    /** Picks the backup file and confirms the restore. */
    private static void restore(MainActivity activity, Uri uri) throws InterruptedException {
        activity.onActivityResult(132, Activity.RESULT_OK, new Intent().setData(uri));
        await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && d.getButton(AlertDialog.BUTTON_POSITIVE) != null
                    && "Restore".contentEquals(d.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aRestoreKeepsTheBackupsCarsOverACarAddedSince() throws Exception {
        SharedPreferences prefs = VehicleProfiles.getPrefs(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("setup30Seen", true).putBoolean("english", true)
                .putString("vehicleProfiles", "[{\"id\":\"car1\",\"name\":\"First car\"}]").putString("activeProfile", "car1").commit();
        SubscriptionManager.activated = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Uri uri = Uri.fromFile(File.createTempFile("backup", ".json"));
        activity.onActivityResult(131, Activity.RESULT_OK, new Intent().setData(uri));
        await(() -> latestMessageIs("Backup saved"));
        activity.showProfileDialog(true);
        AlertDialog carDialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView label = SetupActivityTest.findText(carDialog.getWindow().getDecorView(), "Car name");
        ViewGroup fields = (ViewGroup) label.getParent();
        ((EditText) fields.getChildAt(fields.indexOfChild(label) + 1)).setText("Added car");
        carDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(prefs.getString("vehicleProfiles", "").contains("Added car"));

        restore(activity, uri);
        await(activity::isDestroyed);
        assertFalse(prefs.getString("vehicleProfiles", "").contains("Added car"));
        assertEquals("car1", prefs.getString("activeProfile", null));
    }
}
