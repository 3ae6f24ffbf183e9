package com.meldarel.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.core.CodingBackupStore;
import app.obd.ui.AppState;
import app.obd.ui.FuelRecordBuilder;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.Translator;
import app.obd.ui.TripRecorder;
import app.obd.ui.VehicleProfiles;
import app.obd.ui.VoiceAnnouncer;

import elm327.Elm327;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Health, trip, alert, voice and workshop jobs run from the main screen against the stand-in
 * ELM327 (stubs/elm327) started in-process on a free port and reached through the Wi-Fi transport.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInCarJobsTest {
    private Elm327 car;
    private ServiceController<ObdService> service;

    @After
    public void stopCar() throws InterruptedException {
        CarJobsTest.endSession(service);
        if (car != null) {
            car.stop();
        }
        SubscriptionManager.activated = false;
        Translator.translationEnabled = false;
        AppState.reset();
    }

    private static SharedPreferences prefs() {
        return VehicleProfiles.getPrefs(RuntimeEnvironment.getApplication());
    }

    /**
     * Lets the main thread run for the given time while the session's worker talks to the car; the
     * main looper's clock follows the real one, which the readings' time stamps use.
     */
    private static void run(long millis) {
        long start = System.nanoTime();
        long last = start;
        while (System.nanoTime() - start < millis * 1_000_000L) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            long now = System.nanoTime();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
        }
    }

    private static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            run(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** A copy of the shipped car file with the first place of a piece of text replaced. */
    private static String carFile(String text, String replacement) throws Exception {
        Path file = Files.createTempFile("car", ".json");
        String car = new String(Files.readAllBytes(Paths.get("stubs/elm327/car.json")), "UTF-8");
        int at = car.indexOf(text);
        assertTrue(at >= 0);
        Files.write(file, (car.substring(0, at) + replacement + car.substring(at + text.length())).getBytes("UTF-8"));
        return file.toString();
    }

    private static Map<?, ?> readings() {
        Object map = AppState.readingsByEcu.get(AppState.preferredEcu);
        return map instanceof Map ? (Map<?, ?>) map : Collections.emptyMap();
    }

    /**
     * Starts the stand-in and the main screen behind the licence with a car saved on the Wi-Fi
     * transport at 127.0.0.1 and the stand-in's port, presses Connect and runs the service the app
     * starts, until live readings arrive.
     */
    private MainActivity connect(String carFile, String profileExtra) throws Exception {
        car = Elm327.start(0, carFile);
        SubscriptionManager.activated = true;
        prefs().edit().putBoolean("setup30Seen", true).putBoolean("english", true)
                .putString("vehicleProfiles", "[{\"id\":\"car1\",\"name\":\"Test car\",\"transport\":\"Wi-Fi TCP\",\"host\":\"127.0.0.1\",\"port\":\""
                        + car.port() + "\"" + profileExtra + "}]")
                .putString("activeProfile", "car1").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Connect", activity.connectButton.getText().toString());
        activity.connectButton.performClick();
        Intent start = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("saved", start.getAction());
        service = Robolectric.buildService(ObdService.class, start).create().startCommand(0, 1);
        waitFor("live readings", () -> readings().get(12) != null && readings().get(5) != null);
        return activity;
    }

    private static AlertDialog latestDialog() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static MainActivity page(MainActivity activity, int screen, int section) {
        activity.navigateTo(screen, section);
        activity.renderPage();
        run(300);
        return activity;
    }

    private static void tap(MainActivity activity, String label) {
        View view = CarJobsTest.findText(activity.getWindow().getDecorView(), label);
        assertNotNull(label, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(AlertDialog dialog) {
        return String.valueOf(Shadows.shadowOf(dialog).getTitle());
    }

    private static String message(AlertDialog dialog) {
        return String.valueOf(Shadows.shadowOf(dialog).getMessage());
    }

    /** The newest dialog on screen with this title (the app may show other notices meanwhile). */
    private static AlertDialog dialog(String expectedTitle) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i) instanceof AlertDialog && expectedTitle.equals(title((AlertDialog) shown.get(i)))) {
                return (AlertDialog) shown.get(i);
            }
        }
        throw new AssertionError("no dialog " + expectedTitle);
    }

    /** Types text into the dialog's fields and presses its positive button. */
    private static void fill(String expectedTitle, String... values) {
        AlertDialog dialog = dialog(expectedTitle);
        List<EditText> fields = new ArrayList<>();
        CarJobsTest.collectEdits(dialog.getWindow().getDecorView(), fields);
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The workshop PIN as a user enters it the first time: the factory PIN, then an own PIN, then the warning. */
    private static void pin() {
        fill("Developer PIN", "2486");
        fill("New developer PIN", "2580147", "2580147");
        fill("Workshop tools");
    }

    /** Opens a workshop tool on the settings page as a user does: its button, then the PIN. */
    private static void workshop(MainActivity activity, String tool) {
        page(activity, 4, 13);
        tap(activity, tool);
        pin();
    }

    private static void pick(String list, int item) {
        Shadows.shadowOf(dialog(list)).clickOnItem(item);
    }

    /** Picks the engine's request address 7E0 in the list of control units. */
    private static void pickEngine() {
        CharSequence[] items = Shadows.shadowOf(dialog("Choose the control unit")).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().contains("7E0")) {
                pick("Choose the control unit", i);
                return;
            }
        }
        throw new AssertionError(Arrays.toString(items));
    }

    /** Waits for the session's answer to a workshop read: a dialog that shows it (titled with the unit, if given). */
    private static void answer(String unit, String expected) {
        waitFor("the session's answer", () -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && shown instanceof AlertDialog && expected.equals(message((AlertDialog) shown))
                        && (unit == null || unit.equals(title((AlertDialog) shown)))) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void healthCheckGradesTheCarsLiveValuesAndSpeaksTheCriticalOne() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        MainActivity activity = connect("stubs/elm327/car.json", "");
        ShadowTextToSpeech tts = speech();
        car.set("coolant", 121);
        waitFor("the hot coolant", () -> ((app.obd.ui.Reading) readings().get(5)).value == 121);
        // Opened twice in a row: the page shows its readiness line at once, not only at the next refresh.
        page(activity, 8, 0);
        page(activity, 8, 0);
        View root = activity.getWindow().getDecorView();
        TextView coolant = CarJobsTest.findText(root, ": 121 • Critical");
        assertNotNull(coolant);
        assertTrue(CarJobsTest.findText(root, "Air flow").getText().toString().contains(": 3.2 • Normal"));
        assertNotNull(CarJobsTest.findText(root, "Engine warm • checks are graded"));
        // The spoken check: this row's "Speak this check" and the "Speak the condition check" switch.
        ((CheckBox) ((ViewGroup) coolant.getParent()).getChildAt(1)).setChecked(true);
        ((CompoundButton) CarJobsTest.findText(root, "Speak the condition check")).setChecked(true);
        waitFor("the spoken advice", () -> String.valueOf(tts.getLastSpokenText()).startsWith("Stop in a safe place to check "));
    }

    /** Robolectric's speech engine, ready and done with the connect announcement, as a phone's would be. */
    private static ShadowTextToSpeech speech() {
        run(300);
        ShadowTextToSpeech tts = Shadows.shadowOf(VoiceAnnouncer.tts);
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        run(100);
        assertEquals("Connected to the vehicle through OBD", tts.getLastSpokenText());
        tts.getUtteranceProgressListener().onDone(String.valueOf(VoiceAnnouncer.utteranceCounter));
        run(1500);
        return tts;
    }

    @Test
    public void calibrationProposesLimitsFromTheIdlingCarAndAppliesThem() throws Exception {
        MainActivity activity = connect("stubs/elm327/car.json", "");
        page(activity, 8, 0);
        tap(activity, "Automatic calibration");
        dialog("Automatic calibration");
        // The calibration samples once a second (the main looper's clock) for 45 seconds.
        for (int i = 0; i < 47; i++) {
            Thread.sleep(40);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        AlertDialog result = dialog("Calibration result");
        assertTrue(message(result), message(result).contains("idleLow: "));
        assertTrue(message(result), message(result).contains("voltsLow: "));
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getActiveProfile().has("healthCalibratedAt"));
        assertTrue(activity.getActiveProfile().optJSONObject("healthLimits").has("idleLow"));
        page(activity, 8, 0);
        tap(activity, "Reset the limits to defaults");
        assertTrue(!activity.getActiveProfile().has("healthLimits") && !activity.getActiveProfile().has("healthCalibratedAt"));
    }

    @Test
    public void accelerationTestTimesTheCarsSpeedRamp() throws Exception {
        // The car file with a speed ramp: 2 s at 0, then 0 to 110 km/h in 5 s, 2 s at 110, again.
        MainActivity activity = connect(carFile("{", "{\"ramps\": {\"speed\": {\"from\": 0, \"to\": 110, \"hold\": 2, \"seconds\": 5}},"), "");
        page(activity, 10, 0);
        ((CheckBox) CarJobsTest.findText(activity.getWindow().getDecorView(), "0–60 km/h")).setChecked(true);
        tap(activity, "Start the chosen tests");
        waitFor("a 0-60 result", () -> activity.getActiveProfile().optJSONArray("performanceResults") != null);
        JSONObject result = activity.getActiveProfile().optJSONArray("performanceResults").getJSONObject(0);
        assertEquals(60.0, result.getDouble("to"), 0.0);
        // 0 to 60 on a 22 km/h-per-second ramp takes about 2.7 s, read at the polling rate.
        assertTrue(result.toString(), result.getDouble("seconds") > 1.5 && result.getDouble("seconds") < 4.5);
        page(activity, 10, 0);
        assertNotNull(CarJobsTest.findText(activity.getWindow().getDecorView(), "0–60 km/h\n"));
    }

    /** Litres an hour that the trip counted over the next few seconds. */
    private static double litresPerHour() {
        run(1500);
        FuelRecordBuilder trip = TripRecorder.activeTrip;
        double litres = trip.litres;
        long fuelMs = trip.fuelMs;
        run(3500);
        assertTrue(String.valueOf(trip.fuelMs - fuelMs), trip.fuelMs - fuelMs >= 2500);
        return (trip.litres - litres) * 3_600_000.0 / (trip.fuelMs - fuelMs);
    }

    @Test
    public void liveConsumptionFollowsTheFuelRateOrTheCalibratedAirFlow() throws Exception {
        // With the fuel-rate PID (5E) the car's own rate counts.
        connect("stubs/elm327/car.json", "");
        car.set("fuelRate", 720);
        assertEquals(720.0, litresPerHour(), 20.0);
        assertEquals("Fuel input: OBD fuel rate", TripRecorder.fuelStatus);
        service.destroy();
        car.stop();

        // Without it the air flow gives the estimate, and the fuel calibration scales it.
        MainActivity activity = connect(carFile(", 92, 94]", ", 92]"), "");
        car.set("maf", 20);
        double estimate = litresPerHour();
        assertTrue(TripRecorder.fuelStatus, TripRecorder.fuelStatus.startsWith("Fuel input: MAF estimate"));
        assertTrue(String.valueOf(estimate), estimate > 3.0 && estimate < 12.0);
        page(activity, 4, 4);
        tap(activity, "Fuel estimation calibration");
        fill("Fuel calibration", "3", "2");
        assertEquals(1.5, activity.getActiveProfile().getDouble("fuelCorrection"), 1e-9);
        assertEquals(1.5 * estimate, litresPerHour(), 0.1 * estimate);
    }

    @Test
    public void tripRecordsDistanceAndSpeedWhileDriving() throws Exception {
        MainActivity activity = connect("stubs/elm327/car.json", ",\"odometer\":\"1000\"");
        car.set("speed", 72);
        run(1500);
        FuelRecordBuilder trip = TripRecorder.activeTrip;
        double km = trip.km;
        long distanceMs = trip.distanceMs;
        run(4000);
        // 72 km/h is 20 m a second of the time the trip counted distance.
        double seconds = (trip.distanceMs - distanceMs) / 1000.0;
        assertTrue(String.valueOf(seconds), seconds >= 2.5);
        assertEquals(0.02 * seconds, trip.km - km, 0.001 * seconds);
        assertEquals(72.0, trip.maxSpeed, 3.0);
        double odometer = Double.parseDouble(prefs().getString("odometer-live-car1", "0"));
        assertTrue(String.valueOf(odometer), odometer > 1000.03);
    }

    @Test
    public void gaugeAlarmAboveItsLimitRaisesAnAlert() throws Exception {
        connect("stubs/elm327/car.json",
                ",\"dashboards\":[{\"name\":\"Main\",\"gauges\":[{\"id\":\"hot\",\"pid\":5,\"alarmEnabled\":true,\"alarmHigh\":105}]}]");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        car.set("coolant", 112);
        // The alert fires once the value stays above the limit for 3 s.
        waitFor("the alert", () -> alert() != null);
        assertTrue(alert(), alert().contains("112.0"));
        assertTrue(alert(), alert().contains("105"));
    }

    /** The text of the threshold alert's notification, if one is posted. */
    private static String alert() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (Notification n : Shadows.shadowOf(manager).getAllNotifications()) {
            if (String.valueOf(n.extras.getCharSequence("android.title")).startsWith("⚠")) {
                return String.valueOf(n.extras.getCharSequence("android.text"));
            }
        }
        return null;
    }

    @Test
    public void connectionVoiceSpeaksConnectLossReconnectAndDisconnect() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        MainActivity activity = connect("stubs/elm327/car.json", "");
        ShadowTextToSpeech tts = speech();
        int port = car.port();
        car.stop();
        waitFor("the lost adapter", () -> "OBD or vehicle connection failed".equals(tts.getLastSpokenText()));
        // The adapter comes back on the same port; the service's reconnect finds it.
        car = Elm327.start(port, "stubs/elm327/car.json");
        waitFor("the reconnect", () -> tts.getSpokenTextList().size() == 3);
        assertEquals("Connected to the vehicle through OBD", tts.getLastSpokenText());
        // The engine reports the end of the utterance, as a phone's does.
        tts.getUtteranceProgressListener().onDone(String.valueOf(VoiceAnnouncer.utteranceCounter));
        run(1500);
        page(activity, 8, 0);
        tap(activity, "Disconnect");
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(300);
        assertEquals("OBD disconnected", tts.getLastSpokenText());
    }

    // The session sends each UDS read with the blank request literal of the first commit, so the
    // stand-in repeats the previous command; the session also reads the protocol number from the
    // reply to a blank command (the repeated 0100), which is not a CAN one here. The workshop reads
    // and writes therefore end at the session's own answer that they need a car on CAN.
    private static final String NEEDS_CAN = "وضع المطور يحتاج سيارة على CAN";

    @Test
    public void unitIdentificationReadGetsTheSessionsAnswer() throws Exception {
        MainActivity activity = connect("stubs/elm327/car.json", "");
        workshop(activity, "Read unit identification");
        pickEngine();
        answer("7E0", NEEDS_CAN);
    }

    @Test
    public void dataIdentifierReadGetsTheSessionsAnswer() throws Exception {
        MainActivity activity = connect("stubs/elm327/car.json", "");
        workshop(activity, "Read / change a data identifier (DID)");
        pickEngine();
        fill("Data identifier (4 hex digits)");
        answer("7E0", NEEDS_CAN);
    }

    @Test
    public void adjustmentForThisCarReadsItsValueFirst() throws Exception {
        ListView rows = adjustments("{\"did\":\"0600\",\"header\":\"7E0\",\"en\":\"Auto lock\",\"byte\":1,\"mask\":\"0x30\",\"options\":[{\"raw\":0,\"en\":\"Off\"},{\"raw\":1,\"en\":\"On\"}]}", "");
        assertEquals("Auto lock", rows.getAdapter().getItem(0));
        rows.performItemClick(null, 0, 0);
        answer("7E0", NEEDS_CAN);
    }

    @Test
    public void learningReadsTheChosenUnitFirst() throws Exception {
        MainActivity activity = connect("stubs/elm327/car.json", ",\"make\":\"Volkswagen\",\"model\":\"Golf\"");
        workshop(activity, "Learn adjustments from your car");
        pick("Learn adjustments from your car", 0);
        fill("How learning works");
        pickEngine();
        pick("What to read", 0);
        dialog("Reading the unit");
        // The learn read's answer comes as a plain message.
        answer(null, NEEDS_CAN);
    }

    @Test
    public void backupIsListedAndItsRestoreReadsTheUnitFirst() throws Exception {
        CodingBackupStore.appendMissingRecords(RuntimeEnvironment.getApplication(), Arrays.asList(
                CodingBackupStore.createRecord(System.currentTimeMillis(), "", "7E0", 0x0600, Arrays.asList(1, 0x2A, 0, 7))));
        MainActivity activity = connect("stubs/elm327/car.json", "");
        workshop(activity, "Backups and restore");
        pick("Backups", 0);
        AlertDialog entry = dialog("DID 0600");
        assertTrue(message(entry), message(entry).startsWith("Intact backup."));
        entry.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        answer("7E0", NEEDS_CAN);
    }

    @Test
    public void adjustmentsFileIsImportedFromThePicker() throws Exception {
        SubscriptionManager.activated = true;
        prefs().edit().putBoolean("setup30Seen", true).putBoolean("english", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page(activity, 4, 13);
        tap(activity, "Import an adjustments file");
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(151, picker.requestCode);
        File file = File.createTempFile("adjustments", ".json");
        Files.write(file.toPath(), ("{\"definitions\":[{\"did\":\"0600\",\"header\":\"7E0\",\"en\":\"Auto lock\",\"byte\":1,\"mask\":\"0x30\"},"
                + "{\"did\":\"zz\",\"header\":\"7E0\",\"en\":\"bad\"}]}").getBytes("UTF-8"));
        Shadows.shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("Imported adjustments: 1", message(latestDialog()));
        assertTrue(new String(Files.readAllBytes(new File(activity.getFilesDir(), "coding-definitions.json").toPath()), "UTF-8").contains("Auto lock"));
    }

    @Test
    public void aFinishedTripKeepsTheHistoryBesideAnUnreadableRecord() throws Exception {
        long start = System.currentTimeMillis() - 3600000L;
        prefs().edit().putString("trips-car1", "[{\"id\":\"t0\"},{\"id\":\"t1\",\"start\":" + start + ",\"end\":" + (start + 600000L)
                + ",\"run\":600000,\"km\":8,\"litres\":0.7,\"distanceMs\":600000,\"fuelMs\":600000}]").commit();
        TripRecorder.activeTripId = "car1";
        TripRecorder.activeTrip = new FuelRecordBuilder(null, "EGP", "95");
        TripRecorder.activeTrip.label = "t2";
        TripRecorder.activeTrip.startedAt = start + 1200000L;
        TripRecorder.activeTrip.updatedAt = start + 1800000L;
        TripRecorder.activeTrip.runMs = 600000;
        TripRecorder.activeTrip.km = 7.25;
        TripRecorder.stopTrip(RuntimeEnvironment.getApplication(), "Engine off");
        TripRecorder.activeTripId = "";
        assertEquals(2, TripRecorder.loadTrips(RuntimeEnvironment.getApplication(), "car1").size());
    }

    @Test
    public void adjustmentForTheCarsModelIsOffered() throws Exception {
        ListView rows = adjustments("{\"did\":\"0600\",\"header\":\"7E0\",\"en\":\"Auto lock\",\"brand\":\"Volkswagen\",\"model\":\"Golf\",\"byte\":1}",
                ",\"make\":\"Volkswagen\",\"model\":\"Golf\"");
        assertEquals("Auto lock", rows.getAdapter().getItem(0));
    }

    /** The stand-in car's "Adjustments for this car" list, with one coding definition and extra car fields. */
    private ListView adjustments(String definition, String carFields) throws Exception {
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "coding-definitions.json").toPath(),
                ("{\"definitions\":[" + definition + "]}").getBytes("UTF-8"));
        workshop(connect("stubs/elm327/car.json", carFields), "Adjustments for this car");
        return SensorScanJobsTest.findList(dialog("Adjustments for this car").getWindow().getDecorView());
    }
}
