package tp20;

import app.obd.ui.ReplyMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A VW TP 2.0 channel to one control unit, run through the adapter's raw CAN mode (automatic
 * formatting off, headers on). The command function sends one line and returns what the adapter
 * printed until its prompt. open() negotiates the channel on 0x200 and starts a diagnostic
 * session, request() sends one KWP2000 request in numbered data frames and collects the
 * acknowledged answer, close() ends the channel.
 */
public final class Heartbeat {
    private final u1.p_2 command;
    private int txId = -1;
    private int rxId = -1;
    private int txSeq;

    public Heartbeat(u1.p_2 command) {
        this.command = command;
    }

    private String send(String line, long timeoutMs) {
        return (String) this.command.c(line, Long.valueOf(timeoutMs));
    }

    private static String hex(List<Integer> bytes) {
        StringBuilder sb = new StringBuilder();
        for (Integer b : bytes) {
            sb.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return sb.toString();
    }

    /** CAN frames (header id, data bytes) from the adapter's text for one receive id. */
    private static List<List<Integer>> frames(String raw, int id) {
        ArrayList<List<Integer>> out = new ArrayList<>();
        for (String line : raw.toUpperCase(Locale.US).split("[\\r\\n>]+")) {
            String compact = line.replace(" ", "").trim();
            if (compact.length() < 5 || compact.length() % 2 == 0 || !compact.matches("[0-9A-F]+")) {
                continue;
            }
            if (Integer.parseInt(compact.substring(0, 3), 16) != id) {
                continue;
            }
            ArrayList<Integer> data = new ArrayList<>();
            for (int i = 3; i + 1 < compact.length(); i += 2) {
                data.add(Integer.parseInt(compact.substring(i, i + 2), 16));
            }
            out.add(data);
        }
        return out;
    }

    /**
     * Opens the channel to a module (0x01 engine, 0x17 instruments ...). Returns null on success or
     * the reason the module did not open one.
     */
    public String open(int module) {
        int setupId = 0x200 + (module & 0xff);
        send("ATSH200", 2000L);
        send(String.format(Locale.US, "ATCRA%03X", setupId), 2000L);
        // Setup request: the tester asks to receive on 0x300 and leaves the unit's id to it.
        String reply = send(String.format(Locale.US, "%02XC00010000301", module & 0xff), 3000L);
        List<Integer> answer = null;
        for (List<Integer> frame : frames(reply, setupId)) {
            if (frame.size() >= 6 && frame.get(1) == 0xD0) {
                answer = frame;
                break;
            }
        }
        if (answer == null) {
            return "\u0627\u0644\u0648\u062d\u062f\u0629 \u0644\u0627 \u062a\u0641\u062a\u062d \u0642\u0646\u0627\u0629 TP2.0";
        }
        // D0 reply: the unit sends on rx (bytes 2-3) and listens on tx (bytes 4-5), low byte first.
        this.rxId = answer.get(2) | ((answer.get(3) & 0x07) << 8);
        this.txId = answer.get(4) | ((answer.get(5) & 0x07) << 8);
        this.txSeq = 0;
        send(String.format(Locale.US, "ATSH%03X", this.txId), 2000L);
        send(String.format(Locale.US, "ATCRA%03X", this.rxId), 2000L);
        // Channel parameters: block size 15 and the usual timings; the unit answers A1.
        boolean accepted = false;
        for (List<Integer> frame : frames(send("A00F8AFF32FF", 3000L), this.rxId)) {
            if (!frame.isEmpty() && frame.get(0) == 0xA1) {
                accepted = true;
            }
        }
        if (!accepted) {
            return "\u0631\u0641\u0636\u062a \u0627\u0644\u0648\u062d\u062f\u0629 \u0625\u0639\u062f\u0627\u062f\u0627\u062a \u0627\u0644\u0642\u0646\u0627\u0629";
        }
        ReplyMessage session = request(List.of(0x10, 0x89), 3000L);
        return session.bytes != null ? null : session.error;
    }

    /** One KWP2000 request; the reply holds the positive answer's bytes or the reason for none. */
    public ReplyMessage request(List request, long timeoutMs) {
        if (this.txId < 0) {
            return new ReplyMessage("\u0627\u0644\u0642\u0646\u0627\u0629 \u063a\u064a\u0631 \u0645\u0641\u062a\u0648\u062d\u0629", null);
        }
        ArrayList<Integer> stream = new ArrayList<>();
        stream.add(0);
        stream.add(request.size());
        for (Object b : request) {
            stream.add(((Number) b).intValue());
        }
        StringBuilder received = new StringBuilder();
        for (int start = 0; start < stream.size(); start += 7) {
            boolean last = start + 7 >= stream.size();
            ArrayList<Integer> frame = new ArrayList<>();
            // 0x1n: last frame, acknowledge expected; 0x2n: more follow, no acknowledge.
            frame.add((last ? 0x10 : 0x20) | this.txSeq);
            this.txSeq = (this.txSeq + 1) & 0x0F;
            frame.addAll(stream.subList(start, Math.min(stream.size(), start + 7)));
            received.append(send(hex(frame), last ? timeoutMs : 500L)).append('\n');
        }
        long deadline = System.currentTimeMillis() + timeoutMs;
        ArrayList<Integer> message = new ArrayList<>();
        int expected = -1;
        while (true) {
            List<List<Integer>> got = frames(received.toString(), this.rxId);
            received.setLength(0);
            String ack = null;
            for (List<Integer> frame : got) {
                if (frame.isEmpty()) {
                    continue;
                }
                int op = frame.get(0) >> 4;
                if (op > 3) {
                    // Acknowledge (B), channel test/parameters (A) frames carry no data.
                    continue;
                }
                List<Integer> data = frame.subList(1, frame.size());
                if (expected < 0 && data.size() >= 2) {
                    expected = (data.get(0) << 8) | data.get(1);
                    data = data.subList(2, data.size());
                }
                message.addAll(data);
                if (op == 0 || op == 1) {
                    ack = String.format(Locale.US, "B%X", (frame.get(0) + 1) & 0x0F);
                }
            }
            if (expected >= 0 && message.size() >= expected) {
                List<Integer> answer = new ArrayList<>(message.subList(0, expected));
                // 7F xx 78: the unit is still working; wait for the real answer.
                if (answer.size() >= 3 && answer.get(0) == 0x7F && answer.get(2) == 0x78) {
                    message.clear();
                    expected = -1;
                } else if (!answer.isEmpty() && answer.get(0) == 0x7F) {
                    int code = answer.size() >= 3 ? answer.get(2) : 0;
                    if (ack != null) {
                        send(ack, 500L);
                    }
                    return new ReplyMessage(String.format(Locale.US, "\u0631\u0641\u0636\u062a \u0627\u0644\u0648\u062d\u062f\u0629 \u0627\u0644\u0637\u0644\u0628 (\u0627\u0644\u0631\u0645\u0632 %02X)", code), null);
                } else {
                    if (ack != null) {
                        send(ack, 500L);
                    }
                    return new ReplyMessage(null, answer);
                }
            }
            if (System.currentTimeMillis() > deadline) {
                return new ReplyMessage("\u0644\u0627 \u064a\u0648\u062c\u062f \u0631\u062f \u0645\u0646 \u0627\u0644\u0648\u062d\u062f\u0629", null);
            }
            // Acknowledging a block (or testing the channel) is also what brings the next frames.
            received.append(send(ack != null ? ack : "A3", 1000L));
        }
    }

    /** Ends the channel; the unit may already have dropped it. */
    public void close() {
        if (this.txId >= 0) {
            try {
                send("A8", 1000L);
            } catch (RuntimeException ignored) {
                // The adapter settings are restored by the caller either way.
            }
            this.txId = -1;
        }
    }
}
