package app.obd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import app.core.PanelNotices;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {
    private HttpServer server;

    @After
    public void reset() {
        if (server != null) {
            server.stop(0);
        }
        SubscriptionManager.activated = false;
        SubscriptionManager.status = "ACTIVATION_REQUIRED";
        SubscriptionManager.statusMessage = "";
    }

    @Test
    public void refusedVerificationLocksTheSession() throws Exception {
        String[] path = new String[1];
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            path[0] = exchange.getRequestURI().getPath();
            byte[] reply = "{\"success\":false,\"error_code\":\"EXPIRED\",\"message\":\"Subscription ended\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        SubscriptionManager.app = RuntimeEnvironment.getApplication();
        SubscriptionManager.getPrefs(SubscriptionManager.app).edit().putString("serverUrl",
                "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort()).commit();
        // Behind the licence check: a session that was active before this verification.
        SubscriptionManager.activated = true;
        SubscriptionManager.requesting = true;
        new LoginTask(null, "KEY-1", false, SubscriptionManager.requestCounter, false).run();
        assertEquals("/api/subscriptions/verify", path[0]);
        assertFalse(SubscriptionManager.activated);
        assertFalse(SubscriptionManager.isActive());
        assertFalse(SubscriptionManager.requesting);
        assertNull(SubscriptionManager.activeKey);
        assertEquals("EXPIRED", SubscriptionManager.status);
        assertEquals("Subscription ended", SubscriptionManager.statusMessage);
    }

    @Test
    public void aGrantWithANoticeButNoAnnouncementShowsTheNotice() {
        // A licence reply without an announcement: LoginTask hands PanelNotices a null for it.
        PanelNotices.showNotices(RuntimeEnvironment.getApplication(), null, "Service|Oil change due", new ArrayList());
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("panel-notices", 0).getStringSet("nativeSeen", null).size());
    }
}
