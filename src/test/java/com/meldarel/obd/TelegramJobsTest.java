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
import android.widget.EditText;

import app.obd.ui.AssistantHelper;
import app.obd.ui.FuelRecordBuilder;
import app.obd.ui.TripRecord;
import app.obd.ui.TripRecorder;
import app.obd.ui.TripReportSender;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;

import java.security.KeyStore;
import java.util.List;
import java.util.function.BooleanSupplier;

import keystore.AndroidKeyStoreStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The Telegram jobs against the tests' own Bot API: bot link, assistant settings and replies, trip reports. */
@RunWith(RobolectricTestRunner.class)
public class TelegramJobsTest {
    private static final String OWNER = "555000111";
    private LoopbackBotApi api;

    @Before
    public void open() throws Exception {
        // The host's side gives the app Android's keystore, as the device does.
        AndroidKeyStoreStandIn.install();
        // The licence state is set once per JVM; this test's application is the one it reads.
        SubscriptionManager.app = app();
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
        java.security.Security.removeProvider("AndroidKeyStore");
        SubscriptionManager.activated = false;
        SubscriptionManager.activeKey = null;
        SubscriptionManager.requesting = false;
        AssistantHelper.assistantService = null;
        TripRecorder.activeTripId = "";
        TripRecorder.activeTrip = null;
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

    /** The open dialog that shows text, or null (other screens may show their own dialogs meanwhile). */
    private static android.app.Dialog dialogWith(String text) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && SetupActivityTest.findText(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Answers yes to the open confirmation that starts with message (other screens may show their own dialogs meanwhile). */
    private static void confirm(String message) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && String.valueOf(Shadows.shadowOf((AlertDialog) dialog).getMessage()).startsWith(message)) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no dialog: " + message);
    }

    private static boolean aliasStored() throws Exception {
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
        return store.containsAlias("AutoLinkTripTelegram");
    }

    private static MainActivity startOnTelegramReports() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.navigateTo(4, 12);
        activity.renderPage();
        idle();
        return activity;
    }

    @Test
    public void linkDialogNamesTheBotAndTakesTheChatFromStart() throws Exception {
        MainActivity activity = startOnTelegramReports();
        click(activity.getWindow().getDecorView(), "Connect the Telegram bot");
        android.app.Dialog dialog = dialogWith("Connect Telegram");
        View window = dialog.getWindow().getDecorView();
        EditText token = findEdit(window);
        token.setText("987654321:ZZbbCCddEEffGGhhIIjjKKllMMnnOOppQQ");
        await(() -> SetupActivityTest.findText(window, "Invalid token or no internet.") != null);
        token.setText(LoopbackBotApi.TOKEN);
        await(() -> SetupActivityTest.findText(window, "✓ Bot @carmate_test_bot ready • open it and tap Start") != null);
        click(window, "Open my bot and tap Start");
        String link = Shadows.shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(link, link.startsWith("https://t.me/carmate_test_bot?start="));
        api.post(Long.parseLong(OWNER), "Sam", "/start " + link.substring(link.indexOf('=') + 1));
        await(() -> AssistantHelper.secondary.loadTelegramConfig(app()) != null);
        assertEquals(LoopbackBotApi.TOKEN, AssistantHelper.secondary.loadTelegramConfig(app()).getFirst());
        assertEquals(OWNER, AssistantHelper.secondary.loadTelegramConfig(app()).getSecond());
        assertEquals("✓ Telegram connected to Sam", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        confirm("Stop assistant and reports");
        assertNull(AssistantHelper.secondary.loadTelegramConfig(app()));
        assertFalse(aliasStored());
        assertNotNull(SetupActivityTest.findText(activity.getWindow().getDecorView(), "Guided assistant setup"));
    }

    private static final long NOW = System.currentTimeMillis();

    /** A finished trip of car1 (long enough to be kept and reported), with a two-point route. */
    private static TripRecord trip() throws Exception {
        prefs().edit().putString("route-t1", "[[30.0444,31.2357," + (NOW - 80000) + ",5,null,\"gps\"],[30.0561,31.2394," + (NOW - 40000) + ",5,null,\"gps\"]]").commit();
        return new TripRecord("t1", NOW - 90000, NOW - 30000, 60000, 12.5, 1.1, 60000, 60000, null, "EGP", "95", "obd", "", 0, 88.0);
    }

    @Test
    public void runningAssistantAnswersTheOwnerAndIgnoresAnotherChat() throws Exception {
        AssistantHelper.secondary.saveSecret(app(), LoopbackBotApi.TOKEN, OWNER);
        AssistantHelper.licenseStore.saveSecret(app(), "TEST-LICENCE", "");
        // Verified behind the check: the test sets the state that the licence server's answer would.
        SubscriptionManager.activeKey = "TEST-LICENCE";
        TripRecorder.activeTripId = "car1";
        TripRecorder.saveTrip(app(), trip());
        TripRecorder.activeTripId = "";
        AssistantSettingsActivity settings = Robolectric.buildActivity(AssistantSettingsActivity.class).setup().get();
        click(settings.getWindow().getDecorView(), "Save and start assistant");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent started = Shadows.shadowOf(app()).getNextStartedService();
        org.robolectric.android.controller.ServiceController<TelegramAssistantService> service =
                Robolectric.buildService(TelegramAssistantService.class, started).create().startCommand(0, 1);
        try {
            api.post(777000222L, "Eve", "Connection");
            api.post(Long.parseLong(OWNER), "Sam", "Connection");
            api.post(Long.parseLong(OWNER), "Sam", "Fuel today");
            await(() -> api.sent("sendMessage").size() >= 2);
        } finally {
            service.destroy();
        }
        List<String> replies = api.sent("sendMessage");
        assertEquals(2, replies.size());
        JSONObject first = new JSONObject(replies.get(0));
        JSONObject second = new JSONObject(replies.get(1));
        assertEquals(OWNER, first.getString("chat_id"));
        assertEquals(OWNER, second.getString("chat_id"));
        assertTrue(first.getString("text"), first.getString("text").startsWith("Not connected"));
        assertTrue(second.getString("text"), second.getString("text").contains("12.5 km • 1.10 L"));
    }

    @Test
    public void clearingPendingReportsLeavesNothingToRetry() throws Exception {
        // A report held back after an interrupted delivery, its retry scheduled.
        TripReportSender.prefs(app()).edit().putString("queue", "[{\"id\":\"r1\",\"text\":\"Trip\"}]")
                .putString("status", "Delivery interrupted; report retained for retry").commit();
        TripReportSender.instance.scheduleRetry(app(), 30000L);
        MainActivity activity = startOnTelegramReports();
        click(activity.getWindow().getDecorView(), "Clear pending reports");
        confirm("Remove pending reports?");
        assertFalse(TripReportSender.prefs(app()).getString("status", "").startsWith("Delivery interrupted"));
        assertNull(app().getSystemService(android.app.job.JobScheduler.class).getPendingJob(2302));
    }

    @Test
    public void tripReportsTestSendRetrySendNowClearAndErase() throws Exception {
        AssistantHelper.secondary.saveSecret(app(), LoopbackBotApi.TOKEN, OWNER);
        MainActivity activity = startOnTelegramReports();
        click(activity.getWindow().getDecorView(), "Send trip reports");
        assertTrue(TripReportSender.isEnabled(app()));
        click(activity.getWindow().getDecorView(), "Send a test report");
        await(() -> api.sent("sendMessage").size() == 1);
        assertEquals("CarMate • Telegram delivery test", new JSONObject(api.sent("sendMessage").get(0)).getString("text"));
        // The trip ends while Telegram is out of reach: its summary waits for TripDeliveryJob.
        api.failWith = 502;
        TripRecorder.activeTripId = "car1";
        TripRecorder.activeTrip = new FuelRecordBuilder(null, "EGP", "95");
        TripRecorder.activeTrip.label = "t2";
        TripRecorder.activeTrip.startedAt = NOW - 900000;
        TripRecorder.activeTrip.updatedAt = NOW - 1000;
        TripRecorder.activeTrip.runMs = 600000;
        TripRecorder.activeTrip.km = 7.25;
        TripRecorder.stopTrip(app(), "Engine off");
        await(() -> app().getSystemService(android.app.job.JobScheduler.class).getPendingJob(2302) != null);
        api.failWith = 0;
        Robolectric.buildService(TripDeliveryJob.class).create().get().onStartJob(null);
        await(() -> api.sent("sendMessage").size() == 2);
        assertTrue(new JSONObject(api.sent("sendMessage").get(1)).getString("text").startsWith("🚗 Trip finished • First car"));
        // Send now: a report held back while Telegram refused goes out at once.
        api.failWith = 502;
        // The run before has ended, so this one is not turned away as already running.
        await(() -> !TripReportSender.running.get());
        click(activity.getWindow().getDecorView(), "Send a test report");
        await(() -> TripReportSender.prefs(app()).getString("status", "").startsWith("Delivery interrupted"));
        api.failWith = 0;
        await(() -> !TripReportSender.running.get());
        click(activity.getWindow().getDecorView(), "Send pending reports now");
        await(() -> api.sent("sendMessage").size() == 3);
        // Clear pending: a report queued while Telegram refuses is removed.
        api.failWith = 502;
        await(() -> !TripReportSender.running.get());
        click(activity.getWindow().getDecorView(), "Send a test report");
        await(() -> TripReportSender.prefs(app()).getString("status", "").startsWith("Delivery interrupted"));
        assertTrue(TripReportSender.prefs(app()).getString("queue", "[]").contains("delivery test"));
        await(() -> !TripReportSender.running.get());
        click(activity.getWindow().getDecorView(), "Clear pending reports");
        confirm("Remove pending reports?");
        assertEquals("[]", TripReportSender.prefs(app()).getString("queue", "[]"));
        click(activity.getWindow().getDecorView(), "Disable and erase the bot");
        confirm("Disable delivery, clear pending reports");
        assertFalse(TripReportSender.isEnabled(app()));
        assertNull(AssistantHelper.secondary.loadTelegramConfig(app()));
        assertFalse(aliasStored());
    }

    @Test
    public void reportOfATripWithARouteCarriesItsMapPreview() throws Exception {
        AssistantHelper.secondary.saveSecret(app(), LoopbackBotApi.TOKEN, OWNER);
        TripReportSender.INSTANCE.setEnabled(app(), true);
        TripRecorder.activeTripId = "car1";
        TripRecorder.saveTrip(app(), trip());
        TripRecorder.activeTripId = "";
        await(() -> api.sent("sendPhoto").size() == 1);
        assertTrue(new JSONObject(api.sent("sendMessage").get(0)).getString("text").contains("https://www.openstreetmap.org/?mlat=30.0444"));
        assertTrue(api.sent("sendPhoto").get(0).contains("name=\"photo\"; filename=\"route-preview-t1.png\"\r\nContent-Type: image/png\r\n\r\n\u0089PNG"));
        // The same preview in the app: the trip's route button renders it into a dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showTripDetails(trip());
        idle();
        click(dialogWith("Route (2 points)").getWindow().getDecorView(), "Route (2 points)");
        await(() -> dialogWith("Report map preview") != null);
    }

    @Test
    public void aRetryAfterAFailedPhotoSendsOnlyThePhoto() throws Exception {
        AssistantHelper.secondary.saveSecret(app(), LoopbackBotApi.TOKEN, OWNER);
        TripReportSender.INSTANCE.setEnabled(app(), true);
        api.failWith = 502;
        api.failOnly = "sendPhoto";
        TripRecorder.activeTripId = "car1";
        TripRecorder.saveTrip(app(), trip());
        await(() -> !TripReportSender.running.get());
        assertTrue(TripReportSender.prefs(app()).getString("queue", "[]").contains("\"messageSent\":true"));
        api.failWith = 0;
        TripReportSender.flush(TripReportSender.INSTANCE, app(), true, null, 4);
        await(() -> api.sent("sendPhoto").size() == 1 && !TripReportSender.running.get());
        assertEquals(1, api.sent("sendMessage").size());
        assertEquals("[]", TripReportSender.prefs(app()).getString("queue", "[]"));
    }

    @Test
    public void aTokenEndingInAHyphenIsCheckedWhole() throws Exception {
        api.bots.put("123456789:AAbbCCddEEffGGhhIIjjKKllMMnnOOpp-", "dash_bot");
        MainActivity activity = startOnTelegramReports();
        click(activity.getWindow().getDecorView(), "Connect the Telegram bot");
        View window = dialogWith("Connect Telegram").getWindow().getDecorView();
        findEdit(window).setText("123456789:AAbbCCddEEffGGhhIIjjKKllMMnnOOpp-");
        await(() -> SetupActivityTest.findText(window, "✓ Bot @dash_bot ready • open it and tap Start") != null);
    }
}
