/*
 * Turns raw server or login error text into a short message in Arabic or English, and lists the
 * license error codes the app recognises. localizeError first matches English keywords in the
 * lowered message. If none match, it returns the raw text when its script fits the requested
 * language, and otherwise a fallback supplied by the caller.
 */
package app.obd.ui;

import java.util.Locale;
import java.util.Set;
import kotlin.Pair;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class LicenseErrorMessages {

    /**
     * Six codes, each of which also appears in KNOWN_ERROR_CODES.
     */
    public static final Set ACCESS_DENIED_CODES = SetsKt.setOf(new String[]{"EXPIRED", "PAUSED", "BANNED", "SESSION_REVOKED", "DEVICE_LIMIT", "HWID_MISMATCH"});

    /**
     * Fourteen license error codes in all.
     */
    public static final Set KNOWN_ERROR_CODES = SetsKt.setOf(new String[]{"INVALID_KEY", "KEY_NOT_FOUND", "BANNED", "PAUSED", "EXPIRED", "HWID_MISMATCH", "BLOCKED", "DEVICE_LIMIT", "SESSION_REVOKED", "SESSION_EXPIRED", "SESSION_MISMATCH", "HWID_RESET", "KEY_DELETED", "MAINTENANCE"});

    public static String localizeError(String message, String arabicFallback, String englishFallback, boolean english) {
        boolean hasArabic;
        Intrinsics.checkNotNullParameter(message, "message");
        String trimmed = StringsKt.trim(message).toString();
        Intrinsics.checkNotNullParameter(trimmed, "message");
        // Locale.ROOT keeps lowercasing independent of the device language, so the English
        // keywords below match the same way on every device.
        String lowerCase = trimmed.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        // Branches are tried in order and the first hit wins, so specific phrases sit before broad
        // ones: "wrong password" reaches its own branch before the plain "password" check, while
        // "Password too short" falls to the six-character rule; an email message gets the
        // duplicate-account text only with taken, exists or already, else the invalid-email text.
        // Each pair holds Arabic first and English second; no match leaves null.
        Pair pair = (StringsKt.contains(lowerCase, "username", false) && (StringsKt.contains(lowerCase, "taken", false) || StringsKt.contains(lowerCase, "exists", false) || StringsKt.contains(lowerCase, "already", false))) ? new Pair("اسم المستخدم هذا محجوز؛ اختر اسمًا آخر", "This username is taken; choose another") : (StringsKt.contains(lowerCase, "username", false) && (StringsKt.contains(lowerCase, "only contain", false) || StringsKt.contains(lowerCase, "char", false) || StringsKt.contains(lowerCase, "invalid", false) || StringsKt.contains(lowerCase, "must", false))) ? new Pair("يجب أن يتكون اسم المستخدم من 3 إلى 30 حرفًا: أحرف إنجليزية أو أرقام أو الرمز _ فقط", "Username: 3 to 30 English letters, digits or _ only") : StringsKt.contains(lowerCase, "email", false) ? (StringsKt.contains(lowerCase, "taken", false) || StringsKt.contains(lowerCase, "exists", false) || StringsKt.contains(lowerCase, "already", false)) ? new Pair("هذا البريد الإلكتروني مسجّل بحساب آخر", "This email already has an account") : new Pair("اكتب بريدًا إلكترونيًا صحيحًا", "Enter a valid email") : StringsKt.contains(lowerCase, "invalid username or password", false) ? new Pair("اسم المستخدم أو كلمة المرور غير صحيحة", "Invalid username or password") : StringsKt.contains(lowerCase, "incorrect", false) ? new Pair("اسم المستخدم أو كلمة المرور غير صحيحة", "Invalid username or password") : StringsKt.contains(lowerCase, "wrong password", false) ? new Pair("اسم المستخدم أو كلمة المرور غير صحيحة", "Invalid username or password") : StringsKt.contains(lowerCase, "password", false) ? new Pair("يجب أن تتكون كلمة المرور من 6 أحرف أو أرقام على الأقل", "Password needs at least 6 characters") : StringsKt.contains(lowerCase, "too many", false) ? new Pair("محاولات كثيرة؛ انتظر قليلًا ثم حاول مرة أخرى", "Too many attempts; wait a little and retry") : StringsKt.contains(lowerCase, "rate limit", false) ? new Pair("محاولات كثيرة؛ انتظر قليلًا ثم حاول مرة أخرى", "Too many attempts; wait a little and retry") : StringsKt.contains(lowerCase, "try again later", false) ? new Pair("محاولات كثيرة؛ انتظر قليلًا ثم حاول مرة أخرى", "Too many attempts; wait a little and retry") : StringsKt.contains(lowerCase, "not found", false) ? new Pair("الحساب أو المفتاح غير موجود", "Account or key not found") : null;
        if (pair != null) {
            return english ? (String) pair.getSecond() : (String) pair.getFirst();
        }
        // Blank text and the literal word null count as no usable message and go straight to the
        // fallback.
        if (trimmed.length() > 0 && !trimmed.equalsIgnoreCase("null")) {
            int i = 0;
            while (true) {
                if (i >= trimmed.length()) {
                    hasArabic = false;
                    break;
                }
                char ch = trimmed.charAt(i);
                // Arabic block U+0600..U+06FF
                if ('\u0600' <= ch && ch < 1792) {
                    hasArabic = true;
                    break;
                }
                i++;
            }
            // The raw text is kept only when its script fits the language. With english=true,
            // "Server busy" has no Arabic, so false != true and the text is returned; with
            // english=false the same text drops to the Arabic fallback.
            if (hasArabic != english) {
                return trimmed;
            }
        }
        return english ? englishFallback : arabicFallback;
    }
}
