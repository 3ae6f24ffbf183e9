/*
 * Runs one of three jobs chosen by kind and passes its outcome to the main thread. Kind 0
 * registers an account through LicenseApi, saves contact details and trial use on success, and
 * builds a localized message from the response code for a callback. Kind 1 uploads pending
 * attachments, sends a message on a ticket and clears the saved draft. Kind 2 creates a ticket.
 * The seven fields are shared slots whose meaning depends on the constructor that filled them.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.meldarel.obd.SupportChatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import app.core.InputValidation;

/**
 * Background work for account registration (kind 0), sending a support message
 * with attachments (kind 1) and submitting from the support dialog (kind 2).
 */
public final class SupportTask implements Runnable {
    /**
     * Set only by the constructors, to 0, 1 or 2, so the default branch of run handles only kind
     * 2.
     */
    public final int kind;
    public final Object owner;
    public final String primary;
    public final String secondary;
    public final String tertiary;
    public final Object payload;
    public final Object target;

    /**
     * Kind 2: primary, secondary and tertiary go to createTicket in that order; the dialog and
     * input are passed back to the UI with the result.
     */
    public SupportTask(SupportChatActivity owner, String primary, String secondary, String tertiary, AlertDialog payload, EditText target) {
        kind = 2;
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Kind 1: primary is the ticket id, payload the PendingFile attachments, secondary the message
     * text, tertiary the extra string and target the list passed to sendMessage.
     */
    public SupportTask(SupportChatActivity owner, String primary, List payload, String secondary, String tertiary, ArrayList target) {
        kind = 1;
        this.owner = owner;
        this.primary = primary;
        this.payload = payload;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.target = target;
    }

    /**
     * Kind 0: primary is the account name, secondary the password, tertiary the email, owner the
     * mobile number, payload the serial and target the callback that receives the result.
     */
    public SupportTask(String primary, String secondary, String tertiary, String owner, String payload, LicenseCallback target) {
        kind = 0;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.owner = owner;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Success requires a non-null response whose success flag is true; every other
                // outcome leaves it false.
                boolean success = false;
                String account = this.primary;
                String password = this.secondary;
                String email = this.tertiary;
                String mobile = (String) this.owner;
                String serial = (String) this.payload;
                LicenseCallback callback = (LicenseCallback) this.target;
                String lastAccount = null;
                JSONObject response = null;
                try {
                    Application app = SubscriptionManager.app;
                    String deviceId = SubscriptionManager.getDeviceId(app);
                    JSONObject body = new JSONObject().put("email", email).put("mobile", mobile).put("serial", serial);
                    // Any exception while getting the device id, building the body or calling the
                    // server leaves response null, which later selects the cannot-reach-server
                    // message.
                    response = LicenseApi.requestAccount("register", account, password, deviceId, body);
                } catch (Exception ignored) {
                }
                if (response != null && response.optBoolean("success")) {
                    success = true;
                }
                String code;
                if (response != null) {
                    code = response.optString("code");
                } else {
                    code = null;
                }
                // Code is null only when there was no response; it becomes an empty string so the
                // equals checks below need no null test.
                if (code == null) {
                    code = "";
                }
                // Contact details are stored only after a successful registration; serial must be
                // non-null here because its length is read.
                if (success) {
                    SharedPreferences.Editor editor = SubscriptionManager.getPrefs(SubscriptionManager.app).edit().putString("accountEmail", email)
                            .putString("accountMobile", mobile);
                    // Registering without a serial consumes the free trial
                    if (serial.length() == 0) {
                        editor.putBoolean("trialUsed", true).putString("trialOwner", account);
                    }
                    editor.apply();
                }
                // Verified is overwritten on every attempt: true only for the codes TRIAL_DISABLED
                // and TRIAL_USED, false after success, any other code or no response.
                SubscriptionManager.verified = Arrays.asList("TRIAL_DISABLED", "TRIAL_USED").contains(code);
                String message;
                // The checks run in order: success, then no response, then the known codes, then
                // any other code, so a successful response never shows an error text even if it
                // carries a code.
                if (success) {
                    message = SubscriptionManager.localize("\u062a\u0645 \u0625\u0646\u0634\u0627\u0621 \u0627\u0644\u062d\u0633\u0627\u0628\u061b \u062c\u0627\u0631\u064d \u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644",
                            "Account created; signing in");
                } else if (response == null) {
                    message = SubscriptionManager.localize("\u062a\u0639\u0630\u0651\u0631 \u0627\u0644\u0648\u0635\u0648\u0644 \u0625\u0644\u0649 \u0627\u0644\u062e\u0627\u062f\u0645\u061b \u062a\u0623\u0643\u062f \u0645\u0646 \u0627\u062a\u0635\u0627\u0644 \u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a \u0648\u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649",
                            "Cannot reach the server; check the internet and retry");
                } else if (code.equals("TRIAL_DISABLED")) {
                    message = SubscriptionManager.localize("\u0627\u0644\u0641\u062a\u0631\u0629 \u0627\u0644\u062a\u062c\u0631\u064a\u0628\u064a\u0629 \u0645\u062a\u0648\u0642\u0641\u0629\u061b \u062a\u0648\u0627\u0635\u0644 \u0645\u0639 \u0627\u0644\u062f\u0639\u0645",
                            "Free trials are disabled; contact support");
                } else if (code.equals("TRIAL_USED")) {
                    // Picks whom to name: a non-blank trial owner first, else the last signed-in
                    // account if it is non-blank and differs from the owner, else a generic text.
                    // E.g. owner blank and last account "b" names "b"; owner "a" and last account
                    // "b" names "a".
                    String trialOwner = SubscriptionManager.getTrialAccount();
                    String lastSignedIn = SubscriptionManager.getAccountName();
                    boolean english = Translator.translationEnabled;
                    if (trialOwner == null || StringsKt.isBlank(trialOwner)) {
                        trialOwner = null;
                    }
                    if (lastSignedIn != null && !StringsKt.isBlank(lastSignedIn) && !lastSignedIn.equals(trialOwner)) {
                        lastAccount = lastSignedIn;
                    }
                    if (trialOwner != null) {
                        String start;
                        String end;
                        if (english) {
                            start = "This phone already had its free trial with the account \"";
                            end = "\". Sign in with it under Account, or contact support if there is a problem with it or with your subscription.";
                        } else {
                            start = "\u0627\u0633\u062a\u062e\u062f\u0645 \u0647\u0630\u0627 \u0627\u0644\u062c\u0647\u0627\u0632 \u0627\u0644\u0641\u062a\u0631\u0629 \u0627\u0644\u062a\u062c\u0631\u064a\u0628\u064a\u0629 \u0645\u0646 \u0642\u0628\u0644 \u0628\u0627\u0644\u062d\u0633\u0627\u0628 \u00ab";
                            end = "\u00bb. \u0633\u062c\u0651\u0644 \u0627\u0644\u062f\u062e\u0648\u0644 \u0628\u0647 \u0645\u0646 \u00ab\u062d\u0633\u0627\u0628\u00bb\u060c \u0648\u0625\u0646 \u0643\u0627\u0646\u062a \u0647\u0646\u0627\u0643 \u0645\u0634\u0643\u0644\u0629 \u0641\u064a \u0627\u0644\u062d\u0633\u0627\u0628 \u0623\u0648 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643 \u0641\u062a\u0648\u0627\u0635\u0644 \u0645\u0639 \u0627\u0644\u062f\u0639\u0645.";
                        }
                        message = start + trialOwner + end;
                    } else if (lastAccount != null) {
                        String start;
                        String end;
                        if (english) {
                            start = "This phone already had its free trial. The last account signed in here is \"";
                            end = "\". Sign in with your account, or contact support if there is a problem.";
                        } else {
                            start = "\u0627\u0633\u062a\u062e\u062f\u0645 \u0647\u0630\u0627 \u0627\u0644\u062c\u0647\u0627\u0632 \u0627\u0644\u0641\u062a\u0631\u0629 \u0627\u0644\u062a\u062c\u0631\u064a\u0628\u064a\u0629 \u0645\u0646 \u0642\u0628\u0644. \u0622\u062e\u0631 \u062d\u0633\u0627\u0628 \u0633\u064f\u062c\u0651\u0644 \u0627\u0644\u062f\u062e\u0648\u0644 \u0628\u0647 \u0639\u0644\u064a\u0647 \u00ab";
                            end = "\u00bb. \u0633\u062c\u0651\u0644 \u0627\u0644\u062f\u062e\u0648\u0644 \u0628\u062d\u0633\u0627\u0628\u0643\u060c \u0648\u0625\u0646 \u0643\u0627\u0646\u062a \u0647\u0646\u0627\u0643 \u0645\u0634\u0643\u0644\u0629 \u0641\u062a\u0648\u0627\u0635\u0644 \u0645\u0639 \u0627\u0644\u062f\u0639\u0645.";
                        }
                        message = start + lastAccount + end;
                    } else {
                        message = english ? "This phone already had its free trial with another account. Sign in with that account, or contact support and we will find it by this phone's ID."
                                : "\u0627\u0633\u062a\u062e\u062f\u0645 \u0647\u0630\u0627 \u0627\u0644\u062c\u0647\u0627\u0632 \u0627\u0644\u0641\u062a\u0631\u0629 \u0627\u0644\u062a\u062c\u0631\u064a\u0628\u064a\u0629 \u0645\u0646 \u0642\u0628\u0644 \u0628\u062d\u0633\u0627\u0628 \u0622\u062e\u0631. \u0633\u062c\u0651\u0644 \u0627\u0644\u062f\u062e\u0648\u0644 \u0628\u0630\u0644\u0643 \u0627\u0644\u062d\u0633\u0627\u0628\u060c \u0648\u0625\u0646 \u0644\u0645 \u062a\u062a\u0630\u0643\u0631\u0647 \u0623\u0648 \u0643\u0627\u0646\u062a \u0647\u0646\u0627\u0643 \u0645\u0634\u0643\u0644\u0629 \u0641\u062a\u0648\u0627\u0635\u0644 \u0645\u0639 \u0627\u0644\u062f\u0639\u0645 \u0648\u0633\u0646\u062c\u062f\u0647 \u0628\u0645\u0639\u0631\u0651\u0641 \u0627\u0644\u062c\u0647\u0627\u0632.";
                    }
                } else if (code.equals("ACCOUNT_OR_EMAIL_TAKEN")) {
                    message = SubscriptionManager.localize("\u0627\u0633\u0645 \u0627\u0644\u062d\u0633\u0627\u0628 \u0623\u0648 \u0627\u0644\u0628\u0631\u064a\u062f \u0645\u0633\u062a\u062e\u062f\u0645 \u0628\u0627\u0644\u0641\u0639\u0644",
                            "Username or email is already used");
                } else {
                    // Codes without their own message get their text from InputValidation.toLocalizedMessage.
                    message = InputValidation.toLocalizedMessage(code, "", Translator.translationEnabled);
                }
                // Every path, success or failure, posts one ScanStartTask to the main handler with
                // the callback, the success flag, the message and the credentials entered.
                SubscriptionManager.mainHandler.post(new ScanStartTask(callback, success, message, account, password));
                return;
            }
            case 1: {
                SupportChatActivity activity = (SupportChatActivity) this.owner;
                String ticketId = this.primary;
                List<PendingFile> attachments = (List<PendingFile>) this.payload;
                String text = this.secondary;
                String extra = this.tertiary;
                ArrayList list = (ArrayList) this.target;
                Object result;
                try {
                    // Each attachment not yet uploaded is read in full and sent, then flagged at
                    // once. If a later upload or the send throws, the flags on these same
                    // PendingFile objects still record which files already went out.
                    for (PendingFile attachment : attachments) {
                        if (!attachment.uploaded) {
                            Context applicationContext = activity.getApplicationContext();
                            SupportApi.INSTANCE.uploadAttachment(applicationContext, ticketId, attachment.name, attachment.type, FilesKt.readBytes(attachment.file));
                            attachment.uploaded = true;
                        }
                    }
                    Context applicationContext = activity.getApplicationContext();
                    SupportApi.INSTANCE.sendMessage(applicationContext, ticketId, text, extra, list);
                    // Result stays Unit only when every upload and the send complete; any
                    // Throwable, including one from reading a file, makes it a new i1.b_2 built
                    // from the error.
                    result = Unit.INSTANCE;
                } catch (Throwable error) {
                    result = new i1.b_2(error);
                }
                // Only after success is the ticket id stored on the activity and the draft for
                // that ticket removed.
                if (!(result instanceof i1.b_2)) {
                    activity.ticketId = ticketId;
                    // Local copies of the attachments are removed once the draft is cleared
                    if (activity.getSharedPreferences("chat-drafts", 0).edit().remove(ticketId).commit()) {
                        // Reached only when commit, which writes synchronously and reports whether
                        // it worked, returned true; a failed commit keeps the files on disk.
                        for (PendingFile attachment : attachments) {
                            attachment.file.delete();
                        }
                    }
                }
                // The UI gets the outcome in both cases, through a TaskRunnable given the ticket
                // id, the Unit or i1.b_2 result and the code 17.
                activity.runOnUiThread(new TaskRunnable(activity, ticketId, result, 17));
                return;
            }
            default: {
                SupportChatActivity activity = (SupportChatActivity) this.owner;
                Object result;
                try {
                    Context applicationContext = activity.getApplicationContext();
                    // The last argument is always null here; a Throwable from createTicket becomes
                    // an i1.b_2 instead of escaping run.
                    result = SupportApi.INSTANCE.createTicket(applicationContext, this.primary, this.secondary, this.tertiary, null);
                } catch (Throwable error) {
                    result = new i1.b_2(error);
                }
                EditText input = (EditText) this.target;
                AlertDialog dialog = (AlertDialog) this.payload;
                // The dialog and input return to the UI thread together with the result through a
                // UiTask with code 13.
                activity.runOnUiThread(new UiTask(activity, dialog, result, input, 13));
                return;
            }
        }
    }
}
