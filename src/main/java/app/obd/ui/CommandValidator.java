/*
 * Decides whether text typed into the command console may be sent. isAllowedCommand first
 * normalizes the text by removing spaces, trimming and upper-casing it. It then routes the text by
 * prefix to the AT rules, the ST rules, a short OBD-request pattern or the hex-service checks, and
 * each branch returns at once. isSafeCommand applies the same normalization and then narrows the
 * allowed set further, so it depends on isAllowedCommand and on the shared patterns and sets.
 */
package app.obd.ui;

import chars.CharFilter;
import collections.SetUtils;
import formatter.TextFormatter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import text.StringUtils;
import text.TextPattern;

import java.util.Locale;
import java.util.Set;

/**
 * Filter for commands typed into the command console. Allows a whitelist of AT
 * and ST adapter commands, OBD requests of modes 01, 02, 09 and 0A, and a fixed
 * set of diagnostic services with length checks. Adapter commands that reset or
 * reconfigure the adapter and service 0x2C are refused.
 */
public abstract class CommandValidator {

    /**
     * Sub-function bytes allowed after service 0x10, compared as two-character strings. Only a
     * four-character command such as "1003" can pass.
     */
    public static final Set supportedModes =
            SetUtils.setOf(new String[]{"01", "03", "81", "83", "89", "90", "92", "C0"});

    /**
     * Service bytes accepted when no earlier rule has decided. The first byte is parsed to an
     * integer before the lookup, so "22..." is looked up as 0x22 = 34.
     */
    public static final Set supportedPids =
            SetUtils.setOf(new Integer[]{
                    0x01, 0x02, 0x03, 0x05, 0x06, 0x07, 0x09, 0x0A, 0x12, 0x13, 0x17, 0x18, 0x19,
                    0x1A, 0x20, 0x21, 0x22, 0x23, 0x2C, 0x3E, 0x81, 0x82, 0xA0, 0xA8, 0xAA});

    /**
     * ST commands matching this pattern are refused even if they also pass the ST whitelist in
     * isAllowedCommand.
     */
    public static final TextPattern stCommandPattern =
            new TextPattern("^ST(W.*|SLEEP.*|SBR.*|BR.*|SAVE.*|PC.*|UIL.*)$");
    /**
     * The whole string must be whole hex bytes, an even count of hex digits: "0A1" fails and
     * "0A10" passes.
     */
    public static final TextPattern hexPattern = new TextPattern("^(?:[0-9A-F]{2})+$");

    public static boolean isAllowedCommand(String str) {
        Intrinsics.checkNotNullParameter(str, "command");
        Locale locale = Locale.US;
        String upperCase = TextFormatter.toUpperCase(locale, "US", StringUtils.trim(StringsKt.replace(str, " ", "", false)).toString(), locale, "toUpperCase(...)");
        if (upperCase.length() == 0) {
            return false;
        }
        // The first pattern is a deny-list tested before the allow-list. For example, "ATSP0"
        // would match the allowed SP[0-9A-C], but it is refused here first.
        if (StringsKt.startsWith(upperCase, "AT", false)) {
            String upperCase2 = StringsKt.replace(upperCase, " ", "", false).toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperCase2, "toUpperCase(...)");
            if (TextFormatter.matches("^AT(?:Z|WS|D|PC|E1|L1|H0|R0|M1|S0|CAF0|PP.*|BRD.*|BRT.*|SP0|TP0|SPA.*|TPA.*)$", "compile(...)", upperCase2)) {
                return false;
            }
            return TextFormatter.matches("^AT(?:SH[0-9A-F]{3,8}|CRA[0-9A-F]{0,8}|C[FM][0-9A-F]{3,8}|ST[0-9A-F]{2}|SW[0-9A-F]{2}|IB(?:10|48|96)|IIA[0-9A-F]{2}|WM[0-9A-F]{2,14}|FI|SP[0-9A-C]|TP[0-9A-C]|CAF1|CFC1|E0|L0|H1|S1|R1|AL|AR|AT[012]|BI|KW[01]|CS|DPN|DP|RV|I|IGN|FCSH[0-9A-F]{3,8}|FCSD30[0-9A-F]{4}|FCSM[012])$", "compile(...)", upperCase2);
        }
        if (StringsKt.startsWith(upperCase, "ST", false)) {
            return TextFormatter.matches("^ST(?:I|DI|SN|MFR|PRS|PR|P[0-9]{1,3})$", "compile(...)", upperCase) && !stCommandPattern.matches(upperCase);
        }
        // Short OBD requests are accepted here without the service checks below. They are mode 01,
        // 02, 09 or 0A, then a two-digit PID, then one trailing digit from 1 to F, five characters
        // in all, e.g. "010C1".
        if (TextFormatter.matches("^0[129A][0-9A-F]{2}[1-9A-F]$", "compile(...)", upperCase)) {
            return true;
        }
        // From here on the text must be whole hex bytes, and the first byte picks the service
        // rule.
        if (!hexPattern.matches(upperCase) || upperCase.length() < 2) {
            return false;
        }
        String substring = upperCase.substring(0, 2);
        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
        CharFilter.check(16);
        int parseInt = Integer.parseInt(substring, 16);
        Integer num = parseInt;
        // 16 is service 0x10, and 44 below is service 0x2C, which is always refused.
        if (parseInt == 16) {
            return upperCase.length() == 4 && supportedModes.contains(upperCase.substring(2, 4));
        }
        if (parseInt == 44) {
            return false;
        }
        // Service 0x22 needs one or more two-byte identifiers after the service byte. Length 6
        // passes ("22F190"), length 8 fails because (8 − 2) % 4 = 2, and length 10 passes.
        if (parseInt == 34 && (upperCase.length() < 6 || (upperCase.length() - 2) % 4 != 0)) {
            return false;
        }
        // Services 0x01, 0x02, 0x09, 0x0A, 0x1A and 0x21 need at least one byte after the service
        // byte, so a bare "01" is refused.
        if (SetUtils.setOf(new Integer[]{1, 2, 9, 10, 26, 33}).contains(num) && upperCase.length() < 4) {
            return false;
        }
        return supportedPids.contains(num);
    }

    /** Allowed commands other than AT/ST adapter commands and services 10, 2C, 3E, 81 and 82. */
    public static boolean isSafeCommand(String str) {
        Intrinsics.checkNotNullParameter(str, "command");
        Locale locale = Locale.US;
        String upperCase = TextFormatter.toUpperCase(locale, "US", StringUtils.trim(StringsKt.replace(str, " ", "", false)).toString(), locale, "toUpperCase(...)");
        // The prefix test uses the first two characters. So "3E00" is allowed by isAllowedCommand
        // but refused here, as are all AT and ST commands.
        return isAllowedCommand(upperCase) && !StringsKt.startsWith(upperCase, "AT", false) && !StringsKt.startsWith(upperCase, "ST", false) && !SetUtils.setOf(new String[]{"10", "2C", "3E", "81", "82"}).contains(StringsKt.take(upperCase, 2));
    }
}
