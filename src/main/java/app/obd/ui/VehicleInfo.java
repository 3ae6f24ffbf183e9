/*
 * Turns ECU identification replies into readable values. findRecord picks the reply for one DID
 * out of a batch of frames, returning its data bytes or the negative-response code. toAscii
 * renders such data as text when it is printable and as space-separated hex otherwise. infoLabels
 * pairs each known DID with two display labels.
 */
package app.obd.ui;

import collections.CollectionUtils;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import collections.ListUtils2;
import kotlin.jvm.internal.Intrinsics;
import text.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class VehicleInfo {
    // ECU identification records read with 22 <DID>. A positive ISO 14229 reply
    // carries: 62 DID DID <data...>.
    // DID -> (Arabic label, English label) pairs
    public static final List infoLabels;

    public static String toAscii(List bytes) {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        // Drop trailing padding bytes (0x00, space, 0xFF)
        List arr = EmptyList.INSTANCE;
        // Scans backwards for the last byte that is not 0, 32 or 255 and keeps everything up to
        // it. For example, [0x41,0x42,0x20,0x00] keeps [0x41,0x42]. Empty or all-padding input
        // leaves arr empty.
        if (!bytes.isEmpty()) {
            ListIterator back = bytes.listIterator(bytes.size());
            while (back.hasPrevious()) {
                int last = ((Number) back.previous()).intValue();
                if (last != 0 && last != 32 && last != 255) {
                    arr = CollectionsKt.take(bytes, back.nextIndex() + 1);
                    break;
                }
            }
        }
        if (!arr.isEmpty() && !arr.isEmpty()) {
            for (Iterator check = arr.iterator(); check.hasNext(); ) {
                int value = ((Number) check.next()).intValue();
                // Any byte outside printable ASCII 32..126 switches the output to hex, for example
                // 0x0A anywhere before the padding.
                if (!(32 <= value && value < 127)) {
                    // The hex fallback renders the whole input, padding included.
                    return toHexString(bytes);
                }
            }

            StringBuilder result = new StringBuilder();
            Iterator it = arr.iterator();

            while (it.hasNext()) {
                result.append((char) ((Number) it.next()).intValue());
            }

            // Trailing spaces were already dropped, so the trim here also affects leading
            // whitespace.
            return StringUtils.trim(result).toString();
        }

        // Empty or all-padding input falls through to hex. For example, [0x00,0x00] is shown as
        // hex rather than as an empty string.
        return toHexString(bytes);
    }

    public static String toHexString(List bytes) {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        // Each byte is formatted by ObdValueConverter and joined with single spaces.
        return ListUtils2.joinToString(bytes, " ", null, null, new ObdValueConverter(15), 30);
    }

    // Finds the reply to a read of the given DID: its data on a positive reply,
    // the NRC on a negative one.
    public static DiagItem findRecord(int did, ArrayList frames) {
        // ISO 14229 positive: 62 DID_hi DID_lo data…
        for (ObdReply frame : (ArrayList<ObdReply>) frames) {
            List bytes = frame.bytes;
            // Requires service byte 0x62 followed by the DID in big-endian order; for example, DID
            // 0xF190 matches 62 F1 90. The first matching frame wins.
            if (bytes.size() >= 3
                && ((Number) bytes.get(0)).intValue() == 0x62
                && ((((Number) bytes.get(1)).intValue() << 8) | ((Number) bytes.get(2)).intValue()) == did) {
                // The data keeps everything after the three header bytes, and the NRC slot is
                // null.
                return new DiagItem(did, CollectionsKt.drop(bytes, 3), null);
            }
        }

        // Negative reply: 7F 22 NRC (78 = response pending is skipped)
        ObdReply negative = null;

        // Reached only when no frame gave a positive reply.
        for (ObdReply frame : (ArrayList<ObdReply>) frames) {
            if (frame.bytes.size() < 3) continue;
            List bytes = frame.bytes;
            int nrc = ((Number) bytes.get(0)).intValue();
            // Negative frames carry no DID, so the first one in the list that is not 0x78 is
            // taken.
            if (nrc == 0x7F && ((Number) bytes.get(1)).intValue() == 0x22 && ((Number) bytes.get(2)).intValue() != 0x78) {
                negative = frame;
                break;
            }
        }

        if (negative != null) {
            // The data is null and the NRC is set; for example, 7F 22 31 gives NRC 0x31.
            return new DiagItem(did, null, negative.bytes.get(2));
        }

        // Neither data nor NRC is set, which includes the case where frames is empty.
        return new DiagItem(did, null, null);
    }

    static {
        // Each entry maps a DID to a Pair whose second string is the English label.
        Pair[] pairs = new Pair[]{
            new Pair(0xF187, new Pair("\u0631\u0642\u0645 \u0627\u0644\u0642\u0637\u0639\u0629", "Spare part number")),
            new Pair(0xF188, new Pair("\u0631\u0642\u0645 \u0628\u0631\u0646\u0627\u0645\u062c \u0627\u0644\u0648\u062d\u062f\u0629", "ECU software number")),
            new Pair(0xF189, new Pair("\u0625\u0635\u062f\u0627\u0631 \u0627\u0644\u0628\u0631\u0646\u0627\u0645\u062c", "Software version")),
            new Pair(0xF18A, new Pair("\u0631\u0645\u0632 \u0627\u0644\u0645\u0648\u0631\u0651\u062f", "Supplier")),
            new Pair(0xF18B, new Pair("\u062a\u0627\u0631\u064a\u062e \u0627\u0644\u062a\u0635\u0646\u064a\u0639", "Manufacturing date")),
            new Pair(0xF18C, new Pair("\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u062a\u0633\u0644\u0633\u0644\u064a", "Serial number")),
            new Pair(0xF190, new Pair("\u0631\u0642\u0645 \u0627\u0644\u0634\u0627\u0633\u064a\u0647 VIN", "VIN")),
            new Pair(0xF191, new Pair("\u0631\u0642\u0645 \u0627\u0644\u0639\u062a\u0627\u062f", "Hardware number")),
            new Pair(0xF192, new Pair("\u0631\u0642\u0645 \u0639\u062a\u0627\u062f \u0627\u0644\u0645\u0648\u0631\u0651\u062f", "Supplier hardware number")),
            new Pair(0xF194, new Pair("\u0631\u0642\u0645 \u0628\u0631\u0646\u0627\u0645\u062c \u0627\u0644\u0645\u0648\u0631\u0651\u062f", "Supplier software number")),
            new Pair(0xF197, new Pair("\u0627\u0633\u0645 \u0627\u0644\u0646\u0638\u0627\u0645", "System name")),
        };
        infoLabels = CollectionUtils.listOf(pairs);
    }
}
