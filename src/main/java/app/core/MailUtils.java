/*
 * Turns send failures into form messages, limits sending to three per rolling hour from
 * millisecond timestamps, pulls an SMTP reply code out of an error message and assembles the
 * report text. errorMessage calls extractSmtpReply to append the server's code for auth and server
 * failures, while filterRecent and recentWithinHour apply the same one-hour window so the count
 * and the pruned list agree.
 */
package app.core;

import app.obd.ui.ApiException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.text.StringsKt;

/**
 * دوال نقيّة (لا أندرويد) لتقرير المطور: الرسائل المعروضة، الحدّ المحلي (3 في الساعة)،
 * واستخراج رمز SMTP، وبناء نص البريد الموحّد.
 */
public abstract class MailUtils {


    /** رسالة خطأ تظهر في نموذج الإبلاغ (عربي أساساً، إنكليزي عند الحاجة). */
    public static String errorMessage(Exception e, boolean en) {
        ApiException ap = e instanceof ApiException ? (ApiException) e : null;
        // Anything that is not an ApiException, or one with a null code, counts as NETWORK and
        // reaches the default branch.
        String code = (ap == null || ap.code == null) ? "NETWORK" : ap.code;

        switch (code) {
            case "NOT_CONFIGURED":
                return en
                        ? "Sending from the app is not set up yet; use the contact icons below."
                        : "الإرسال من التطبيق غير مُعدّ بعد؛ تواصل معنا عبر الأيقونات أدناه.";

            case "AUTH": {
                String suffix = "";
                String reply = extractSmtpReply(e);
                if (reply != null) {
                    // Unicode left-to-right isolate marks keep a code like 554 5.7.1 in its order
                    // inside right-to-left text; a null result leaves the suffix empty.
                    String wrapped = Templates.MessageFormatter.concat(" (\u2066", reply, "\u2069)");
                    if (wrapped != null) suffix = wrapped;
                }
                return (en ? "The app's mail account refused the sign-in; contact us with the icons below."
                        : "رفض خدمة الطلبات تسجيل الدخول؛ تواصل معنا عبر الأيقونات أدناه.")
                        + suffix;
            }

            case "TLS":
                return en ? "Secure connection to the mail server failed; check the phone's date and time."
                        : "فشل الاتصال الآمن بخادم الطلبات؛ راجع تاريخ الهاتف ووقته.";

            case "SERVER": {
                String suffix = "";
                String reply = extractSmtpReply(e);
                if (reply != null) {
                    String wrapped = Templates.MessageFormatter.concat(" (\u2066", reply, "\u2069)");
                    if (wrapped != null) suffix = wrapped;
                }
                return (en ? "The mail server did not accept the order; try again in a few minutes."
                        : "لم يقبل خادم الطلبات الطلب؛ حاول مرة أخرى بعد دقائق.")
                        + suffix;
            }

            default:
                return en ? "No internet or the mail server did not answer; try again."
                        : "لا يوجد اتصال بالإنترنت أو لم يستجب خادم الطلبات؛ حاول مرة أخرى.";
        }
    }

    /** عدد الإرسالات المتبقية (من 3) خلال الساعة الأخيرة. */
    public static int filterRecent(ArrayList stamps, long now) {
        int count = 0;
        for (Object o : stamps) {
            long ts = ((Number) o).longValue();
            long age = now - ts;
            // Counts stamps aged from 0 up to, but not including, 3,600,000 ms; future stamps are
            // skipped, and a null or non-Number element throws.
            if (0L <= age && age < 3600000L) ++count;
        }
        // Example: now 10,000,000 with stamps 9,000,000 (counted), 6,000,000 (too old) and
        // 11,000,000 (future) gives count 1, so 2 sends remain; four recent stamps floor at 0.
        return Math.max(0, 3 - count);

    }

    /** الطوابع الزمنية الواقعة خلال الساعة الأخيرة. */
    public static ArrayList recentWithinHour(ArrayList stamps, long now) {
        ArrayList recent = new ArrayList<>();
        for (Object o : stamps) {
            long age = now - ((Number) o).longValue();
            // Uses the same window as filterRecent; matching elements go, in input order, into a
            // new list.
            if (0L <= age && age < 3600000L) recent.add(o);
        }
        return recent;
    }


    /** رمز SMTP (مثل "554 5.7.1") من رسالة الخطأ، أو null إن لم يوجد. */
    public static String extractSmtpReply(Exception e) {
        ApiException ap = e instanceof ApiException ? (ApiException) e : null;

        if (ap != null) {
            String msg = ap.getMessage();
            if (msg != null) {
                // A code from 200 to 599 must be followed by a space or hyphen, then an optional
                // dotted status such as 5.7.1.
                Pattern pattern = Pattern.compile("\\b([2-5]\\d\\d)[ -]((?:\\d\\.){2}\\d+)?");
                // Only the text after the last colon-space is searched, or the whole message when
                // there is none; "send failed: 554 5.7.1 denied" searches "554 5.7.1 denied".
                String tail = StringsKt.substringAfterLast(msg, ": ", msg);
                Matcher matcher = pattern.matcher(tail);
                text.RegexMatch m = regex.RegexUtils.find(matcher, 0, tail);

                // Joins code and status with a space and trims, giving "554 5.7.1" in that
                // example; an empty status leaves just the code.
                return m != null ? text.StringUtils.trim(((text.GroupValues) m.groups()).get(1) + " " + ((text.GroupValues) m.groups()).get(2)).toString() : null;
            }
        }

        return null;
    }

    public static String buildReportBody(String topic, String subject, String body, String contact, String account, String deviceId, long now) {
        String topic2 = topic;

        StringBuilder stringBuilder = new StringBuilder("\u0631\u0633\u0627\u0644\u0629 \u0625\u0644\u0649 \u0645\u0637\u0648\u0631 CarMate\n\u0627\u0644\u0646\u0648\u0639: ");

        stringBuilder.append(topic2);
        stringBuilder.append("\n\u0627\u0644\u0639\u0646\u0648\u0627\u0646: ");
        // Subject, body and contact are trimmed; topic and device id are appended as given, so a
        // null one prints as null.
        stringBuilder.append(text.StringUtils.trim(subject).toString());

        stringBuilder.append("\n\n").append(text.StringUtils.trim(body).toString());
        stringBuilder.append("\n\n\u0648\u0633\u064a\u0644\u0629 \u0627\u0644\u0631\u062f: ");
        String contactTrimmed = text.StringUtils.trim(contact).toString();
        // An empty or whitespace-only contact is shown as an em dash.
        String contactOrDash = StringsKt.isBlank(contactTrimmed) ? "\u2014" : contactTrimmed;

        Formatter.HashUtils.appendAll(stringBuilder, contactOrDash, "\n\u0627\u0644\u062d\u0633\u0627\u0628: ", account, "\n\u0645\u0639\u0631\u0651\u0641 \u0627\u0644\u062c\u0647\u0627\u0632: ");
        stringBuilder.append(deviceId);

        stringBuilder.append("\n\u0625\u0635\u062f\u0627\u0631 \u0627\u0644\u062a\u0637\u0628\u064a\u0642: 0.84.1\n");
        // Formatted in the default time zone; the fixed US locale keeps the stamp format
        // independent of the device language.
        String formatted = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(now));
        stringBuilder.append("\u0648\u0642\u062a \u0627\u0644\u0625\u0631\u0633\u0627\u0644: ");
        stringBuilder.append(formatted);

        String result = stringBuilder.toString();
        return result;
    }
}
