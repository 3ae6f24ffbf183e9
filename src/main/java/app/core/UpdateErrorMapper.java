/*
 * Maps a failed update step to one user-facing line. It first settles an error id. An
 * InvalidIdException's own id wins; otherwise the caller's code is used, unless the exception
 * message or type points to a clock, signature or TLS problem. The id then selects an
 * Arabic/English pair of texts, and the english flag chooses which half is returned. Unknown ids
 * that look like HTTP_ plus three digits get a numbered refusal line, and all others get a generic
 * connectivity line.
 */
package app.core;

import app.obd.ui.InvalidIdException;
import kotlin.Pair;
import kotlin.text.StringsKt;
import support.RuntimeChecks;

import java.security.cert.CertificateException;

import javax.net.ssl.SSLException;

/**
 * يحوّل سبب فشل التحديث إلى رسالة للمستخدم بالعربية أو بالإنجليزية.
 */
public abstract class UpdateErrorMapper {
    /**
     * @param code رمز الخطأ المستخدم حين لا يحمل الاستثناء رمزاً ولا تطابق رسالته سبباً معروفاً.
     */
    public static String userMessage(Exception e, String code, boolean english) {
        String msg = e.getMessage();
        // A null message becomes empty, so the keyword checks below see no null and simply fail to
        // match.
        if (msg == null) msg = "";
        // Only InvalidIdException can carry its own id; any other exception type leaves inv null.
        InvalidIdException inv = (e instanceof InvalidIdException) ? (InvalidIdException) e : null;
        // Starts from the exception's id when present, else from the caller's code. For example,
        // an InvalidIdException with id HTTP_502 keeps HTTP_502 whatever its message says.
        String id = (inv != null && inv.id != null) ? inv.id : code;
        // The message and type rules run only when the exception supplied no id, so a carried id
        // is never overridden.
        if (inv == null || inv.id == null) {
            // The checks ignore case and run in order: a message containing both "Replay" and
            // "signature" resolves to CLOCK because that test comes first.
            if (StringsKt.contains(msg, "replay", true) || StringsKt.contains(msg, "date and time", true)) {
                id = "CLOCK";
            } else if (StringsKt.contains(msg, "signature", true) || StringsKt.contains(msg, "HMAC", true) || StringsKt.contains(msg, "Unsigned", true)) {
                id = "SIGNATURE";
            } else if (e instanceof SSLException || e instanceof CertificateException) {
                id = "TLS";
            }
        }
        Pair r;
        // id must be non-null here, because a switch on a null String throws NullPointerException.
        // A null code is therefore tolerated only when the exception carries an id or a rule above
        // sets one.
        switch (id) {
            // Each pair holds the Arabic text first and the English text second. That order must
            // stay, because the return takes getSecond for English.
            case "APK_SIGNATURE": r = new Pair("\u0645\u0644\u0641 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u063a\u064a\u0631 \u0645\u0648\u0642\u0651\u0639 \u0628\u062a\u0648\u0642\u064a\u0639 CarMate \u0627\u0644\u0645\u062b\u0628\u0651\u062a \u0646\u0641\u0633\u0647\u061b \u0627\u0631\u0641\u0639 \u0627\u0644\u0646\u0633\u062e\u0629 \u0627\u0644\u0631\u0633\u0645\u064a\u0629 \u0625\u0644\u0649 \u0627\u0644\u0644\u0648\u062d\u0629", "The update file is not signed like the installed CarMate; publish the official build"); break;
            // Cases match exact strings, so APK, APK_VERSION and APK_SIGNATURE are independent ids
            // and a shorter one never catches a longer one.
            case "APK_VERSION": r = new Pair("\u0625\u0635\u062f\u0627\u0631 APK \u062f\u0627\u062e\u0644 \u0627\u0644\u062d\u0632\u0645\u0629 \u0644\u0627 \u064a\u0637\u0627\u0628\u0642 \u0627\u0644\u0625\u0635\u062f\u0627\u0631 \u0627\u0644\u0645\u0646\u0634\u0648\u0631 \u0623\u0648 \u0644\u064a\u0633 \u0623\u062d\u062f\u062b \u0645\u0646 \u0627\u0644\u0645\u062b\u0628\u062a\u061b \u0627\u0631\u0641\u0639 \u0627\u0644\u062d\u0632\u0645\u0629 \u0627\u0644\u0645\u0637\u0627\u0628\u0642\u0629", "APK version does not match the published version or is not newer; upload the matching package"); break;
            case "APK": r = new Pair("\u062a\u0639\u0630\u0631 \u0642\u0631\u0627\u0621\u0629 \u0645\u0644\u0641 APK \u0641\u064a \u062d\u0632\u0645\u0629 \u0627\u0644\u062a\u062d\u062f\u064a\u062b\u061b \u0623\u0639\u062f \u0631\u0641\u0639 \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u0635\u062d\u064a\u062d", "Cannot read the APK in this update; upload a valid package"); break;
            // CLOCK is reached either from a carried or fallback id or from a message mentioning
            // replay or date and time.
            case "CLOCK": r = new Pair("\u0633\u0627\u0639\u0629 \u0627\u0644\u062c\u0647\u0627\u0632 \u0623\u0648 \u062a\u0627\u0631\u064a\u062e\u0647 \u063a\u064a\u0631 \u0645\u0636\u0628\u0648\u0637\u064a\u0646\u060c \u0641\u0631\u0641\u0636 \u0627\u0644\u062e\u0627\u062f\u0645 \u0627\u0644\u0637\u0644\u0628\u061b \u0627\u0636\u0628\u0637 \u0627\u0644\u0648\u0642\u062a \u0648\u0627\u0644\u062a\u0627\u0631\u064a\u062e \u062a\u0644\u0642\u0627\u0626\u064a\u064b\u0627 \u0645\u0646 \u0627\u0644\u0634\u0628\u0643\u0629 \u0648\u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649", "The device clock or date is wrong, so the server refused; set automatic date and time and retry"); break;
            // SESSION, HTTP_401 and HTTP_403 share one text about renewing the session and
            // checking sign-in. These two statuses therefore never reach the numbered HTTP line in
            // default.
            case "SESSION":
            case "HTTP_401":
            case "HTTP_403": r = new Pair("\u064a\u062d\u062a\u0627\u062c \u0627\u0644\u062a\u0646\u0632\u064a\u0644 \u0625\u0644\u0649 \u062c\u0644\u0633\u0629 \u0627\u0634\u062a\u0631\u0627\u0643 \u0646\u0634\u0637\u0629\u060c \u0648\u062a\u0639\u0630\u0651\u0631 \u062a\u062c\u062f\u064a\u062f\u0647\u0627 \u0627\u0644\u0622\u0646. \u062a\u0623\u0643\u062f \u0645\u0646 \u0627\u062a\u0635\u0627\u0644 \u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a \u0648\u0645\u0646 \u062a\u0633\u062c\u064a\u0644 \u062f\u062e\u0648\u0644\u0643\u060c \u062b\u0645 \u0627\u0636\u063a\u0637 \u00ab\u062a\u0646\u0632\u064a\u0644 \u0627\u0644\u062a\u062d\u062f\u064a\u062b\u00bb \u0645\u0631\u0629 \u0623\u062e\u0631\u0649", "Downloading needs an active subscription session and it could not be renewed now. Check the internet and that you are signed in, then tap Download again"); break;
            // HTTP_429 gets its own retry-later text rather than the numbered line.
            case "HTTP_429": r = new Pair("\u062a\u0645 \u0628\u0644\u0648\u063a \u062d\u062f \u062a\u0646\u0632\u064a\u0644 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u0645\u0624\u0642\u062a\u064b\u0627\u061b \u062d\u0627\u0648\u0644 \u0644\u0627\u062d\u0642\u064b\u0627", "Temporary update download limit reached; retry later"); break;
            case "ARCHIVE": r = new Pair("\u062d\u0632\u0645\u0629 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u064a\u062c\u0628 \u0623\u0646 \u062a\u062d\u062a\u0648\u064a \u0645\u0644\u0641 APK \u0648\u0627\u062d\u062f\u064b\u0627 \u0635\u0627\u0644\u062d\u064b\u0627", "Update package must contain one valid APK"); break;
            case "HASH": r = new Pair("\u0628\u0635\u0645\u0629 \u062d\u0632\u0645\u0629 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u063a\u064a\u0631 \u0635\u062d\u064a\u062d\u0629 \u0623\u0648 \u063a\u064a\u0631 \u0645\u062a\u0627\u062d\u0629\u061b \u0623\u0639\u062f \u0631\u0641\u0639 \u0627\u0644\u062d\u0632\u0645\u0629 \u0641\u064a \u0644\u0648\u062d\u0629 \u0627\u0644\u062a\u062d\u0643\u0645", "Update package hash is missing or does not match; upload the package again"); break;
            // INSTALL_PERMISSION concerns the install-unknown-apps setting, while INSTALLER
            // concerns the system installer failing to start or read the file, so their advice
            // differs.
            case "INSTALL_PERMISSION": r = new Pair("\u062a\u0639\u0630\u0631 \u0641\u062a\u062d \u0625\u0630\u0646 \u062a\u062b\u0628\u064a\u062a \u0627\u0644\u062a\u0637\u0628\u064a\u0642\u0627\u062a\u061b \u0627\u0641\u062a\u062d \u0625\u0639\u062f\u0627\u062f\u0627\u062a \u0627\u0644\u0647\u0627\u062a\u0641 \u2190 \u0627\u0644\u062a\u0637\u0628\u064a\u0642\u0627\u062a \u2190 CarMate \u2190 \u062a\u062b\u0628\u064a\u062a \u062a\u0637\u0628\u064a\u0642\u0627\u062a \u063a\u064a\u0631 \u0645\u0639\u0631\u0648\u0641\u0629\u060c \u0648\u0627\u0633\u0645\u062d \u0644\u0647\u0630\u0627 \u0627\u0644\u0645\u0635\u062f\u0631 \u062b\u0645 \u0623\u0639\u062f \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629", "Cannot open installation permission; open Android settings > Apps > CarMate > Install unknown apps, allow this source and retry"); break;
            case "INSTALLER": r = new Pair("\u062a\u0639\u0630\u0631 \u062a\u0634\u063a\u064a\u0644 \u0645\u062b\u0628\u062a \u0623\u0646\u062f\u0631\u0648\u064a\u062f \u0623\u0648 \u0645\u0646\u062d\u0647 \u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u0645\u0644\u0641. \u062c\u0631\u0651\u0628 \u0641\u062a\u062d \u0645\u0644\u0641 APK \u0645\u0646 \u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u0645\u0644\u0641\u0627\u062a\u060c \u0648\u062a\u0623\u0643\u062f \u0623\u0646 \u062a\u062b\u0628\u064a\u062a \u0627\u0644\u062a\u0637\u0628\u064a\u0642\u0627\u062a \u0645\u0633\u0645\u0648\u062d \u0639\u0644\u0649 \u0627\u0644\u0647\u0627\u062a\u0641", "Android installer could not start or access the file. Try opening the APK in Files and check whether app installation is allowed on this device"); break;
            case "NOT_READY": r = new Pair("\u0645\u0644\u0641 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u063a\u064a\u0631 \u0645\u0643\u062a\u0645\u0644 \u0623\u0648 \u0644\u0645 \u064a\u0639\u062f \u0645\u062a\u0627\u062d\u064b\u0627\u061b \u0623\u0639\u062f \u062a\u0646\u0632\u064a\u0644 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u062b\u0645 \u0627\u0636\u063a\u0637 \u062a\u062b\u0628\u064a\u062a", "The update file is incomplete or no longer available; download it again before installing"); break;
            case "PACKAGE": r = new Pair("\u0645\u0644\u0641 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u064a\u062e\u0635 \u062a\u0637\u0628\u064a\u0642\u064b\u0627 \u0622\u062e\u0631\u061b \u0627\u0631\u0641\u0639 \u0646\u0633\u062e\u0629 CarMate \u0627\u0644\u0635\u062d\u064a\u062d\u0629", "This APK belongs to another app; upload the correct CarMate build"); break;
            // RESPONSE and SERVER share the incomplete-response text.
            case "RESPONSE": case "SERVER": r = new Pair("\u0631\u062f \u062e\u062f\u0645\u0629 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u063a\u064a\u0631 \u0645\u0643\u062a\u0645\u0644\u061b \u0631\u0627\u062c\u0639 \u0625\u0639\u062f\u0627\u062f\u0627\u062a \u0627\u0644\u0625\u0635\u062f\u0627\u0631 \u0648\u062d\u0627\u0648\u0644 \u0645\u062c\u062f\u062f\u064b\u0627", "Incomplete update response; review release settings and retry"); break;
            // SIGNATURE and TLS are also the ids the message and type rules above produce, so
            // these texts cover failures that arrived without an id.
            case "SIGNATURE": r = new Pair("\u0648\u0635\u0644 \u0631\u062f \u062e\u0627\u062f\u0645 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u0645\u0639\u062f\u0651\u0644\u064b\u0627 \u0623\u0648 \u0646\u0627\u0642\u0635\u064b\u0627 (\u062a\u0648\u0642\u064a\u0639 \u0627\u0644\u062e\u0627\u062f\u0645)\u061b \u062c\u0631\u0651\u0628 \u0634\u0628\u0643\u0629 \u0625\u0646\u062a\u0631\u0646\u062a \u0623\u062e\u0631\u0649 \u0648\u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649", "The update server's reply arrived altered or incomplete (server signature); try another network and retry"); break;
            case "TLS": r = new Pair("\u062a\u0639\u0630\u0651\u0631 \u0625\u0646\u0634\u0627\u0621 \u0627\u062a\u0635\u0627\u0644 \u0622\u0645\u0646 \u0628\u062e\u0627\u062f\u0645 \u0627\u0644\u062a\u062d\u062f\u064a\u062b\u061b \u062a\u0623\u0643\u062f \u0645\u0646 \u062a\u0627\u0631\u064a\u062e \u0627\u0644\u062c\u0647\u0627\u0632 \u0648\u0648\u0642\u062a\u0647 \u0648\u062c\u0631\u0651\u0628 \u0634\u0628\u0643\u0629 \u0623\u062e\u0631\u0649", "Cannot make a secure connection to the update server; check the device date and time and try another network"); break;
            case "URL": r = new Pair("\u0631\u0627\u0628\u0637 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u063a\u064a\u0631 \u0635\u0627\u0644\u062d\u061b \u062a\u0648\u0627\u0635\u0644 \u0645\u0639 \u0627\u0644\u062f\u0639\u0645", "Invalid update link; contact support"); break;
            // VERSION is about the offered release not being newer, unlike APK_VERSION, which is
            // about the APK inside the package.
            case "VERSION": r = new Pair("\u0627\u0644\u0625\u0635\u062f\u0627\u0631 \u0627\u0644\u0630\u064a \u064a\u0639\u0631\u0636\u0647 \u0627\u0644\u062e\u0627\u062f\u0645 \u0644\u064a\u0633 \u0623\u062d\u062f\u062b \u0645\u0646 \u0627\u0644\u0645\u062b\u0628\u062a\u061b \u0631\u0627\u062c\u0639 \u0631\u0642\u0645 \u0627\u0644\u0625\u0635\u062f\u0627\u0631 \u0641\u064a \u0627\u0644\u0644\u0648\u062d\u0629", "Server offered a version that is not newer; check the release number"); break;
            default:
                // Any other HTTP_ id with three digits, such as HTTP_502, yields "Update server
                // refused the download • 502" in English. The status is taken as the last three
                // characters of the id.
                if (RuntimeChecks.matchesPattern("HTTP_[0-9]{3}", "compile(...)", id)) {
                    String m = "\u062e\u0627\u062f\u0645 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u0631\u0641\u0636 \u0627\u0644\u062a\u0646\u0632\u064a\u0644 \u2022 " + StringsKt.takeLast(id, 3);
                    r = new Pair(m, ("Update server refused the download \u2022 " + StringsKt.takeLast(id, 3)));
                } else {
                    // Every remaining id, such as NET or HTTP_5xx, gets the generic
                    // cannot-reach-service text.
                    r = new Pair("\u062a\u0639\u0630\u0631 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0628\u062e\u062f\u0645\u0629 \u0627\u0644\u062a\u062d\u062f\u064a\u062b\u061b \u062a\u0623\u0643\u062f \u0645\u0646 \u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a \u0648\u062d\u0627\u0648\u0644 \u0645\u062c\u062f\u062f\u064b\u0627", "Cannot reach update service; check your internet connection and retry");
                }
                break;
        }
        // r is assigned on every path of the switch. For example, english=true with id URL returns
        // "Invalid update link; contact support".
        return (String) (english ? r.getSecond() : r.getFirst());
    }
}
