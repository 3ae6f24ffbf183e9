/*
 * Click handler for the support screen, switched on mode. Mode 0 saves the draft, checks the
 * optional account username, and validates contact and phone. Then, under the DraftStore lock, it
 * loads the draft, passes it to SupportMessages, checks recent send times, marks the draft as
 * sending, and starts a background thread with the mail report. Each outcome is written to the
 * draft preferences' "status" key, followed by DraftStore.postOnMainThread. Any other mode opens
 * SupportChatActivity.
 */
package app.obd.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.InputValidator;
import app.core.MailUtils;
import app.core.SupportMessages;

import com.meldarel.obd.SupportActivity;
import com.meldarel.obd.SupportChatActivity;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;
import util.TextFormatter;

public final class SupportClickListener implements View.OnClickListener {
    public final int mode;
    public final SupportActivity activity;

    public SupportClickListener(SupportActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                int none = SupportActivity.$stable;
                SupportActivity supportActivity = this.activity;
                // The draft is saved before any check, so it is stored even when a check below
                // returns early.
                supportActivity.persistDraft();
                EditText accountInput = supportActivity.accountInput;
                String account = null;
                // When there is no account field, the username check is skipped entirely.
                if (accountInput != null) {
                    String rawAccount = accountInput.getText().toString();
                    Intrinsics.checkNotNullParameter(rawAccount, "value");
                    // Drop filtered, control and format characters before validating the username
                    StringBuilder builder = new StringBuilder();
                    int length = rawAccount.length();
                    for (int i = 0; i < length; i++) {
                        char ch = rawAccount.charAt(i);
                        if (!CharsKt.isWhitespace(ch) && !Character.isISOControl(ch) && Character.getType(ch) != Character.FORMAT) {
                            builder.append(ch);
                        }
                    }
                    String sanitizedAccount = builder.toString();
                    Intrinsics.checkNotNullExpressionValue(sanitizedAccount, "toString(...)");
                    // If the sanitized text is empty, validity comes from the "accountRequest"
                    // intent extra, which defaults to false. Otherwise the text must be 3 to 30
                    // characters of letters, digits or underscore. For example, " ab_1 " becomes
                    // "ab_1" and passes, while "ab" fails.
                    boolean valid = supportActivity.getIntent().getBooleanExtra("accountRequest", false);
                    if (sanitizedAccount.length() != 0) {
                        int accountLength = sanitizedAccount.length();
                        valid = 3 <= accountLength && accountLength < 31 && TextFormatter.matches("[A-Za-z0-9_]+", "compile(...)", sanitizedAccount);
                    }
                    if (!valid) {
                        TextView statusView = supportActivity.statusView;
                        if (statusView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("status");
                            throw null;
                        }
                        statusView.setText(SupportActivity.localize("اكتب اسم المستخدم الخاص بحسابك.", "Write your account username"));
                        return;
                    }
                }
                EditText contactInput = supportActivity.contactInput;
                if (contactInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contact");
                    throw null;
                }
                String contact = contactInput.getText().toString();
                EditText phoneInput = supportActivity.phoneInput;
                if (phoneInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phone");
                    throw null;
                }
                String phone = phoneInput.getText().toString();
                boolean useEnglish = Translator.translationEnabled;
                // A null result means contact and phone passed; any other result is the message
                // shown in the status view.
                String validationError = InputValidator.validationError(contact, phone, Translator.translationEnabled);
                if (validationError != null) {
                    TextView statusView = supportActivity.statusView;
                    if (statusView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("status");
                        throw null;
                    }
                    statusView.setText(validationError);
                } else {
                    supportActivity.draftSnapshot = null;
                    DraftStore draftStore = DraftStore.INSTANCE;
                    supportActivity.getIntent().getBooleanExtra("accountRequest", false);
                    // DraftStore.initialized is checked and set inside this lock. Once it becomes
                    // true, later clicks that pass validation do nothing in this block, so a
                    // second concurrent send cannot start.
                    synchronized (draftStore) {
                        if (!DraftStore.initialized) {
                            SupportDraft draft = DraftStore.loadDraft(supportActivity);
                            try {
                                UpdateManager updateManager = UpdateManager.instance;
                                SupportMessages.sendSupportMessage(draft);
                            } catch (Exception e) {
                                DraftStore.draftPreferences(supportActivity).edit().putString("status", "INVALID").apply();
                                DraftStore.postOnMainThread();
                                return;
                            }
                            long now = System.currentTimeMillis();
                            String sentTimes = DraftStore.draftPreferences(supportActivity).getString("mailSent", "");
                            // "mailSent" holds comma-separated timestamps, and entries that are
                            // not numbers are dropped. For example, "100,abc,200" yields [100,
                            // 200], and an empty value yields an empty list.
                            Iterable parts = StringsKt.split(sentTimes == null ? "" : sentTimes, new char[]{','}, false, 0);
                            ArrayList sent = new ArrayList();
                            for (String part : (Iterable<String>) parts) {
                                Long timestamp = StringsKt.toLongOrNull(part);
                                if (timestamp != null) {
                                    sent.add(timestamp);
                                }
                            }
                            // A zero result from MailUtils.filterRecent marks the status
                            // RATE_LIMIT, and no mail thread starts.
                            if (MailUtils.filterRecent(sent, now) == 0) {
                                DraftStore.draftPreferences(supportActivity).edit().putString("status", "RATE_LIMIT").apply();
                                DraftStore.postOnMainThread();
                            } else {
                                // The flag is set before the thread starts, so clicks that arrive
                                // while the mail is sending are ignored by the check above.
                                DraftStore.initialized = true;
                                DraftStore.draftPreferences(supportActivity).edit().putBoolean("attempted", true).putString("status", "SENDING").apply();
                                DraftStore.postOnMainThread();
                                Context applicationContext = supportActivity.getApplicationContext();
                                // Known topic keys map to fixed Arabic labels; any other topic is
                                // shown as its raw text.
                                String topicLabel = (String) MapsKt.mapOf(new Pair("question", "استفسار"), new Pair("bug", "بلاغ مشكلة"), new Pair("suggestion", "اقتراح"), new Pair("subscription", "الاشتراك")).get(draft.topic);
                                if (topicLabel == null) {
                                    topicLabel = draft.topic;
                                }
                                SubscriptionManager subscriptionManager = SubscriptionManager.INSTANCE;
                                String accountLabel;
                                // The account label is the masked key when one is stored.
                                // Otherwise it is the stored non-blank "account" value plus a
                                // fixed note, or an em dash when no usable account exists.
                                if (SubscriptionManager.hasStoredKey()) {
                                    accountLabel = SubscriptionManager.getMaskedKey();
                                } else {
                                    String storedAccount = DraftStore.draftPreferences(supportActivity).getString("account", null);
                                    if (storedAccount != null) {
                                        if (!StringsKt.isBlank(storedAccount)) {
                                            account = storedAccount;
                                        }
                                        if (account != null) {
                                            accountLabel = account + " (مكتوب في النموذج، غير مسجّل الدخول)";
                                            if (accountLabel == null) {
                                                accountLabel = "\u2014";
                                            }
                                        } else {
                                            accountLabel = "\u2014";
                                        }
                                    } else {
                                        accountLabel = "\u2014";
                                    }
                                }
                                String subject = draft.subject;
                                String body = draft.body;
                                String draftContact = draft.contact;
                                Intrinsics.checkNotNull(applicationContext);
                                String hardwareId = SubscriptionManager.getHardwareId(applicationContext);
                                UpdateManager updateManager = UpdateManager.instance;
                                String reportBody = MailUtils.buildReportBody(topicLabel, subject, body, draftContact, accountLabel, hardwareId, now);
                                // The sent timestamps and the current time go to the task along
                                // with the report, so the send history can be updated off the main
                                // thread.
                                Thread thread = new Thread(new SendMailTask(applicationContext, topicLabel, draft, reportBody, now, sent));
                                thread.setName("CarMate-support-mail");
                                thread.start();
                            }
                        }
                    }
                }
                break;
            }
            default: {
                int none = SupportActivity.$stable;
                Activity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "a");
                // Every mode other than 0 just opens the support chat screen.
                activity.startActivity(new Intent(activity, SupportChatActivity.class));
                break;
            }
        }
    }
}
