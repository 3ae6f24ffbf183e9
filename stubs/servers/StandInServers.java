/*
 * Stand-in for the servers the app calls, run on this machine under their own names (not part of
 * the app's build). One HTTPS server on <bind>:443 hands each request to the handler of its Host:
 * control.roadlink.example (licence routes, which always refuse; the support desk; the update
 * feed), roadlink.example (update downloads), maps.example (the offline map), speedcams.world (the
 * camera CSV) and control.velora.example (subscription files). At its start it makes a self-signed
 * key and certificate with keytool for all the names, and writes into target/stand-ins/ the hosts
 * file (the names mapped to the bind address) and the PKCS12 trust store that the Maven profile
 * stand-ins hands to the app's JVM. See the README, "Stand-in servers".
 *
 *   javac -d target/stand-ins stubs/servers/*.java && java -cp target/stand-ins StandInServers [--data DIR] [--bind 127.0.0.1]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServers {
    /** The names the certificate and the hosts file carry. */
    static final List<String> NAMES = List.of("control.roadlink.example", "roadlink.example", "maps.example",
            "speedcams.world", "control.velora.example", "api.telegram.org", "localhost");
    /** The trust store's password (it holds only the public certificate). */
    static final String TRUST_PASSWORD = "stand-ins";
    /** Host name -> its handler. */
    static final Map<String, HttpHandler> HOSTS = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        Path data = Paths.get("stubs/servers/data");
        String bind = "127.0.0.1";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--data")) {
                data = Paths.get(args[i + 1]);
            } else if (args[i].equals("--bind")) {
                bind = args[i + 1];
            } else {
                throw new IllegalArgumentException("usage: StandInServers [--data DIR] [--bind ADDR]");
            }
        }
        Path out = Paths.get("target/stand-ins");
        Files.createDirectories(out);
        SSLContext tls = makeCertificate(out, bind);
        StringBuilder hosts = new StringBuilder();
        for (String name : NAMES) {
            hosts.append(bind).append(' ').append(name).append('\n');
        }
        Files.writeString(out.resolve("hosts"), hosts);

        RoadlinkControl control = new RoadlinkControl(data);
        HOSTS.put("control.roadlink.example", control);
        HOSTS.put("roadlink.example", control::download);
        DataFiles files = new DataFiles(data);
        HOSTS.put("maps.example", files::map);
        HOSTS.put("speedcams.world", files::cameras);
        HOSTS.put("control.velora.example", files::resources);
        HOSTS.put("api.telegram.org", new TelegramBotApi(data));

        HttpsServer server = HttpsServer.create(new InetSocketAddress(bind, 443), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", StandInServers::dispatch);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("Stand-in servers on https://" + bind + ":443 for " + HOSTS.keySet() + "; data folder "
                + data.toAbsolutePath() + "; hosts file and trust store in " + out.toAbsolutePath());
    }

    static void dispatch(HttpExchange exchange) throws IOException {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).toLowerCase(Locale.ROOT);
            int colon = host.indexOf(':');
            HttpHandler handler = HOSTS.get(colon >= 0 ? host.substring(0, colon) : host);
            if (handler == null) {
                send(exchange, 404, "text/plain", ("No stand-in for " + host).getBytes(StandardCharsets.UTF_8));
            } else {
                handler.handle(exchange);
            }
            System.out.println(exchange.getRequestMethod() + " https://" + host + exchange.getRequestURI() + " -> " + exchange.getResponseCode());
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** A new RSA key and self-signed certificate for NAMES; writes the trust store that holds the certificate. */
    static SSLContext makeCertificate(Path out, String bind) throws Exception {
        Path keys = out.resolve("server.p12");
        Path cert = out.resolve("server.cer");
        Path trust = out.resolve("truststore.p12");
        Files.deleteIfExists(keys);
        Files.deleteIfExists(cert);
        Files.deleteIfExists(trust);
        byte[] random = new byte[18];
        new SecureRandom().nextBytes(random);
        String password = HexFormat.of().formatHex(random);
        StringBuilder san = new StringBuilder("SAN=ip:" + bind);
        for (String name : NAMES) {
            san.append(",dns:").append(name);
        }
        keytool("-genkeypair", "-alias", "stand-ins", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365",
                "-dname", "CN=stand-ins", "-ext", san.toString(), "-storetype", "PKCS12", "-keystore", keys.toString(),
                "-storepass", password);
        keytool("-exportcert", "-rfc", "-alias", "stand-ins", "-keystore", keys.toString(), "-storepass", password, "-file", cert.toString());
        keytool("-importcert", "-noprompt", "-alias", "stand-ins", "-file", cert.toString(), "-storetype", "PKCS12",
                "-keystore", trust.toString(), "-storepass", TRUST_PASSWORD);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys.toFile())) {
            store.load(in, password.toCharArray());
        }
        Files.delete(keys);
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(store, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
    }

    // ── helpers of the handlers ─────────────────────────────────────────────

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        boolean empty = body == null || code == 304 || exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(code, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static void sendJson(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void sendFile(HttpExchange exchange, File file, String type) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", ("Not in the data folder: " + file.getName()).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        }
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static String sha256(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON string literal. */
    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c == '\n') {
                b.append("\\n");
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }
}
