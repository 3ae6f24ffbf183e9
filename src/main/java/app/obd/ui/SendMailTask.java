/*
 * Runnable that sends one mail through AssistantHelper.tagSixteen and records the outcome in
 * shared preferences. Flow 0, from the receipt constructor, writes its status to
 * PasswordRecovery's preferences. Flow 1, from the SupportDraft constructor, writes to
 * DraftStore's preferences. On success both flows rewrite the same mailSent key in DraftStore's
 * preferences, so they share one send history. Each flow's finally clears a flag and posts an
 * update, whether the send worked or threw.
 */
package app.obd.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import app.core.MailUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SendMailTask implements Runnable {
   public final int $r8$classId;
   public final Context $appContext;
   public final String $parked;
   public final String $contact;
   /**
    * Holds the receipt String for flow 0 and the SupportDraft for flow 1; each branch casts it to
    * match.
    */
   public final Object $context;
   public final long $now;
   public final ArrayList $attemptKeys;

   public SendMailTask(
      Context $appContext, String $parked, SupportDraft $context, String $contact, long $now, ArrayList $attemptKeys
   ) {
      this.$r8$classId = 1;
      this.$appContext = $appContext;
      this.$parked = $parked;
      this.$context = $context;
      this.$contact = $contact;
      this.$now = $now;
      this.$attemptKeys = $attemptKeys;
   }

   public SendMailTask(Context appContext, String parked, String contact, ArrayList attemptKeys, long now, String receipt) {
      this.$r8$classId = 0;
      this.$appContext = appContext;
      this.$parked = parked;
      this.$contact = contact;
      this.$attemptKeys = attemptKeys;
      this.$now = now;
      this.$context = receipt;
   }

   @Override
   public final void run() {
      switch (this.$r8$classId) {
         case 0: {
            Context appContext = this.$appContext;
            String parked = this.$parked;
            String contact = this.$contact;
            ArrayList attemptKeys = this.$attemptKeys;
            long now = this.$now;
            String receipt = (String)this.$context;

            try {
               String subject = "\u0631\u0633\u0627\u0644\u0629 CarMate \u2022 \u0627\u0633\u062a\u0639\u0627\u062f\u0629 \u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631 \u2022 "
                  .concat(parked);
               Intrinsics.checkNotNullParameter(subject, "subject");
               // If this throws, neither preference write below happens and the catch records the
               // failure. On success, mailSent becomes MailUtils.recentWithinHour(attemptKeys,
               // now) with now appended, joined by commas with no limit; for example, [1000, 2000]
               // and now 3000 give "1000,2000,3000".
               AssistantHelper.tagSixteen.sendSupportMessage(appContext, subject, contact, "support", null);
               // Remember recent send times, including this one
               DraftStore.draftPreferences(appContext).edit()
                  .putString("mailSent", CollectionsKt.joinToString(CollectionsKt.plus(MailUtils.recentWithinHour(attemptKeys, now), now), ",", "", "", -1, "...", null))
                  .apply();
               // The note key is removed only after a successful send, and the receipt is stored
               // as given.
               PasswordRecovery.prefsFor(appContext).edit().remove("note").putString("status", "SENT").putString("receipt", receipt).apply();
            } catch (Exception error) {
               SharedPreferences.Editor editor = PasswordRecovery.prefsFor(appContext).edit();
               ApiException apiError;
               if (error instanceof ApiException) {
                  apiError = (ApiException)error;
               } else {
                  apiError = null;
               }

               String code;
               // Any exception that is not an ApiException, or an ApiException whose code is null,
               // is recorded as NETWORK.
               if (apiError == null || (code = apiError.code) == null) {
                  code = "NETWORK";
               }
               String detail = MailUtils.extractSmtpReply(error);
               String suffix;
               if (detail == null || (suffix = ":".concat(detail)) == null) {
                  suffix = "";
               }
               // Example: code RATE with reply "550 busy" gives "MAIL_RATE:550 busy", and an
               // IOException with no reply gives "MAIL_NETWORK". concat never returns null, so
               // only detail decides the suffix.
               editor.putString("status", "MAIL_" + code + suffix).apply();
            } finally {
               // Runs after success and failure alike.
               PasswordRecovery.ready = false;
               PasswordRecovery.postUpdate();
            }

            return;
         }
         default: {
            Context appContext = this.$appContext;
            String parked = this.$parked;
            SupportDraft draft = (SupportDraft)this.$context;
            String contact = this.$contact;
            long now = this.$now;
            ArrayList attemptKeys = this.$attemptKeys;

            try {
               // The draft subject is trimmed and cut to its first 80 characters, with parked
               // placed between the fixed prefix and it.
               String subject = "\u0631\u0633\u0627\u0644\u0629 CarMate \u2022 " + parked + " \u2022 "
                  + StringsKt.take(StringsKt.trim(draft.subject).toString(), 80);
               Intrinsics.checkNotNullParameter(subject, "subject");
               AssistantHelper.tagSixteen.sendSupportMessage(appContext, subject, contact, "support", null);
               // Success clears id, at, subject and body, resets attempted, and stores SENT, the
               // first 8 characters of the draft id as receipt, and now as sentAt.
               DraftStore.draftPreferences(appContext)
                  .edit()
                  .remove("id")
                  .remove("at")
                  .remove("subject")
                  .remove("body")
                  .putBoolean("attempted", false)
                  .putString("status", "SENT")
                  .putString("receipt", StringsKt.take(draft.id, 8))
                  .putLong("sentAt", now)
                  .putString("mailSent", CollectionsKt.joinToString(CollectionsKt.plus(MailUtils.recentWithinHour(attemptKeys, now), now), ",", "", "", -1, "...", null))
                  .apply();
            } catch (Exception error) {
               // Failure writes only status, so the draft fields stay stored.
               SharedPreferences.Editor editor = DraftStore.draftPreferences(appContext).edit();
               ApiException apiError;
               if (error instanceof ApiException) {
                  apiError = (ApiException)error;
               } else {
                  apiError = null;
               }

               String code;
               if (apiError == null || (code = apiError.code) == null) {
                  code = "NETWORK";
               }
               String detail = MailUtils.extractSmtpReply(error);
               String suffix;
               if (detail == null || (suffix = ":".concat(detail)) == null) {
                  suffix = "";
               }
               editor.putString("status", "MAIL_" + code + suffix).apply();
            } finally {
               // Always runs, so initialized is cleared and postOnMainThread is called even when
               // sending threw.
               DraftStore.initialized = false;
               DraftStore.postOnMainThread();
            }

            return;
         }
      }
   }
}
