/*
 * Finds an OBD protocol that answers, and names protocols for display. scanProtocols orders
 * protocol numbers and, for each one, reports progress, sends ATPC and selects the protocol with
 * ATTP or ATSP. It then sends 0100, and the first protocol whose parsed replies include a record
 * of at least four bytes wins. protocolName maps numbers to labels, and parseEcuIndex takes a
 * trailing ECU digit from an adapter reply.
 */
package app.obd.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ObdProtocols {
    /**
     * Default scan order: 0 first, then the K-line, KWP and CAN numbers 3 to 9, with the J1850
     * numbers 1 and 2 last.
     */
    public static final List protocolOrder = CollectionsKt.listOf(new Integer[]{0, 3, 4, 5, 6, 7, 8, 9, 1, 2});

    public static List scanProtocols(int forced, CommandFunction commandFunction, BranchLambda branchLambda, int preferred) {
        List protocols;
        // A forced value in 1..9 limits the scan to that single protocol; 0 or any out-of-range
        // value falls back to the full order.
        if (1 <= forced && forced < 10) {
            protocols = CollectionsKt.listOf(forced);
        } else {
            protocols = protocolOrder;
            // A preferred value in 1..9 moves that protocol to the front; for example, preferred 6
            // gives 6, 0, 3, 4, 5, 7, 8, 9, 1, 2.
            if (1 <= preferred && preferred < 10) {
                List first = CollectionsKt.listOf(preferred);
                ArrayList others = new ArrayList<>();
                for (Object item : protocols) {
                    if (((Number) item).intValue() == preferred) continue;
                    others.add(item);
                }
                protocols = CollectionsKt.plus(first, others);
            }
        }
        int index = 0;
        Iterator iterator = protocols.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            int position = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            int protocol = ((Number) item).intValue();
            // The progress text is 1-based, such as 1/10 for the first entry.
            branchLambda.invoke(position + "/" + protocols.size() + " \u2022 " + ObdProtocols.protocolName(protocol, false));
            // ATPC closes the current protocol before each attempt, so every protocol starts from
            // a closed session.
            commandFunction.c("ATPC", 3000L);
            q0.a_2.a(16);
            // The protocol number is sent as uppercase hex, so 6 becomes ATTP6; for 0..9 this
            // matches decimal.
            String hex = Integer.toString(protocol, 16);
            Intrinsics.checkNotNullExpressionValue(hex, "toString(...)");
            Locale locale = Locale.ROOT;
            String hexUpper = hex.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(hexUpper, "toUpperCase(...)");
            String reply = (String) commandFunction.c("ATTP".concat(hexUpper), 3000L);
            // Falls back to ATSP when the adapter does not know ATTP
            boolean selected = StringsKt.contains(reply, "OK", true);
            // The ATSP retry happens only when the reply lacks OK and contains a question mark;
            // any other reply without OK skips the protocol.
            if (!selected && StringsKt.contains(reply, "?", false)) {
                q0.a_2.a(16);
                String retryHex = Integer.toString(protocol, 16);
                Intrinsics.checkNotNullExpressionValue(retryHex, "toString(...)");
                String retryHexUpper = retryHex.toUpperCase(locale);
                Intrinsics.checkNotNullExpressionValue(retryHexUpper, "toUpperCase(...)");
                selected = StringsKt.contains((CharSequence) commandFunction.c("ATSP".concat(retryHexUpper), 3000L), "OK", true);
            }
            if (selected) {
                // Protocol 0 gets 60000 for the 0100 request and every other protocol gets 15000.
                // The reply is parsed with arguments 1 and 0, and only records with at least 4
                // bytes count as an answer.
                ArrayList records = BranchLambda.parseModeReplies((String) commandFunction.c("0100", protocol == 0 ? 60000L : 15000L), 1, 0);
                ArrayList valid = new ArrayList<>();
                for (Object record : records) {
                    if (((ObdReply) record).bytes.size() >= 4) {
                        valid.add(record);
                    }
                }
                // An empty filtered list moves on to the next protocol instead of returning.
                if (!valid.isEmpty()) {
                    return valid;
                }
            }
            index = position;
        }
        // When no protocol gives a usable answer, an empty list is returned rather than null.
        return kotlin.collections.EmptyList.INSTANCE;
    }

    /**
     * Numbers 1 to 9 get a fixed name that is the same in both languages; any other number,
     * including 0, gets the automatic label in English or Arabic depending on english.
     */
    public static String protocolName(int protocol, boolean english) {
        String string;
        switch (protocol) {
            default: {
                return english ? "Automatic + standard protocol recovery" : "\u062a\u0644\u0642\u0627\u0626\u064a + \u0627\u0633\u062a\u0639\u0627\u062f\u0629 \u0627\u0644\u0628\u0631\u0648\u062a\u0648\u0643\u0648\u0644\u0627\u062a \u0627\u0644\u0642\u064a\u0627\u0633\u064a\u0629";
            }
            case 1: {
                string = "J1850 PWM";
                break;
            }
            case 2: {
                string = "J1850 VPW";
                break;
            }
            case 3: {
                string = "ISO 9141-2 \u2022 K-line";
                break;
            }
            case 4: {
                string = "ISO 14230-4 KWP \u2022 5-baud";
                break;
            }
            case 5: {
                string = "ISO 14230-4 KWP \u2022 Fast";
                break;
            }
            case 6: {
                string = "CAN 11-bit \u2022 500 kbit/s";
                break;
            }
            case 7: {
                string = "CAN 29-bit \u2022 500 kbit/s";
                break;
            }
            case 8: {
                string = "CAN 11-bit \u2022 250 kbit/s";
                break;
            }
            case 9: {
                string = "CAN 29-bit \u2022 250 kbit/s";
            }
        }
        return string;
    }

    /**
     * Returns an ECU index of 1 to 12 read as hex from the last non-space character. For example,
     * a reply ending in 3> gives 3, and one ending in C or c gives 12; anything else gives 0.
     */
    public static int parseEcuIndex(String string) {
        B1.RegexOption option = B1.RegexOption.IGNORE_CASE;
        Intrinsics.checkNotNullParameter(option, "option");
        int flags = option.a();
        // Case-insensitive matching also gets the unicode-case flag
        Pattern pattern = Pattern.compile("A?([0-9A-C])\\s*$", (flags & 2) != 0 ? flags | 0x40 : flags);
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        // The > prompt characters are removed and the text trimmed before matching, so a trailing
        // prompt cannot hide the digit.
        String input = StringsKt.trim(StringsKt.replace(string, ">", "", false)).toString();
        Intrinsics.checkNotNullParameter(input, "input");
        Matcher matcher = pattern.matcher(input);
        Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
        int result = 0;
        B1.e_2 search = s0.g_2.a(matcher, 0, input);
        if (search != null) {
            String group = search.a().get(1);
            if (group != null) {
                Integer value = StringsKt.toIntOrNull(group, 16);
                if (value != null) {
                    int intValue = value.intValue();
                    // Values outside 1..12 are discarded, so a reply ending in 0 also yields the
                    // default 0.
                    if (1 > intValue || intValue >= 13) {
                        value = null;
                    }
                    if (value != null) {
                        result = value;
                    }
                }
            }
        }
        return result;
    }
}
