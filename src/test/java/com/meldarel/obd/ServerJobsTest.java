package com.meldarel.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.obd.ui.MapDownloader;
import app.obd.ui.RadarDataStore;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.SupportChatNotifier;
import app.obd.ui.Translator;
import app.obd.ui.UpdateManager;
import app.obd.ui.VehicleProfiles;
import app.update.BackgroundTask2;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.Pair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The jobs that talk to the app's servers, each run from its start against a server on this machine:
 * the licence and support server through the serverUrl setting, and the fixed hosts of the camera
 * list, the offline map and the update feed through a URL handler that sends them to the same
 * loopback server (their URLs in the app stay as they are).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void english() {
        // The app sets this once a process; each test has its own Application.
        SubscriptionManager.app = app;
        VehicleProfiles.getPrefs(app).edit().putBoolean("english", true).commit();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        SubscriptionManager.activated = false;
        SubscriptionManager.activeKey = null;
        SubscriptionManager.status = "ACTIVATION_REQUIRED";
        Translator.translationEnabled = false;
    }

    /** A loopback server; each request is recorded as "METHOD path body". */
    private void serve(HttpHandler handler) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            handler.handle(exchange);
            exchange.close();
        });
        server.start();
        SubscriptionManager.getPrefs(app).edit().putString("serverUrl",
                "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort()).commit();
    }

    // Job 72: the bundled list first, then the server's list; a 304 keeps it, a malformed list is refused.
    @Test
    public void cameraRefreshTakesTheListKeepsItOn304AndRefusesAMalformedOne() throws Exception {
        String[] csv = {"id,latitude,longitude,type,maxspeed,unit,country_code\n101,30.0444,31.2357,fixed,60,kmh,EG\n102,30.12,31.34,fixed,90,kmh,EG\n"};
        int[] notModified = {0};
        serve(exchange -> {
            String etag = "\"" + Integer.toHexString(csv[0].hashCode()) + "\"";
            exchange.getResponseHeaders().set("ETag", etag);
            if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                notModified[0]++;
                reply(exchange, 304, "text/csv", null);
            } else {
                reply(exchange, 200, "text/csv", csv[0].getBytes(StandardCharsets.UTF_8));
            }
        });
        route("speedcams.world");
        RadarDataStore.loaded = false;
        RadarDataStore.instance.loadDataset(app);
        assertEquals(1L, ((app.obd.ui.RadarCamera) RadarDataStore.data.cameras.get(0)).id);
        new BackgroundTask2(app, 7).run();
        assertEquals(102L, ((app.obd.ui.RadarCamera) RadarDataStore.data.cameras.get(1)).id);
        new BackgroundTask2(app, 7).run();
        assertEquals(1, notModified[0]);
        assertEquals("success", RadarDataStore.getPrefs(app).getString("result", ""));
        csv[0] = "id,latitude,longitude\n1,30,31\n";
        new BackgroundTask2(app, 7).run();
        assertEquals("failed", RadarDataStore.getPrefs(app).getString("result", ""));
        assertEquals(2, RadarDataStore.data.cameras.size());
        assertTrue(asked("GET /downloads/eg/eg-all.csv"));
    }

    // Job 71: the parts are checked one by one; a part that fails its SHA-256 stops the download.
    @Test
    public void mapDownloadJoinsTheVerifiedPartsAndRefusesACorruptedOne() throws Exception {
        byte[] map = new byte[40_000];
        for (int i = 0; i < map.length; i++) {
            map[i] = (byte) (i % 251);
        }
        System.arraycopy("PMTiles\u0003".getBytes(StandardCharsets.US_ASCII), 0, map, 0, 8);
        byte[] first = java.util.Arrays.copyOfRange(map, 0, 20_000);
        byte[] second = java.util.Arrays.copyOfRange(map, 20_000, 40_000);
        String manifest = "{\"size\":40000,\"sha256\":\"" + sha256(map) + "\",\"date\":\"2026-10-26\",\"parts\":["
                + "{\"file\":\"egypt.part1\",\"size\":20000,\"sha256\":\"" + sha256(first) + "\"},"
                + "{\"file\":\"egypt.part2\",\"size\":20000,\"sha256\":\"" + sha256(second) + "\"}]}";
        boolean[] corrupt = {false};
        serve(exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/egypt-2026-10-26/egypt-map.json")) {
                json(exchange, 200, manifest);
            } else if (path.equals("/egypt-2026-10-26/egypt.part1")) {
                reply(exchange, 200, "application/octet-stream", first);
            } else {
                byte[] part = second.clone();
                part[5] ^= corrupt[0] ? 1 : 0;
                reply(exchange, 200, "application/octet-stream", part);
            }
        });
        route("maps.example");
        Translator.translationEnabled = true;
        new BackgroundTask2(app, 3).run();
        assertNull(MapDownloader.statusText);
        assertTrue(java.util.Arrays.equals(map, Files.readAllBytes(MapDownloader.getMapFile(app).toPath())));
        assertTrue(MapDownloader.getMapFile(app).delete());
        corrupt[0] = true;
        new BackgroundTask2(app, 3).run();
        assertEquals("part egypt.part2 failed its checksum", MapDownloader.statusText);
        assertFalse(MapDownloader.getMapFile(app).exists());
    }

    // Job 107: the feed's offer is kept, and a download whose SHA-256 differs is refused.
    @Test
    public void updateOfferIsKeptAndADownloadWithAnotherHashIsRefused() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("CarMate.apk"));
            out.write("an apk".getBytes(StandardCharsets.UTF_8));
        }
        byte[] bytes = zip.toByteArray();
        String hash = sha256(bytes);
        boolean[] tampered = {false};
        serve(exchange -> {
            if (exchange.getRequestURI().getPath().equals("/api/updates")) {
                json(exchange, 200, "{\"success\":true,\"update_available\":true,\"update\":{\"version\":\"0.85.0\",\"download_url\":"
                        + "\"https://roadlink.example/download/CarMate-0.85.0.zip\",\"file_size\":" + bytes.length + ",\"sha256\":\""
                        + hash + "\"}}");
            } else {
                byte[] sent = bytes.clone();
                sent[40] ^= tampered[0] ? 1 : 0;
                reply(exchange, 200, "application/zip", sent);
            }
        });
        route("control.roadlink.example");
        route("roadlink.example");
        SubscriptionManager.getPrefs(app).edit().putBoolean("autoDownload", false).commit();
        Translator.translationEnabled = true;
        new app.obd.ui.CheckTask(app, UpdateManager.generation, android.os.SystemClock.elapsedRealtime()).run();
        assertEquals("0.85.0", UpdateManager.pendingUpdate.version);
        assertEquals(hash, UpdateManager.pendingUpdate.hash);
        tampered[0] = true;
        new app.update.UpdateTask(UpdateManager.generation, 3, app, UpdateManager.pendingUpdate).run();
        assertEquals("Update package hash is missing or does not match; upload the package again", UpdateManager.statusMessage);
        assertTrue(asked("GET /download/CarMate-0.85.0.zip"));
    }

    // Job 98: a key goes to the licence server, which refuses; the screen shows the app's own message.
    @Test
    public void keyActivationShowsTheServersRefusal() throws Exception {
        serve(ServerJobsTest::refuse);
        LicenseActivity a = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        type(root(a), "ABCD-EFGH-JKLM-NPQR");
        click(root(a), "Activate subscription");
        await(() -> !SubscriptionManager.requesting);
        assertTrue(asked("POST /api/subscriptions/activate"));
        assertNotNull(SetupActivityTest.findText(root(a), "Account or key not found"));
        assertFalse(SubscriptionManager.isActive());
    }

    // Job 99: a new account is asked for; the refusal comes back to the form.
    @Test
    public void registrationReachesTheServerAndShowsItsRefusal() throws Exception {
        serve(ServerJobsTest::refuse);
        LicenseActivity a = Robolectric.buildActivity(LicenseActivity.class, new Intent(app, LicenseActivity.class).putExtra("register", true)).setup().get();
        type(root(a), "driver_1", "me@mail.eg", "01012345678", "secret12", "secret12");
        click(root(a), "Create CarMate account");
        await(() -> a.statusMessage.contains("retry"));
        assertTrue(asked("POST /api/accounts/register"));
        assertEquals("Could not create the account; retry", a.statusMessage);
        assertFalse(SubscriptionManager.isActive());
    }

    // Job 100: a key added to an account is refused by the server.
    @Test
    public void addingAKeyToTheAccountShowsTheRefusal() throws Exception {
        serve(ServerJobsTest::refuse);
        LicenseActivity a = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        a.showAddKeyDialog();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        android.widget.TextView status = new android.widget.TextView(a);
        new app.obd.ui.TaskRunnable(new Pair("driver_1", "secret12"), "WXYZ23456789",
                new app.obd.ui.LicenseStatusCallback(a, dialog, dialog.getButton(-1), status), 2).run();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(request("POST /api/accounts/redeem").contains("\"serial\":\"WXYZ23456789\""));
        assertTrue(status.getText().toString().startsWith("\u2717 "));
        assertTrue(dialog.isShowing());
    }

    // Job 101: moving the subscription to this phone is refused.
    @Test
    public void movingTheSubscriptionIsRefused() throws Exception {
        serve(ServerJobsTest::refuse);
        SubscriptionManager.status = "HWID_MISMATCH";
        LicenseActivity a = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        type(root(a), "ABCD-EFGH-JKLM-NPQR");
        click(root(a), "Move subscription to this phone");
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        await(() -> asked("POST /api/subscriptions/reset-device"));
        await(() -> SetupActivityTest.findText(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
                "Unable to transfer. Check credentials, connection and subscription status.") != null);
        assertNotNull(SetupActivityTest.findText(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
                "Unable to transfer. Check credentials, connection and subscription status."));
        assertFalse(SubscriptionManager.isActive());
    }

    // Job 102: signing out closes the session here and tells the server.
    @Test
    public void signingOutTellsTheServerAndClosesTheSession() throws Exception {
        serve(exchange -> json(exchange, 200, "{\"success\":true}"));
        LicenseActivity a = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        SubscriptionManager.activeKey = "SESSION-1";
        SubscriptionManager.activated = true;
        new app.obd.ui.LicenseDialogListener(a, 2).onClick(null, 0);
        await(() -> asked("POST /api/subscriptions/logout"));
        assertTrue(request("POST /api/subscriptions/logout").contains("SESSION-1"));
        assertFalse(SubscriptionManager.activated);
        assertNull(SubscriptionManager.activeKey);
    }

    // Job 103: the recovery request needs its fields, then arrives as a support message; a recovery code is refused.
    @Test
    public void passwordRecoveryRequestArrivesAndACodeIsRefused() throws Exception {
        serve(exchange -> {
            if (exchange.getRequestURI().getPath().equals("/api/support/message")) {
                json(exchange, 200, "{\"success\":true}");
            } else {
                refuse(exchange);
            }
        });
        PasswordRecoveryActivity a = Robolectric.buildActivity(PasswordRecoveryActivity.class).setup().get();
        click(root(a), "Send recovery request");
        assertNotNull(SetupActivityTest.findText(root(a), "Write your account username."));
        type(root(a), "driver_1", "me@mail.eg", "01012345678");
        click(root(a), "Send recovery request");
        await(() -> asked("POST /api/support/message"));
        assertTrue(request("POST /api/support/message").contains("driver_1"));
        click(root(a), "I have a recovery code");
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        type(dialog.getWindow().getDecorView(), "123456", "newsecret1");
        click(dialog.getWindow().getDecorView(), "Reset");
        await(() -> SetupActivityTest.findText(root(a), "Check the recovery code and expiry") != null);
        assertTrue(asked("POST /api/accounts/recover"));
        assertNotNull(SetupActivityTest.findText(root(a), "Check the recovery code and expiry"));
    }

    // Job 106: the files of the subscription are asked for; the refusal shows with a retry button.
    @Test
    public void subscriptionFilesShowTheRefusal() throws Exception {
        serve(ServerJobsTest::refuse);
        Translator.translationEnabled = true;
        SubscriptionManager.activeKey = "SESSION-1";
        SubscriptionManager.activated = true;
        SubscriptionResourcesActivity a = Robolectric.buildActivity(SubscriptionResourcesActivity.class).setup().get();
        await(() -> SetupActivityTest.findText(root(a), "Retry") != null);
        assertTrue(asked("POST /api/subscriptions/resources"));
        assertNotNull(SetupActivityTest.findText(root(a), "Could not load files. Check your connection and subscription."));
    }

    // Job 93: a ticket with a second message and an attachment; the team's reply reaches the open chat.
    @Test
    public void supportChatSendsTextAndFileAndShowsTheTeamsReply() throws Exception {
        List<String> messages = new CopyOnWriteArrayList<>();
        serve(exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/api/tickets")) {
                json(exchange, 200, "{\"success\":true,\"ticket\":{\"id\":\"t1\",\"token\":\"k1\"}}");
            } else if (path.equals("/api/ticket/t1")) {
                json(exchange, 200, "{\"success\":true,\"id\":\"t1\",\"subject\":\"Gauges freeze\",\"status\":\"open\","
                        + "\"body\":\"They stop after ten minutes.\",\"messages\":[" + String.join(",", messages) + "]}");
            } else {
                json(exchange, 200, "{\"success\":true}");
            }
        });
        SupportChatActivity a = Robolectric.buildActivity(SupportChatActivity.class).setup().get();
        click(root(a), "New ticket");
        View form = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(form, "Gauges freeze", "They stop after ten minutes.");
        click(form, "Start conversation");
        await(() -> asked("GET /api/ticket/t1") && !a.busy);
        File log = new File(app.getCacheDir(), "log.txt");
        Files.write(log.toPath(), "OBD log".getBytes(StandardCharsets.UTF_8));
        click(root(a), "\uD83D\uDCCE");
        Shadows.shadowOf(a).receiveResult(Shadows.shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(log)));
        await(() -> !a.drafts.isEmpty() && !a.busy);
        type(root(a), "Here is the log.");
        click(root(a), "Send");
        await(() -> asked("POST /api/ticket/t1/message"));
        assertTrue(asked("POST /api/ticket/t1/attachment"));
        assertTrue(request("POST /api/ticket/t1/message").contains("\"text\":\"Here is the log.\""));
        await(() -> !a.busy);
        messages.add("{\"id\":\"m2\",\"sender\":\"staff\",\"body\":\"Thanks, we are looking at it.\",\"created_at\":1765900000000}");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(16));
        await(() -> SetupActivityTest.findText(root(a), "Thanks, we are looking at it.") != null);
        assertNotNull(SetupActivityTest.findText(root(a), "Thanks, we are looking at it."));
        // A notification opening the ticket while a voice message is recorded ends that recording; a new one can start.
        Shadows.shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        click(root(a), "\uD83C\uDFA4");
        assertNotNull(a.recorder);
        a.onNewIntent(new Intent(app, SupportChatActivity.class).putExtra("ticket", "t1"));
        assertNull(a.recorder);
        await(() -> !a.busy);
        click(root(a), "\uD83C\uDFA4");
        assertNotNull(a.recorder);
    }

    // Job 94: the support form refuses an empty message, then sends the filled one.
    @Test
    public void supportFormRefusesAnEmptyMessageThenSendsIt() throws Exception {
        serve(exchange -> json(exchange, 200, "{\"success\":true}"));
        SupportActivity a = Robolectric.buildActivity(SupportActivity.class,
                new Intent(app, SupportActivity.class).putExtra("subject", "Problem report")).setup().get();
        type(root(a), "driver_1", null, null, "me@mail.eg", "01012345678");
        click(root(a), "Send message");
        assertNotNull(SetupActivityTest.findText(root(a), "Check the subject and message length, then retry."));
        type(root(a), null, null, "The gauges freeze after ten minutes.");
        click(root(a), "Send message");
        await(() -> asked("POST /api/support/message"));
        assertTrue(request("POST /api/support/message").contains("The gauges freeze after ten minutes."));
    }

    // Job 95: the periodic support job finds the team's reply and notifies.
    @Test
    public void supportJobNotifiesOfTheTeamsReply() throws Exception {
        serve(exchange -> json(exchange, 200, "{\"success\":true,\"tickets\":[{\"id\":\"t1\",\"subject\":\"Gauges freeze\","
                + "\"status\":\"answered\",\"reply_at\":1765900000000}],\"broadcasts\":[]}"));
        app.getSharedPreferences("support-tickets", 0).edit()
                .putString("tickets", "[{\"id\":\"t1\",\"title\":\"Gauges freeze\",\"token\":\"k1\"}]").commit();
        Shadows.shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        SupportChatNotifier.activeTicketId = null;
        Robolectric.setupService(SupportChatJob.class).onStartJob(null);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        await(() -> !Shadows.shadowOf(manager).getAllNotifications().isEmpty());
        assertTrue(request("POST /api/support/sync").contains("\"token\":\"k1\""));
        assertEquals("Gauges freeze", Shadows.shadowOf(manager).getAllNotifications().get(0).extras.getString("android.title"));
    }

    // Job 105: the picked transfer photo stays on the order, and the order goes out with it.
    @Test
    public void subscribeOrderKeepsThePhotoAndSendsIt() throws Exception {
        serve(exchange -> json(exchange, 200, "{\"success\":true}"));
        SubscribeActivity a = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        File photo = new File(app.getCacheDir(), "receipt.png");
        try (OutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        click(root(a), "\uD83D\uDCCE Attach transfer confirmation photo");
        Shadows.shadowOf(a).receiveResult(Shadows.shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        await(() -> a.receiptBytes != null);
        assertNotNull(a.receiptBytes);
        new app.obd.ui.SendSupportEmailTask(a, "Order", "1 year", a.receiptBytes, VehicleProfiles.getPrefs(a), new ArrayList(),
                System.currentTimeMillis()).run();
        assertTrue(request("POST /api/support/message").contains("\"attachment_type\":\"image\\/jpeg\""));
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void json(HttpExchange exchange, int code, String json) throws IOException {
        reply(exchange, code, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The licence server's refusal, as the stand-in gives it. */
    private static void refuse(HttpExchange exchange) throws IOException {
        json(exchange, 403, "{\"success\":false,\"error_code\":\"KEY_NOT_FOUND\",\"message\":\"Account or key not found\"}");
    }

    /**
     * Sends the https URLs of host to this test's server. The JVM takes one URL handler factory, so
     * the routes are system properties that it reads; any other https URL fails as with no network.
     */
    private void route(String host) {
        System.setProperty("test.route." + host, String.valueOf(server.getAddress().getPort()));
        if (System.getProperty("test.route") == null) {
            System.setProperty("test.route", "on");
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    String port = System.getProperty("test.route." + u.getHost());
                    if (port == null) {
                        throw new IOException("No network in tests: " + u);
                    }
                    return new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), Integer.parseInt(port), u.getFile()).openConnection();
                }
            });
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void click(View root, String text) {
        View view = SetupActivityTest.findText(root, text);
        assertNotNull(text, view);
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<EditText> fields(View view, List<EditText> out) {
        if (view instanceof EditText && view.isShown()) {
            out.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void type(View root, String... values) {
        List<EditText> fields = fields(root, new ArrayList<>());
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                fields.get(i).setText(values[i]);
            }
        }
    }

    private static String sha256(byte[] bytes) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
    }

    private boolean asked(String prefix) {
        return requests.stream().anyMatch(r -> r.startsWith(prefix));
    }

    private String request(String prefix) {
        return requests.stream().filter(r -> r.startsWith(prefix)).findFirst().orElse("");
    }
}
