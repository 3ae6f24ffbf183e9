package com.meldarel.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import app.obd.ui.AssistantHelper;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;

import java.security.KeyStore;
import java.util.function.BooleanSupplier;

import keystore.AndroidKeyStoreStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Telegram jobs against the tests' own Bot API: bot link, assistant settings and replies, trip reports. */
@RunWith(RobolectricTestRunner.class)
public class TelegramJobsTest {
    private static final String OWNER = "555000111";
    private LoopbackBotApi api;

    @Before
    public void open() throws Exception {
        // The host's side gives the app Android's keystore, as the device does.
        AndroidKeyStoreStandIn.install();
        api = new LoopbackBotApi();
        prefs().edit().putBoolean("setup30Seen", true).putBoolean("english", true)
                .putString("vehicleProfiles", "[{\"id\":\"car1\",\"name\":\"First car\"},{\"id\":\"car2\",\"name\":\"Second car\"}]")
                .putString("activeProfile", "car1").commit();
        // Behind the licence check: the test alone sets the licence state it needs.
        SubscriptionManager.activated = true;
        // No licence check starts during the test, and the licence and support servers are a closed port here.
        SubscriptionManager.requesting = true;
        SubscriptionManager.getPrefs(app()).edit().putString("serverUrl", "https://localhost:1").commit();
    }

    @After
    public void close() throws Exception {
        api.close();
        SubscriptionManager.activated = false;
        SubscriptionManager.activeKey = null;
        SubscriptionManager.requesting = false;
        Translator.translationEnabled = false;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs() {
        return VehicleProfiles.getPrefs(app());
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for at most 20 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(View root, String text) {
        View view = SetupActivityTest.findText(root, text);
        assertNotNull(text, view);
        view.performClick();
        idle();
    }

    private static boolean aliasStored() throws Exception {
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
        return store.containsAlias("AutoLinkTripTelegram");
    }

    @Test
    public void assistantSettingsSaveStartStopClearAndDisconnect() throws Exception {
        AssistantHelper.secondary.saveSecret(app(), LoopbackBotApi.TOKEN, OWNER);
        AssistantHelper.licenseStore.saveSecret(app(), "TEST-LICENCE", "");
        AssistantSettingsActivity activity = Robolectric.buildActivity(AssistantSettingsActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertNotNull(SetupActivityTest.findText(root, OWNER));
        activity.vehicleSpinner.setSelection(1);
        click(root, "Save and start assistant");
        SharedPreferences assistant = AssistantHelper.openAssistantPrefs(app());
        assertTrue(assistant.getBoolean("enabled", false));
        assertEquals(OWNER, assistant.getString("owner", ""));
        assertEquals("car2", assistant.getString("car", ""));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent started = Shadows.shadowOf(app()).getNextStartedService();
        assertEquals(TelegramAssistantService.class.getName(), started.getComponent().getClassName());
        click(root, "Stop assistant");
        assertFalse(assistant.getBoolean("enabled", true));
        assistant.edit().putString("pending", "{\"update\":41}").commit();
        click(root, "Clear pending questions and replies");
        assertFalse(assistant.contains("pending"));
        click(activity.getWindow().getDecorView(), "Disconnect Telegram");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(AssistantHelper.secondary.loadTelegramConfig(app()));
        assertFalse(aliasStored());
        assertNotNull(SetupActivityTest.findText(activity.getWindow().getDecorView(), "Guided assistant setup"));
    }
}
