package app.obd.ui;

import android.graphics.Typeface;
import android.location.Location;
import android.widget.TextView;
import android.widget.Toast;

import com.meldarel.obd.AssistantSettingsActivity;
import com.meldarel.obd.RadarService;
import com.meldarel.obd.RadarSettingsActivity;
import com.meldarel.obd.SupportChatActivity;
import com.meldarel.obd.TpmsActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Each branch value selects one lambda body. The receiver and the argument must have the types
 * that branch casts to, or a ClassCastException is thrown.
 */
public final class BranchLambda implements u1.l_2 {

    public final int branch;

    public final Object receiver;

    public BranchLambda(int branch, Object receiver) {
        this.branch = branch;
        this.receiver = receiver;
    }

    @Override
    public final Object b(Object o) {
        boolean result = true;
        switch (branch) {

            case 0:
                String pairedText = (String) o;
                Intrinsics.checkNotNullParameter(pairedText, "it");
                AssistantSettingsActivity assistantSettingsActivity = (AssistantSettingsActivity) receiver;
                assistantSettingsActivity.buildUi();
                // Duration 1 is Toast.LENGTH_LONG. The UI is rebuilt before the toast appears.
                Toast.makeText(assistantSettingsActivity, AssistantSettingsActivity.str("\u062a\u0645 \u0627\u0644\u0631\u0628\u0637\u061b \u0627\u062e\u062a\u0631 \u0627\u0644\u0633\u064a\u0627\u0631\u0629 \u0648\u0627\u0636\u063a\u0637 \u062d\u0641\u0638 \u0648\u062a\u0634\u063a\u064a\u0644", "Paired; select your vehicle and tap Save and start"), 1).show();
                return Unit.INSTANCE;

            // The detail text is wrapped between fixed text and sent as one status message.
            case 1:
                String detail = (String) o;
                Intrinsics.checkNotNullParameter(detail, "detail");
                ((ObdSession) receiver).eventSink.b(new StatusMessage(p.f_2.c("\u0627\u0644\u0628\u062d\u062b \u0639\u0646 \u0628\u0631\u0648\u062a\u0648\u0643\u0648\u0644 \u0627\u0644\u0633\u064a\u0627\u0631\u0629 \u2022 ", detail, " \u2022 \u0627\u0641\u062a\u062d \u0627\u0644\u0643\u0648\u0646\u062a\u0627\u0643\u062a")));
                return Unit.INSTANCE;

            case 2:
                ModuleInfo moduleInfo = (ModuleInfo) o;
                Intrinsics.checkNotNullParameter(moduleInfo, "it");
                String str = ((ModuleInfo) receiver).header;
                // Matches on header only; areEqual treats two null headers as equal.
                return Intrinsics.areEqual(moduleInfo.header, str);

            case 3:
                Location location = (Location) o;
                Intrinsics.checkNotNullParameter(location, "it");
                ((RadarService) receiver).onLocationChanged(location);
                return Unit.INSTANCE;

            // Builds a bold 17sp section title in the palette's first colour.
            case 4:
                String title = (String) o;
                Intrinsics.checkNotNullParameter(title, "t");
                RadarSettingsActivity radarSettingsActivity = (RadarSettingsActivity) receiver;
                TextView textView = new TextView(radarSettingsActivity);
                textView.setText(title);
                textView.setTextSize(17.0f);
                textView.setTextColor(ThemeManager.getPalette()[0]);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setPadding(radarSettingsActivity.dpToPx(4), radarSettingsActivity.dpToPx(7), radarSettingsActivity.dpToPx(4), radarSettingsActivity.dpToPx(7));
                return textView;

            case 5:
                List framesList = (List) o;
                Intrinsics.checkNotNullParameter(framesList, "bytes");
                return ((Aggregate) this.receiver).aggregate(framesList);

            case 6:
                VoicePlayerView voicePlayerView = (VoicePlayerView) o;
                Intrinsics.checkNotNullParameter(voicePlayerView, "next");
                SupportChatActivity supportChatActivity = (SupportChatActivity) receiver;
                VoicePlayerView voicePlayerView2 = supportChatActivity.audioPlayer;
                // The previous player is reset before the new one is stored. Passing the current
                // player again changes nothing.
                if (voicePlayerView2 != voicePlayerView) {
                    if (voicePlayerView2 != null) {
                        voicePlayerView2.reset();
                    }
                    supportChatActivity.audioPlayer = voicePlayerView;
                }
                return Unit.INSTANCE;

            // Same styling as branch 4 but for a different activity, so change both together.
            // Padding is 4dp at the sides and 7dp at top and bottom.
            case 7:
                String title2 = (String) o;
                Intrinsics.checkNotNullParameter(title2, "s");
                TpmsActivity tpmsActivity = (TpmsActivity) receiver;
                TextView textView2 = new TextView(tpmsActivity);
                textView2.setText(title2);
                textView2.setTextSize(17.0f);
                textView2.setTextColor(ThemeManager.getPalette()[0]);
                textView2.setTypeface(Typeface.DEFAULT_BOLD);
                textView2.setPadding(tpmsActivity.dpToPx(4), tpmsActivity.dpToPx(7), tpmsActivity.dpToPx(4), tpmsActivity.dpToPx(7));
                return textView2;

            case 8:
                GaugeConfig gaugeConfig = (GaugeConfig) o;
                Intrinsics.checkNotNullParameter(gaugeConfig, "it");
                String str2 = gaugeConfig.title;
                // A null title is passed on as "".
                if (str2 == null) {
                    str2 = "";
                }
                return VinProfiles.isStaleGauge(gaugeConfig.pid, str2, gaugeConfig.profileDb, (VehicleProfile) this.receiver);

            default:
                // Returns a Boolean; the receiver is the full page list.
                DashboardPage page = (DashboardPage) o;
                Intrinsics.checkNotNullParameter(page, "it");
                // True only for an empty "sensors" page while other pages exist.
                return !page.gauges.isEmpty() || !StringsKt.startsWith(page.name, "\u062d\u0633\u0627\u0633\u0627\u062a ", false) || ((List) this.receiver).size() <= 1 ? false : result;
        }
    }

    // ----- Adapter reply parsing (ELM327 text with headers on, CAN ISO-TP or K-line/J1850) -----

    private static final java.util.regex.Pattern HEX_BYTE = java.util.regex.Pattern.compile("[0-9A-F]{2}");

    /**
     * Splits raw adapter text into one reply per ECU. CAN frames are reassembled by their ISO-TP
     * byte (single, first and consecutive frames; flow control is skipped), so each reply holds the
     * service byte and its data, e.g. "7E8 06 41 0C 1A F8 00 00 00" gives ("7E8", [41 0C 1A F8]).
     * K-line and J1850 lines ("48 6B 10 41 0C 1A F8 C6") take the sender byte as the ECU and drop
     * the checksum. Lines without a header keep their bytes under an empty ECU; prompts, "OK",
     * "NO DATA", "SEARCHING..." and other text lines are skipped.
     */
    public static java.util.ArrayList parseReplies(String raw) {
        java.util.ArrayList result = new java.util.ArrayList();
        if (raw == null) {
            return result;
        }
        java.util.LinkedHashMap<String, java.util.ArrayList<Integer>> pending = new java.util.LinkedHashMap<>();
        java.util.LinkedHashMap<String, Integer> expected = new java.util.LinkedHashMap<>();
        java.util.ArrayList<Integer> headerless = new java.util.ArrayList<>();
        int headerlessLength = -1;
        for (String rawLine : raw.toUpperCase(java.util.Locale.US).split("[\\r\\n>]+")) {
            String line = rawLine.trim();
            if (line.isEmpty()) {
                continue;
            }
            java.util.ArrayList<String> tokens = new java.util.ArrayList<>();
            for (String t : line.split("\\s+")) {
                if (!t.isEmpty()) tokens.add(t);
            }
            if (tokens.size() == 1) {
                String t = tokens.get(0);
                // Without spaces a whole frame is one token: an 11-bit or 29-bit header then bytes.
                if (t.matches("[0-9A-F]{3}") && headerless.isEmpty()) {
                    // "014" before indexed lines is the total length of a multi-frame reply.
                    headerlessLength = Integer.parseInt(t, 16);
                    continue;
                }
                if (t.matches("[0-9A-F]:[0-9A-F]+")) {
                    // Header-less multi-frame line without spaces, e.g. "0:490201314434".
                    for (int i = 2; i + 1 < t.length(); i += 2) headerless.add(Integer.parseInt(t.substring(i, i + 2), 16));
                    continue;
                }
                if (!t.matches("[0-9A-F]+") || t.length() < 4) {
                    continue;
                }
                tokens.clear();
                int headerLength = t.length() % 2 == 1 ? 3 : (t.length() >= 10 && t.startsWith("18") ? 8 : 0);
                if (headerLength > 0) tokens.add(t.substring(0, headerLength));
                for (int i = headerLength; i + 1 < t.length(); i += 2) tokens.add(t.substring(i, i + 2));
            }
            String first = tokens.get(0);
            if (first.matches("[0-9A-F]:")) {
                // Header-less multi-frame line "0: 49 02 01 31 44 34".
                java.util.List<Integer> bytes = toBytes(tokens.subList(1, tokens.size()));
                if (bytes != null) headerless.addAll(bytes);
                continue;
            }
            String ecu;
            java.util.List<Integer> bytes;
            if (first.matches("[0-9A-F]{3}|[0-9A-F]{8}")) {
                ecu = first;
                bytes = toBytes(tokens.subList(1, tokens.size()));
            } else if (tokens.size() >= 5 && first.equals("18") && toBytes(tokens.subList(0, 4)) != null
                    && (tokens.get(1).equals("DA") || tokens.get(1).equals("DB"))) {
                ecu = tokens.get(0) + tokens.get(1) + tokens.get(2) + tokens.get(3);
                bytes = toBytes(tokens.subList(4, tokens.size()));
            } else {
                java.util.List<Integer> all = toBytes(tokens);
                if (all == null) {
                    continue;
                }
                int priority = all.get(0);
                // K-line and J1850 headers start with a priority/format byte: 0x48, 0x68, 0x8x-0xCx.
                if (all.size() >= 5 && (priority == 0x48 || priority == 0x68 || (priority >= 0x80 && priority <= 0xC7))) {
                    result.add(new ObdReply(String.format(java.util.Locale.US, "%02X", all.get(2)),
                            new java.util.ArrayList<>(all.subList(3, all.size() - 1))));
                } else {
                    headerless.addAll(all);
                    if (headerlessLength < 0) {
                        result.add(new ObdReply("", new java.util.ArrayList<>(headerless)));
                        headerless.clear();
                    }
                }
                continue;
            }
            if (bytes == null || bytes.isEmpty()) {
                continue;
            }
            int pci = bytes.get(0);
            int type = pci >> 4;
            if (type == 0) {
                int length = pci & 0x0F;
                if (length == 0 || bytes.size() < 1 + length) {
                    // Without the length byte (formatting off) the frame is taken as it is.
                    result.add(new ObdReply(ecu, new java.util.ArrayList<>(bytes)));
                } else {
                    result.add(new ObdReply(ecu, new java.util.ArrayList<>(bytes.subList(1, 1 + length))));
                }
            } else if (type == 1 && bytes.size() >= 2) {
                java.util.ArrayList<Integer> data = new java.util.ArrayList<>(bytes.subList(2, bytes.size()));
                pending.put(ecu, data);
                expected.put(ecu, ((pci & 0x0F) << 8) | bytes.get(1));
            } else if (type == 2) {
                java.util.ArrayList<Integer> data = pending.get(ecu);
                if (data == null) {
                    continue;
                }
                data.addAll(bytes.subList(1, bytes.size()));
                int total = expected.get(ecu);
                if (data.size() >= total) {
                    result.add(new ObdReply(ecu, new java.util.ArrayList<>(data.subList(0, total))));
                    pending.remove(ecu);
                    expected.remove(ecu);
                }
            }
        }
        // A multi-frame reply cut short still gives what arrived.
        for (java.util.Map.Entry<String, java.util.ArrayList<Integer>> e : pending.entrySet()) {
            result.add(new ObdReply(e.getKey(), e.getValue()));
        }
        if (!headerless.isEmpty()) {
            int total = headerlessLength >= 0 ? Math.min(headerlessLength, headerless.size()) : headerless.size();
            result.add(new ObdReply("", new java.util.ArrayList<>(headerless.subList(0, total))));
        }
        return result;
    }

    private static java.util.List<Integer> toBytes(java.util.List<String> tokens) {
        java.util.ArrayList<Integer> bytes = new java.util.ArrayList<>(tokens.size());
        for (String t : tokens) {
            if (!HEX_BYTE.matcher(t).matches()) {
                return null;
            }
            bytes.add(Integer.parseInt(t, 16));
        }
        return bytes;
    }

    /**
     * Replies to an OBD mode request: the reply must start with 0x40 + mode and, when pid is given,
     * echo it. The result keeps the ECU and only the data after those bytes, e.g. mode 1 pid 12 and
     * "41 0C 1A F8" give [1A F8]; with pid null, "41 0C 1A F8 0D 20" gives [0C 1A F8 0D 20].
     */
    public static java.util.ArrayList parseModeReplies(String raw, int mode, Integer pid) {
        java.util.ArrayList result = new java.util.ArrayList();
        for (Object o : parseReplies(raw)) {
            ObdReply reply = (ObdReply) o;
            java.util.List<Integer> bytes = reply.bytes;
            if (bytes.isEmpty() || bytes.get(0) != 0x40 + mode) {
                continue;
            }
            int skip = 1;
            if (pid != null) {
                if (bytes.size() < 2 || bytes.get(1).intValue() != pid.intValue()) {
                    continue;
                }
                skip = 2;
            }
            result.add(new ObdReply(reply.ecu, new java.util.ArrayList<>(bytes.subList(skip, bytes.size()))));
        }
        return result;
    }

    /**
     * Positive replies to a hex request such as "22F190" or "2101" from the ECUs the filter names.
     * A positive reply starts with the service + 0x40 and echoes the identifier (two bytes for
     * service 0x22, one otherwise); the result keeps only the data after it.
     */
    public static java.util.ArrayList parseCommandReplies(String raw, String command, String filter) {
        java.util.ArrayList result = new java.util.ArrayList();
        String compact = command == null ? "" : command.replace(" ", "").toUpperCase(java.util.Locale.US);
        if (compact.length() < 2 || !compact.matches("[0-9A-F]+")) {
            return result;
        }
        int service = Integer.parseInt(compact.substring(0, 2), 16);
        java.util.ArrayList<Integer> echo = new java.util.ArrayList<>();
        int echoLength = service == 0x22 ? 2 : 1;
        for (int i = 2; i + 1 < compact.length() && echo.size() < echoLength; i += 2) {
            echo.add(Integer.parseInt(compact.substring(i, i + 2), 16));
        }
        for (Object o : parseReplies(raw)) {
            ObdReply reply = (ObdReply) o;
            java.util.List<Integer> bytes = reply.bytes;
            if (!matchesAddress(filter, reply.ecu) || bytes.size() < 1 + echo.size() || bytes.get(0) != service + 0x40) {
                continue;
            }
            if (!bytes.subList(1, 1 + echo.size()).equals(echo)) {
                continue;
            }
            result.add(new ObdReply(reply.ecu, new java.util.ArrayList<>(bytes.subList(1 + echo.size(), bytes.size()))));
        }
        return result;
    }

    /**
     * The negative response code (7F service code) from the ECUs the filter names, or null. Code
     * 0x78 only means the answer is still pending and is skipped.
     */
    public static Integer negativeResponseCode(int service, String raw, String filter) {
        for (Object o : parseReplies(raw)) {
            ObdReply reply = (ObdReply) o;
            java.util.List<Integer> bytes = reply.bytes;
            if (bytes.size() >= 3 && bytes.get(0) == 0x7F && bytes.get(1) == service && bytes.get(2) != 0x78
                    && matchesAddress(filter, reply.ecu)) {
                return bytes.get(2);
            }
        }
        return null;
    }

    /** Codes after which asking again cannot help: not supported, out of range, access denied. */
    public static boolean isPermanentRefusal(Integer code) {
        return code != null && (code == 0x11 || code == 0x12 || code == 0x31 || code == 0x33);
    }

    /**
     * Whether a reply from ecu belongs to the filter. The filter is a reply header ("7E8",
     * "18DAF110") or the request header, whose reply comes from +8 (11-bit) or the swapped address
     * bytes (29-bit). A blank filter or ECU matches everything.
     */
    public static boolean matchesAddress(String filter, String ecu) {
        String f = filter == null ? "" : filter.replace(" ", "").trim().toUpperCase(java.util.Locale.US);
        String e = ecu == null ? "" : ecu.replace(" ", "").trim().toUpperCase(java.util.Locale.US);
        if (f.isEmpty() || e.isEmpty() || f.equals(e)) {
            return true;
        }
        if (f.matches("[0-9A-F]{3}") && e.matches("[0-9A-F]{3}")) {
            return Integer.parseInt(f, 16) + 8 == Integer.parseInt(e, 16);
        }
        if (f.length() == 8 && e.length() == 8) {
            return e.equals(f.substring(0, 4) + f.substring(6, 8) + f.substring(4, 6));
        }
        return false;
    }

    /**
     * OBD fault codes from a mode 03/07/0A reply body, e.g. [01 03 01] gives "P0301". A CAN reply
     * starts with the code count, which makes its length odd; 0000 fill pairs are skipped.
     */
    public static java.util.ArrayList decodeDtcs(java.util.List data) {
        java.util.ArrayList codes = new java.util.ArrayList();
        int start = data.size() % 2 == 1 ? 1 : 0;
        for (int i = start; i + 1 < data.size(); i += 2) {
            int high = ((Number) data.get(i)).intValue();
            int low = ((Number) data.get(i + 1)).intValue();
            if (high == 0 && low == 0) {
                continue;
            }
            codes.add(dtcText(high, low));
        }
        return codes;
    }

    private static String dtcText(int high, int low) {
        char system = "PCBU".charAt((high >> 6) & 3);
        return String.format(java.util.Locale.US, "%c%X%X%02X", system, (high >> 4) & 3, high & 0x0F, low);
    }

    /**
     * UDS fault codes from a 19 02 reply ("59 02 mask" then 4 bytes per code: three code bytes and
     * the status), grouped by ECU. The third code byte is the failure type.
     */
    public static java.util.LinkedHashMap parseUdsDtcs(String raw) {
        java.util.LinkedHashMap result = new java.util.LinkedHashMap();
        for (Object o : parseReplies(raw)) {
            ObdReply reply = (ObdReply) o;
            java.util.List<Integer> bytes = reply.bytes;
            if (bytes.size() < 3 || bytes.get(0) != 0x59 || bytes.get(1) != 0x02) {
                continue;
            }
            java.util.ArrayList codes = (java.util.ArrayList) result.get(reply.ecu);
            if (codes == null) {
                codes = new java.util.ArrayList();
                result.put(reply.ecu, codes);
            }
            for (int i = 3; i + 3 < bytes.size(); i += 4) {
                int high = bytes.get(i);
                int mid = bytes.get(i + 1);
                if (high == 0 && mid == 0 && bytes.get(i + 2) == 0) {
                    continue;
                }
                codes.add(new ErrorCode(dtcText(high, mid), bytes.get(i + 2), bytes.get(i + 3)));
            }
        }
        return result;
    }

    /**
     * Values of a measuring block answer (61, group, then a type byte and two value bytes a and b
     * per field), decoded with the usual VW field formulas. Null when the answer is not for the
     * group asked.
     */
    public static java.util.ArrayList parseGroupValues(java.util.List data, Integer group) {
        if (data.size() < 2 || ((Number) data.get(0)).intValue() != 0x61
                || (group != null && ((Number) data.get(1)).intValue() != group.intValue())) {
            return null;
        }
        java.util.ArrayList values = new java.util.ArrayList();
        for (int i = 2; i + 2 < data.size(); i += 3) {
            int type = ((Number) data.get(i)).intValue();
            int a = ((Number) data.get(i + 1)).intValue();
            int b = ((Number) data.get(i + 2)).intValue();
            values.add(new GroupValue(groupField(type, a, b)));
        }
        return values;
    }

    private static String number(double value, String unit) {
        return FuelUtils.formatNumber(Math.round(value * 1000.0) / 1000.0) + (unit.isEmpty() ? "" : " " + unit);
    }

    private static String groupField(int type, int a, int b) {
        switch (type) {
            case 1: return number(0.2 * a * b, "/min");
            case 2: return number(a * 0.002 * b, "%");
            case 3: return number(0.002 * a * b, "\u00b0");
            case 4: return number(Math.abs(b - 127) * 0.01 * a, b >= 127 ? "\u00b0 ATDC" : "\u00b0 BTDC");
            case 5: return number(a * (b - 100) * 0.1, "\u00b0C");
            case 6: return number(0.001 * a * b, "V");
            case 7: return number(0.01 * a * b, "km/h");
            case 8: return number(0.1 * a * b, "");
            case 10: return b == 0 ? "COLD" : "WARM";
            case 12: return number(0.001 * a * b, "\u03a9");
            case 13: return number((b - 127) * 0.001 * a, "mm");
            case 14: return number(0.005 * a * b, "bar");
            case 15: return number(0.01 * a * b, "ms");
            case 18: return number(0.04 * a * b, "mbar");
            case 19: return number(a * b * 0.01, "l");
            case 20: return number(a * (b - 128) / 128.0, "%");
            case 21: return number(0.001 * a * b, "V");
            case 22: return number(0.001 * a * b, "ms");
            case 23: return number(b / 256.0 * a, "%");
            case 25: return number(b * 1.421 + a / 182.0, "g/s");
            case 26: return number(b - a, "\u00b0C");
            case 27: return number(Math.abs(b - 128) * 0.01 * a, "\u00b0");
            case 31: return number(b / 2560.0 * a, "\u00b0C");
            case 33: return number(a == 0 ? 100.0 * b : 100.0 * b / a, "%");
            case 34: return number((b - 128) * 0.01 * a, "kW");
            case 35: return number(0.01 * a * b, "l/h");
            case 36: return number(a * 2560 + b * 10, "km");
            case 39: return number(b / 256.0 * a, "mg/h");
            case 40: return number(b * 0.1 + 25.5 * a - 400, "A");
            case 41: return number(b + a * 255, "Ah");
            case 43: return number(b * 0.1 + 25.5 * a, "V");
            case 44: return String.format(java.util.Locale.US, "%02d:%02d", a, b);
            case 49: return number(b / 4.0 * a * 0.1, "mg/h");
            case 51: return number((b - 128) / 255.0 * a, "mg/h");
            case 52: return number(b * 0.02 * a - a, "Nm");
            case 53: return number((b - 128) * 1.4222 + 0.006 * a, "g/s");
            case 54: return number(a * 256 + b, "");
            case 55: return number(a * b / 200.0, "s");
            default:
                // A type without a known formula shows its raw bytes.
                return String.format(java.util.Locale.US, "%02X: %d %d", type, a, b);
        }
    }
}
