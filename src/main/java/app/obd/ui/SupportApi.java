package app.obd.ui;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Support tickets on the control server: opening a ticket (its access token is kept on this
 * device), uploading attachments and posting messages to it.
 */
public final class SupportApi {
    public static final SupportApi INSTANCE = new SupportApi();

    private SupportApi() {
    }

    private static void checkId(String ticketId) {
        if (!ticketId.matches("[A-Za-z0-9_-]{1,64}")) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    /** Opens a ticket and returns its id. */
    public final String createTicket(Context c, String subject, String body, String topic, JSONObject extra) throws IOException, ApiException, JSONException {
        JSONObject request = new JSONObject().put("subject", subject).put("body", body).put("topic", topic)
                .put("device", SubscriptionManager.getHardwareId(c));
        String session = SubscriptionManager.getActiveKey();
        if (session != null) {
            request.put("session", session);
        }
        if (extra != null) {
            request.put("extra", extra);
        }
        JSONObject ticket = AssistantHelper.support.fetchJson("/api/tickets", request, null).getJSONObject("ticket");
        String id = ticket.getString("id");
        checkId(id);
        AssistantHelper.support.rememberTicket(c, id, subject, ticket.getString("token"));
        return id;
    }

    public final void uploadAttachment(Context c, String ticketId, String name, String type, byte[] bytes) throws IOException, ApiException, JSONException {
        checkId(ticketId);
        JSONObject request = new JSONObject().put("name", name).put("type", type).put("data", Base64.encodeToString(bytes, Base64.NO_WRAP));
        AssistantHelper.support.fetchJson("/api/ticket/" + ticketId + "/attachment", request, AssistantHelper.support.getTicketToken(c, ticketId));
    }

    /** Posts a message; requestId lets the server drop a repeated send, files names the uploads. */
    public final void sendMessage(Context c, String ticketId, String text, String requestId, List files) throws IOException, ApiException, JSONException {
        checkId(ticketId);
        JSONObject request = new JSONObject().put("text", text).put("request_id", requestId).put("files", new JSONArray(files));
        AssistantHelper.support.fetchJson("/api/ticket/" + ticketId + "/message", request, AssistantHelper.support.getTicketToken(c, ticketId));
    }
}
