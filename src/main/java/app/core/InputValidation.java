/*
 * Static checks and messages for account input, with no shared state. stripInvisibleChars filters
 * a string one char at a time. The three isValid methods test length bounds first, then scan for
 * forbidden chars, and return false on the first failure. toLocalizedMessage upper-cases a server
 * code and matches substrings in a fixed order to pick an Arabic or English text. When nothing
 * matches, it defers to LicenseErrorMessages.localizeError with the detail.
 */
package app.core;

import app.obd.ui.LicenseErrorMessages;
import app.shared.CommonCalls;

import java.io.IOException;
import java.util.Locale;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public abstract class InputValidation {
    /**
     * Drops ISO control characters, format characters (Character.getType 16 is Character.FORMAT)
     * and any char that CharsKt.isWhitespace accepts. The rest keep their order. The test is per UTF-16 char,
     * so surrogate halves pass through as they are.
     */
    public static String stripInvisibleChars(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        StringBuilder sb = new StringBuilder();
        int length = value.length();
        int i = 0;
        while (i < length) {
            char charAt = value.charAt(i);
            // Example: "a\tb c" becomes "ab", because the tab is an ISO control char and the space
            // is whitespace.
            if (!CharsKt.isWhitespace(charAt) && !Character.isISOControl(charAt) && Character.getType(charAt) != 16) {
                sb.append(charAt);
            }
            i++;
        }
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    /**
     * Accepts lengths 3 to 30 inclusive. Only then does it pass the username to
     * CommonCalls.matchesPattern with a pattern of ASCII letters, digits and underscore. A 31-char
     * name is rejected before any pattern check, and a null username throws at length().
     */
    public static boolean isValidUsername(String username) {
        int length = username.length();
        return 3 <= length && length < 31 && CommonCalls.matchesPattern("[A-Za-z0-9_]+", "compile(...)", username);
    }

    /**
     * Accepts 6 to 128 chars with no ISO control char. For example, the 6-char "abc\tde" fails on
     * the tab.
     */
    public static boolean isValidPassword(String password) {
        Intrinsics.checkNotNullParameter(password, "password");
        int length = password.length();
        if (6 <= length && length < 129) {
            for (int i = 0; i < password.length(); i++) {
                if (Character.isISOControl(password.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The login must be non-blank, at most 128 chars and free of ISO control chars. Only after
     * that is the password tested.
     */
    public static boolean isValidCredentials(String login, String password) {
        Intrinsics.checkNotNullParameter(password, "password");
        if (!StringsKt.isBlank(login) && login.length() <= 128) {
            for (int i = 0; i < login.length(); i++) {
                if (Character.isISOControl(login.charAt(i))) {
                    return false;
                }
            }
            // The password needs 1 to 1024 chars and no NUL. Other control chars, such as tab,
            // pass here, unlike in isValidPassword.
            if (password.length() > 0 && password.length() <= 1024) {
                for (int i = 0; i < password.length(); i++) {
                    if (password.charAt(i) == 0) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    public static String toLocalizedMessage(String code, String detail, boolean useEnglish) {
        Pair pair;
        // Upper-casing with Locale.ROOT makes matching case-insensitive and avoids locale-specific
        // mappings such as the Turkish dotless i.
        String upperCase = code.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        // KEY_REQUIRED contains none of the later keywords, so without this exact test it would
        // fall through to the generic fallback.
        if (upperCase.equals("KEY_REQUIRED")) {
            pair = new Pair("يحتاج الحساب الجديد إلى مفتاح: الفترة التجريبية (إن لم يستخدمها الهاتف) أو مفتاح اشتراك", "A new account needs a key: the free trial (if this phone has not had it) or a subscription key");
        } else if (StringsKt.contains(upperCase, "KEY", false) && (StringsKt.contains(upperCase, "USED", false) || StringsKt.contains(upperCase, "REDEEM", false) || StringsKt.contains(upperCase, "SPENT", false))) {
            // Branches are tried in order and the first match wins. For example, KEY_INVALID_USED
            // gives this message, not the invalid-key one.
            pair = new Pair("استُخدم هذا المفتاح من قبل", "This key was already used");
        } else if (StringsKt.contains(upperCase, "KEY", false) && (StringsKt.contains(upperCase, "NOT_FOUND", false) || StringsKt.contains(upperCase, "INVALID", false))) {
            pair = new Pair("المفتاح غير صحيح", "Invalid key");
        } else if (StringsKt.contains(upperCase, "EMAIL", false) && (StringsKt.contains(upperCase, "EXIST", false) || StringsKt.contains(upperCase, "TAKEN", false) || StringsKt.contains(upperCase, "USED", false))) {
            pair = new Pair("هذا البريد الإلكتروني مسجّل بحساب آخر", "This email already has an account");
        } else if (StringsKt.contains(upperCase, "EXIST", false) || StringsKt.contains(upperCase, "TAKEN", false) || StringsKt.contains(upperCase, "DUPLICATE", false)) {
            // Reached only when the email branch did not match. For example, "email_exists" takes
            // the email text above, while USERNAME_EXISTS or DUPLICATE_USER lands here.
            pair = new Pair("اسم المستخدم هذا محجوز؛ اختر اسمًا آخر", "This username is taken; choose another");
        } else if (StringsKt.contains(upperCase, "DISABLED", false) || StringsKt.contains(upperCase, "CLOSED", false)) {
            pair = new Pair("إنشاء الحسابات متوقف حاليًا؛ تواصل معنا", "Sign-up is closed right now; contact us");
        } else if (StringsKt.contains(upperCase, "PASSWORD", false)) {
            pair = new Pair("كلمة المرور ضعيفة؛ استخدم 6 حروف أو أرقام على الأقل", "Password too weak; use at least 6 characters");
        } else if (StringsKt.contains(upperCase, "RATE", false) || StringsKt.contains(upperCase, "LIMIT", false)) {
            pair = new Pair("محاولات كثيرة؛ انتظر قليلًا ثم حاول مرة أخرى", "Too many attempts; wait a little and retry");
        } else {
            // Any unmatched code, including an empty string, ends here with the detail and the two
            // fallback texts.
            return LicenseErrorMessages.localizeError(detail, "تعذّر إنشاء الحساب؛ حاول مرة أخرى", "Could not create the account; retry", useEnglish);
        }
        // The pair holds the Arabic text first and the English text second.
        return (String) (useEnglish ? pair.getSecond() : pair.getFirst());
    }
}
