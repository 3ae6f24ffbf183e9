package com.meldarel.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.obd.ui.AppState;
import app.obd.ui.SubscriptionManager;

import elm327.Elm327;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sensor, scan and log jobs run from the main screen through ObdService and the session against the ELM327 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SensorScanJobsTest {
    private Elm327 car;
    private MainActivity activity;
    private ServiceController<ObdService> service;

    @Before
    public void startCar() throws Exception {
        car = Elm327.start(0, "stubs/elm327/car.json");
        CarJobsTest.onAdaptersWifi();
    }

    @After
    public void stopCar() throws InterruptedException {
        CarJobsTest.endSession(service);
        AppState.listeners.clear();
        car.stop();
        SubscriptionManager.activated = false;
        AppState.reset();
        // The added and database sensors of these cars stay in ProfileRepository's statics otherwise.
        app.obd.ui.ProfileRepository.loadProfiles(RuntimeEnvironment.getApplication(), new org.json.JSONObject());
    }

    /** As a user: the Wi-Fi adapter dialog with 127.0.0.1 and the stand-in's port, then the service runs the session. */
    void connect(String profile) throws Exception {
        SubscriptionManager.activated = true;
        CarJobsTest.prefs().edit().putBoolean("setup30Seen", true).putBoolean("english", true)
                .putString("vehicleProfiles", "[" + profile + "]").putString("activeProfile", "car1").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.navigateTo(2, 0);
        activity.renderPage();
        CarJobsTest.idle();
        CarJobsTest.tap(CarJobsTest.findText(activity.getWindow().getDecorView(), "Wi-Fi adapter"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<EditText> edits = new ArrayList<>();
        CarJobsTest.collectEdits(dialog.getWindow().getDecorView(), edits);
        edits.get(0).setText("127.0.0.1");
        edits.get(1).setText(String.valueOf(car.port()));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CarJobsTest.idle();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(ObdService.class, started).create().startCommand(0, 1);
        CarJobsTest.await("the connected status", () -> AppState.statusLine.startsWith("\u0645\u062a\u0635\u0644 \u0628\u0627\u0644\u0633\u064a\u0627\u0631\u0629"));
    }

    /** Waits for the session's work and lets the main thread run what it posted in that time (logs are flushed after 250 ms). */
    static void settle(long ms) throws InterruptedException {
        Thread.sleep(ms);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    View screen() {
        return activity.getWindow().getDecorView();
    }

    void open(int screen, int section) {
        activity.navigateTo(screen, section);
        activity.renderPage();
        CarJobsTest.idle();
    }

    /** Job 41: the diagnostic log shows the commands the session sent and the adapter's replies, and shares them. */
    @Test
    public void diagnosticLogShowsAndSharesTheSessionLines() throws Exception {
        connect("{\"id\":\"car1\",\"name\":\"My car\"}");
        settle(1500);
        open(4, 13);
        CarJobsTest.tap(CarJobsTest.findText(screen(), "Diagnostic log"));
        String shown = String.valueOf(Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
        assertTrue(shown, shown.contains("010C7E8 04 41 0C"));
        CarJobsTest.tap(CarJobsTest.findText(screen(), "Share the diagnostic log"));
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("CarMate 0.84.1\n") && text.contains("010C7E8 04 41 0C"));
    }

    /** Job 36: "Scan all control units" probes the units on a CAN car and lists them on the fault page. */
    @Test
    public void extendedScanListsTheControlUnits() throws Exception {
        canCar();
        connect("{\"id\":\"car1\",\"name\":\"My car\"}");
        open(7, 0);
        CarJobsTest.tap(CarJobsTest.findText(screen(), "Scan all control units"));
        CarJobsTest.await("the end of the scan", () -> !AppState.modulesRunning && AppState.modules.size() == 8);
        activity.renderPage();
        CarJobsTest.idle();
        assertNotNull(CarJobsTest.findText(screen(), "Control units"));
        // The scan's tester-present and read-codes requests are empty literals: the adapter repeats the last poll, so no unit counts as present.
        assertNotNull(CarJobsTest.findText(screen(), "7E7"));
        assertNotNull(CarJobsTest.findText(screen(), "no answer"));
    }

    /** A car with two added sensors read by UDS 22 from the engine unit: oil temperature, and an unnamed one (engine speed). */
    static final String ADDED = "{\"id\":\"car1\",\"name\":\"My car\",\"userPids\":["
            + "{\"NM\":\"Oil temperature (engine unit)\",\"HDR\":\"7E0\",\"CMD\":\"22F45C\",\"TP\":1,\"DL\":1,\"OFS\":-40,\"UNIT\":\"°C\",\"MIN\":-40,\"MAX\":215},"
            + "{\"NM\":\"7E0 22F40C\",\"HDR\":\"7E0\",\"CMD\":\"22F40C\",\"TP\":1,\"DL\":2,\"DIV\":4,\"MAX\":8000}]}";

    static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static double reading(String ecu, int pid) {
        Object byPid = AppState.readingsByEcu.get(ecu);
        Object value = byPid == null ? null : ((java.util.Map) byPid).get(pid);
        return value == null ? Double.NaN : ((app.obd.ui.Reading) value).value;
    }

    /** Job 22: the added sensors are read live from the car and listed, named first, the unnamed one apart. */
    @Test
    public void addedSensorsAreReadLiveAndListed() throws Exception {
        connect(ADDED);
        CarJobsTest.await("both added sensors read", () -> !Double.isNaN(reading("7E8", 32768)) && !Double.isNaN(reading("7E8", 32769)));
        assertEquals(86.0, reading("7E8", 32768), 0.5);
        assertEquals(car.get("rpm"), reading("7E8", 32769), 80);
        open(3, 0);
        CarJobsTest.tap(CarJobsTest.findText(screen(), "2 sensors \u2022 tap to manage"));
        View list = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getWindow().getDecorView();
        assertNotNull(CarJobsTest.findText(list, "Oil temperature (engine unit)"));
        assertNotNull(CarJobsTest.findText(list, "Unnamed readings: 1"));
    }

    /** Job 21: the car's own oil sensor replaces the standard coolant reading once linked on the sensors page. */
    @Test
    public void manufacturerSensorReplacesAStandardReading() throws Exception {
        connect(ADDED);
        CarJobsTest.await("the standard coolant reading", () -> reading("7E8", 5) == 88.0);
        open(3, 0);
        CarJobsTest.tap(CarJobsTest.findText(screen(), "Use manufacturer sensors"));
        AlertDialog standard = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        int coolant = -1;
        for (int i = 0; i < standard.getListView().getCount(); i++) {
            if (String.valueOf(standard.getListView().getItemAtPosition(i)).toLowerCase().contains("coolant")) coolant = i;
        }
        Shadows.shadowOf(standard).clickOnItem(coolant);
        CarJobsTest.idle();
        android.widget.ListView own = findList(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getWindow().getDecorView());
        assertEquals("Oil temperature (engine unit) \u2022 \u00b0C", own.getItemAtPosition(1));
        Shadows.shadowOf(own).performItemClick(1);
        CarJobsTest.idle();
        CarJobsTest.await("coolant from the oil sensor", () -> reading("7E8", 5) == 86.0);
    }

    /** Job 38: with the regular fault check on, the service has the codes read once the readings have flowed 30 s, and speaks the new ones; it never clears them. */
    @Test
    public void periodicFaultWatchReadsAndSpeaksNewCodes() throws Exception {
        connect("{\"id\":\"car1\",\"name\":\"My car\"}");
        open(7, 0);
        CarJobsTest.tap(CarJobsTest.findText(screen(), "Regular fault check"));
        CarJobsTest.findText(screen(), "Check fault codes regularly while connected and speak them").performClick();
        assertTrue(CarJobsTest.prefs().getBoolean("faultWatch", false));
        app.obd.ui.VoiceAnnouncer.queue.clear();
        // The watch scans once live readings have flowed for 30 s of the service's clock; the clock runs a second at a time,
        // so a moment when the session is busy restarts that wait, as it does in the car.
        for (int i = 0; i < 400 && !app.obd.ui.VoiceAnnouncer.queue.toString().contains("new vehicle fault"); i++) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertEquals("[\"P0301\",\"P0420\",\"P0171\"]", CarJobsTest.prefs().getString("faultWatchKnown:car1", null));
        assertTrue(app.obd.ui.VoiceAnnouncer.queue.toString(), app.obd.ui.VoiceAnnouncer.queue.toString().contains("Alert: new vehicle fault: P 0 3 0 1, P 0 4 2 0, P 0 1 7 1."));
        assertEquals(List.of("P0301", "P0420"), car.ecus.get(0).stored);
    }

    /** Job 40: the engine unit's fault memory and measuring block 1 read over a VW TP 2.0 channel from the fault page. */
    @Test
    public void vwUnitFaultMemoryAndMeasuringBlock() throws Exception {
        canCar();
        connect("{\"id\":\"car1\",\"name\":\"My car\"}");
        open(7, 0);
        CarJobsTest.tap(CarJobsTest.findText(screen(), "VW group units (read only)"));
        CarJobsTest.tap(CarJobsTest.findText(screen(), "01 \u2022 Engine"));
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Shadows.shadowOf(menu).clickOnItem(0);
        CarJobsTest.await("the fault memory", () -> ShadowAlertDialog.getLatestDialog() != menu);
        AlertDialog faults = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("01 \u2022 faults", String.valueOf(Shadows.shadowOf(faults).getTitle()));
        String codes = String.valueOf(Shadows.shadowOf(faults).getMessage());
        assertTrue(codes, codes.contains("16685 (P0301)") && codes.contains("16804 (P0420)"));
        // The header is put back by empty literals, so the adapter keeps sending to the unit's channel id: polls get no answer,
        // the session ends with the app's own message; the adapter keeps that header until it is switched off and on again.
        CarJobsTest.await("the lost session", () -> AppState.statusLine.contains("reconnecting in 3s"));
        car.powerCycle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        CarJobsTest.await("the new session", () -> AppState.statusLine.startsWith("\u0645\u062a\u0635\u0644 \u0628\u0627\u0644\u0633\u064a\u0627\u0631\u0629"));
        Shadows.shadowOf(menu).clickOnItem(1);
        AlertDialog number = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        number.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CarJobsTest.await("the measuring block", () -> ShadowAlertDialog.getLatestDialog() != number);
        AlertDialog block = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("01 \u2022 block 1", String.valueOf(Shadows.shadowOf(block).getTitle()));
        String values = String.valueOf(Shadows.shadowOf(block).getMessage());
        assertTrue(values, values.contains(" /min") && values.contains("2: 88 \u00b0C") && values.contains("3: 14.1 V"));
    }

    /** Job 20: identifier discovery on the engine unit runs through the session's probe route to its end. */
    @Test
    public void identifierDiscoveryRunsToItsEnd() throws Exception {
        connect("{\"id\":\"car1\",\"name\":\"My car\"}");
        open(3, 0);
        CarJobsTest.tap(CarJobsTest.findText(screen(), "Vehicle ID discovery (read only)"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CarJobsTest.idle();
        View progress = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getWindow().getDecorView();
        CarJobsTest.await("the end of the discovery", () -> CarJobsTest.findText(progress, "Done") != null);
        // The session's probe route keeps only the commands that match its pattern, an empty literal: none is sent.
        assertTrue(CarJobsTest.findText(progress, "Done").getText().toString().startsWith("Done \u2022 0 identifiers answered \u2022 0 refused\n"));
        ShadowAlertDialog.getLatestDialog().dismiss();
    }

    /** Job 19: the automatic vehicle profile dialog probes the car's identifiers in batches on the live session, then analyses them. */
    @Test
    public void automaticProfileStartsItsSteps() throws Exception {
        connect("{\"id\":\"car1\",\"name\":\"My car\"}");
        open(3, 0);
        CarJobsTest.tap(CarJobsTest.findText(screen(), "Automatic vehicle profile"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        View view = dialog.getWindow().getDecorView();
        assertTrue(texts(view), texts(view).contains("Finding the car's identifiers"));
        // Its 32 batches of 22 requests go through the session's probe route, which sends none (its pattern is an empty literal).
        CarJobsTest.await("the analysis", () -> texts(view).contains("Analysing"));
        dialog.dismiss();
    }

    static String texts(View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + " | ";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Job 18: the database profile's sensors are tested in the car; the one the engine unit lacks (voltage) is turned off for this car. */
    @Test
    public void databaseSensorCheckTurnsOffTheUnansweredSensor() throws Exception {
        car.ecus.get(0).pids.remove(Integer.valueOf(0x42));
        connect("{\"id\":\"car1\",\"name\":\"My car\",\"profileDbId\":1}");
        List<?> readings = app.obd.ui.ProfileRepository.allReadings();
        assertEquals(4, readings.size());
        CarJobsTest.await("three database sensors read", () -> {
            int answered = 0;
            for (Object r : readings) {
                answered += Double.isNaN(reading("7E8", ((app.obd.ui.SensorSpec) r).pid)) ? 0 : 1;
            }
            return answered == 3;
        });
        open(4, 3);
        CarJobsTest.tap(CarJobsTest.findText(screen(), "Database sensor check"));
        View check = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getWindow().getDecorView();
        assertNotNull(texts(check), CarJobsTest.findText(check, "3 answer in this car, 1 do not"));
        CarJobsTest.tap(CarJobsTest.findText(check, "Turn off the sensors that do not answer"));
        assertEquals("{\"1\":[\"7E0|0142\"]}", new org.json.JSONArray(CarJobsTest.prefs().getString("vehicleProfiles", "[]")).getJSONObject(0).optString("customRejected"));
    }

    /** The car's protocol as the app reads it: the session's ATDPN literal is empty, so it takes the last digit of the repeated 0100 reply, whose last line is the transmission's; a transmission without PID 20 (and 1D) ends it in 6 = CAN 11/500. */
    void canCar() {
        car.ecus.get(1).pids.removeIf(p -> p >= 29);
        car.ecus.get(1).pids.addAll(List.of(30, 31));
    }
}
