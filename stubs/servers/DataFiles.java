/*
 * Part of the stand-in servers (stubs/servers, not part of the app's build): the files served from
 * the data folder. maps.example gives the offline map egypt-map.pmtiles as a manifest
 * (/egypt-2026-10-26/egypt-map.json: size, SHA-256, date and parts, made at the first request) and
 * its parts, cut from the file as it is at each request; speedcams.world
 * gives eg-all.csv with an ETag (its SHA-256) and 304 on a matching If-None-Match;
 * control.velora.example gives the files of resources/<32 hex>.
 */

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DataFiles {
    static final String MAP_DIR = "/egypt-2026-10-26/";
    static final String MAP_FILE = "egypt-map.pmtiles";
    /** The largest part; a smaller map is cut into four parts. */
    static final int PART_MAX = 8 << 20;

    private final Path data;
    /** The map's manifest as published at the first request; a file changed since then serves parts that fail it. */
    private Map<String, Object> manifest;

    DataFiles(Path data) {
        this.data = data;
    }

    void map(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = data.resolve(MAP_FILE).toFile();
        if (!file.exists()) {
            // No map in the data folder: a placeholder, the PMTiles magic and version followed by zeros, 1.1 MB
            // (the app counts a map of more than 1,000,000 bytes as installed).
            byte[] placeholder = new byte[1_100_000];
            System.arraycopy("PMTiles\3".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), 0, placeholder, 0, 8);
            Files.write(file.toPath(), placeholder);
        }
        if (!path.startsWith(MAP_DIR) || !file.isFile() || file.length() == 0) {
            StandInServers.send(exchange, 404, "text/plain", null);
            return;
        }
        byte[] map = Files.readAllBytes(file.toPath());
        String name = path.substring(MAP_DIR.length());
        synchronized (this) {
            if (manifest == null) {
                manifest = publish(map);
            }
        }
        if (name.equals("egypt-map.json")) {
            StandInServers.sendJson(exchange, 200, Json.write(manifest));
            return;
        }
        // The parts are cut from the file as it is now, at the places the published manifest gives.
        long start = 0;
        for (Object item : (List<?>) manifest.get("parts")) {
            Map<?, ?> part = (Map<?, ?>) item;
            int size = ((Number) part.get("size")).intValue();
            if (name.equals(part.get("file"))) {
                StandInServers.send(exchange, 200, "application/octet-stream",
                        Arrays.copyOfRange(map, (int) Math.min(start, map.length), (int) Math.min(start + size, map.length)));
                return;
            }
            start += size;
        }
        StandInServers.send(exchange, 404, "text/plain", null);
    }

    /** The manifest of the map file, made once, when first asked for. */
    private static Map<String, Object> publish(byte[] map) {
        int partSize = map.length > 4 * PART_MAX ? PART_MAX : (map.length + 3) / 4;
        List<Object> parts = new ArrayList<>();
        for (int i = 0, start = 0; start < map.length; i++, start += partSize) {
            byte[] part = Arrays.copyOfRange(map, start, Math.min(map.length, start + partSize));
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("file", MAP_FILE + ".part" + (i + 1));
            entry.put("size", part.length);
            entry.put("sha256", StandInServers.sha256(part));
            parts.add(entry);
        }
        Map<String, Object> manifest = new LinkedHashMap<>();
        manifest.put("size", map.length);
        manifest.put("sha256", StandInServers.sha256(map));
        manifest.put("date", "2026-10-26");
        manifest.put("parts", parts);
        return manifest;
    }

    void cameras(HttpExchange exchange) throws IOException {
        File file = data.resolve("eg-all.csv").toFile();
        if (!exchange.getRequestURI().getPath().equals("/downloads/eg/eg-all.csv") || !file.isFile()) {
            StandInServers.send(exchange, 404, "text/plain", null);
            return;
        }
        byte[] csv = Files.readAllBytes(file.toPath());
        String etag = "\"" + StandInServers.sha256(csv) + "\"";
        exchange.getResponseHeaders().set("ETag", etag);
        if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
            StandInServers.send(exchange, 304, null, null);
        } else {
            StandInServers.send(exchange, 200, "text/csv; charset=utf-8", csv);
        }
    }

    void resources(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.matches("/api/resources/[a-f0-9]{32}")) {
            StandInServers.send(exchange, 404, "text/plain", null);
            return;
        }
        StandInServers.sendFile(exchange, data.resolve("resources").resolve(path.substring(15)).toFile(), "application/octet-stream");
    }
}
