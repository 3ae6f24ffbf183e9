package app.obd.ui;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.text.StringsKt;

abstract public class AtCommandFilter  {

    public static final B1.h_2 AT_COMMAND_PATTERN;

    static {
        AT_COMMAND_PATTERN = new B1.h_2("^AT(Z|WS|D|PC|E1|L1|H0|R0|M1|S0|CAF0|PP.*|BRD.*|BRT.*|SP0|TP0|SPA.*|TPA.*)$");
    }

    public AtCommandFilter() {
        super();
    }

    /**
     * Spaces are removed and the text upper-cased first, so "at sp 5" is checked as ATSP5. Blank
     * lines and lines starting with # or // are refused.
     */
    public static boolean isAllowed(int i, String str) {
        String compact = StringsKt.replace(str, " ", "", false);
        Locale locale = Locale.US;
        String upper = compact.toUpperCase(locale);
        if (!StringsKt.isBlank(upper) && !StringsKt.startsWith(upper, "#", false) && !StringsKt.startsWith(upper, "//", false)) {
            if (!StringsKt.startsWith(upper, "AT", false)) {
                return CommandValidator.isAllowedCommand(upper);
            }
            // Any command matching the list is refused outright.
            if (AT_COMMAND_PATTERN.d(upper)) {
                return false;
            }
            // Reached only by AT commands not in the list.
            Pattern compile = Pattern.compile("^AT(SP|TP)([0-9A-C])$");
            Matcher matcher = compile.matcher(upper);
            B1.e_2 match = s0.g_2.a(matcher, 0, upper);
            if (match != null) {
                String protocolDigit = match.a().get(2);
                q0.a_2.a(16);
                int protocol = Integer.parseInt(protocolDigit, 16);
                // protocol switches are only accepted between protocols 3 to 5
                return 3 <= i && i < 6 && 3 <= protocol && protocol < 6;
            }
            // Every other AT command passes.
            return true;
        }
        return false;
    }
}
