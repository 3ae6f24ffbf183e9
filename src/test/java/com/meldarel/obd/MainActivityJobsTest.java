package com.meldarel.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.obd.ui.AppState;
import app.obd.ui.Capabilities;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.VehicleProfiles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs of the main screen: connection setup, demo display, car profiles, capabilities and live data. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {

    @After
    public void closeLicence() {
        SubscriptionManager.activated = false;
        AppState.reset();
        // The database car chosen here stays in ProfileRepository's statics otherwise.
        app.obd.ui.ProfileRepository.loadProfiles(RuntimeEnvironment.getApplication(), new org.json.JSONObject());
    }

    private static SharedPreferences prefs() {
        return VehicleProfiles.getPrefs(RuntimeEnvironment.getApplication());
    }

    /** Starts MainActivity behind the licence with two saved cars, the first one active. */
    private static MainActivity start() {
        SubscriptionManager.activated = true;
        prefs().edit().putBoolean("setup30Seen", true).putBoolean("english", true)
                .putString("vehicleProfiles", "[{\"id\":\"car1\",\"name\":\"First car\"},{\"id\":\"car2\",\"name\":\"Second car\"}]")
                .putString("activeProfile", "car1").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView findText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view or, when it has no listener, the nearest parent that has one. */
    private static void tap(View view) {
        View v = view;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    private static View root(MainActivity activity) {
        return activity.getWindow().getDecorView();
    }

    private static JSONObject storedProfile(String id) throws Exception {
        JSONArray all = new JSONArray(prefs().getString("vehicleProfiles", "[]"));
        for (int i = 0; i < all.length(); i++) {
            if (id.equals(all.getJSONObject(i).optString("id"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void connectionPageSavesTheWifiAdapterAndStartsTheService() throws Exception {
        MainActivity activity = start();
        activity.navigateTo(2, 0);
        activity.renderPage();
        idle();
        tap(findText(root(activity), "Wi-Fi adapter"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<EditText> edits = new ArrayList<>();
        CarJobsTest.collectEdits(dialog.getWindow().getDecorView(), edits);
        edits.get(0).setText("localhost");
        edits.get(1).setText("35001");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        JSONObject saved = storedProfile("car1");
        assertEquals("Wi-Fi TCP", saved.optString("transport"));
        assertEquals("localhost", saved.optString("host"));
        assertEquals("35001", saved.optString("port"));
        assertEquals("car1", prefs().getString("lastAdapterProfile", null));
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ObdService.class.getName(), started.getComponent().getClassName());
        assertEquals("connect", started.getAction());
    }

    @Test
    public void demoSwitchTurnsTheDemoDisplayOnAndOff() {
        MainActivity activity = start();
        activity.navigateTo(0, 0);
        activity.renderPage();
        idle();
        tap(findText(root(activity), "Demo mode (sample data)"));
        assertTrue(activity.demoMode);
        assertTrue(prefs().getBoolean("demo", false));
        assertEquals("عرض تجريبي • بيانات توضيحية", AppState.statusLine);
        // The screen's refresh loop fills the demo readings that the gauges and live data resolve.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertNotNull(app.obd.ui.ValueResolver.resolve(12, null, true));
        tap(findText(root(activity), "Demo mode (sample data)"));
        assertFalse(prefs().getBoolean("demo", true));
    }

    @Test
    public void vehicleDialogSwitchesTheCar() throws Exception {
        MainActivity activity = start();
        activity.showVehicleDialog();
        idle();
        AlertDialog pick = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = pick.getListView();
        Shadows.shadowOf(list).performItemClick(1);
        idle();
        assertEquals("car2", activity.currentProfile);
        assertEquals("car2", prefs().getString("activeProfile", null));
    }

    @Test
    public void capabilitiesScreenShowsTheSensorsEachControlUnitAnswers() {
        MainActivity activity = start();
        LinkedHashMap<String, List<Integer>> byEcu = new LinkedHashMap<>();
        byEcu.put("7E8", Arrays.asList(5, 12, 13));
        AppState.onEvent(activity, new Capabilities(byEcu, new LinkedHashMap()));
        activity.navigateTo(3, 0);
        activity.renderPage();
        idle();
        assertNotNull(findText(root(activity), " • 3 sensors"));
        assertNotNull(findText(root(activity), "Replies per sensor"));
    }
    /** Runs the main looper until a worker thread has shown a dialog after the given one. */
    private static AlertDialog nextDialog(AlertDialog after) throws InterruptedException {
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestDialog() == after; i++) {
            Thread.sleep(50);
            idle();
        }
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Runs the main looper until the search dialog lists its results (found on a worker thread), then picks the first. */
    private static void pickFirstResult(android.app.Dialog search) throws InterruptedException {
        ListView results = SensorScanJobsTest.findList(search.getWindow().getDecorView());
        for (int i = 0; i < 100 && results.getCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        Shadows.shadowOf(results).performItemClick(0);
    }

    @Test
    public void theVehicleDatabaseFindsMakesAndACarWhoseSensorsAreChecked() throws Exception {
        MainActivity activity = start();
        activity.showProfileDialog(false);
        AlertDialog carDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<EditText> edits = new ArrayList<>();
        CarJobsTest.collectEdits(carDialog.getWindow().getDecorView(), edits);
        edits.get(1).setText("Corolla");
        tap(findText(carDialog.getWindow().getDecorView(), "Search the database"));
        AlertDialog search = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        search.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AlertDialog makes = nextDialog(nextDialog(search));
        assertNotNull(findText(makes.getWindow().getDecorView(), "Hyundai"));
        makes.dismiss();
        pickFirstResult(search);
        idle();
        carDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, storedProfile("car1").optInt("profileDbId"));
        activity.showDatabaseSensorCheck(null);
        assertNotNull(findText(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), "Turn off the sensors that do not answer"));
    }

    @Test
    public void aDatabaseCarChosenForANewCarGivesItsSensorPageToTheNewCar() throws Exception {
        MainActivity activity = start();
        activity.showProfileDialog(true);
        AlertDialog carDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<EditText> edits = new ArrayList<>();
        CarJobsTest.collectEdits(carDialog.getWindow().getDecorView(), edits);
        edits.get(0).setText("New car");
        edits.get(1).setText("Corolla");
        tap(findText(carDialog.getWindow().getDecorView(), "Search the database"));
        pickFirstResult(ShadowAlertDialog.getLatestDialog());
        idle();
        carDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(storedProfile(activity.currentProfile).getJSONArray("dashboards").toString().contains("\"name\":\"حساسات "));
        assertEquals(1, storedProfile("car1").getJSONArray("dashboards").length());
    }
}
