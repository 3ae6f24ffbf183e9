/*
 * Part of the stand-in servers (stubs/servers, not part of the app's build): the support desk of
 * control.roadlink.example, kept in memory while the program runs. Tickets (/api/tickets), their
 * attachments and messages (/api/ticket/<id>/...), read by their token (X-Ticket-Token); the sync
 * of a device's tickets and of broadcasts (/api/support/sync); support mail (/api/support/message),
 * each written as a readable file into target/stand-ins/mail/ (with its JPEG beside it). A person
 * answers through the admin routes on the same host:
 *   GET  /admin/tickets                  the tickets and their messages as text (marks the user's messages read)
 *   POST /admin/ticket/<id>/reply        the request body is the support team's reply
 *   POST /admin/broadcast                first line the title, the rest the body of a message to every device
 */

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SupportDesk {
    static final Pattern TICKET = Pattern.compile("/api/ticket/([A-Za-z0-9_-]{1,64})(/message|/attachment|/attachment/([A-Za-z0-9_-]{1,64}))?");
    static final Pattern ADMIN_REPLY = Pattern.compile("/admin/ticket/([A-Za-z0-9_-]{1,64})/reply");

    static final class Attachment {
        final String id;
        final String name;
        final String mime;
        final byte[] bytes;
        boolean sent;

        Attachment(String id, String name, String mime, byte[] bytes) {
            this.id = id;
            this.name = name;
            this.mime = mime;
            this.bytes = bytes;
        }
    }

    static final class Ticket {
        final String id;
        final String token;
        final Map<String, Object> head = new LinkedHashMap<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
        final Map<String, Attachment> attachments = new LinkedHashMap<>();
        final List<String> requestIds = new ArrayList<>();
        long replyAt;

        Ticket(String id, String token) {
            this.id = id;
            this.token = token;
        }
    }

    private final Path mail = Paths.get("target/stand-ins/mail");
    private final Map<String, Ticket> tickets = new LinkedHashMap<>();
    private final List<Map<String, Object>> broadcasts = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int counter;

    SupportDesk(Path data) throws IOException {
        Files.createDirectories(mail);
    }

    private String newId(String prefix) {
        return prefix + (++counter) + "-" + hex(3);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** Handles the support and admin routes; false for any other path. */
    synchronized boolean handle(HttpExchange exchange, String path) throws IOException {
        String body = StandInServers.body(exchange);
        long now = System.currentTimeMillis();
        Matcher ticketRoute = TICKET.matcher(path);
        Matcher adminReply = ADMIN_REPLY.matcher(path);
        if (path.equals("/api/tickets")) {
            Map<String, Object> request = Json.object(body);
            Ticket ticket = new Ticket(newId("t"), hex(16));
            ticket.head.put("id", ticket.id);
            ticket.head.put("subject", String.valueOf(request.getOrDefault("subject", "")));
            ticket.head.put("body", String.valueOf(request.getOrDefault("body", "")));
            ticket.head.put("topic", String.valueOf(request.getOrDefault("topic", "")));
            ticket.head.put("device", String.valueOf(request.getOrDefault("device", "")));
            ticket.head.put("status", "new");
            ticket.head.put("created_at", now);
            tickets.put(ticket.id, ticket);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("success", true);
            reply.put("ticket", Map.of("id", ticket.id, "token", ticket.token));
            StandInServers.sendJson(exchange, 200, Json.write(reply));
        } else if (ticketRoute.matches()) {
            Ticket ticket = tickets.get(ticketRoute.group(1));
            if (ticket == null || !ticket.token.equals(exchange.getRequestHeaders().getFirst("X-Ticket-Token"))) {
                StandInServers.sendJson(exchange, 404, "{\"success\":false,\"error_code\":\"TICKET_NOT_FOUND\",\"message\":\"Ticket not found\"}");
            } else if (ticketRoute.group(3) != null) {
                Attachment attachment = ticket.attachments.get(ticketRoute.group(3));
                StandInServers.send(exchange, attachment != null ? 200 : 404, attachment != null ? attachment.mime : null,
                        attachment != null ? attachment.bytes : null);
            } else if ("/attachment".equals(ticketRoute.group(2))) {
                Map<String, Object> request = Json.object(body);
                Attachment attachment = new Attachment(newId("a"), String.valueOf(request.get("name")), String.valueOf(request.get("type")),
                        Base64.getDecoder().decode(String.valueOf(request.get("data"))));
                ticket.attachments.put(attachment.id, attachment);
                StandInServers.sendJson(exchange, 200, "{\"success\":true,\"attachment\":{\"id\":\"" + attachment.id + "\"}}");
            } else if ("/message".equals(ticketRoute.group(2))) {
                Map<String, Object> request = Json.object(body);
                String requestId = String.valueOf(request.get("request_id"));
                if (!ticket.requestIds.contains(requestId)) {
                    ticket.requestIds.add(requestId);
                    List<?> files = request.get("files") instanceof List ? (List<?>) request.get("files") : List.of();
                    List<Object> attached = new ArrayList<>();
                    for (Attachment a : ticket.attachments.values()) {
                        if (!a.sent && files.contains(a.name)) {
                            a.sent = true;
                            attached.add(Map.of("id", a.id, "name", a.name, "mime", a.mime, "size", a.bytes.length));
                        }
                    }
                    addMessage(ticket, "user", String.valueOf(request.getOrDefault("text", "")), attached, now);
                    ticket.head.put("status", "open");
                }
                StandInServers.sendJson(exchange, 200, "{\"success\":true}");
            } else {
                Map<String, Object> reply = new LinkedHashMap<>(ticket.head);
                for (Map<String, Object> message : ticket.messages) {
                    if (message.get("sender").equals("staff")) {
                        message.put("status", "read");
                    }
                }
                reply.put("success", true);
                reply.put("messages", ticket.messages);
                reply.put("next_cursor", "");
                StandInServers.sendJson(exchange, 200, Json.write(reply));
            }
        } else if (path.equals("/api/support/sync")) {
            sync(exchange, Json.object(body));
        } else if (path.equals("/api/support/message")) {
            Map<String, Object> request = Json.object(body);
            String name = String.format("%s-%03d-%s", java.time.LocalDateTime.now().withNano(0).toString().replace(':', '-'), ++counter,
                    String.valueOf(request.getOrDefault("kind", "mail")).replaceAll("[^A-Za-z0-9_-]", ""));
            StringBuilder text = new StringBuilder();
            for (String key : new String[]{"kind", "subject", "device", "session", "attachment_type"}) {
                if (request.get(key) != null) {
                    text.append(key).append(": ").append(request.get(key)).append('\n');
                }
            }
            text.append('\n').append(request.getOrDefault("body", "")).append('\n');
            if (request.get("attachment") != null) {
                Path photo = mail.resolve(name + ".jpg");
                Files.write(photo, Base64.getDecoder().decode(String.valueOf(request.get("attachment"))));
                text.append("\nattachment: ").append(photo.getFileName()).append('\n');
            }
            Files.writeString(mail.resolve(name + ".txt"), text);
            System.out.println("support mail written to " + mail.resolve(name + ".txt"));
            StandInServers.sendJson(exchange, 200, "{\"success\":true}");
        } else if (path.equals("/admin/tickets")) {
            StringBuilder text = new StringBuilder();
            for (Ticket ticket : tickets.values()) {
                text.append("ticket ").append(ticket.id).append(" [").append(ticket.head.get("status")).append("] ")
                        .append(ticket.head.get("subject")).append('\n').append("  ").append(ticket.head.get("body")).append('\n');
                for (Map<String, Object> message : ticket.messages) {
                    if (message.get("sender").equals("user")) {
                        message.put("status", "read");
                    }
                    text.append("  ").append(message.get("sender")).append(": ").append(message.get("body"));
                    for (Object a : (List<?>) message.get("attachments")) {
                        text.append(" [file ").append(((Map<?, ?>) a).get("name")).append(']');
                    }
                    text.append('\n');
                }
            }
            StandInServers.send(exchange, 200, "text/plain; charset=utf-8", text.toString().getBytes(StandardCharsets.UTF_8));
        } else if (adminReply.matches() && tickets.containsKey(adminReply.group(1))) {
            Ticket ticket = tickets.get(adminReply.group(1));
            addMessage(ticket, "staff", body.trim(), List.of(), now);
            ticket.replyAt = now;
            ticket.head.put("status", "answered");
            StandInServers.send(exchange, 200, "text/plain", "reply added\n".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/admin/broadcast")) {
            String[] lines = body.trim().split("\n", 2);
            Map<String, Object> broadcast = new LinkedHashMap<>();
            broadcast.put("id", newId("b"));
            broadcast.put("title", lines[0]);
            broadcast.put("body", lines.length > 1 ? lines[1].trim() : "");
            broadcast.put("created_at", now);
            broadcast.put("delivery_stamp", now);
            broadcasts.add(broadcast);
            StandInServers.send(exchange, 200, "text/plain", "broadcast added\n".getBytes(StandardCharsets.UTF_8));
        } else {
            return false;
        }
        return true;
    }

    private void addMessage(Ticket ticket, String sender, String text, List<Object> attachments, long now) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", newId("m"));
        message.put("sender", sender);
        message.put("body", text);
        message.put("attachments", attachments);
        message.put("status", "sent");
        message.put("created_at", now);
        ticket.messages.add(message);
        ticket.head.put("updated_at", now);
    }

    /** The state of the tickets the device holds the tokens of, and the broadcasts after its cursor. */
    private void sync(HttpExchange exchange, Map<String, Object> request) throws IOException {
        List<Object> owned = new ArrayList<>();
        if (request.get("tickets") instanceof List) {
            for (Object item : (List<?>) request.get("tickets")) {
                Ticket ticket = item instanceof Map ? tickets.get(String.valueOf(((Map<?, ?>) item).get("id"))) : null;
                if (ticket != null && ticket.token.equals(((Map<?, ?>) item).get("token"))) {
                    Map<String, Object> state = new LinkedHashMap<>();
                    state.put("id", ticket.id);
                    state.put("subject", ticket.head.get("subject"));
                    state.put("status", ticket.head.get("status"));
                    state.put("reply_at", ticket.replyAt);
                    state.put("updated_at", ticket.head.getOrDefault("updated_at", ticket.head.get("created_at")));
                    owned.add(state);
                }
            }
        }
        long cursor = request.get("cursor") instanceof Number ? ((Number) request.get("cursor")).longValue() : 0L;
        List<Object> fresh = new ArrayList<>();
        for (Map<String, Object> broadcast : broadcasts) {
            if ((Long) broadcast.get("delivery_stamp") > cursor) {
                fresh.add(broadcast);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", true);
        reply.put("tickets", owned);
        reply.put("broadcasts", fresh);
        reply.put("audience", String.valueOf(request.getOrDefault("scope", "")));
        StandInServers.sendJson(exchange, 200, Json.write(reply));
    }
}
