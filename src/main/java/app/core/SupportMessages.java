/*
 * Support-message helpers: one validates a draft and the size of the message composed from it, and
 * the other maps a server error code to user-facing text in English or Arabic. Validation checks
 * the timestamp, topic, trimmed lengths, control characters and id format in nested order. It then
 * builds the full message text to measure it and returns only if every check passes. Each failure
 * throws IllegalArgumentException with the same text.
 */
package app.core;

import app.obd.ui.ApiException;
import app.obd.ui.SupportDraft;
import collections.ListUtils3;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import text.StringUtils;
import strings.TextEncodings;

import java.time.Instant;
import java.util.Set;
import java.util.regex.Pattern;

public abstract class SupportMessages {
    // Validates the draft and the size of the composed support message; throws IllegalArgumentException otherwise.
    public static void sendSupportMessage(SupportDraft draft) {
        // The value of at is later read as epoch milliseconds, so it must be positive.
        if (draft.at > 0) {
            // The four accepted topics are also the keys of the label map below, so the lookup
            // there always finds a label.
            Set set = ListUtils3.setOf(new String[]{"question", "bug", "suggestion", "subscription"});
            if (set.contains(draft.topic)) {
                int subjectLength = StringUtils.trim(draft.subject).toString().length();
                // The trimmed subject must be 3 to 80 characters long; a two-letter subject such
                // as "Hi" fails.
                if (3 <= subjectLength && subjectLength < 81) {
                    String body = draft.body;
                    int bodyLength = StringUtils.trim(body).toString().length();
                    // The trimmed body must be 5 to 1000 characters. The contact is measured
                    // untrimmed, is capped at 120 and may be empty.
                    if (5 <= bodyLength && bodyLength < 1001 && draft.contact.length() <= 120) {
                        // Subject and contact are scanned together for any ISO control character,
                        // newlines included, since each fills one line of the message. The body
                        // may hold newlines but not NUL.
                        String headerText = draft.subject.concat(draft.contact);
                        for (int i = 0; i < headerText.length(); i++) {
                            if (Character.isISOControl(headerText.charAt(i))) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                        }
                        for (int i = 0; i < body.length(); i++) {
                            if (body.charAt(i) == '\0') {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                        }
                        Pattern pattern = Pattern.compile("[a-f0-9]{32}");
                        // matches() needs the whole id to be 32 lowercase hex characters, so
                        // uppercase letters or a longer id fail.
                        if (pattern.matcher(draft.id).matches()) {
                            String label = (String) MapsKt.mapOf(new Pair("question", "استفسار"), new Pair("bug", "بلاغ مشكلة"), new Pair("suggestion", "اقتراح"), new Pair("subscription", "الاشتراك والدفع")).get(draft.topic);
                            Instant instant = Instant.ofEpochMilli(draft.at);
                            String subject = StringUtils.trim(draft.subject).toString();
                            String contact = StringUtils.trim(draft.contact).toString();
                            // A blank contact is replaced by a fixed Arabic note saying that no
                            // contact method was given.
                            String contactText = StringsKt.isBlank(contact) ? "لم يتم تحديد وسيلة تواصل" : contact;
                            String bodyText = StringUtils.trim(body).toString();
                            String message = "رسالة دعم CarMate — ليست طلب نقل جهاز\nSUPPORT MESSAGE - DO NOT APPROVE RESET\nCarMate 0.84.1\nالمرجع: " + draft.id + "\nالتاريخ (UTC): " + instant + "\nالتصنيف: " + label + "\nالموضوع: " + subject + "\nللتواصل: " + contactText + "\n\nنص الرسالة:\n" + bodyText;
                            byte[] bytes = message.getBytes(TextEncodings.CHARSET);
                            // The limit is on encoded bytes in TextEncodings.CHARSET, not on
                            // characters.
                            if (bytes.length > 4000) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            return;
                        }
                    }
                }
            }
        }
        // Every check in the nested conditions falls through to this shared failure.
        throw new IllegalArgumentException("Failed requirement.");
    }

    public static String localizedErrorMessage(String code, boolean english) {
        // RATE_LIMIT and the later RATE_LIMITED get different messages.
        if (code.equals("RATE_LIMIT")) {
            return english ? "You sent 3 messages this hour; try later or use the contacts below. Your draft is saved." : "أرسلت 3 رسائل خلال هذه الساعة؛ حاول بعد قليل أو تواصل عبر الأيقونات أدناه. مسودتك محفوظة.";
        }
        if (StringsKt.startsWith(code, "MAIL_", false)) {
            String mailCode = StringUtils.substringBefore(StringsKt.removePrefix(code, "MAIL_"), ':');
            // The text after the first colon becomes the detail: "MAIL_X:421" gives "server: 421",
            // and a code with no colon gives "server: ".
            String serverDetail = "server: ".concat(StringsKt.substringAfter(code, ':', ""));
            return Formatter.HashUtils.concat(MailUtils.errorMessage(new ApiException(mailCode, serverDetail), english), english ? " Your draft is saved." : " مسودتك محفوظة.");
        }
        // The four pending-request codes skip this block and share the final message.
        if (!code.equals("PENDING_REQUEST") && !code.equals("ALREADY_PENDING") && !code.equals("REQUEST_PENDING") && !code.equals("DUPLICATE_REQUEST")) {
            if (code.equals("SESSION_EXPIRED") || code.equals("SESSION_REVOKED") || code.equals("LOGIN")) {
                return english ? "Sign in again, then retry. Your draft is saved." : "سجّل الدخول من جديد ثم أعد المحاولة؛ مسودة الرسالة محفوظة.";
            }
            if (code.equals("TOO_MANY_VARS")) {
                return english ? "Your message storage limit has been reached. Contact the developer using the options below." : "وصل حسابك للحد المسموح للرسائل. تواصل مع المطور بأحد الخيارات أدناه.";
            }
            if (code.equals("VALUE_TOO_LONG") || code.equals("INVALID")) {
                return english ? "Check the subject and message length, then retry." : "راجع عنوان الرسالة وطولها ثم أعد المحاولة.";
            }
            if (code.equals("RATE_LIMITED")) {
                return english ? "Too many requests. Wait a moment, then retry." : "طلبات كثيرة؛ انتظر قليلًا ثم أعد المحاولة.";
            }
            // Any code not recognised above ends here.
            return english ? "Delivery was not confirmed. Your draft is saved; retry with internet available." : "لم يصل تأكيد تسليم. مسودتك محفوظة؛ أعد المحاولة مع توفر الإنترنت.";
        }
        return english ? "A previous request is still pending. Contact the developer below; your draft is saved." : "يوجد طلب سابق قيد المراجعة. تواصل مع المطور بالخيارات أدناه؛ مسودتك محفوظة.";
    }
}
