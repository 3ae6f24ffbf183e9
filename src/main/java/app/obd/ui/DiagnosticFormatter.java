/*
 * Function object that renders one diagnostic list entry as a "label: value" line in English or
 * Arabic. The constructor called fixes its kind. Kind 0 takes a DiagItem: it looks the DID up in
 * the label map and in VehicleInfo.infoLabels, then shows either the decoded bytes or a wording
 * for the negative response code. Kind 1 takes a "byte.bit" key string and reads a Boolean from
 * the same map.
 */
package app.obd.ui;

import com.meldarel.obd.MainActivity;

import formatter.TextFormatter;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import templates.StringConcat;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Formats diagnostic list entries. Kind 0 shows a DID's label with its decoded
 * bytes or the unit's negative response; kind 1 shows a byte/bit flag as on or off.
 */
public final class DiagnosticFormatter implements Function1 {
    /**
     * For kind 0 this maps DID integers to a Pair whose second element is the English label and
     * whose first is the other language. For kind 1 it maps key strings to Boolean flags.
     */
    public final Map labels;
    public final boolean english;
    public final int kind;

    /**
     * The two constructors differ only in parameter order, and that order alone selects the kind.
     */
    public DiagnosticFormatter(Map labels, boolean english) {
        this.kind = 0;
        this.labels = labels;
        this.english = english;
    }

    public DiagnosticFormatter(boolean english, Map labels) {
        this.kind = 1;
        this.english = english;
        this.labels = labels;
    }

    @Override
    public final Object invoke(Object obj) {
        Map map = labels;
        boolean z = english;
        switch (kind) {
            case 0: {
                final DiagItem item = (DiagItem) obj;
                List list = MainActivity.PRIMARY_PIDS;
                Intrinsics.checkNotNullParameter(item, "item");
                int i = item.did;
                Pair pair = (Pair) map.get(Integer.valueOf(i));
                // A DID with no label falls back to "DID " plus four hex digits, e.g. 0xF190 gives
                // "DID F190". It is wrapped in left-to-right isolate marks so it reads correctly
                // inside Arabic text.
                String str = pair != null ? (String) (z ? pair.getSecond() : pair.getFirst()) : null;
                if (str == null) {
                    str = StringConcat.concat("DID ",
                            StringConcat.wrap("\u2066", String.format(Locale.US, "%04X", Arrays.copyOf(new Object[]{Integer.valueOf(i)}, 1)), "\u2069"));
                }
                List list2 = item.bytes;
                String str2 = null;
                if (list2 != null) {
                    List list3 = VehicleInfo.infoLabels;
                    boolean asText = false;
                    // Scans infoLabels for a pair whose first element equals this DID. A match
                    // means the bytes are shown as text.
                    if (list3 == null || !list3.isEmpty()) {
                        Iterator it = list3.iterator();
                        while (it.hasNext()) {
                            if (((Number) ((Pair) it.next()).getFirst()).intValue() == i) {
                                asText = true;
                                break;
                            }
                        }
                    }
                    // DIDs listed in infoLabels are decoded as text, the others shown as hex bytes.
                    String hexString = asText
                            ? VehicleInfo.toAscii(list2)
                            : VehicleInfo.toHexString(list2) + (list2.size() == 1 ? String.format(Locale.US, " (= %d)", Arrays.copyOf(new Object[]{list2.get(0)}, 1)) : "");
                    Intrinsics.checkNotNullParameter(hexString, "s");
                    str2 = "\u2066" + hexString + "\u2069";
                }
                // Present bytes mean a positive reply. Only when the bytes are null does the
                // negative response code decide the wording below.
                if (str2 != null) {
                    return TextFormatter.concat3(str, ": ", str2);
                }
                List list5 = VehicleInfo.infoLabels;
                Integer num = item.nrc;
                // A null code means the unit never answered. The codes below are checked in hex:
                // 0x31, 0x33, 0x22, and 0x11 or 0x12.
                if (num == null) {
                    str2 = z ? "no answer" : "لا رد";
                } else if (num.intValue() == 49) {
                    str2 = z ? "not available in this unit" : "غير متاح في هذه الوحدة";
                } else if (num.intValue() == 51) {
                    str2 = z ? "protected by the unit (security access)" : "محمي من الوحدة";
                } else if (num.intValue() == 34) {
                    str2 = z ? "conditions not correct" : "الظروف غير مناسبة الآن";
                } else if (num.intValue() == 17 || num.intValue() == 18) {
                    str2 = z ? "not supported" : "غير مدعوم";
                } else {
                    // Any other code is shown in two hex digits, e.g. code 0x35 gives "refused,
                    // code 35".
                    StringBuilder sb = new StringBuilder();
                    sb.append(z ? "refused, code " : "مرفوض، الرمز ");
                    sb.append(String.format(Locale.US, "%02X", Arrays.copyOf(new Object[]{num}, 1)));
                    str2 = sb.toString();
                }
                return TextFormatter.concat3(str, ": ", str2);
            }
            default: {
                String str3 = (String) obj;
                List list6 = MainActivity.PRIMARY_PIDS;
                Intrinsics.checkNotNullParameter(str3, "k");
                // The key must contain a dot: "3.5" gives "Byte 3 bit 5: on". Only a stored
                // Boolean TRUE reads as on, and a missing key reads as off.
                List split = StringsKt.split(str3, new char[]{'.'}, false, 0);
                return TextFormatter.concat(TextFormatter.concatAll(z ? "Byte " : "البايت ", (String) split.get(0), z ? " bit " : " البت ", (String) split.get(1), ": "), Intrinsics.areEqual(map.get(str3), Boolean.TRUE) ? z ? "on" : "تشغيل" : z ? "off" : "إيقاف");
            }
        }
    }
}
