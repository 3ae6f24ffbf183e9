/*
 * Names OBD control units and detects negative replies. describeEcu handles a few fixed headers
 * first. For any other header it joins the given list into one string and scores each entry of the
 * shared static rules list by its number of regex matches. It then labels the unit with the
 * winning entry's Arabic or English name plus the header. containsErrorResponse splits the raw
 * response with BranchLambda.parseReplies and scans the leading bytes of each reply.
 */
package app.obd.ui;

import app.collections.CollectionUtils;
import app.collections.CollectionUtils2;
import app.formatter.HashUtils;
import app.text.Regex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;

public abstract class DefaultProtocols {

    // تخمين بسيط لوحدة التحكم من الترويسة أو البايتات
    public static final List<Pair<Regex, Pair<String, String>>> rules = CollectionUtils.listOf(new Pair[]{
            new Pair(new Regex("(?i)\\b(abs|esp|esc|brake|wheel ?speed|yaw)"), new Pair("وحدة الفرامل (ABS/ESP)", "Brakes (ABS/ESP)")),
            new Pair(new Regex("(?i)(airbag|srs|crash)"), new Pair("الوسائد الهوائية", "Airbags (SRS)")),
            new Pair(new Regex("(?i)(bms|battery|soc|cell|hybrid|hv |inverter|motor)"), new Pair("البطارية ونظام الهايبرد", "Battery / hybrid")),
            new Pair(new Regex("(?i)(trans|gear|cvt|atf|clutch|tcm)"), new Pair("ناقل الحركة", "Transmission")),
            new Pair(new Regex("(?i)(climate|a/c|hvac|air ?con|evaporator|cabin temp)"), new Pair("التكييف", "Climate")),
            new Pair(new Regex("(?i)(tpms|tire|tyre)"), new Pair("ضغط الإطارات", "Tyre pressure")),
            new Pair(new Regex("(?i)(steer|eps)"), new Pair("التوجيه", "Steering")),
            new Pair(new Regex("(?i)(cluster|odometer|instrument|meter)"), new Pair("لوحة العدادات", "Instrument cluster")),
            new Pair(new Regex("(?i)(door|light|lamp|wiper|body|bcm|lock)"), new Pair("وحدة الجسم والإضاءة", "Body control"))
    });

    // true when a reply starts with 0x7E, or with 0x7F 0x3E
    public static boolean containsErrorResponse(String response, String request) {
        ArrayList replies = BranchLambda.parseReplies(response);
        if (replies.isEmpty()) {
            return false;
        }

        // Replies are checked in order, and the first matching one returns true. A reply with no
        // bytes passes neither test, because firstOrNull gives null and the size check fails.
        Iterator it = replies.iterator();
        while (it.hasNext()) {
            ObdReply obdReply = (ObdReply) it.next();

            List bytes = obdReply.bytes;

            Integer num = (Integer) CollectionsKt.firstOrNull(bytes);
            if (num != null && num.intValue() == 126) {
                return true;
            }

            // Check if the reply bytes start with [127, 62]
            if (bytes.size() >= 2 &&
                    ((Number) bytes.get(0)).intValue() == 127 &&
                    ((Number) bytes.get(1)).intValue() == 62) {
                return true;
            }
        }

        return false;
    }

    public static String describeEcu(String header, List list, boolean english) {
        // The header is upper-cased with Locale.US so the fixed comparisons below and the label
        // suffix use one form, whatever the device locale.
        String upperHeader = HashUtils.toUpperCase(Locale.US, "US", header, Locale.US, "toUpperCase(...)");
        // Both header forms in each test give the same name. A matching header returns before any
        // rule is scored.
        if (upperHeader.equals("7E0") || upperHeader.equals("18DA10F1")) {
            return english ? "Engine" : "المحرك";
        }
        if (upperHeader.equals("7E1") || upperHeader.equals("18DA18F1")) {
            return english ? "Transmission" : "ناقل الحركة";
        }
        // Items are joined with single spaces, so one pattern can count hits from several items in
        // a single string.
        String joined = CollectionUtils2.joinToString(list, " ", null, null, null, 62);
        // pick the rule with the most matches
        Iterator it = rules.iterator();
        Object next = it.hasNext() ? it.next() : null;
        // With a single rule, the first entry is never counted here; only the containsMatchIn test
        // below decides whether it is used.
        if (it.hasNext()) {
            int bestCount = SequencesKt.count(Regex.findAll((Regex) ((Pair) next).getFirst(), joined));
            do {
                Object next2 = it.next();
                int count = SequencesKt.count(Regex.findAll((Regex) ((Pair) next2).getFirst(), joined));
                // The strict comparison keeps the earlier rule on equal counts.
                if (bestCount < count) {
                    bestCount = count;
                    next = next2;
                }
            } while (it.hasNext());
        }
        Pair pair = (Pair) next;
        // The winner can have zero matches, since all-zero counts keep the first rule, so it is
        // dropped unless it really matches. Unmatched text then falls through to "Control unit
        // 7A0" in English.
        Pair pair2 = (pair != null && ((Regex) pair.getFirst()).containsMatchIn(joined)) ? pair : null;
        Pair names = pair2 == null ? null : (Pair) pair2.getSecond();
        // Pair.getFirst holds the Arabic name and getSecond the English one. A brakes match on
        // header 7B0 gives "Brakes (ABS/ESP) (7B0)".
        String str2 = names == null ? null : english ? ((String) names.getSecond()) + " (" + upperHeader + ")" : ((String) names.getFirst()) + " (" + upperHeader + ")";
        return str2 == null ? (english ? "Control unit " : "وحدة تحكم ").concat(upperHeader) : str2;
    }

}
