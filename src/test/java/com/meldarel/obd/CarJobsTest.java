package com.meldarel.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.core.WidgetRenderer;
import app.obd.ui.AppState;
import app.obd.ui.AssistantHelper;
import app.obd.ui.BleConnection;
import app.obd.ui.DashboardPage;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.UsbSerialConnection;
import app.obd.ui.VehicleProfiles;

import elm327.Elm327;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The car jobs run from the main screen through ObdService and the session against the ELM327 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CarJobsTest {
    private Elm327 car;
    private MainActivity activity;
    private ServiceController<ObdService> service;

    @Before
    public void startCar() throws Exception {
        car = Elm327.start(0, "stubs/elm327/car.json");
        onAdaptersWifi();
    }

    /** The phone is on the adapter's Wi-Fi: its network carries the Wi-Fi transport. */
    static void onAdaptersWifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getAllNetworks()[0], wifi);
    }

    @After
    public void stopCar() throws InterruptedException {
        endSession(service);
        car.stop();
        AppState.socket = null;
        SubscriptionManager.activated = false;
        AppState.reset();
        // The database car chosen here stays in ProfileRepository's statics otherwise.
        app.obd.ui.ProfileRepository.loadProfiles(RuntimeEnvironment.getApplication(), new org.json.JSONObject());
    }

    /** Destroys the service and waits for its session's thread, so nothing of this car's session reaches the next test. */
    static void endSession(ServiceController<ObdService> service) throws InterruptedException {
        app.obd.ui.ObdSession session = AppState.session;
        if (service != null) {
            service.destroy();
        }
        if (session != null && session.worker != null) {
            session.worker.join(3000);
        }
    }

    static SharedPreferences prefs() {
        return VehicleProfiles.getPrefs(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the session works on its own thread). */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; status: " + AppState.statusLine);
            }
            Thread.sleep(20);
            idle();
        }
    }

    static TextView findText(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void collectEdits(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectEdits(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void tap(View view) {
        View v = view;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    View screen() {
        return activity.getWindow().getDecorView();
    }

    static JSONObject profile() {
        try {
            return new JSONArray(prefs().getString("vehicleProfiles", "[]")).getJSONObject(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** MainActivity behind the licence with one car, on the adapter page. */
    void open() {
        SubscriptionManager.activated = true;
        prefs().edit().putBoolean("setup30Seen", true).putBoolean("english", true)
                .putString("vehicleProfiles", "[{\"id\":\"car1\",\"name\":\"My car\"}]")
                .putString("activeProfile", "car1").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        page(2);
    }

    void page(int screen) {
        activity.navigateTo(screen, 0);
        activity.renderPage();
        idle();
    }

    /** Picks a row of the latest list dialog. */
    static void pick(int row) {
        ListView list = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        Shadows.shadowOf(list).performItemClick(row);
        idle();
    }

    /** As a user: the Wi-Fi adapter dialog with 127.0.0.1 and the stand-in's port, then the service runs it. */
    void startWifi() {
        tap(findText(screen(), "Wi-Fi adapter"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<EditText> edits = new ArrayList<>();
        collectEdits(dialog.getWindow().getDecorView(), edits);
        edits.get(0).setText("127.0.0.1");
        edits.get(1).setText(String.valueOf(car.port()));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        runStartedService();
    }

    void runStartedService() {
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(ObdService.class, started).create().startCommand(0, 1);
    }

    void connect() throws Exception {
        open();
        startWifi();
        await("the connected status", () -> AppState.statusLine.startsWith("\u0645\u062a\u0635\u0644 \u0628\u0627\u0644\u0633\u064a\u0627\u0631\u0629"));
    }

    /** Job 6: the session's status, protocol and VIN reach the main screen, the widget and the notification; Disconnect ends it. */
    @Test
    public void connectShowsTheCarAndDisconnectEndsTheSession() throws Exception {
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int widget = widgets.createWidget(AutoLinkWidget.class, R.layout.widget_dash);
        connect();
        await("the VIN", () -> "WVWZZZ1KZ8W123456".equals(profile().optString("vin")));
        String status = AppState.statusLine;
        assertTrue(status, status.endsWith("25 \u0645\u0639\u0631\u0651\u0641 \u0645\u062f\u0639\u0648\u0645"));
        assertTrue(profile().has("protocolNumber"));
        page(0);
        assertNotNull(findText(screen(), status));
        assertNotNull(findText(screen(), "127.0.0.1:" + car.port() + " \u2022 Wi-Fi TCP"));
        Notification shown = Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(7);
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith(status));
        WidgetRenderer.updateAllWidgets(activity);
        assertNotNull(findText(widgets.getViewFor(widget), status));
        tap(findText(screen(), "Disconnect"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(AppState.session);
        assertFalse(AppState.statusLine, AppState.statusLine.startsWith("\u0645\u062a\u0635\u0644"));
    }

    /** Job 6: the adapter switched off mid-way gives the app's own lost-connection and reconnect message, in the notification too. */
    @Test
    public void standInStoppedMidwayGivesTheReconnectMessage() throws Exception {
        connect();
        car.stop();
        await("the reconnect message", () -> AppState.statusLine.contains("reconnecting in 3s"));
        assertTrue(AppState.statusLine, AppState.statusLine.startsWith("\u0627\u0646\u0642\u0637\u0639 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0641\u064a\u0634\u0629"));
        page(0);
        assertNotNull(findText(screen(), "reconnecting in 3s"));
        Notification shown = Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(7);
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("reconnecting in 3s"));
    }

    /** Job 12: the protocol chosen on the adapter page is the only one the session tries. */
    @Test
    public void chosenProtocolIsTheOneTheSessionTries() throws Exception {
        open();
        tap(findText(screen(), "Vehicle protocol: "));
        pick(2);
        assertEquals(4, profile().optInt("obdProtocol"));
        startWifi();
        // The car speaks CAN 11-bit 500 kbit/s only.
        await("the failure", () -> AppState.statusLine.startsWith("Connection failed"));
        service.destroy();
        page(2);
        tap(findText(screen(), "Vehicle protocol: ISO 14230-4 KWP"));
        pick(4);
        assertNotNull(findText(screen(), "Vehicle protocol: CAN 11-bit \u2022 500 kbit/s"));
        startWifi();
        await("the connected status", () -> AppState.statusLine.startsWith("\u0645\u062a\u0635\u0644"));
    }

    /** Job 13: an advanced setting chosen on the adapter page reaches the next session. */
    @Test
    public void advancedReplyTimeReachesTheSession() throws Exception {
        open();
        tap(findText(screen(), "Reply time for each reading: 1500 ms"));
        pick(3);
        page(2);
        assertNotNull(findText(screen(), "Reply time for each reading: 4000 ms"));
        startWifi();
        await("the session", () -> AppState.session != null);
        assertEquals(4000L, AppState.session.config2.timeoutMs);
    }

    /** Job 14: the attempt is listed with its result, transport, adapter and sensor counts. */
    @Test
    public void connectionResultsListTheAttempt() throws Exception {
        connect();
        page(2);
        tap(findText(screen(), "Connection results by vehicle"));
        View list = ShadowAlertDialog.getLatestDialog().getWindow().getDecorView();
        TextView attempt = findText(list, "My car");
        assertTrue(attempt.getText().toString(), attempt.getText().toString().contains("Connected \u2022 Wi-Fi TCP"));
        assertNotNull(findText(list, "Declared sensors: 25 \u2022 Received readings: "));
    }

    /** Job 30: every discovered sensor becomes a gauge on one page per control unit, twelve a page. */
    @Test
    public void discoveredSensorsBecomeEcuPages() throws Exception {
        connect();
        page(3);
        tap(findText(screen(), "Add every discovered sensor to the dashboard"));
        List<String> pages = new ArrayList<>();
        for (DashboardPage p : activity.dashboards) {
            pages.add(p.name + " " + p.gauges.size());
        }
        // 7E8 lists 25 sensors beside its 2 page PIDs; 6 are already on the first page.
        assertEquals(Arrays.asList("\u0644\u0648\u062d\u062a\u064a 6", "ECU 7E8 \u2022 1 12", "ECU 7E8 \u2022 2 7", "ECU 7E9 \u2022 1 4"), pages);
        assertNotNull(findText(screen(), "ECU 7E9 \u2022 1"));
    }

    /** Job 31: the capabilities screen lists each control unit with the sensors it declares. */
    @Test
    public void capabilitiesShowEachControlUnit() throws Exception {
        connect();
        await("the replies per sensor", () -> {
            page(3);
            return findText(screen(), "\u2022 PID 0C") != null;
        });
        assertNotNull(findText(screen(), "Control unit 7E8 \u2022 27 sensors"));
        assertNotNull(findText(screen(), "Control unit 7E9 \u2022 6 sensors"));
    }

    /** Job 32: live data shows the car's values converted, and follows a change. */
    @Test
    public void liveDataShowsTheCarsValues() throws Exception {
        connect();
        car.set("coolant", 95);
        page(5);
        List<String> values = Arrays.asList("95 \u00b0C", "32 \u00b0C", "33 kPa", "3.2 g/s", "62 %", "14.1 V", "0 km/h", " RPM");
        // The page gets a row for each sensor read so far: it is drawn again until all have been read.
        await("the car's values " + values, () -> { page(5); return tick() && values.stream().allMatch(v -> findText(screen(), v) != null); });
    }

    /** Lets the screen's refresh loop run once. */
    static boolean tick() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        return true;
    }

    /** Job 34: the stored codes show with their descriptions, and the scan goes to the fault history. */
    @Test
    public void readCodesShowsThemWithDescriptionsAndSavesTheScan() throws Exception {
        connect();
        page(7);
        tap(findText(screen(), "Read fault codes"));
        await("the scan", () -> tick() && !AppState.faultScanPending);
        page(7);
        assertNotNull(findText(screen(), "P0301 \u2014 "));
        assertNotNull(findText(screen(), "P0420 \u2014 "));
        assertTrue(findText(screen(), "P0301").getText().toString().contains("Stored"));
        assertTrue(findText(screen(), "P0171").getText().toString().contains("Pending"));
        JSONObject scan = new JSONArray(prefs().getString("faultHistory:car1", "[]")).getJSONObject(0);
        assertEquals(3, scan.getInt("mode"));
        assertEquals("[\"P0301\",\"P0420\"]", scan.getJSONObject("codes").getJSONArray("7E8").toString());
    }

    /** Job 35: with the engine running the clear is refused with the app's message, after the confirmation. */
    @Test
    public void clearIsRefusedWhileTheEngineRuns() throws Exception {
        connect();
        page(7);
        tap(findText(screen(), "Clear fault codes"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String refused = "\u0627\u0644\u0645\u0633\u062d \u0645\u062a\u0648\u0642\u0641";
        await("the clear result", () -> tick() && AppState.lastClearMessage.startsWith(refused));
        page(7);
        assertNotNull(findText(screen(), refused));
    }

    /** Job 17: the VIN read on connect is decoded into make and year and matches the database profile of this car. */
    @Test
    public void vinIsDecodedAndMatchesTheDatabaseProfile() throws Exception {
        SQLiteDatabase db = AssistantHelper.sizeTwentyTwo.openVehicleDatabase(RuntimeEnvironment.getApplication());
        db.execSQL("INSERT INTO profiles (id, brand, name) VALUES (7, 'Volkswagen', 'Golf')");
        open();
        prefs().edit().putString("vehicleProfiles", "[{\"id\":\"car1\",\"name\":\"Golf\"}]").commit();
        activity.loadProfiles();
        startWifi();
        await("the profile match", () -> profile().optInt("profileDbId") == 7);
        JSONObject golf = profile();
        assertEquals("WVWZZZ1KZ8W123456", golf.getString("vin"));
        assertEquals("Volkswagen", golf.getString("make"));
        assertEquals("2008", golf.getString("year"));
        assertEquals("Volkswagen - Golf", golf.getString("profileDbName"));
    }

    /** Job 39: the health screen's readiness line follows the engine's warm-up and offers the fix when not connected. */
    @Test
    public void readinessFollowsTheWarmUpAndOffersTheFix() throws Exception {
        connect();
        car.set("coolant", 60);
        page(8);
        await("the warm-up line", () -> tick() && findText(screen(), "Engine warming up: 60") != null);
        car.set("coolant", 90);
        await("the warm line", () -> tick() && findText(screen(), "Engine warm \u2022 checks are graded") != null);
        service.destroy();
        service = null;
        page(8);
        tap(findText(screen(), "Connect"));
        Intent saved = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("saved", saved.getAction());
    }

    /** Job 7: a paired adapter picked from the bonded list carries the same session (the RFCOMM socket joined to the stand-in). */
    @Test
    public void pairedBluetoothAdapterCarriesTheSession() throws Exception {
        BluetoothDevice obd = bluetoothDevice();
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(obd)));
        // The shadow hands out one RFCOMM socket; its two pipes are joined to the stand-in's port.
        ShadowBluetoothSocket rfcomm = Shadows.shadowOf(obd.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb")));
        Socket tcp = new Socket("127.0.0.1", car.port());
        pump(rfcomm.getOutputStreamSink(), tcp.getOutputStream());
        pump(tcp.getInputStream(), rfcomm.getInputStreamFeeder());
        open();
        tap(findText(screen(), "Bluetooth (paired)"));
        pick(0);
        assertEquals("Bluetooth Classic", profile().getString("transport"));
        assertEquals("OBDII", profile().getString("adapter"));
        runStartedService();
        await("the connected status", () -> AppState.statusLine.startsWith("\u0645\u062a\u0635\u0644"));
        tcp.close();
    }

    /** Job 8: the BLE scan lists the adapter that the scanner reports, and the pick starts the service with it. */
    @Test
    public void bleScanResultIsPickedAsTheAdapter() throws Exception {
        BluetoothDevice obd = bluetoothDevice();
        open();
        tap(findText(screen(), "Bluetooth Low Energy"));
        for (ScanCallback callback : Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(obd, null, -60, 0L));
        }
        idle();
        pick(0);
        assertEquals("BLE", profile().getString("transport"));
        assertEquals("00:1D:A5:68:98:8B", profile().getString("address"));
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("connect", started.getAction());
        assertTrue(AppState.socket instanceof BleConnection);
    }

    /** Job 10: the USB serial device that the phone reports is offered and saved as the adapter. */
    @Test
    public void usbDeviceIsPickedAsTheAdapter() throws Exception {
        UsbDevice cable = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0403, 0x6001, 0, 0, 0, "FTDI", "OBD cable", "1.0",
                new UsbConfiguration[0], null, false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "A1";
                    }
                });
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class)).addOrUpdateUsbDevice(cable, true);
        open();
        tap(findText(screen(), "OBD cable with an OTG adapter"));
        pick(0);
        assertEquals("USB", profile().getString("transport"));
        assertEquals("0403:6001", profile().getString("usbKey"));
        assertEquals("OBD cable \u2022 0403:6001", profile().getString("adapter"));
        assertTrue(AppState.socket instanceof UsbSerialConnection);
    }

    /** An ELM327 adapter paired or seen by the phone, with the Bluetooth permissions granted. */
    static BluetoothDevice bluetoothDevice() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice obd = ShadowBluetoothDevice.newInstance("00:1D:A5:68:98:8B");
        Shadows.shadowOf(obd).setName("OBDII");
        return obd;
    }

    /** Copies bytes from one stream to the other on a daemon thread. */
    static void pump(InputStream from, OutputStream to) {
        Thread t = new Thread(() -> {
            try {
                for (int b; (b = from.read()) != -1; ) {
                    to.write(b);
                    to.flush();
                }
            } catch (IOException ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
