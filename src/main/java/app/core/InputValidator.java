package app.core;

import java.util.regex.Pattern;
import kotlin.text.StringsKt;

public abstract class InputValidator {

    /**
     * Returns true when the digits and '+' signs of `raw` form an EG mobile
     * number (`01XXXXXXXXX`, also written as `+20...` or `0020...`), or an
     * international number of '+' followed by 8 to 15 digits.
     */
    public static boolean isValidPhone(String raw) {
        // Spaces, dashes and parentheses drop out here, so "+20 101-234-5678" becomes
        // "+201012345678".
        String p = digitsOnly(raw);

        // Admit the three EG shapes by normalising to `01XXXXXXXXX`.
        if (StringsKt.startsWith(p, "+20", false)) {
            p = "0" + StringsKt.drop(p, 3);
        } else if (StringsKt.startsWith(p, "0020", false)) {
            p = "0" + StringsKt.drop(p, 4);
        }

        // The third digit must be 0, 1, 2 or 5, and the number must have exactly 11 digits, e.g.
        // 01012345678.
        Pattern pattern = Pattern.compile("01[0125][0-9]{8}");
        if (pattern.matcher(p).matches()) return true;

        // International fallback: starts with `+` and has 8-15 total digits.
        if (StringsKt.startsWith(p, "+", false)) {
            String rest = StringsKt.drop(p, 1);
            int len = rest.length();
            for (int i = 0; i < len; i++) {
                // A second '+' or any other non-digit after the first '+' fails the whole number.
                if (!Character.isDigit(rest.charAt(i))) return false;
            }
            // digitCount counts everything after the '+'. "+12345678" (8 digits) passes, and 16
            // digits fail.
            int digitCount = p.length() - 1;
            return 8 <= digitCount && digitCount < 16;
        }
        return false;
    }

    /**
     * Returns true when `raw` (after trimming) is a plausible email: 6 to 120
     * characters, no whitespace, one `@` and a dot in the domain part.
     */
    public static boolean isValidEmail(String raw) {
        String s = StringsKt.trim(raw).toString();
        int length = s.length();
        // The length check is on the trimmed text: 6 to 120 characters. The pattern requires at
        // least one non-'@' character before '@', and a dot with text on both sides after it.
        return 6 <= length && length < 121
                && Formatter.HashUtils.B("[^@\\s]+@[^@\\s]+\\.[^@\\s]+", "compile(...)", s);
    }

    /**
     * Returns `raw` with every character removed except digits and '+'.
     */
    public static String digitsOnly(String raw) {
        StringBuilder sb = new StringBuilder();
        // raw must not be null here. A null raw fails on length().
        for (int i = 0; i < raw.length(); i++) {
            char originalChar = raw.charAt(i);
            // Character.isDigit also accepts non-ASCII digits such as Arabic-Indic ones. They are
            // kept here but never match [0-9] above.
            boolean isDigit = Character.isDigit(originalChar);
            boolean isPlus = originalChar == '+';
            if (isDigit || isPlus) {
                sb.append(originalChar);
            }
        }
        String result = sb.toString();
        return result;
    }

    /**
     * Validates the email and phone fields together. Returns the first
     * user-addressable error message in either Arabic or English depending
     * on `useEnglish`, or null when both fields pass.
     */
    public static String validationError(String mail, String phone, boolean useEnglish) {
        // Email is checked first, so when both fields are wrong only the email message is
        // returned.
        if (!isValidEmail(mail)) {
            return useEnglish ? "Write a valid email" : "اكتب بريدًا إلكترونيًا صحيحًا";
        } else if (!isValidPhone(phone)) {
            return useEnglish ? "Write a valid mobile number (e.g. 01012345678)"
                    : "اكتب رقم جوال صحيحًا (مثل 01012345678)";
        } else {
            return null;
        }
    }
}
