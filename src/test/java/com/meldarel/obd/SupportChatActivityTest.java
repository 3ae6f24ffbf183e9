package com.meldarel.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.obd.ui.SubscriptionManager;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SupportChatActivityTest {
    private HttpServer server;

    @After
    public void closeLicence() {
        SubscriptionManager.activated = false;
        Translator.translationEnabled = false;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void ticketListShowsTheTicketsKeptOnThisPhone() throws Exception {
        // A support server on this machine that has nothing new, reached through the serverUrl setting.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] reply = "{\"success\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        SubscriptionManager.getPrefs(app).edit()
                .putString("serverUrl", "http://localhost:" + server.getAddress().getPort()).commit();
        VehicleProfiles.getPrefs(app).edit().putBoolean("english", true).commit();
        app.getSharedPreferences("support-tickets", 0).edit()
                .putString("tickets", "[{\"id\":\"t1\",\"title\":\"Gauge freezes\",\"token\":\"k1\"}]").commit();
        SubscriptionManager.activated = true;
        SupportChatActivity activity = Robolectric.buildActivity(SupportChatActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertNotNull(SetupActivityTest.findText(root, "New ticket"));
        for (int i = 0; i < 250 && SetupActivityTest.findText(root, "Gauge freezes") == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(SetupActivityTest.findText(root, "Gauge freezes"));
    }

    @Test
    public void newTicketWithNoServerAsksForARetry() throws Exception {
        // Nothing listens on the port that serverUrl names.
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        Application app = RuntimeEnvironment.getApplication();
        SubscriptionManager.getPrefs(app).edit().putString("serverUrl", "http://localhost:" + port).commit();
        VehicleProfiles.getPrefs(app).edit().putBoolean("english", true).commit();
        SubscriptionManager.activated = true;
        SupportChatActivity activity = Robolectric.buildActivity(SupportChatActivity.class).setup().get();
        SetupActivityTest.findText(activity.getWindow().getDecorView(), "New ticket").performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup form = (ViewGroup) dialog.findViewById(android.R.id.custom);
        EditText subject = findEdit(form, "Subject");
        EditText message = findEdit(form, "Your message");
        subject.setText("Gauge freezes");
        message.setText("The gauge stops after a minute.");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 250 && message.getError() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Could not send. Retry.", String.valueOf(message.getError()));
    }

    private static EditText findEdit(View view, String hint) {
        if (view instanceof EditText && hint.contentEquals(((EditText) view).getHint())) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEdit(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
