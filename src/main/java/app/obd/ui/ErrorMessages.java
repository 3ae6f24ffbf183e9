/*
 * Maps a Throwable to one fixed, localized sentence by testing its message text and its runtime
 * type in a set order, and uses the caller's pair last. Only userMessage holds logic. It reads
 * Localizer.translationEnabled once per call, with true selecting English, and shares only
 * arabicPattern across calls. Many of the tested types are subtypes of IOException, so the order
 * of the checks decides the result: a SocketTimeoutException, for example, meets the timeout rule
 * before the generic IOException rule near the end can see it.
 */
package app.obd.ui;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;

import javax.net.ssl.SSLException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.json.JSONException;

/**
 * Turns a failure into a user-facing message in Arabic or English, picked by Localizer.translationEnabled.
 * The caller's fallback pair is used only when no rule below matches.
 */
public final class ErrorMessages {

   /**
    * Created once when the class loads and reused by every call; userMessage applies its a method
    * to the trimmed message, never to the raw one.
    */
   public static final B1.h_2 arabicPattern = new B1.h_2("[\\u0600-\\u06FF]");

   /**
    * Returns from the first rule that fits. fallbackAr must not be null, since
    * checkNotNullParameter throws on null, and throwable must not be null because its getMessage
    * is called at once.
    */
   public static String userMessage(String fallbackAr, String fallbackEn, Throwable throwable) {
      boolean isEnglish = Localizer.translationEnabled;
      String arabic = fallbackAr;
      String english = fallbackEn;
      Intrinsics.checkNotNullParameter(arabic, "fallbackAr");
      String msg = throwable.getMessage();
      // Read a second time so that msg keeps the raw text for the pass-through branch and the
      // keyword checks, while this copy gets trimmed.
      String message = throwable.getMessage();
      String trimmed;
      if (message != null) {
         trimmed = StringsKt.trim(message).toString();
      } else {
         trimmed = null;
      }

      // Empty when the message is null or only whitespace, which keeps such throwables out of the
      // pass-through branch below.
      String networkMsg = trimmed == null ? "" : trimmed;
      // Messages that already contain Arabic text, and state errors, are shown as they are
      if (networkMsg.length() != 0 && !(throwable instanceof HttpException) && !(throwable instanceof CodingIoException) && (arabicPattern.a(networkMsg) || (throwable instanceof IllegalStateException))) {
         // A non-empty networkMsg means getMessage returned text. Example: an
         // IllegalStateException with message "  Adapter busy  " is returned as "Adapter busy".
         Intrinsics.checkNotNull(msg);
         return StringsKt.trim(msg).toString();
      } else {
         String tech = msg == null ? "" : msg;
         // Lowercased with Locale.ROOT so the keyword tests below give the same answer whatever
         // the device language; for example, ENOSPC becomes enospc.
         tech = tech.toLowerCase(Locale.ROOT);
         Intrinsics.checkNotNullExpressionValue(tech, "toLowerCase(...)");
         if (throwable instanceof HttpException) {
            // An HttpException skipped the pass-through branch, so its own message is never shown;
            // only the status code picks the text.
            int statusCode = ((HttpException)throwable).statusCode;
            if (statusCode == 404) {
               return isEnglish
                  ? "The file isn't available on the server right now; try later"
                  : "\u0627\u0644\u0645\u0644\u0641 \u063a\u064a\u0631 \u0645\u062a\u0627\u062d \u0639\u0644\u0649 \u0627\u0644\u062e\u0627\u062f\u0645 \u062d\u0627\u0644\u064a\u064b\u0627\u061b \u062d\u0627\u0648\u0644 \u0644\u0627\u062d\u0642\u064b\u0627";
            } else if (statusCode != 403 && statusCode != 429) {
               // Codes 500 to 599 inclusive land here. Any other code that is not 404, 403 or 429,
               // such as 401 or 410, goes to the code-bearing text built below.
               if (500 <= statusCode && statusCode < 600) {
                  return isEnglish
                     ? "The server isn't working right now; try later"
                     : "\u0627\u0644\u062e\u0627\u062f\u0645 \u0644\u0627 \u064a\u0639\u0645\u0644 \u062d\u0627\u0644\u064a\u064b\u0627\u061b \u062d\u0627\u0648\u0644 \u0644\u0627\u062d\u0642\u064b\u0627";
               } else {
                  // Both variants pass the same statusCode with a language-specific prefix and a
                  // closing parenthesis; only the one matching isEnglish is returned.
                  String arabicText = J.b_2.l(statusCode,
                     "\u062a\u0639\u0630\u0631 \u0627\u0644\u062a\u0646\u0632\u064a\u0644 \u0645\u0646 \u0627\u0644\u062e\u0627\u062f\u0645 (\u0631\u0645\u0632 ",
                     ")");
                  String englishText = J.b_2.l(statusCode, "Couldn't download from the server (code ", ")");
                  return isEnglish ? englishText : arabicText;
               }
            } else {
               return isEnglish
                  ? "The server refused the download for now; try again shortly"
                  : "\u0627\u0644\u062e\u0627\u062f\u0645 \u0631\u0641\u0636 \u0627\u0644\u062a\u0646\u0632\u064a\u0644 \u0645\u0624\u0642\u062a\u064b\u0627\u061b \u062d\u0627\u0648\u0644 \u0628\u0639\u062f \u0642\u0644\u064a\u0644";
            }
         } else if (throwable instanceof CodingIoException) {
            // CodingIoException is kept out of the pass-through branch, so this text is used
            // whatever its message says.
            return isEnglish
               ? "Couldn't save the file on the phone; check free space and try again"
               : "\u062a\u0639\u0630\u0631 \u062d\u0641\u0638 \u0627\u0644\u0645\u0644\u0641 \u0639\u0644\u0649 \u0627\u0644\u0647\u0627\u062a\u0641\u061b \u062a\u0623\u0643\u062f \u0645\u0646 \u0648\u062c\u0648\u062f \u0645\u0633\u0627\u062d\u0629 \u0643\u0627\u0641\u064a\u0629 \u062b\u0645 \u0623\u0639\u062f \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629";
         } else if (throwable instanceof SecurityException) {
            return isEnglish
               ? "A required permission is not allowed; open Permissions in Settings"
               : "\u0625\u0630\u0646 \u0645\u0637\u0644\u0648\u0628 \u063a\u064a\u0631 \u0645\u0633\u0645\u0648\u062d\u061b \u0627\u0641\u062a\u062d \u0642\u0633\u0645 \u0627\u0644\u0623\u0630\u0648\u0646\u0627\u062a \u0641\u064a \u0627\u0644\u0625\u0639\u062f\u0627\u062f\u0627\u062a";
         } else if (throwable instanceof UnknownHostException || throwable instanceof NoRouteToHostException) {
            return isEnglish
               ? "No internet connection; check the network and try again"
               : "\u0644\u0627 \u064a\u0648\u062c\u062f \u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a\u061b \u062a\u0623\u0643\u062f \u0645\u0646 \u0627\u0644\u0634\u0628\u0643\u0629 \u062b\u0645 \u0623\u0639\u062f \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629";
         } else if (throwable instanceof java.net.SocketTimeoutException || throwable instanceof InterruptedIOException) {
            // A SocketTimeoutException is also an InterruptedIOException. Because this test comes
            // before the generic IOException rule at the end, a timeout is never reported as a
            // dropped adapter.
            return isEnglish
               ? "The connection timed out; the signal is weak or the device isn't answering"
               : "\u0627\u0646\u062a\u0647\u062a \u0645\u0647\u0644\u0629 \u0627\u0644\u0631\u062f\u061b \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0636\u0639\u064a\u0641 \u0623\u0648 \u0627\u0644\u062c\u0647\u0627\u0632 \u0644\u0627 \u064a\u0631\u062f";
         } else if (throwable instanceof ConnectException) {
            return isEnglish
               ? "Couldn't reach the device; check the adapter or network"
               : "\u062a\u0639\u0630\u0631 \u0627\u0644\u0648\u0635\u0648\u0644 \u0644\u0644\u062c\u0647\u0627\u0632\u061b \u062a\u0623\u0643\u062f \u0623\u0646 \u0627\u0644\u0641\u064a\u0634\u0629 \u0623\u0648 \u0627\u0644\u0634\u0628\u0643\u0629 \u0645\u062a\u0627\u062d\u0629";
         } else if (throwable instanceof SSLException) {
            return isEnglish
               ? "Couldn't create a secure connection; check the phone's date and time"
               : "\u062a\u0639\u0630\u0631 \u0625\u0646\u0634\u0627\u0621 \u0627\u062a\u0635\u0627\u0644 \u0622\u0645\u0646\u061b \u062a\u0623\u0643\u062f \u0645\u0646 \u062a\u0627\u0631\u064a\u062e \u0648\u0648\u0642\u062a \u0627\u0644\u0647\u0627\u062a\u0641";
         } else if (!StringsKt.contains(tech, "enospc", false) && !StringsKt.contains(tech, "no space", false)) {
            if (throwable instanceof FileNotFoundException) {
               return isEnglish
                  ? "The file is missing or can't be opened"
                  : "\u0627\u0644\u0645\u0644\u0641 \u063a\u064a\u0631 \u0645\u0648\u062c\u0648\u062f \u0623\u0648 \u0644\u0627 \u064a\u0645\u0643\u0646 \u0641\u062a\u062d\u0647";
            } else {
               // JSONException and NumberFormatException get the invalid-file text. Otherwise,
               // only an IOException whose lowercased message contains one of the five keywords
               // gets the adapter text. The test is a plain substring match, so "bt" also matches
               // inside longer words. Everything else, including a null message (which leaves tech
               // empty), returns fallbackEn or fallbackAr.
               return !(throwable instanceof JSONException) && !(throwable instanceof NumberFormatException)
                  ? (
                        throwable instanceof IOException
                           && (
                              StringsKt.contains(tech, "socket", false)
                                 || StringsKt.contains(tech, "read failed", false)
                                 || StringsKt.contains(tech, "broken pipe", false)
                                 || StringsKt.contains(tech, "connection reset", false)
                                 || StringsKt.contains(tech, "bt", false)
                           )
                     )
                     ? (
                        isEnglish
                           ? "The adapter connection dropped; make sure it is plugged in, the ignition is on and no other phone is using it"
                           : "\u0627\u0646\u0642\u0637\u0639 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0641\u064a\u0634\u0629\u061b \u062a\u0623\u0643\u062f \u0623\u0646\u0647\u0627 \u0641\u064a \u0627\u0644\u0633\u064a\u0627\u0631\u0629 \u0648\u0627\u0644\u0643\u0648\u0646\u062a\u0627\u0643\u062a \u0645\u0641\u062a\u0648\u062d \u0648\u0623\u0646\u0647\u0627 \u063a\u064a\u0631 \u0645\u062a\u0635\u0644\u0629 \u0628\u0647\u0627\u062a\u0641 \u0622\u062e\u0631"
                     )
                     : (isEnglish ? english : arabic)
                  : (isEnglish
                     ? "The file is invalid or damaged"
                     : "\u0627\u0644\u0645\u0644\u0641 \u063a\u064a\u0631 \u0635\u0627\u0644\u062d \u0623\u0648 \u062a\u0627\u0644\u0641");
            }
         } else {
            return isEnglish
               ? "Not enough storage space"
               : "\u0645\u0633\u0627\u062d\u0629 \u0627\u0644\u062a\u062e\u0632\u064a\u0646 \u063a\u064a\u0631 \u0643\u0627\u0641\u064a\u0629";
         }
      }
   }
}
