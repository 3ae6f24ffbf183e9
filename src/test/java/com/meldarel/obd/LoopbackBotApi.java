package com.meldarel.obd;

import app.obd.ui.SubscriptionManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;

/**
 * The tests' own Bot API on the loopback: known bot tokens, a queue of incoming updates, and the
 * requests the app sent. It serves HTTPS with a certificate that keytool makes, reached through the
 * app's telegramUrl setting, and, for the link dialog's fixed api.telegram.org, through a CONNECT
 * proxy that the JVM's ProxySelector names for every host but localhost while the server is open.
 */
final class LoopbackBotApi implements AutoCloseable {
    static final String TOKEN = "123456789:AAbbCCddEEffGGhhIIjjKKllMMnnOOppQQ";
    final Map<String, String> bots = new ConcurrentHashMap<>();
    final List<JSONObject> updates = Collections.synchronizedList(new ArrayList<>());
    /** method, then the request body (JSON, or a multipart form as ISO-8859-1 text). */
    final List<String[]> sent = new CopyOnWriteArrayList<>();
    /** A status code (such as 502) that every bot method, or only failOnly when set, answers with while it is set. */
    volatile int failWith;
    volatile String failOnly;
    private final HttpsServer server;
    private final ServerSocket proxy;
    private final ProxySelector oldSelector = ProxySelector.getDefault();
    private final SSLSocketFactory oldFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private int nextId = 100;
    private static SSLContext tls;

    LoopbackBotApi() throws Exception {
        bots.put(TOKEN, "carmate_test_bot");
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        proxy = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::tunnel, "bot-api-proxy");
        accept.setDaemon(true);
        accept.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        SocketAddress proxyAddress = proxy.getLocalSocketAddress();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every other name ends at this server too, so no request of the app leaves the machine.
                return Collections.singletonList("localhost".equals(uri.getHost()) ? Proxy.NO_PROXY : new Proxy(Proxy.Type.HTTP, proxyAddress));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, java.io.IOException e) {
            }
        });
        SubscriptionManager.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .putString("telegramUrl", "https://localhost:" + server.getAddress().getPort()).commit();
    }

    private static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            File store = File.createTempFile("bot-api", ".p12");
            store.delete();
            store.deleteOnExit();
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                    "-alias", "bot", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=localhost", "-validity", "2",
                    "-ext", "SAN=dns:localhost,dns:api.telegram.org", "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            tls = context;
        }
        return tls;
    }

    /** A private message from the user (chat id = user id) that reaches the app at its next getUpdates. */
    synchronized void post(long chat, String firstName, String text) throws Exception {
        int id = nextId++;
        updates.add(new JSONObject().put("update_id", id).put("message", new JSONObject().put("message_id", id)
                .put("date", System.currentTimeMillis() / 1000).put("text", text)
                .put("chat", new JSONObject().put("id", chat).put("type", "private"))
                .put("from", new JSONObject().put("id", chat).put("is_bot", false).put("first_name", firstName))));
    }

    /** The bodies the app sent to method, in order. */
    List<String> sent(String method) {
        List<String> bodies = new ArrayList<>();
        for (String[] request : sent) {
            if (request[0].equals(method)) {
                bodies.add(request[1]);
            }
        }
        return bodies;
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String token = path.length == 3 && path[1].startsWith("bot") ? path[1].substring(3) : "";
        String method = path.length == 3 ? path[2] : "";
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(exchange.getRequestBody().readAllBytes(), type.startsWith("multipart") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        int code = 200;
        JSONObject reply;
        try {
            if (!bots.containsKey(token) || failWith != 0 && (failOnly == null || failOnly.equals(method))) {
                code = bots.containsKey(token) ? failWith : 401;
                reply = new JSONObject().put("ok", false).put("error_code", code).put("description", code == 401 ? "Unauthorized" : "Bad Gateway");
            } else {
                sent.add(new String[] {method, body});
                Object result;
                switch (method) {
                    case "getMe":
                        result = new JSONObject().put("id", Long.parseLong(token.substring(0, token.indexOf(':')))).put("is_bot", true)
                                .put("first_name", "CarMate").put("username", bots.get(token));
                        break;
                    case "getUpdates": {
                        long offset = body.startsWith("{") ? new JSONObject(body).optLong("offset") : 0;
                        JSONArray due = new JSONArray();
                        for (int wait = 0; due.length() == 0 && wait < 10; wait++) {
                            synchronized (updates) {
                                for (JSONObject update : updates) {
                                    if (update.getLong("update_id") >= offset) {
                                        due.put(update);
                                    }
                                }
                            }
                            if (due.length() == 0) {
                                Thread.sleep(100);
                            }
                        }
                        result = due;
                        break;
                    }
                    case "getWebhookInfo":
                        result = new JSONObject().put("url", "");
                        break;
                    case "setMyCommands":
                        result = true;
                        break;
                    default:
                        result = new JSONObject().put("message_id", nextId++);
                }
                reply = new JSONObject().put("ok", true).put("result", result);
            }
        } catch (Exception e) {
            throw new java.io.IOException(e);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** Answers CONNECT and then moves bytes between the client and the HTTPS server. */
    private void tunnel() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                InputStream in = client.getInputStream();
                int matched = 0;
                while (matched < 4) {
                    int b = in.read();
                    if (b < 0) {
                        break;
                    }
                    matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                Socket upstream = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
                pump(in, upstream.getOutputStream());
                pump(upstream.getInputStream(), client.getOutputStream());
            } catch (Exception e) {
                // closed
            }
        }
    }

    private static void pump(InputStream in, OutputStream out) {
        Thread copy = new Thread(() -> {
            try {
                in.transferTo(out);
                out.close();
            } catch (Exception e) {
                // one side closed
            }
        });
        copy.setDaemon(true);
        copy.start();
    }

    @Override
    public void close() throws Exception {
        ProxySelector.setDefault(oldSelector);
        HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
        proxy.close();
        server.stop(0);
    }
}
