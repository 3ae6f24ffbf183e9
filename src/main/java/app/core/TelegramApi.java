package app.core;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.obd.ui.AssistantBatch;
import app.obd.ui.BotEntry;
import app.obd.ui.ObdMenu;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.TelegramReply;

/**
 * Telegram Bot API client of the assistant and the trip reports. The server is the
 * "telegramUrl" setting in the licence preferences, api.telegram.org by default.
 */
public final class TelegramApi {
    public static final String DEFAULT_SERVER = "https://api.telegram.org";
    private static final Pattern TOKEN = Pattern.compile("[0-9]{5,16}:[A-Za-z0-9_-]{20,100}");
    /** The request in flight, so the assistant service can cut a long poll short. */
    public static volatile HttpURLConnection activeConnection;

    private TelegramApi() {
    }

    static String baseUrl() {
        Application app = SubscriptionManager.app;
        String url = app != null ? SubscriptionManager.getPrefs(app).getString("telegramUrl", DEFAULT_SERVER) : DEFAULT_SERVER;
        if (url == null || url.trim().length() == 0) {
            url = DEFAULT_SERVER;
        }
        url = url.trim();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * POSTs payload to the bot method and returns Telegram's JSON reply, also for refusals (ok
     * false with error_code). No connection throws IOException.
     */
    public static JSONObject callApi(String token, String method, JSONObject payload, int timeoutMs) throws IOException, JSONException {
        if (!TOKEN.matcher(token).matches() || !method.matches("[A-Za-z]{3,40}")) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        HttpURLConnection conn = open(token, method, "application/json; charset=utf-8", timeoutMs);
        activeConnection = conn;
        try {
            return exchange(conn, (payload != null ? payload : new JSONObject()).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            if (activeConnection == conn) {
                activeConnection = null;
            }
            conn.disconnect();
        }
    }

    /** Uploads a PNG to the chat with sendPhoto (multipart form); Telegram's JSON reply as callApi gives it. */
    public static JSONObject sendPhoto(String token, String chatId, java.io.File png, int timeoutMs) throws IOException, JSONException {
        if (!TOKEN.matcher(token).matches()) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        String boundary = "carmate" + System.nanoTime();
        HttpURLConnection conn = open(token, "sendPhoto", "multipart/form-data; boundary=" + boundary, timeoutMs);
        try {
            java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"chat_id\"\r\n\r\n" + chatId + "\r\n--" + boundary
                    + "\r\nContent-Disposition: form-data; name=\"photo\"; filename=\"" + png.getName() + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(java.nio.file.Files.readAllBytes(png.toPath()));
            body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            return exchange(conn, body.toByteArray());
        } finally {
            conn.disconnect();
        }
    }

    /** A POST connection to the bot method, not yet sent. */
    private static HttpURLConnection open(String token, String method, String contentType, int timeoutMs) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl() + "/bot" + token + "/" + method).openConnection();
        conn.setInstanceFollowRedirects(false);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(timeoutMs);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        return conn;
    }

    /** Sends body and returns Telegram's JSON reply, also for refusals (ok false with error_code). */
    private static JSONObject exchange(HttpURLConnection conn, byte[] body) throws IOException, JSONException {
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
        int code = conn.getResponseCode();
        InputStream in = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
        if (in == null) {
            return new JSONObject().put("ok", false).put("error_code", code);
        }
        String text = new String(FileHasher.readLimited(in, 4_000_000), StandardCharsets.UTF_8);
        try {
            JSONObject json = new JSONObject(text);
            if (!json.has("error_code") && !json.optBoolean("ok")) {
                json.put("error_code", code);
            }
            return json;
        } catch (JSONException e) {
            return new JSONObject().put("ok", false).put("error_code", code);
        }
    }

    /** The outcome of a send: code 200 when ok, else Telegram's error code and retry_after. */
    public static TelegramReply parseSendResult(JSONObject reply) {
        boolean ok = reply.optBoolean("ok");
        JSONObject parameters = reply.optJSONObject("parameters");
        long retry = parameters != null ? parameters.optLong("retry_after", 0L) : 0L;
        return new TelegramReply(ok, ok ? 200 : reply.optInt("error_code", 0), retry);
    }

    /** Long-polls for new messages from offset on. */
    public static AssistantBatch getUpdates(String token, long offset) throws IOException, JSONException {
        JSONArray allowed = new JSONArray().put("message");
        JSONObject reply = callApi(token, "getUpdates", new JSONObject().put("offset", offset).put("timeout", 25).put("allowed_updates", allowed), 40000);
        TelegramReply result = parseSendResult(reply);
        JSONArray updates = reply.optJSONArray("result");
        return new AssistantBatch(updates != null ? updates : new JSONArray(), result.code, result.retrySeconds);
    }

    /** TRUE when the bot has a webhook (getUpdates then gets nothing), null when unknown. */
    public static Boolean hasWebhook(String token) {
        try {
            JSONObject reply = callApi(token, "getWebhookInfo", new JSONObject(), 15000);
            if (!reply.optBoolean("ok")) {
                return null;
            }
            JSONObject info = reply.optJSONObject("result");
            return info != null && info.optString("url").length() > 0;
        } catch (Exception e) {
            return null;
        }
    }

    /** Registers the assistant's questions as the bot's command menu in the owner's chat. */
    public static boolean setBotCommands(String token, String ownerId, boolean english) {
        try {
            JSONArray commands = new JSONArray();
            for (Object o : ObdMenu.questions) {
                BotEntry entry = (BotEntry) o;
                if (commands.length() < 100 && entry.command.matches("[a-z0-9_]{1,32}")) {
                    commands.put(new JSONObject().put("command", entry.command).put("description", english ? entry.titleEn : entry.titleAr));
                }
            }
            JSONObject payload = new JSONObject().put("commands", commands)
                    .put("scope", new JSONObject().put("type", "chat").put("chat_id", ownerId));
            return callApi(token, "setMyCommands", payload, 20000).optBoolean("ok");
        } catch (Exception e) {
            return false;
        }
    }
}
