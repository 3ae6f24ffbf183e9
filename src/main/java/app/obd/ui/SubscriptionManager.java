/*
 * Tracks whether the app may run under a subscription key, an account sign-in or a trial, keeping
 * the outcome in shared static fields such as activated, offline, status, activeKey and
 * requesting. The UI reads these through getters and learns of changes through tasks posted to the
 * main thread. The sign-in paths (activateKey, signI, revalidateStoredKey) check their input and
 * then call startCheck, which marks a request as running, stamps it with a ticket number and hands
 * it to a single background executor as a LoginTask. When runPeriodicCheck is called, it compares
 * those fields and elapsed-realtime deadlines to decide whether to ask the server again, lock a
 * lapsed entitlement, or move the stored offline grant's trusted clock forward. applyLock drops
 * the entitlement and may raise a popup, and getStatusMessage turns the current status into
 * localized text.
 */
package app.obd.ui;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import app.core.InputValidation;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;
import kotlin.text.CharsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class SubscriptionManager {
   /**
    * Context for every preference and licence-store read. Only getTrialEnd, isTrialActive,
    * getTrialAccount, isTrialUsed, isTrialSession and getAccountName check initialized before
    * using it. Every other reader assumes it is already set.
    */
   public static Application app;
   public static boolean initialized;
   public static final SubscriptionManager INSTANCE = new SubscriptionManager();
   /**
    * Alias of INSTANCE; both names refer to one object.
    */
   public static final SubscriptionManager instance = INSTANCE;
   /**
    * UI notifications are posted here so they run on the main thread, even when state changes on
    * the executor thread.
    */
   public static final Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * A single thread, so submitted LoginTasks run one at a time in the order they were submitted.
    */
   public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
   public static final CopyOnWriteArraySet<kotlin.jvm.functions.Function0> listeners = new CopyOnWriteArraySet<>();
   /**
    * Set by tryOfflineAllowance. Cleared by applyLock, and by startCheck when a network check uses
    * a key other than the stored one.
    */
   public static volatile boolean activated = false;
   public static volatile boolean verified = false;
   public static volatile boolean sessionVerified;
   /**
    * When true, isActive also requires the stored offline entitlement to still be valid, and
    * getActiveKey returns null.
    */
   public static volatile boolean offline;
   /**
    * Status code string read by getStatusMessage. The starting value ACTIVATION_REQUIRED falls
    * through to the default text, and decorateMessage leaves that text undecorated.
    */
   public static volatile String status = "ACTIVATION_REQUIRED";
   public static volatile String account = "";
   public static volatile String remainingText = "";
   /**
    * Checked and set inside startCheck under the instance lock. While it is true, further
    * startCheck calls do nothing, and runPeriodicCheck starts no revalidation and applies no
    * expiry lock.
    */
   public static volatile boolean requesting = false;
   public static final CopyOnWriteArraySet observers = new CopyOnWriteArraySet<>();
   public static volatile String statusMessage = "";
   /**
    * Thirty minutes, in elapsed-realtime milliseconds, between periodic revalidations of an active
    * online entitlement.
    */
   private static final long PERIODIC_INTERVAL_MS = 1800000L;
   /**
    * Long.MAX_VALUE means no periodic check is due until a real deadline is assigned.
    * runPeriodicCheck compares elapsedRealtime against the smaller of this and nextCheckAt.
    */
   public static volatile long periodicCheckAt = Long.MAX_VALUE;
   /**
    * Cleared by applyLock, and by startCheck when the key changes. It is only exposed through
    * getActiveKey, which hides it unless the entitlement is active and online.
    */
   public static volatile String activeKey = null;
   /**
    * Incremented once for each check that actually starts; the new value becomes that LoginTask's
    * ticket.
    */
   public static volatile int requestCounter = 0;
   public static volatile long lastCheckAt;
   /** The expired-subscription dialog of the licence screen is not to be shown again. */
   public static volatile boolean expiryHandled;
   /** True while an account registration request runs. */
   public static volatile boolean notified;
   /** Set with the start of a registration; cleared until its result arrives. */
   public static volatile boolean trialTracked;

   public static long getTrialEnd() {
      // Returns 0 both before initialization and when no trial end is stored, so callers cannot
      // tell those cases apart.
      if (initialized) {
         return getPrefs(app).getLong("trialEnd", 0L);
      }
      return 0L;
   }

   // True during a trial session, or once a stored account's unpaid trial has run out
   public static boolean isTrialActive() {
      if (initialized) {
         if (!isTrialSession()) {
            boolean hasAccount = hasStoredAccount();
            long trialEnd = getTrialEnd();
            boolean paidSeen = getPrefs(app).getBoolean("paidSeen", false);
            long now = System.currentTimeMillis();
            // Example: with a stored account, trialEnd 1000, now 2000 and paidSeen false, none of
            // the four conditions holds, so the method returns true. A trialEnd of 0 (never
            // stored), a trialEnd later than now, or paidSeen set all return false.
            if (!hasAccount || 1L > trialEnd || trialEnd > now || paidSeen) {
               return false;
            }
         }
         return true;
      }
      return false;
   }

   public static String getTrialAccount() {
      if (initialized) {
         SharedPreferences p = getPrefs(app);
         String a = p.getString("trialOwner", null);
         // A stored trialOwner takes precedence over trialAccount; the result is null when neither
         // is stored.
         return a != null ? a : p.getString("trialAccount", null);
      }
      return null;
   }

   public static boolean isTrialUsed() {
      if (initialized) {
         return getPrefs(app).getBoolean("trialUsed", false);
      }
      return false;
   }

   public static void refresh() {
      // Both tasks go through the same main-looper handler, so when a mandatory update is pending
      // the ActionTask2(10) runs before the state-change task.
      if (UpdateManager.mandatoryUpdate) {
         mainHandler.post(new ActionTask2(10));
      }
      notifyStateChanged();
   }

   public static boolean isActive() {
      if (activated) {
         if (!UpdateManager.mandatoryUpdate) {
            // The offline entitlement is checked again on every call, so a lapsed grant makes this
            // false even while activated is still set.
            if (offline) {
               if (!AssistantHelper.engineSection.isEntitlementValid(app)) return false;
            }
            return true;
         }
      }
      return false;
   }

   public static String getHardwareId(Context ctx) {
      try {
         Context applicationContext = ctx.getApplicationContext();
         // The system ANDROID_ID for this device and user.
         String androidId = Settings.Secure.getString(applicationContext.getContentResolver(), "android_id");
         // Fall back to a stored random id when the system id is missing or the known shared value
         if (androidId == null || StringsKt.isBlank(androidId) || androidId.equals("9774d56d682e549c")) {
            SharedPreferences authPrefs = applicationContext.getSharedPreferences("pwfauth", 0);
            androidId = authPrefs.getString("device_id", null);
            if (androidId == null) {
               androidId = UUID.randomUUID().toString();
               // commit writes synchronously. If the fresh random id cannot be persisted the
               // method throws, rather than returning an id that would change on the next call.
               if (!authPrefs.edit().putString("device_id", androidId).commit()) {
                  throw new IllegalStateException("Check failed.");
               }
            }
         }
         String packageName = applicationContext.getPackageName();
         MessageDigest digest = MessageDigest.getInstance("SHA-256");
         // Hashing the id together with the package name gives each app package its own value for
         // the same device.
         byte[] bytes = ("pwfauth:" + androidId + ":" + packageName).getBytes(Charsets.UTF_8);
         byte[] hash = digest.digest(bytes);
         // The digest has 32 bytes, or 64 hex characters. With limit -1, joinToString truncates
         // nothing, and %02x on a Byte prints negative values as two unsigned digits. take(32)
         // keeps the first 32 hex characters, so the result is "android-" plus 32 hex digits, 40
         // characters in all.
         return "android-".concat(StringsKt.take(
                 ArraysKt.joinToString(hash, "", "", "", -1, "...", b -> String.format("%02x", b)), 32));
      } catch (Throwable thrown) {
         // Checked exceptions such as NoSuchAlgorithmException propagate unchanged without being
         // declared.
         throw sneakyThrow(thrown);
      }
   }

   public static String getDeviceId(Context ctx) {
      try {
         String hwid = getHardwareId(ctx);
         MessageDigest digest = MessageDigest.getInstance("SHA-256");
         // A second SHA-256 over the hardware id gives a full 64-character lowercase hex string
         // that differs from the hardware id itself.
         byte[] hash = digest.digest(hwid.getBytes(Charsets.UTF_8));
         return ArraysKt.joinToString(hash, "", "", "", -1, "...", b -> String.format("%02x", b));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static boolean hasStoredAccount() {
      // Does not check initialized, so app must already be set.
      return AssistantHelper.licenseStore.loadDefaultLicense(app) != null;
   }

   public static String decorateMessage(String reported) {
      // With status ACTIVATION_REQUIRED, or a blank statusMessage, the reported text is returned
      // unchanged. Otherwise statusMessage and the reported text go to
      // LicenseErrorMessages.localizeError, which produces the result.
      return !Objects.equals(status, "ACTIVATION_REQUIRED") && !StringsKt.isBlank(statusMessage) ? LicenseErrorMessages.localizeError(SubscriptionManager.statusMessage, reported, reported, Translator.translationEnabled) : reported;
   }

   public static String getStatus() {
      return status;
   }

   public static boolean isTrialSession() {
      if (!initialized) {
         return false;
      }
      SharedPreferences prefs = getPrefs(app);
      // A trial session is either flagged directly with sessionTrial, or recognised because the
      // stored secret equals the saved trialKey.
      if (!prefs.getBoolean("sessionTrial", false)) {
         String secret = AssistantHelper.licenseStore.loadSecret(app, "");
         // A null secret never matches, even when trialKey is also absent.
         if (secret == null || !secret.equals(prefs.getString("trialKey", null))) {
            return false;
         }
      }
      return true;
   }

   public static String localize(String ar, String en) {
      // Returns the second argument when Translator.translationEnabled is set, and the first
      // argument otherwise.
      return Translator.translationEnabled ? en : ar;
   }

   public static String getStatusMessage() {
      String message = null;
      // The message is built in stages, and the first non-null stage wins: a clock-skew warning,
      // then an expiry notice, then trial text, then server text, then fixed text for the status.
      if (SetsKt.setOf("OFFLINE", "SECURITY_ERROR", "NETWORK_LOST", "RECHECK_REQUIRED", "CHECKING").contains(status)) {
         message = AssistantHelper.getClockSkewMessage(Translator.translationEnabled);
      }
      if (message == null) {
         long expAt = getPrefs(app).getLong("expiredAt", 0);
         // The expiry notice needs a recorded expiredAt, which runPeriodicCheck stores, plus a
         // status that says the entitlement could not be rechecked.
         if (expAt > 0 && SetsKt.setOf("NETWORK_LOST", "RECHECK_REQUIRED").contains(status)) {
            // U+2066 and U+2069 are the Unicode left-to-right isolate and pop-directional-isolate
            // marks. They keep the formatted date's direction intact inside text of either
            // language.
            message = localize("\u0627\u0634\u062a\u0631\u0627\u0643\u0643 \u0627\u0646\u062a\u0647\u0649 \u064a\u0648\u0645 ", "Your subscription ended on ") + "\u2066" + AssistantHelper.formatExpiry(Instant.ofEpochMilli(expAt).toString(), Translator.translationEnabled) + "\u2069" + localize(". \u0625\u0646 \u062c\u062f\u0651\u062f\u062a\u0647 \u0641\u0627\u062a\u0635\u0644 \u0628\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a \u0648\u0633\u064a\u0639\u0648\u062f \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0625\u0644\u0649 \u0627\u0644\u0639\u0645\u0644 \u062a\u0644\u0642\u0627\u0626\u064a\u064b\u0627.", ". If you renewed it, connect to the internet and the app comes back by itself.");
         }
         if (message == null) {
            String trialCode = status;
            String trialMessage = null;
            // Trial text applies only to these codes. Every other code, and ACTIVE or OFFLINE
            // outside a trial session, leaves message null for the next stage.
            switch (trialCode) {
               case "OFFLINE":
               case "ACTIVE":
                  if (isTrialSession()) {
                     trialMessage = localize("\u0641\u062a\u0631\u062a\u0643 \u0627\u0644\u062a\u062c\u0631\u064a\u0628\u064a\u0629 \u0641\u0639\u0651\u0627\u0644\u0629", "Your free trial is active");
                  }
                  break;
               case "EXPIRED":
                  if (isTrialActive()) {
                     trialMessage = localize("\u0627\u0646\u062a\u0647\u062a \u0641\u062a\u0631\u062a\u0643 \u0627\u0644\u062a\u062c\u0631\u064a\u0628\u064a\u0629. \u0627\u0634\u062a\u0631\u0643 \u0644\u062a\u0648\u0627\u0635\u0644 \u0627\u0633\u062a\u062e\u062f\u0627\u0645 CarMate", "Your free trial has ended. Subscribe to keep using CarMate");
                  } else if (hasStoredAccount()) {
                     trialMessage = localize("\u0644\u0627 \u064a\u0648\u062c\u062f \u0627\u0634\u062a\u0631\u0627\u0643 \u0633\u0627\u0631\u064a \u0641\u064a \u062d\u0633\u0627\u0628\u0643. \u0627\u0636\u063a\u0637 \u00ab\u0627\u0634\u062a\u0631\u0643 \u0627\u0644\u0622\u0646\u00bb \u0648\u0623\u0631\u0633\u0644 \u0625\u0644\u064a\u0646\u0627 \u0627\u0644\u0625\u064a\u0635\u0627\u0644\u060c \u0648\u0633\u0646\u0641\u0639\u0651\u0644 \u062d\u0633\u0627\u0628\u0643 \u0648\u064a\u0639\u0648\u062f \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0625\u0644\u0649 \u0627\u0644\u0639\u0645\u0644 \u062a\u0644\u0642\u0627\u0626\u064a\u064b\u0627", "Your account has no active subscription. Tap Subscribe and send us the receipt; we activate your account and the app resumes by itself");
                  }
                  break;
               case "TRIAL_LIMIT":
                  trialMessage = localize("\u0628\u0644\u063a\u062a \u0627\u0644\u0641\u062a\u0631\u0627\u062a \u0627\u0644\u062a\u062c\u0631\u064a\u0628\u064a\u0629 \u0627\u0644\u062d\u062f \u0627\u0644\u0645\u0633\u0645\u0648\u062d \u062d\u0627\u0644\u064a\u064b\u0627\u061b \u062a\u0648\u0627\u0635\u0644 \u0645\u0639\u0646\u0627", "Free trials are at their limit right now; contact us");
                  break;
               case "TRIAL_USED":
                  trialMessage = localize("\u0627\u0633\u062a\u062e\u062f\u0645 \u0647\u0630\u0627 \u0627\u0644\u0647\u0627\u062a\u0641 \u0641\u062a\u0631\u062a\u0647 \u0627\u0644\u062a\u062c\u0631\u064a\u0628\u064a\u0629 \u0645\u0646 \u0642\u0628\u0644. \u0627\u0634\u062a\u0631\u0643 \u0644\u062a\u0648\u0627\u0635\u0644 \u0627\u0644\u0627\u0633\u062a\u062e\u062f\u0627\u0645", "This phone already had its free trial. Subscribe to continue");
                  break;
               case "TRIAL_DISABLED":
                  trialMessage = localize("\u0627\u0644\u0641\u062a\u0631\u0629 \u0627\u0644\u062a\u062c\u0631\u064a\u0628\u064a\u0629 \u063a\u064a\u0631 \u0645\u062a\u0627\u062d\u0629 \u0627\u0644\u0622\u0646. \u064a\u0645\u0643\u0646\u0643 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643 \u0623\u0648 \u0627\u0644\u062a\u0648\u0627\u0635\u0644 \u0645\u0639\u0646\u0627", "The free trial is not available now. You can subscribe or contact us");
                  break;
               case "TRIAL_FAILED":
                  trialMessage = localize("\u062a\u0639\u0630\u0651\u0631 \u0628\u062f\u0621 \u0627\u0644\u0641\u062a\u0631\u0629 \u0627\u0644\u062a\u062c\u0631\u064a\u0628\u064a\u0629. \u062a\u0623\u0643\u062f \u0645\u0646 \u0627\u062a\u0635\u0627\u0644 \u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a \u0648\u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649", "Could not start the free trial. Check the internet and retry");
                  break;
               default:
                  break;
            }
            message = trialMessage;
         }
         if (message == null) {
            String code = status;
            String serverMessage = null;
            String trimmed = StringsKt.trim((CharSequence) statusMessage).toString();
            // Server text is considered only for codes in KNOWN_ERROR_CODES. A blank value, or the
            // literal word null in any letter case, is ignored.
            if (trimmed.length() != 0 && !trimmed.equalsIgnoreCase("null") && LicenseErrorMessages.KNOWN_ERROR_CODES.contains(code)) {
               boolean hasArabic = false;
               for (int idx = 0; idx < trimmed.length(); idx++) {
                  char ch = trimmed.charAt(idx);
                  // U+0600 to U+06FF is the Unicode Arabic block. One character from it is enough
                  // to mark the text.
                  if ('\u0600' <= ch && ch < '\u0700') {
                     hasArabic = true;
                     break;
                  }
               }
               // The server's own text is shown only when it is in the interface language
               if (hasArabic != Translator.translationEnabled) {
                  // Example: with translation off, server text containing a character from that
                  // block is shown. With translation on, only text with no such character is
                  // shown. Anything else falls through to the fixed texts.
                  serverMessage = trimmed;
               }
            }
            if (serverMessage == null) {
               String statusCode = status;
               String statusText;
               // The fixed texts are chosen by status code. Several codes share one text, such as
               // the four sign-in failure codes.
               switch (statusCode) {
                  case "CHECKING":
                     statusText = localize("\u062c\u0627\u0631\u064a \u0627\u0644\u062a\u062d\u0642\u0642 \u0645\u0646 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643\u2026", "Verifying subscription\u2026");
                     break;
                  case "NETWORK_LOST":
                     statusText = localize("\u062a\u0639\u0630\u0631 \u0627\u0644\u062a\u062d\u0642\u0642 \u0645\u0646 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643. \u0627\u062a\u0635\u0644 \u0628\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a \u062b\u0645 \u0623\u0639\u062f \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629", "Cannot verify subscription. Connect to the internet and retry");
                     break;
                  case "PAUSED":
                     statusText = localize("\u0623\u0648\u0642\u0641\u0646\u0627 \u0627\u0634\u062a\u0631\u0627\u0643\u0643 \u0645\u0624\u0642\u062a\u064b\u0627. \u062a\u0648\u0627\u0635\u0644 \u0645\u0639\u0646\u0627 \u0644\u0645\u0639\u0631\u0641\u0629 \u0627\u0644\u0633\u0628\u0628", "Your subscription is paused. Contact us to know why");
                     break;
                  case "USERS_DISABLED":
                     statusText = localize("\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644 \u0628\u0627\u0644\u062d\u0633\u0627\u0628 \u063a\u064a\u0631 \u0645\u062a\u0627\u062d \u062d\u0627\u0644\u064a\u064b\u0627. \u062a\u0648\u0627\u0635\u0644 \u0645\u0639 \u0627\u0644\u062f\u0639\u0645", "Account sign-in is currently unavailable. Contact support");
                     break;
                  case "MAINTENANCE":
                     statusText = localize("\u062e\u062f\u0645\u0629 \u0627\u0644\u062a\u0641\u0639\u064a\u0644 \u0641\u064a \u0648\u0636\u0639 \u0627\u0644\u0635\u064a\u0627\u0646\u0629\u061b \u062d\u0627\u0648\u0644 \u0644\u0627\u062d\u0642\u064b\u0627", "Activation service is under maintenance; retry later");
                     break;
                  case "ACCOUNTS_DISABLED":
                     statusText = localize("\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644 \u0628\u0627\u0644\u062d\u0633\u0627\u0628 \u063a\u064a\u0631 \u0645\u062a\u0627\u062d \u062d\u0627\u0644\u064a\u064b\u0627. \u062a\u0648\u0627\u0635\u0644 \u0645\u0639 \u0627\u0644\u062f\u0639\u0645", "Account sign-in is currently unavailable. Contact support");
                     break;
                  case "KEY_NOT_FOUND":
                     statusText = localize("\u0645\u0641\u062a\u0627\u062d \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643 \u063a\u064a\u0631 \u0635\u062d\u064a\u062d", "Invalid subscription key");
                     break;
                  case "DEVICE_LIMIT":
                     // DEVICE_LIMIT and HWID_MISMATCH choose their text by whether an account is
                     // stored: account holders get the one-phone explanation, and raw-key users
                     // get the device-limit text.
                     statusText = hasStoredAccount() ? localize("\u062d\u0633\u0627\u0628\u0643 \u0645\u0633\u062a\u062e\u062f\u0645 \u0639\u0644\u0649 \u0647\u0627\u062a\u0641 \u0622\u062e\u0631\u060c \u0648\u0627\u0644\u062d\u0633\u0627\u0628 \u0627\u0644\u0648\u0627\u062d\u062f \u064a\u0639\u0645\u0644 \u0639\u0644\u0649 \u0647\u0627\u062a\u0641 \u0648\u0627\u062d\u062f. \u0625\u0646 \u0643\u0627\u0646 \u0647\u0630\u0627 \u0647\u0627\u062a\u0641\u0643 \u0627\u0644\u062c\u062f\u064a\u062f \u0641\u0631\u0627\u0633\u0644\u0646\u0627 \u0645\u0646 \u00ab\u062a\u0648\u0627\u0635\u0644 \u0645\u0639\u0646\u0627\u00bb \u0644\u0646\u0646\u0642\u0644\u0647 \u0625\u0644\u064a\u0647", "Your account is in use on another phone. One account runs on one phone; if this is your new phone, write to us from Contact us and we move it") : localize("\u0627\u0644\u0645\u0641\u062a\u0627\u062d \u0645\u0631\u062a\u0628\u0637 \u0628\u062c\u0647\u0627\u0632 \u0622\u062e\u0631 \u0623\u0648 \u0648\u0635\u0644 \u0644\u0644\u062d\u062f \u0627\u0644\u0645\u0633\u0645\u0648\u062d", "Key belongs to another device or device limit reached");
                     break;
                  case "SECURITY_ERROR":
                     statusText = localize("\u062a\u0639\u0630\u0631 \u0627\u0644\u062a\u062d\u0642\u0642 \u0645\u0646 \u0647\u0648\u064a\u0629 \u062e\u0627\u062f\u0645 \u0627\u0644\u062a\u0631\u062e\u064a\u0635\u061b \u0623\u0639\u062f \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629", "Cannot verify the licence server identity; retry");
                     break;
                  case "ACCOUNT_LOGIN_DISABLED":
                     statusText = localize("\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644 \u0628\u0627\u0644\u062d\u0633\u0627\u0628 \u063a\u064a\u0631 \u0645\u062a\u0627\u062d \u062d\u0627\u0644\u064a\u064b\u0627. \u062a\u0648\u0627\u0635\u0644 \u0645\u0639 \u0627\u0644\u062f\u0639\u0645", "Account sign-in is currently unavailable. Contact support");
                     break;
                  case "INVALID_LOGIN":
                     statusText = localize("\u0627\u0633\u0645 \u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645 \u0623\u0648 \u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631 \u063a\u064a\u0631 \u0635\u062d\u064a\u062d\u0629", "Invalid username or password");
                     break;
                  case "INVALID_CREDENTIALS":
                     statusText = localize("\u0627\u0633\u0645 \u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645 \u0623\u0648 \u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631 \u063a\u064a\u0631 \u0635\u062d\u064a\u062d\u0629", "Invalid username or password");
                     break;
                  case "OFFLINE":
                     statusText = localize("\u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643 \u0645\u0641\u0639\u0644 \u2022 \u064a\u0639\u0645\u0644 \u0628\u062f\u0648\u0646 \u0625\u0646\u062a\u0631\u0646\u062a \u062d\u062a\u0649 \u062a\u0627\u0631\u064a\u062e \u0627\u0644\u0627\u0646\u062a\u0647\u0627\u0621", "Subscription active \u2022 offline until its expiry");
                     break;
                  case "SESSION_REVOKED":
                     statusText = localize("\u0627\u0646\u062a\u0647\u062a \u062c\u0644\u0633\u0629 \u0647\u0630\u0627 \u0627\u0644\u062c\u0647\u0627\u0632. \u0633\u062c\u0651\u0644 \u0627\u0644\u062f\u062e\u0648\u0644 \u0645\u062c\u062f\u062f\u064b\u0627 \u0644\u0644\u0645\u062a\u0627\u0628\u0639\u0629", "This device session has ended. Sign in again to continue");
                     break;
                  case "EXPIRED":
                     statusText = localize("\u0627\u0646\u062a\u0647\u062a \u0645\u062f\u0629 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643\u061b \u062c\u062f\u0651\u062f \u0627\u0644\u0645\u0641\u062a\u0627\u062d \u062b\u0645 \u0623\u0639\u062f \u0627\u0644\u062a\u062d\u0642\u0642", "Subscription expired. Renew the key and retry");
                     break;
                  case "HWID_MISMATCH":
                     statusText = hasStoredAccount() ? localize("\u062d\u0633\u0627\u0628\u0643 \u0645\u0633\u062a\u062e\u062f\u0645 \u0639\u0644\u0649 \u0647\u0627\u062a\u0641 \u0622\u062e\u0631\u060c \u0648\u0627\u0644\u062d\u0633\u0627\u0628 \u0627\u0644\u0648\u0627\u062d\u062f \u064a\u0639\u0645\u0644 \u0639\u0644\u0649 \u0647\u0627\u062a\u0641 \u0648\u0627\u062d\u062f. \u0625\u0646 \u0643\u0627\u0646 \u0647\u0630\u0627 \u0647\u0627\u062a\u0641\u0643 \u0627\u0644\u062c\u062f\u064a\u062f \u0641\u0631\u0627\u0633\u0644\u0646\u0627 \u0645\u0646 \u00ab\u062a\u0648\u0627\u0635\u0644 \u0645\u0639\u0646\u0627\u00bb \u0644\u0646\u0646\u0642\u0644\u0647 \u0625\u0644\u064a\u0647", "Your account is in use on another phone. One account runs on one phone; if this is your new phone, write to us from Contact us and we move it") : localize("\u0627\u0644\u0645\u0641\u062a\u0627\u062d \u0645\u0631\u062a\u0628\u0637 \u0628\u062c\u0647\u0627\u0632 \u0622\u062e\u0631 \u0623\u0648 \u0648\u0635\u0644 \u0644\u0644\u062d\u062f \u0627\u0644\u0645\u0633\u0645\u0648\u062d", "Key belongs to another device or device limit reached");
                     break;
                  case "USER_NOT_FOUND":
                     statusText = localize("\u0627\u0633\u0645 \u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645 \u0623\u0648 \u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631 \u063a\u064a\u0631 \u0635\u062d\u064a\u062d\u0629", "Invalid username or password");
                     break;
                  case "BLOCKED":
                     statusText = localize("\u0631\u0641\u0636\u062a \u0642\u0627\u0639\u062f\u0629 \u062d\u0645\u0627\u064a\u0629 \u0627\u0644\u062f\u062e\u0648\u0644 \u0645\u0646 \u0647\u0630\u0627 \u0627\u0644\u062c\u0647\u0627\u0632 \u0623\u0648 \u0627\u0644\u0634\u0628\u0643\u0629. \u062a\u0648\u0627\u0635\u0644 \u0645\u0639 \u0627\u0644\u062f\u0639\u0645", "A security rule blocked this device or network. Contact support.");
                     break;
                  case "INVALID_PASSWORD":
                     statusText = localize("\u0627\u0633\u0645 \u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645 \u0623\u0648 \u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631 \u063a\u064a\u0631 \u0635\u062d\u064a\u062d\u0629", "Invalid username or password");
                     break;
                  case "INVALID_KEY":
                     statusText = localize("\u0645\u0641\u062a\u0627\u062d \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643 \u063a\u064a\u0631 \u0635\u062d\u064a\u062d", "Invalid subscription key");
                     break;
                  case "RECHECK_REQUIRED":
                     statusText = localize("\u0648\u0635\u0644 \u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a \u0644\u0644\u062a\u062d\u0642\u0642 \u0645\u0646 \u062a\u062c\u062f\u064a\u062f \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643\u061b \u0627\u0646\u062a\u0647\u062a \u0645\u062f\u0629 \u0627\u0644\u062a\u0634\u063a\u064a\u0644 \u0627\u0644\u0645\u062d\u0641\u0648\u0638\u0629 \u0623\u0648 \u062a\u063a\u064a\u0631 \u0648\u0642\u062a \u0627\u0644\u0647\u0627\u062a\u0641", "Connect to verify renewal; saved access expired or the device clock changed");
                     break;
                  case "STORAGE_ERROR":
                     statusText = localize("\u062a\u0639\u0630\u0631 \u062d\u0641\u0638 \u0627\u0644\u0645\u0641\u062a\u0627\u062d \u0628\u0623\u0645\u0627\u0646 \u0639\u0644\u0649 \u0647\u0630\u0627 \u0627\u0644\u062c\u0647\u0627\u0632", "Cannot securely store the key on this device");
                     break;
                  case "ACTIVE":
                     statusText = localize("\u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643 \u0645\u0641\u0639\u0644", "Subscription active");
                     break;
                  case "BANNED":
                     statusText = localize("\u062a\u0645 \u0625\u064a\u0642\u0627\u0641 \u062d\u0633\u0627\u0628\u0643. \u062a\u0648\u0627\u0635\u0644 \u0645\u0639\u0646\u0627 \u0644\u0645\u0639\u0631\u0641\u0629 \u0627\u0644\u0633\u0628\u0628", "Your account is blocked. Contact us to know why");
                     break;
                  default:
                     // Unlisted codes, including the starting ACTIVATION_REQUIRED, go through
                     // decorateMessage.
                     statusText = decorateMessage(localize("\u0627\u062e\u062a\u0631 \u0637\u0631\u064a\u0642\u0629 \u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644 \u0644\u062a\u0641\u0639\u064a\u0644 \u0627\u0634\u062a\u0631\u0627\u0643 CarMate", "Choose a sign-in method to activate CarMate"));
                     break;
               }
               message = statusText;
            } else {
               message = serverMessage;
            }
         }
      }
      return message;
   }

   public static boolean isRequesting() {
      return requesting;
   }

   /** Active and confirmed online by the licence server in this session (not offline). */
   public static boolean isVerified() {
      return getActiveKey() != null;
   }

   public static void notifyStateChanged() {
      // Posts an ActionTask2 with code 6 to the main looper, so whatever it runs happens on the
      // main thread, even when called from the executor.
      mainHandler.post(new ActionTask2(6));
   }

   public static String getActiveKey() {
      // Returns null while the entitlement is offline. As a result isVerified is false for offline
      // sessions, and runPeriodicCheck skips its online branch.
      return isActive() && !offline ? activeKey : null;
   }

   public static String describeExpiry(long expAt) {
      String text;
      // More than eight years left counts as a lifetime subscription
      if (expAt - System.currentTimeMillis() > 252288000000L) {
         text = localize("\u0623\u0635\u0628\u062d \u0627\u0634\u062a\u0631\u0627\u0643\u0643 \u0645\u062f\u0649 \u0627\u0644\u062d\u064a\u0627\u0629", "Your subscription is now lifetime");
      } else {
         Locale locale;
         if (Translator.translationEnabled) {
            locale = Locale.US;
         } else {
            // The BCP 47 extension u-nu-latn selects Latin digits for the Egyptian Arabic locale.
            locale = Locale.forLanguageTag("ar-EG-u-nu-latn");
         }
         // The pattern gives the day, the short month name and the year, then a bullet, then
         // 12-hour time with an AM/PM marker, in the chosen locale.
         String date = new SimpleDateFormat("d MMM yyyy \u2022 h:mm a", locale).format(new Date(expAt));
         text = localize("\u0623\u0635\u0628\u062d \u0627\u0634\u062a\u0631\u0627\u0643\u0643 \u0633\u0627\u0631\u064a\u064b\u0627 \u062d\u062a\u0649 ".concat(date), "Your subscription now runs until ".concat(date));
      }
      return text;
   }

   public static String getAccountName() {
      String str = null;
      if (initialized) {
         AssistantHelper helper = AssistantHelper.licenseStore;
         // The account name comes from the default licence first, then from the remembered
         // licence. The result is null before initialization or when neither licence has a name.
         Pair pair = helper.loadDefaultLicense(app);
         if (pair != null) {
            String first = (String) pair.getFirst();
            if (first != null) {
               return first;
            }
         }
         Pair remembered = helper.loadRememberedLicense(app);
         if (remembered != null) {
            str = (String) remembered.getFirst();
         }
      }
      return str;
   }

   public static String getMaskedKey() {
      AssistantHelper helper = AssistantHelper.licenseStore;
      Pair pair = helper.loadDefaultLicense(app);
      if (pair != null) {
         String first = (String) pair.getFirst();
         // When the default licence carries a name, that name is returned in place of a masked
         // key. This method does not check initialized.
         if (first != null) {
            return first;
         }
      }
      String str = helper.loadSecret(app, "");
      // Only the last five characters of a key are shown
      return str != null ? "\u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 ".concat(StringsKt.takeLast(str, 5)) : "\u2014";
   }

   public static SharedPreferences getPrefs(Context c) {
      // Every preference read in this class, apart from the device id in getHardwareId, lives in
      // this one private file.
      return c.getSharedPreferences("pwf-preferences", Context.MODE_PRIVATE);
   }

   public static boolean hasStoredKey() {
      return AssistantHelper.licenseStore.loadSecret(app, "") != null;
   }

   public static volatile String lastLockReason = null;

   public static boolean announceRenewal(long oldExp, long newExp) {
      // A renewal needs a known earlier expiry and a new expiry more than one hour later. Example:
      // oldExp 1,000,000 and newExp 4,700,000 differ by 3,700,000 ms, which exceeds 3,600,000, so
      // this counts as a renewal.
      boolean renewal = oldExp > 0 && newExp > oldExp + 3600_000L;
      if (!renewal) return false;
      SharedPreferences p = getPrefs(app);
      long now = System.currentTimeMillis();
      long announced = p.getLong("announcedExpiry", 0);
      // An expiry more than eight years away counts as lifetime, using the same threshold as
      // describeExpiry.
      boolean newEraActive = newExp - now > 252288000000L;
      boolean oldEraActive = announced - now > 252288000000L;
      // A lifetime expiry is announced only once. Otherwise the new expiry must exceed the last
      // announced one by more than an hour, so repeated checks that return the same expiry raise a
      // single popup.
      boolean newInformation = newEraActive ? !oldEraActive : newExp > announced + 3600_000L;
      if (newInformation) {
         p.edit().putLong("announcedExpiry", newExp).apply();
         // The popup id contains the new expiry, so each distinct renewal gets its own id.
         ImportantPopupManager.postDefaultPopup(app, "renew:" + newExp,
            localize("\u062a\u0645 \u062a\u062c\u062f\u064a\u062f \u0627\u0634\u062a\u0631\u0627\u0643\u0643 \u2713", "Subscription renewed \u2713"),
            describeExpiry(newExp));
      }
      // Returns true for any renewal, even when the popup was skipped because this expiry was
      // already announced.
      return true;
   }

   public static void applyLock(String stat, boolean popup) {
      // Clearing the key first makes getActiveKey and isVerified false straight away.
      activeKey = null;
      String lastLock = getPrefs(app).getString("lastLock", null);
      // A popup is shown only when the lock is new
      boolean changed = activated || !Objects.equals(lastLock, stat);
      // Network-loss and recheck locks keep the offline grant, so tryOfflineAllowance can restore
      // it later. Every other lock deletes the grant.
      if (!SetsKt.setOf("NETWORK_LOST", "RECHECK_REQUIRED").contains(stat)) {
         AssistantHelper.engineSection.clearOfflineEntitlement(app);
      }
      offline = false;
      // changed above has already captured the old value of activated. Clearing it before that
      // line would make a lock from an active state count as new only when lastLock differs.
      activated = false;
      status = stat;
      // The next background retry is one minute away, measured on the elapsed-realtime clock,
      // which device clock changes do not affect.
      nextRetryAt = SystemClock.elapsedRealtime() + 60_000;
      mainHandler.post(new ActionTask2(10));
      notifyStateChanged();
      // Only codes in BLOCKED_STATUSES are remembered, in lastLockReason and the lastLock
      // preference. restoreState reuses lastLockReason, and the next applyLock compares against
      // lastLock.
      if (BlockedStatuses.BLOCKED_STATUSES.contains(stat)) {
         lastLockReason = stat;
         getPrefs(app).edit().putString("lastLock", stat).apply();
      }
      AssistantHelper.licenseLog.appendLicenseLog(app, "lock", stat, statusMessage, AssistantHelper.engineSection.getExpiryIso(app));
      long now = System.currentTimeMillis();
      if (stat.equals("EXPIRED")) {
         SharedPreferences p = getPrefs(app);
         long trialEnd = p.getLong("trialEnd", 0);
         // An unpaid trial whose end is still in the future is ended now. isTrialActive, called
         // below for the popup, then sees trialEnd no later than now and reports the ended trial.
         Number cast = !p.getBoolean("paidSeen", false) && trialEnd > now ? now : null;
         if (cast != null) {
            p.edit().putLong("trialEnd", cast.longValue()).commit();
         }
      }

      // Example: PAUSED applied while activated gives changed true, so a popup with id
      // stopped:PAUSED:<now> is posted. Calling applyLock("PAUSED") again while inactive with the
      // same lastLock posts nothing.
      if (popup && changed) {
         String id;
         switch (stat) {
            case "PAUSED":
               // Each popup id includes the current time, so two separate locks never share an id.
               id = "stopped:" + stat + ":" + now;
               ImportantPopupManager.postPopup(app, id, localize("\u062a\u0645 \u0625\u064a\u0642\u0627\u0641 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643 \u0645\u0624\u0642\u062a\u064b\u0627", "Subscription paused"), getStatusMessage(), SubscribeAction.CONTACT);
               return;
            case "SESSION_REVOKED":
               id = "stopped:" + stat + ":" + now;
               ImportantPopupManager.postPopup(app, id, localize("\u0627\u0646\u062a\u0647\u062a \u062c\u0644\u0633\u0629 \u0627\u0644\u062c\u0647\u0627\u0632", "Device session ended"), getStatusMessage(), SubscribeAction.SIGN_IN);
               return;
            case "DEVICE_LIMIT":
            case "HWID_MISMATCH":
               // Device-limit and hardware-mismatch locks raise a popup only for account holders.
               // Raw-key users get none.
               if (hasStoredAccount()) {
                  id = "stopped:" + stat + ":" + now;
                  ImportantPopupManager.postPopup(app, id, localize("\u062d\u0633\u0627\u0628\u0643 \u0639\u0644\u0649 \u0647\u0627\u062a\u0641 \u0622\u062e\u0631", "Your account is on another phone"), getStatusMessage(), SubscribeAction.CONTACT);
               }
               return;
            case "EXPIRED":
               id = "expired:" + now;
               // When the lock ends a trial, the popup adds the trial offer text and uses the
               // SUBSCRIBE_NOW action.
               if (isTrialActive()) {
                  ImportantPopupManager.postPopup(app, id,
                     localize("\u0627\u0646\u062a\u0647\u062a \u0641\u062a\u0631\u062a\u0643 \u0627\u0644\u062a\u062c\u0631\u064a\u0628\u064a\u0629", "Your free trial has ended"),
                     getStatusMessage() + "\n\n" + localize("\ud83c\udf81 \u0627\u0634\u062a\u0631\u0643 \u062e\u0644\u0627\u0644 48 \u0633\u0627\u0639\u0629 \u0648\u0627\u062d\u0635\u0644 \u0639\u0644\u0649 \u062e\u0635\u0645 10% \u0639\u0644\u0649 \u0623\u0648\u0644 \u0627\u0634\u062a\u0631\u0627\u0643.", "\ud83c\udf81 Subscribe within 48 hours for 10% off your first subscription."),
                     SubscribeAction.SUBSCRIBE_NOW);
                  return;
               }
               ImportantPopupManager.postPopup(app, id, localize("\u0627\u0646\u062a\u0647\u0649 \u0627\u0634\u062a\u0631\u0627\u0643\u0643", "Your subscription has ended"), getStatusMessage(), SubscribeAction.SUBSCRIBE);
               return;
            case "BANNED":
               id = "stopped:" + stat + ":" + now;
               ImportantPopupManager.postPopup(app, id, localize("\u062a\u0645 \u0625\u064a\u0642\u0627\u0641 \u062d\u0633\u0627\u0628\u0643", "Your account is blocked"), getStatusMessage(), SubscribeAction.CONTACT);
               return;
            default:
               return;
         }
      }
   }

   public static boolean tryOfflineAllowance() {
      AssistantHelper persisted = AssistantHelper.engineSection;
      Application application = app;
      // With no valid offline grant, no field is changed and the caller keeps its current state.
      if (!persisted.isEntitlementValid(application)) {
         return false;
      }
      activated = true;
      offline = true;
      status = "OFFLINE";

      // account is set to the grant's expiry in ISO form.
      account = persisted.getExpiryIso(application);
      Application p = app;
      long expMs = persisted.getExpiryMillis(p);
      // When the expiry time is unknown (0 or less), the entitlement is still accepted and
      // remainingText keeps its previous value.
      if (expMs <= 0) {
         return true;
      }
      // 8.64E7 is the number of milliseconds in a day. Example: 129,600,000 ms left gives 1.5
      // days, formatted as "1.5" with the US locale so the decimal point stays a dot.
      double days = (double)(expMs - System.currentTimeMillis()) / 8.64E7;
      // A past expiry leaves remainingText unchanged.
      if (days > 0.0) {
         Locale US = Locale.US;
         remainingText = String.format(US, "%.1f", days);
      }
      return true;
   }

   public static long nextRetryAt = 0L;
   public static long retryAt = 0L;
   public static long nextCheckAt = 0L;

   public final void startCheck(String key, boolean allowNetwork, Pair<String, String> displayAccount, boolean promptOnInvalid) {
      // Locking on the instance makes the test-and-set of requesting atomic, so concurrent callers
      // cannot start two checks.
      synchronized (this) {
         if (!requesting) {
            requesting = true;
            // An already active entitlement keeps its status during a recheck instead of showing
            // CHECKING.
            if (!activated) {
               status = "CHECKING";
            }
            requestCounter++;
            int ticket = requestCounter;
            notifyStateChanged();
            // Only network checks compare the key with the stored secret. runPeriodicCheck passes
            // false, so its rechecks never drop the entitlement here.
            if (allowNetwork) {
               Context p = app;
               // A different key drops the current entitlement
               if (!Objects.equals(AssistantHelper.licenseStore.loadSecret(p, ""), key)) {
                  activeKey = null;
                  activated = false;
                  offline = false;
                  Context p5 = app;
                  AssistantHelper.engineSection.clearOfflineEntitlement(p5);
               }
            }
            // displayAccount is null for raw keys, and holds the name and password for sign-ins.
            executor.execute(new LoginTask(displayAccount, key, allowNetwork, ticket, promptOnInvalid));
         }
      }
   }

   public final void activateKey(String key, boolean promptOnInvalid) {
      Locale locale = Locale.ROOT;
      // Trimming and upper-casing with Locale.ROOT avoids locale-specific case rules, such as
      // Turkish dotted i.
      String raw = StringsKt.trim((CharSequence) key).toString().toUpperCase(locale);
      int length = raw.length();
      // The accepted length is 8 to 256 characters after trimming. Example: "  abcd-1234 " becomes
      // ABCD-1234, 9 characters, and is accepted.
      if (8 <= length && length < 257) {
         for (int i = 0; i < raw.length(); i++) {
            char ch = raw.charAt(i);
            // Any inner whitespace or control character rejects the key as INVALID_KEY without
            // contacting the network.
            if (CharsKt.isWhitespace(ch) || Character.isISOControl(ch)) {
               String str = "INVALID_KEY";
               SubscriptionManager.status = str;
               notifyStateChanged();
               return;
            }
         }
         startCheck(raw, true, (Pair<String, String>) null, promptOnInvalid);
         return;
      }
      String str = "INVALID_KEY";
      SubscriptionManager.status = str;
      notifyStateChanged();
   }

   public final void signI(String username, String password, boolean promptOnInvalid) {
      try {
         // Invisible characters are stripped from the username only; the password is used exactly
         // as given.
         String name = InputValidation.stripInvisibleChars(username);
         boolean isValidCredentials = InputValidation.isValidCredentials(name, password);
         if (!isValidCredentials) {
            status = "INVALID_CREDENTIALS";
            notifyStateChanged();
            return;
         }
         String credentials = new JSONObject().put("username", name).put("password", password).toString();
         // The request passed to startCheck is a JSON object holding username, password and the
         // provider value carmate. It takes the place of the key.
         String request = new JSONObject(credentials).put("provider", "carmate").toString();
         startCheck(request, true, new Pair<>(name, password), promptOnInvalid);
      } catch (Throwable thrown) {
         // A JSONException from building the request propagates unchecked.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * At start with a stored licence: resume from the offline grant the server gave last time, if
    * it still holds, and ask the server again.
    */
   public static void restoreState() {
      // The remembered lock reason is shown only when no offline grant could restore access.
      if (!tryOfflineAllowance() && lastLockReason != null) {
         status = lastLockReason;
      }
      // A revalidation is requested whether or not the offline grant held.
      INSTANCE.revalidateStoredKey();
   }

   public final void signIn(String username, String password) {
      signI(username, password, true);
   }

   public final void revalidateStoredKey() {
      String key = AssistantHelper.licenseStore.loadSecret(app, "");
      // With nothing stored, the UI is still notified so it can show the current status.
      if (key == null) {
         notifyStateChanged();
         return;
      } else {
         // A null result means the stored secret is a raw key; otherwise it holds a username and
         // password.
         Pair pair = AssistantHelper.parseCredentials(key);
         if (pair == null) {
            // Background revalidations pass false for promptOnInvalid.
            activateKey(key, false);
            return;
         } else {
            signI((String) pair.getFirst(), (String) pair.getSecond(), false);
            return;
         }
      }
   }

   public final void runPeriodicCheck() {
      String key = activeKey;
      Long trustedNow = null;
      // An active online entitlement is rechecked only when the earlier of nextCheckAt and
      // periodicCheckAt has passed. The check runs without the network flag, so startCheck keeps
      // the current key.
      if (key != null) {
         if (!requesting && SystemClock.elapsedRealtime() >= Math.min(nextCheckAt, periodicCheckAt)) {
            SubscriptionManager.INSTANCE.startCheck(key, false, null, false);
         }
         return;
      }
      long now = System.currentTimeMillis();
      if (activated) {
         AssistantHelper engine = AssistantHelper.engineSection;
         // This branch handles an entitlement whose expiry time has passed. expiredAt is recorded
         // only the first time, and getStatusMessage uses it in its expiry notice.
         if (engine.getExpiryMillis(app) > 0L && now >= engine.getExpiryMillis(app)) {
            if (getPrefs(app).getLong("expiredAt", 0L) == 0L) {
               SharedPreferences.Editor editor = getPrefs(app).edit();
               editor.putLong("expiredAt", engine.getExpiryMillis(app)).apply();
            }
            if (requesting) {
               return;
            }
            // With a stored key, the server is asked at most once a minute before locking.
            // Example: a retry at time t that still reports expiry leaves retryAt at t+60 s, so
            // the next call after that request finishes, say at t+10 s, applies the EXPIRED lock.
            if (hasStoredKey() && SystemClock.elapsedRealtime() >= retryAt) {
               retryAt = SystemClock.elapsedRealtime() + 60000;
               revalidateStoredKey();
               return;
            }
            applyLock("EXPIRED", true);
            return;
         }
      }

      if (activated) {
         AssistantHelper engine = AssistantHelper.engineSection;
         Application ctx = app;
         // Locking on the engine keeps the read-and-save of the grant from interleaving with other
         // code that locks the same object.
         synchronized (engine) {
            OfflineGrant grant = engine.loadEntitlement(ctx);
            if (grant != null) {
               long wallNow = System.currentTimeMillis();
               long elapsedNow = SystemClock.elapsedRealtime();
               // Returns -1 when the boot_count setting is absent.
               int bootCount = Settings.Global.getInt(ctx.getContentResolver(), "boot_count", -1);
               long savedWall = grant.wallClock;
               // A wall clock that went back is not trusted; otherwise time moves forward from the saved grant
               if (wallNow >= savedWall - 120000) {
                  long savedElapsed = grant.elapsedRealtime;
                  int savedBoot = grant.bootCount;
                  // Trusted time is computed for a new boot, or for the same boot when the elapsed
                  // clock has not gone below its saved value.
                  if (bootCount != savedBoot || elapsedNow >= savedElapsed) {
                     // On the same boot, trusted time is the wall clock or the saved wall time
                     // plus the elapsed time since, whichever is later. Example: savedWall
                     // 1,000,000, savedElapsed 50,000, elapsedNow 170,000 and wallNow 1,050,000
                     // give 1,120,000. After a reboot the elapsed clock restarts, so only max(wall
                     // clock, saved wall time) is used.
                     trustedNow = bootCount == savedBoot ? Math.max(wallNow, elapsedNow - savedElapsed + savedWall)
                             : Math.max(wallNow, savedWall);
                  }
               }
               if (trustedNow != null) {
                  long trusted = trustedNow;
                  // The grant is rewritten only once trusted time has moved at least a minute past
                  // the saved value, which limits storage writes.
                  if (trusted - grant.wallClock >= 60000L) {
                     try {
                        long elapsedAfter = SystemClock.elapsedRealtime();
                        int bootAfter = Settings.Global.getInt(ctx.getContentResolver(), "boot_count", -1);
                        // The new grant keeps its identity and expiry and stores the trusted time
                        // with fresh elapsed and boot readings. If saving fails, the previous
                        // grant stays in place.
                        engine.saveOfflineEntitlement(ctx, new OfflineGrant(grant.identity, grant.expiry, trusted, elapsedAfter, bootAfter));
                     } catch (Exception ignored) {
                     }
                  }
               }
            }
         }
      }

      if (offline && activated) {
         // An offline entitlement asks the server again at most once a minute.
         if (!requesting && SystemClock.elapsedRealtime() >= nextRetryAt && hasStoredKey()) {
            nextRetryAt = SystemClock.elapsedRealtime() + 60000;
            revalidateStoredKey();
         }
         return;
      }

      // Once periodicCheckAt is due, the next one is set thirty minutes ahead before revalidating.
      if (activated && !requesting && hasStoredKey() && SystemClock.elapsedRealtime() >= periodicCheckAt) {
         periodicCheckAt = SystemClock.elapsedRealtime() + PERIODIC_INTERVAL_MS;
         revalidateStoredKey();
         return;
      }

      if (activated && !requesting) {
         // Otherwise an active entitlement with a stored key is retried at most once a minute.
         if (hasStoredKey() && SystemClock.elapsedRealtime() >= nextRetryAt) {
            nextRetryAt = SystemClock.elapsedRealtime() + 60000;
            revalidateStoredKey();
         }
         return;
      }

      // After a network loss or a recheck request, a retry is made at most once a minute.
      if (!requesting && SetsKt.setOf("NETWORK_LOST", "RECHECK_REQUIRED").contains(status) && SystemClock.elapsedRealtime() >= nextRetryAt && hasStoredKey()) {
         nextRetryAt = SystemClock.elapsedRealtime() + 60000;
         revalidateStoredKey();
      } else if (!requesting && LicenseErrorMessages.ACCESS_DENIED_CODES.contains(status) && SystemClock.elapsedRealtime() >= nextRetryAt && hasStoredKey()) {
         // Access-denied codes back off to five minutes (300,000 ms) between retries.
         nextRetryAt = SystemClock.elapsedRealtime() + 300000L;
         revalidateStoredKey();
      }
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast to T is erased, so the original throwable propagates as it is. The
      // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
      // sees the method end there.
      throw (T) thrown;
   }
}
