/*
 * Part of the stand-in servers (stubs/servers, not part of the app's build): control.roadlink.example
 * and roadlink.example. The licence and account routes (/api/subscriptions/..., /api/accounts/...)
 * always refuse, in the shape LicenseApi reads ({"success":false,"error_code","message"}): this
 * server has no accounts or keys and never answers active. The update feed (/api/updates and
 * /api/subscriptions/updates) offers the newest zip of the data folder's updates/ (version from
 * its name, <name>-<version>.zip; size and SHA-256 from its bytes; changelog from <name>.txt if
 * there), downloaded from https://roadlink.example/download/<name>.zip. The support routes go to
 * SupportDesk.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RoadlinkControl implements HttpHandler {
    static final Pattern UPDATE_NAME = Pattern.compile("[A-Za-z0-9._-]*?-(\\d+(?:\\.\\d+)*)\\.zip");

    private final Path data;
    private final SupportDesk support;

    RoadlinkControl(Path data) throws IOException {
        this.data = data;
        this.support = new SupportDesk(data);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/api/updates") || path.equals("/api/subscriptions/updates")) {
            StandInServers.body(exchange);
            StandInServers.sendJson(exchange, 200, Json.write(feed()));
        } else if (path.startsWith("/api/subscriptions/") || path.startsWith("/api/accounts/")) {
            refuse(exchange, path);
        } else if (!support.handle(exchange, path)) {
            StandInServers.sendJson(exchange, 404, "{\"success\":false,\"error_code\":\"NOT_FOUND\",\"message\":\"No such route\"}");
        }
    }

    /** Every licence and account call: a refusal the app maps to its own message. */
    private static void refuse(HttpExchange exchange, String path) throws IOException {
        StandInServers.body(exchange);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", false);
        if (path.endsWith("/register")) {
            reply.put("error_code", "MAINTENANCE");
            reply.put("message", "New accounts are not opened on this server");
        } else {
            reply.put("error_code", "KEY_NOT_FOUND");
            reply.put("message", "Account or key not found");
        }
        StandInServers.sendJson(exchange, 403, Json.write(reply));
    }

    /** The newest update zip of updates/, or null. */
    private File newestUpdate() {
        File[] zips = data.resolve("updates").toFile().listFiles((dir, name) -> UPDATE_NAME.matcher(name).matches());
        if (zips == null || zips.length == 0) {
            return null;
        }
        Arrays.sort(zips, (a, b) -> compareVersions(version(a.getName()), version(b.getName())));
        return zips[zips.length - 1];
    }

    private static String version(String name) {
        Matcher m = UPDATE_NAME.matcher(name);
        return m.matches() ? m.group(1) : "0";
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(i < x.length ? Long.parseLong(x[i]) : 0, i < y.length ? Long.parseLong(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private Map<String, Object> feed() throws IOException {
        Map<String, Object> feed = new LinkedHashMap<>();
        feed.put("success", true);
        File zip = newestUpdate();
        feed.put("update_available", zip != null);
        if (zip != null) {
            byte[] bytes = Files.readAllBytes(zip.toPath());
            File notes = new File(zip.getParentFile(), zip.getName().replaceAll("\\.zip$", ".txt"));
            Map<String, Object> update = new LinkedHashMap<>();
            update.put("version", version(zip.getName()));
            update.put("download_url", "https://roadlink.example/download/" + zip.getName());
            update.put("sha256", StandInServers.sha256(bytes));
            update.put("file_size", bytes.length);
            update.put("changelog", notes.isFile() ? Files.readString(notes.toPath()) : "");
            update.put("is_mandatory", false);
            feed.put("update", update);
        }
        return feed;
    }

    /** roadlink.example: /download/<name>.zip from updates/. */
    void download(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.matches("/download/[A-Za-z0-9._-]+\\.zip")) {
            StandInServers.send(exchange, 404, "text/plain", null);
            return;
        }
        StandInServers.sendFile(exchange, data.resolve("updates").resolve(path.substring(10)).toFile(), "application/zip");
    }
}
