package com.meldarel.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import app.obd.ui.AppState;
import app.obd.ui.FuelGrade;
import app.obd.ui.FuelTypes;
import app.obd.ui.GaugeConfig;
import app.obd.ui.Reading;
import app.obd.ui.SensorTable;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The MainActivity pages that work without an adapter: one job each, started from its page button. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPagesTest {
    private ActivityController<MainActivity> screen;
    private MainActivity activity;

    @Before
    public void start() {
        // Behind the licence check: the test alone sets the licence state it needs.
        SubscriptionManager.activated = true;
        VehicleProfiles.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("setup30Seen", true).putBoolean("english", true)
                .putString("vehicleProfiles", "[{\"id\":\"car1\",\"name\":\"Test car\"}]")
                .putString("activeProfile", "car1").commit();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        idle();
    }

    @After
    public void closeLicence() {
        SubscriptionManager.activated = false;
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private View open(int screen) {
        activity.navigateTo(screen, 0);
        activity.renderPage();
        idle();
        return activity.getWindow().getDecorView();
    }

    private void click(View root, String text) {
        TextView view = SetupActivityTest.findText(root, text);
        assertNotNull(text, view);
        view.performClick();
        idle();
    }

    private static TextView findStart(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findStart(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fills the dialog's text fields in order and presses its positive button. */
    private static void fillAndSave(String... values) {
        // The newest shown dialog with text fields: a prompt of the app's own may have come up after it.
        AlertDialog dialog = null;
        List<EditText> edits = new ArrayList<>();
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0 && edits.isEmpty(); i--) {
            if (shown.get(i) instanceof AlertDialog) {
                dialog = (AlertDialog) shown.get(i);
                CarJobsTest.collectEdits(dialog.getWindow().getDecorView(), edits);
            }
        }
        for (int i = 0; i < values.length; i++) {
            edits.get(i).setText(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void faultCodesAskForTheCarAndOpenTheHistory() {
        View root = open(7);
        assertNotNull(SetupActivityTest.findText(root, "No scan yet. Connect and read the codes."));
        click(root, "Read fault codes");
        assertNotNull(SetupActivityTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "اتصل بالسيارة أولًا"));
        ShadowDialog.getLatestDialog().dismiss();
        click(root, "Fault history");
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleToolsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("history", next.getStringExtra("kind"));
    }

    @Test
    public void healthCheckGradesMissingReadingsAndSavesTheVoiceSwitch() {
        View root = open(8);
        assertNotNull(SetupActivityTest.findText(root, "Not available"));
        // Unset, the switch shows on, as the trip recorder that speaks reads it.
        assertTrue(((Switch) SetupActivityTest.findText(root, "Speak the condition check")).isChecked());
        click(root, "Speak the condition check");
        assertFalse(VehicleProfiles.getPrefs(activity).getBoolean("healthVoice", true));
    }

    @Test
    public void healthCheckGradesTheOilBetweenItsWarmAndOkayBounds() {
        Map<Integer, Reading> readings = new HashMap<>();
        readings.put(92, new Reading(100));
        AppState.readingsByEcu.put(AppState.preferredEcu, readings);
        try {
            // 100 °C lies between oilWarm 80 and oilOkay 120: ideal, not warming up.
            String oil = findStart(open(8), Translator.translate(SensorTable.describe(92))).getText().toString();
            assertTrue(oil, oil.endsWith(Translator.translate("\u062d\u0631\u0627\u0631\u0629 \u0632\u064a\u062a \u0627\u0644\u0645\u062d\u0631\u0643 \u0645\u062b\u0627\u0644\u064a\u0629") + " (80 \u2013 120 \u00b0C)"));
        } finally {
            AppState.readingsByEcu.clear();
        }
    }

    @Test
    public void demoAlertsSwitchStartsAndStopsTheDemoService() {
        activity.navigateTo(4, 1);
        activity.renderPage();
        View root = activity.getWindow().getDecorView();
        String label = Translator.translate("\u062a\u062c\u0631\u0628\u0629 \u0627\u0644\u062a\u0646\u0628\u064a\u0647\u0627\u062a \u0641\u064a \u0627\u0644\u0648\u0636\u0639 \u0627\u0644\u062a\u062c\u0631\u064a\u0628\u064a");
        click(root, label);
        assertEquals(DemoAlertService.class.getName(), Shadows.shadowOf(activity).getNextStartedService().getComponent().getClassName());
        click(root, label);
        assertEquals(DemoAlertService.class.getName(), Shadows.shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void demoAlertsStoppedFromTheNotificationTurnTheSwitchOffAndStayOff() {
        activity.navigateTo(4, 1);
        activity.renderPage();
        String label = Translator.translate("\u062a\u062c\u0631\u0628\u0629 \u0627\u0644\u062a\u0646\u0628\u064a\u0647\u0627\u062a \u0641\u064a \u0627\u0644\u0648\u0636\u0639 \u0627\u0644\u062a\u062c\u0631\u064a\u0628\u064a");
        click(activity.getWindow().getDecorView(), label);
        Robolectric.buildService(DemoAlertService.class, new Intent(activity, DemoAlertService.class).setAction("stop")).create().startCommand(0, 1);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(((Switch) SetupActivityTest.findText(activity.getWindow().getDecorView(), label)).isChecked());
        screen.pause();
        assertFalse(VehicleProfiles.getActiveProfile(activity).optBoolean("demoAlerts"));
    }

    @Test
    public void aToolDroppedOnTheBarIsPinnedBesideHomeAndSettings() {
        // Nothing pinned: the bar holds what the drop starts from, no tools.
        assertNull(SetupActivityTest.findText(activity.navBar, "Gauges"));
        activity.navBar.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_STARTED, 0, 0, 0, 0, 0, 2, null, null, null, null, false));
        activity.navBar.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, 2, null, null, null, null, false));
        idle();
        assertEquals("2", VehicleProfiles.getPrefs(activity).getString("navTools", null));
        assertNotNull(SetupActivityTest.findText(activity.navBar, "Fuel"));
        assertEquals(3, activity.navBar.getChildCount());
    }

    @Test
    public void aboutShowsTheManifestsVersion() throws Exception {
        activity.navigateTo(4, 7);
        activity.renderPage();
        assertNotNull(SetupActivityTest.findText(activity.getWindow().getDecorView(), "Version 0.84.1"));
        assertEquals(136, activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode());
    }

    @Test
    public void accelerationTestNeedsTheCarsSpeed() {
        click(open(10), "Start the chosen tests");
        assertNotNull(SetupActivityTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Connect to the vehicle; real OBD speed is required"));
    }

    @Test
    public void aRefuelAddedOnTheFuelPageIsSavedInTheLog() {
        View root = open(6);
        assertNotNull(SetupActivityTest.findText(root, "No refuels in this period."));
        click(root, "Add a refuel");
        fillAndSave("40", "600", "12000", "first fill");
        JSONArray entries = VehicleProfiles.getActiveProfile(activity).optJSONArray("fuelEntries");
        assertEquals(1, entries.length());
        assertEquals("first fill", entries.optJSONObject(0).optString("note"));
        assertNull(SetupActivityTest.findText(activity.getWindow().getDecorView(), "No refuels in this period."));
    }

    @Test
    public void tripsPageSavesTheTripRecordingSwitch() {
        View root = open(9);
        assertNotNull(SetupActivityTest.findText(root, "No trips yet."));
        assertFalse(VehicleProfiles.getPrefs(activity).contains("tripTracking"));
        click(root, "تسجيل الرحلات تلقائيًا");
        assertTrue(VehicleProfiles.getPrefs(activity).contains("tripTracking"));
    }

    private static String latestDialogText(String text) {
        TextView view = SetupActivityTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        return view == null ? null : view.getText().toString();
    }

    private JSONObject refuel(long daysAgo) throws Exception {
        long at = System.currentTimeMillis() - daysAgo * 86400000L;
        JSONObject entry = new JSONObject("{\"id\":\"f1\",\"quantity\":40,\"fuel\":\"p92\",\"cost\":600,\"currency\":\"EGP\",\"full\":true}").put("at", at);
        activity.getActiveProfile().put("fuelEntries", new JSONArray().put(entry));
        return entry;
    }

    @Test
    public void aRefuelRowOpensItsDetails() throws Exception {
        JSONObject entry = refuel(1);
        findStart(open(6), MainActivity.formatTimestamp(entry.getLong("at"))).performClick();
        idle();
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Edit", details.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertNotNull(latestDialogText("15.00 EGP"));
    }

    @Test
    public void refuelDetailsAreReadableOnTheDefaultDarkTheme() throws Exception {
        JSONObject entry = refuel(1);
        findStart(open(6), MainActivity.formatTimestamp(entry.getLong("at"))).performClick();
        idle();
        android.app.Dialog details = ShadowDialog.getLatestDialog();
        TypedValue background = new TypedValue();
        details.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        int text = SetupActivityTest.findText(details.getWindow().getDecorView(), "15.00 EGP").getCurrentTextColor();
        assertTrue(Math.abs(Color.luminance(text) - Color.luminance(background.data)) > 0.5f);
    }

    @Test
    public void anEditedRefuelKeepsItsPlaceNewestFirst() throws Exception {
        JSONObject older = refuel(2);
        JSONObject newer = new JSONObject(older.toString()).put("id", "f2").put("at", older.getLong("at") + 86400000L);
        activity.getActiveProfile().getJSONArray("fuelEntries").put(newer);
        findStart(open(6), MainActivity.formatTimestamp(older.getLong("at"))).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        fillAndSave();
        View root = activity.getWindow().getDecorView();
        TextView newerRow = findStart(root, MainActivity.formatTimestamp(newer.getLong("at")));
        ViewGroup list = (ViewGroup) newerRow.getParent();
        assertTrue(list.indexOfChild(newerRow) < list.indexOfChild(findStart(root, MainActivity.formatTimestamp(older.getLong("at")))));
    }

    @Test
    public void theAllChipShowsOlderRefuelsAndKeepsTheChips() throws Exception {
        refuel(200);
        View root = open(6);
        click(root, "All");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(SetupActivityTest.findText(root, "30 days"));
        assertNotNull(findStart(root, "1 refuels"));
        assertNull(SetupActivityTest.findText(root, "No refuels in this period."));
    }

    @Test
    public void theFuelLogShowsDistanceConsumptionAndCostPerPeriodNewestFirst() throws Exception {
        JSONArray log = new JSONArray();
        long[] at = new long[3];
        for (int i = 0; i < 3; i++) {
            at[i] = System.currentTimeMillis() - (20 - 9 * i) * 86400000L;
            log.put(new JSONObject("{\"fuel\":\"p92\",\"currency\":\"EGP\",\"full\":true}").put("id", "f" + i).put("at", at[i])
                    .put("quantity", i == 1 ? 35 : 40).put("cost", i == 1 ? 525 : 600).put("odometer", 10000 + 500 * i));
        }
        activity.getActiveProfile().put("fuelEntries", log);
        View root = open(6);
        DateTimeFormatter day = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US);
        TextView newest = SetupActivityTest.findText(root, Instant.ofEpochMilli(at[2]).atZone(ZoneId.systemDefault()).format(day) + " • 500 km • 8.0 L/100 km • 600.00 EGP");
        TextView older = SetupActivityTest.findText(root, Instant.ofEpochMilli(at[1]).atZone(ZoneId.systemDefault()).format(day) + " • 500 km • 7.0 L/100 km • 525.00 EGP");
        ViewGroup list = (ViewGroup) newest.getParent();
        assertTrue(list.indexOfChild(newest) < list.indexOfChild(older));
    }

    @Test
    public void rangeSettingsRefuseAReserveAboveTheTankAndGiveTheRange() throws Exception {
        activity.getActiveProfile().put("tankLiters", "52");
        click(open(6), "Range settings");
        fillAndSave("8", "60");
        assertFalse(activity.getActiveProfile().has("rangeReserve"));
        fillAndSave("8", "4");
        assertNotNull(SetupActivityTest.findText(activity.getWindow().getDecorView(), "600 km"));
    }

    @Test
    public void theFuelCostCalculatorUsesTheSavedPrice() throws Exception {
        String fuel = ((FuelGrade) FuelTypes.fuels.get(1)).id;
        activity.getActiveProfile().put("fuelPrices", new JSONObject().put(fuel, 12.5));
        click(open(6), "Fuel cost calculator");
        List<EditText> edits = new ArrayList<>();
        CarJobsTest.collectEdits(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edits);
        edits.get(0).setText("10");
        assertNotNull(latestDialogText("125.00 EGP"));
    }

    @Test
    public void aRefuelTakesItsCostFromTheSavedPrice() throws Exception {
        activity.getActiveProfile().put("fuelPrices", new JSONObject().put("p92", 15));
        click(open(6), "Add a refuel");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> edits = new ArrayList<>();
        CarJobsTest.collectEdits(dialog.getWindow().getDecorView(), edits);
        edits.get(0).setText("40");
        SetupActivityTest.findText(dialog.getWindow().getDecorView(), "Cost from the saved fuel price").performClick();
        assertFalse(edits.get(1).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        JSONArray entries = VehicleProfiles.getActiveProfile(activity).optJSONArray("fuelEntries");
        assertEquals(600.0, entries.optJSONObject(0).optDouble("cost"), 0.001);
    }

    @Test
    public void aMaintenanceItemOpensItsMenu() {
        click(open(11), "Add an item");
        fillAndSave("Timing belt", "10000", "60000");
        findStart(activity.getWindow().getDecorView(), "Timing belt").performClick();
        idle();
        boolean menu = false;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            menu |= shown instanceof AlertDialog && shown.isShowing() && ((AlertDialog) shown).getListView() != null
                    && "Record replacement / service".equals(String.valueOf(((AlertDialog) shown).getListView().getAdapter().getItem(0)));
        }
        assertTrue(menu);
    }

    @Test
    public void aReminderSetOnItsScreenStaysWhenTheMainScreenSavesAfterIt() throws Exception {
        screen.pause();
        MaintenanceAlertSettingsActivity reminders = Robolectric.buildActivity(MaintenanceAlertSettingsActivity.class,
                new Intent().putExtra("profile", "car1")).setup().get();
        findStart(reminders.getWindow().getDecorView(), Translator.translate("\u0632\u064a\u062a \u0627\u0644\u0645\u062d\u0631\u0643")).performClick();
        idle();
        fillAndSave("1000", "20");
        screen.resume();
        click(open(11), "Add an item");
        fillAndSave("Timing belt", "10000", "60000");
        JSONObject oil = VehicleProfiles.getActiveProfile(activity).getJSONObject("maintenanceAlertItems").getJSONObject("engine-oil");
        assertEquals(1000, oil.getDouble("kmBefore"), 0);
        assertEquals(20, oil.getInt("daysBefore"));
    }

    @Test
    public void aTripShowsItsRoute() throws Exception {
        long start = System.currentTimeMillis() - 3600000L;
        VehicleProfiles.getPrefs(activity).edit()
                .putString("trips-car1", "[{\"id\":\"t1\",\"start\":" + start + ",\"end\":" + (start + 600000L)
                        + ",\"run\":600000,\"km\":8,\"litres\":0.7,\"distanceMs\":600000,\"fuelMs\":600000}]")
                .putString("route-t1", "[[30.05,31.23," + start + ",5,null,\"gps\"],[30.06,31.24," + (start + 60000L) + ",5,12,\"gps\"]]").commit();
        String when = Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("d MMM • HH:mm", Locale.US));
        findStart(open(9), when).performClick();
        idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Route (2 points)");
        assertNotNull(latestDialogText("Preparing map preview…"));
    }

    @Test
    public void defaultHomeCardsPutBackTheFirstGauges() {
        List<GaugeConfig> gauges = activity.dashboards.get(0).gauges;
        activity.homeGaugeIds.clear();
        activity.homeGaugeIds.add(gauges.get(4).uuid);
        activity.navigateTo(4, 11);
        activity.renderPage();
        idle();
        click(activity.getWindow().getDecorView(), "Default Home cards");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(gauges.get(0).uuid, gauges.get(1).uuid, gauges.get(2).uuid), activity.homeGaugeIds);
    }
    @Test
    public void aLiveDataRowIsAddedToTheDashboard() {
        open(5);
        activity.liveRows.get(15).performLongClick();
        idle();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        boolean added = false;
        for (GaugeConfig gauge : activity.dashboards.get(0).gauges) {
            added |= gauge.pid == 15;
        }
        assertTrue(added);
    }
}
