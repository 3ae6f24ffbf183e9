/*
 * Part of the stand-in servers (stubs/servers, not part of the app's build): the Telegram Bot API of
 * api.telegram.org, /bot<token>/<method>. The bots it knows are the lines "<token> <username>" of
 * telegram-bots.txt in the data folder (read again when it changes); an unknown token gets the Bot API's
 * 401 Unauthorized. Each bot keeps a queue of incoming updates: a person posts a private message as a line
 * "<bot username> <chat id> <sender name> <text>" appended to telegram-inbox.txt in the data folder, or as
 * the body of POST /admin/message; it reaches the app at its next getUpdates (long poll up to its timeout;
 * an offset confirms and drops the earlier updates). What the app sends (sendMessage, sendPhoto,
 * sendLocation, setMyCommands ...) is written to target/stand-ins/telegram.log, photos beside it in
 * target/stand-ins/telegram/. Parameters come as JSON, a form, multipart or the query string.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TelegramBotApi implements HttpHandler {
    private final Path bots;
    private final Path inbox;
    private final Path out = Paths.get("target/stand-ins");
    private final Map<String, String> usernames = new LinkedHashMap<>();
    private long botsModified = -1;
    /** username -> its queue of updates not yet confirmed. */
    private final Map<String, List<Map<String, Object>>> queues = new LinkedHashMap<>();
    private long inboxRead;
    private long nextId = 1;

    TelegramBotApi(Path data) throws IOException {
        bots = data.resolve("telegram-bots.txt");
        inbox = data.resolve("telegram-inbox.txt");
        // Lines already in the inbox were posted to an earlier run.
        inboxRead = Files.exists(inbox) ? Files.size(inbox) : 0;
        Files.createDirectories(out.resolve("telegram"));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/admin/message")) {
            String error = post(StandInServers.body(exchange).trim());
            StandInServers.send(exchange, error == null ? 200 : 400, "text/plain", (error == null ? "queued" : error).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] parts = path.split("/");
        String token = parts.length == 3 && parts[1].startsWith("bot") ? parts[1].substring(3) : "";
        String bot;
        synchronized (this) {
            readBots();
            bot = usernames.get(token);
        }
        if (bot == null) {
            reply(exchange, 401, "Unauthorized", null);
            return;
        }
        String method = parts[2];
        Map<String, Object> params = params(exchange, method);
        log(bot + " " + method + " " + Json.write(params));
        long botId = Long.parseLong(token.substring(0, token.indexOf(':')));
        switch (method) {
            case "getMe":
                reply(exchange, 200, null, Map.of("id", botId, "is_bot", true, "first_name", bot, "username", bot));
                return;
            case "getUpdates":
                reply(exchange, 200, null, updates(bot, number(params.get("offset")), Math.min(number(params.get("timeout")), 50)));
                return;
            case "getWebhookInfo":
                reply(exchange, 200, null, Map.of("url", "", "has_custom_certificate", false, "pending_update_count", 0));
                return;
            case "setMyCommands":
            case "deleteMyCommands":
            case "deleteWebhook":
                reply(exchange, 200, null, true);
                return;
            case "sendMessage":
            case "sendPhoto":
            case "sendLocation":
            case "sendDocument": {
                long chat = number(params.get("chat_id"));
                if (chat == 0) {
                    reply(exchange, 400, "Bad Request: chat not found", null);
                    return;
                }
                Map<String, Object> message = new LinkedHashMap<>();
                synchronized (this) {
                    message.put("message_id", nextId++);
                }
                message.put("date", Instant.now().getEpochSecond());
                message.put("from", Map.of("id", botId, "is_bot", true, "first_name", bot, "username", bot));
                message.put("chat", Map.of("id", chat, "type", "private"));
                if (params.containsKey("text")) {
                    message.put("text", params.get("text"));
                }
                reply(exchange, 200, null, message);
                return;
            }
            default:
                reply(exchange, 404, "Not Found", null);
        }
    }

    private void readBots() throws IOException {
        long modified = Files.exists(bots) ? Files.getLastModifiedTime(bots).toMillis() : 0;
        if (modified == botsModified) {
            return;
        }
        botsModified = modified;
        usernames.clear();
        for (String line : modified == 0 ? List.<String>of() : Files.readAllLines(bots)) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 2 && fields[0].matches("[0-9]{5,16}:[A-Za-z0-9_-]{20,100}")) {
                usernames.put(fields[0], fields[1]);
            }
        }
    }

    /** Queues "<bot username> <chat id> <sender name> <text>"; the reason when the line is not one. */
    private synchronized String post(String line) throws IOException {
        readBots();
        String[] fields = line.split(" ", 4);
        if (fields.length < 4 || !usernames.containsValue(fields[0]) || !fields[1].matches("-?[1-9][0-9]{0,18}")) {
            return "expected: <bot username> <chat id> <sender name> <text>, for a bot of telegram-bots.txt";
        }
        long chat = Long.parseLong(fields[1]);
        long id = nextId++;
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("message_id", id);
        message.put("date", Instant.now().getEpochSecond());
        message.put("chat", Map.of("id", chat, "type", chat > 0 ? "private" : "group", "first_name", fields[2]));
        message.put("from", Map.of("id", Math.abs(chat), "is_bot", false, "first_name", fields[2]));
        message.put("text", fields[3]);
        queues.computeIfAbsent(fields[0], k -> new ArrayList<>()).add(Map.of("update_id", id, "message", message));
        log(fields[0] + " <- " + line);
        notifyAll();
        return null;
    }

    /** The lines appended to the inbox file since the last look. */
    private synchronized void readInbox() throws IOException {
        if (!Files.exists(inbox) || Files.size(inbox) <= inboxRead) {
            return;
        }
        byte[] all = Files.readAllBytes(inbox);
        int end = all.length;
        while (end > inboxRead && all[end - 1] != '\n') {
            end--;
        }
        String added = new String(all, (int) inboxRead, end - (int) inboxRead, StandardCharsets.UTF_8);
        inboxRead = end;
        for (String line : added.split("\n")) {
            if (!line.isBlank()) {
                String error = post(line.trim());
                if (error != null) {
                    log("inbox line skipped (" + error + "): " + line);
                }
            }
        }
    }

    private List<Map<String, Object>> updates(String bot, long offset, long timeoutSeconds) throws IOException {
        long until = System.currentTimeMillis() + timeoutSeconds * 1000;
        synchronized (this) {
            List<Map<String, Object>> queue = queues.computeIfAbsent(bot, k -> new ArrayList<>());
            queue.removeIf(update -> offset > 0 && number(update.get("update_id")) < offset);
            while (true) {
                readInbox();
                if (!queue.isEmpty() || System.currentTimeMillis() >= until) {
                    return new ArrayList<>(queue);
                }
                try {
                    wait(Math.min(1000, Math.max(1, until - System.currentTimeMillis())));
                } catch (InterruptedException e) {
                    return new ArrayList<>(queue);
                }
            }
        }
    }

    private Map<String, Object> params(HttpExchange exchange, String method) throws IOException {
        Map<String, Object> params = new LinkedHashMap<>();
        form(exchange.getRequestURI().getRawQuery(), params);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (type.startsWith("application/json")) {
            params.putAll(Json.object(new String(body, StandardCharsets.UTF_8)));
        } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            multipart(body, "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), method, params);
        } else {
            form(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void form(String text, Map<String, Object> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Text parts become parameters; a file part is saved under target/stand-ins/telegram/ and named by its path. */
    private void multipart(byte[] body, String boundary, String method, Map<String, Object> params) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int blank = part.indexOf("\r\n\r\n");
            if (blank < 0) {
                continue;
            }
            String head = part.substring(0, blank);
            String value = part.substring(blank + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (head.contains("filename=")) {
                Path file;
                synchronized (this) {
                    file = out.resolve("telegram").resolve(method + "-" + (nextId++) + "-" + name.group(1) + (value.startsWith("\u0089PNG") ? ".png" : ".bin"));
                }
                Files.write(file, value.getBytes(StandardCharsets.ISO_8859_1));
                params.put(name.group(1), file.toString() + " (" + value.length() + " bytes)");
            } else {
                params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static long number(Object value) {
        try {
            return value instanceof Number ? ((Number) value).longValue() : value == null ? 0 : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private synchronized void log(String line) throws IOException {
        Files.writeString(out.resolve("telegram.log"), Instant.now() + " " + line + "\n", StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** The Bot API's reply: {"ok":true,"result":...}, or ok false with error_code and description. */
    private static void reply(HttpExchange exchange, int code, String description, Object result) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("ok", code == 200);
        if (code == 200) {
            body.put("result", result);
        } else {
            body.put("error_code", code);
            body.put("description", description);
        }
        StandInServers.sendJson(exchange, code, Json.write(body));
    }
}
