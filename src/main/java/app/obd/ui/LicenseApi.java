package app.obd.ui;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Pair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.FileHasher;

/**
 * Client of the licence server (the control server's /api/subscriptions and /api/accounts). Every
 * licence, trial and account answer comes from the server; nothing here grants one by itself. The
 * server address is the "serverUrl" setting in the licence preferences, the control server by
 * default. Network failures throw IOException; a refusal with an error code throws
 * DetailedException (licence calls) or comes back as the reply (account calls).
 */
public final class LicenseApi {
    /** Options of a request; none are set by default. */
    public static final int DEFAULT_FLAGS = 0;
    public static final String DEFAULT_SERVER = "https://control.roadlink.example";
    public static final int APP_CODE = 136;
    /**
     * The licence server's clock minus the phone's, from the Date header of its last reply;
     * Long.MIN_VALUE before the first reply.
     */
    public static volatile long clockSkewMs = Long.MIN_VALUE;

    private LicenseApi() {
    }

    public static String baseUrl() {
        Application app = SubscriptionManager.app;
        String url = app != null ? SubscriptionManager.getPrefs(app).getString("serverUrl", DEFAULT_SERVER) : DEFAULT_SERVER;
        if (url == null || url.trim().length() == 0) {
            url = DEFAULT_SERVER;
        }
        url = url.trim();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * POSTs body to /api/path and returns the JSON reply, also when it reports a failure; a reply
     * that is not JSON throws ApiException with the HTTP status.
     */
    public static JSONObject postRequest(String path, JSONObject body) throws IOException, ApiException {
        HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl() + "/api/" + path).openConnection();
        try {
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Accept", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            long serverTime = conn.getHeaderFieldDate("Date", 0L);
            if (serverTime > 0) {
                clockSkewMs = serverTime - System.currentTimeMillis();
            }
            InputStream in = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
            byte[] data = in != null ? FileHasher.readLimited(in, 1_000_000) : new byte[0];
            try {
                return new JSONObject(new String(data, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new ApiException("HTTP_" + code, "Unreadable licence server reply");
            }
        } finally {
            conn.disconnect();
        }
    }

    /** A success reply becomes a Grant; a refusal throws DetailedException(error code, message). */
    static Grant toGrant(JSONObject reply) throws DetailedException, JSONException {
        if (!reply.optBoolean("success")) {
            String code = reply.optString("error_code", reply.optString("code", ""));
            throw new DetailedException(code.length() > 0 ? code : "SECURITY_ERROR", reply.optString("message", ""));
        }
        ArrayList slides = new ArrayList();
        JSONArray list = reply.optJSONArray("slides");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject slide = list.optJSONObject(i);
                if (slide != null && slide.optString("id").length() > 0) {
                    slides.add(new PanelNotice(slide.optString("id"), slide.optString("title"), slide.optString("body"), slide.optString("image")));
                }
            }
        }
        return new Grant(reply.getString("session"), reply.getString("expires_at"), reply.optLong("trial_until", -1L),
                reply.optString("announcement"), reply.optString("notice"), slides);
    }

    private static JSONObject withPayload(JSONObject request, JSONObject payload) throws JSONException {
        if (payload != null) {
            for (Iterator keys = payload.keys(); keys.hasNext(); ) {
                String key = (String) keys.next();
                request.put(key, payload.get(key));
            }
        }
        return request;
    }

    /** Signs in with an account. */
    public static Grant login(String username, String password, String device) throws IOException, ApiException, DetailedException, JSONException {
        JSONObject request = new JSONObject().put("username", username).put("password", password).put("device", device).put("code", APP_CODE);
        return toGrant(postRequest("subscriptions/login", request));
    }

    /** Activates a key on this device (first use from the form) or verifies it again. */
    public static Grant activateOrVerify(String key, String device, boolean activate) throws IOException, ApiException, DetailedException, JSONException {
        JSONObject request = new JSONObject().put("key", key).put("device", device).put("code", APP_CODE);
        return toGrant(postRequest(activate ? "subscriptions/activate" : "subscriptions/verify", request));
    }

    /** Account actions (register, password, recover, redeem ...): the server's reply as is. */
    public static JSONObject requestAccount(String action, String username, String password, String device, JSONObject payload) throws IOException, ApiException, JSONException {
        JSONObject request = new JSONObject().put("username", username).put("password", password).put("device", device).put("code", APP_CODE);
        return postRequest("accounts/" + action, withPayload(request, payload));
    }

    /** Moves the licence of a key or an account to this device. */
    public static JSONObject resetDevice(String device, String key, Pair credentials, String account) throws IOException, ApiException, JSONException {
        JSONObject request = new JSONObject().put("device", device).put("code", APP_CODE);
        if (credentials != null) {
            request.put("username", credentials.getFirst()).put("password", credentials.getSecond());
        } else {
            request.put("key", key != null ? key : "");
        }
        if (account != null) {
            request.put("account", account);
        }
        return postRequest("subscriptions/reset-device", request);
    }

    /** The files, links and add-ons of the active subscription. */
    public static JSONObject fetchResources(String session, String device) throws IOException, ApiException, JSONException {
        JSONObject reply = postRequest("subscriptions/resources", new JSONObject().put("session", session).put("device", device));
        if (!reply.optBoolean("success")) {
            throw new ApiException(reply.optString("error_code", "SERVER"), reply.optString("message", "Request failed"));
        }
        return reply;
    }
}
