/*
 * Handles clicks for four dialogs or controls, with the behaviour picked by kind: 0 checks and
 * submits a password change, 1 toggles playback of a progress animation, 2 sends a support
 * message, and any other kind opens a Telegram bot link and starts a waiting deadline. Each
 * constructor puts its arguments into the same six untyped fields. onClick casts them back
 * according to kind, so a field's name does not tell what it holds. Work that leaves the UI thread
 * goes to an executor as a task object carrying the values it needs.
 */
package app.obd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.core.TelegramBotLinker;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.SupportChatActivity;

import java.util.List;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class DialogClickListener4 implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0, 1 and 2 have their own cases; every other value
     * takes the default case, which the third constructor sets up with 3.
     */
    public final int kind;
    public final Object input1;
    public final Object input2;
    public final Object output;
    public final Object activity;
    public final KeyEvent.Callback extra;
    public final Object dialog;

    /**
     * Kind 0 puts the current-password field into extra and the status view into output, matching
     * the casts in case 0 of onClick.
     */
    public DialogClickListener4(AlertDialog dialog, EditText newPassword, EditText confirmPassword, EditText currentPassword, TextView status, LicenseActivity licenseActivity) {
        kind = 0;
        this.input1 = newPassword;
        this.input2 = confirmPassword;
        this.output = status;
        this.activity = licenseActivity;
        this.extra = currentPassword;
        this.dialog = dialog;
    }

    /**
     * Used for kinds 1 and 2. The casts in onClick fix what each slot must hold, so objects of
     * other types make onClick throw ClassCastException.
     */
    public DialogClickListener4(Object input1, Object input2, KeyEvent.Callback extra, Object output, KeyEvent.Callback activity, Object dialog, int kind) {
        this.kind = kind;
        this.input1 = input1;
        this.input2 = input2;
        this.extra = extra;
        this.output = output;
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Kind 3 stores the activity in extra and the bot-name holder in activity, the reverse of what
     * the field names suggest. linkRef must hold a CharSequence when the click arrives.
     */
    public DialogClickListener4(Ref.ObjectRef linkRef, Ref.LongRef deadlineRef, TextView statusView, Activity activity, Ref.ObjectRef botNameRef, String startParam) {
        this.kind = 3;
        this.input1 = linkRef;
        this.input2 = deadlineRef;
        this.output = statusView;
        this.extra = activity;
        this.activity = botNameRef;
        this.dialog = startParam;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                EditText next = (EditText) this.input1;
                EditText confirm = (EditText) this.input2;
                TextView tv = (TextView) this.output;
                LicenseActivity licenseActivity = (LicenseActivity) this.activity;
                EditText current = (EditText) this.extra;
                AlertDialog dialog = (AlertDialog) this.dialog;
                int zero = LicenseActivity.ZERO;
                // When the passwords differ, only the status text changes: the button stays
                // enabled and nothing is submitted.
                if (!Intrinsics.areEqual(next.getText().toString(), confirm.getText().toString())) {
                    SubscriptionManager subscriptionManager = SubscriptionManager.INSTANCE;
                    tv.setText(SubscriptionManager.localize("كلمتا المرور الجديدتان غير متطابقتين", "The new passwords do not match"));
                } else {
                    // The button is disabled before the remaining checks. Every later path,
                    // success or failure, reports through LicenseStatusCallback, which is given
                    // this button and the status view.
                    view.setEnabled(false);
                    ThemeSpec themeSpec = ThemeManager.current;
                    tv.setTextColor(ThemeManager.current.muted);
                    tv.setText(SubscriptionManager.localize("⏳ جارٍ التغيير…", "⏳ Changing…"));
                    String currentValue = current.getText().toString();
                    String nextValue = next.getText().toString();
                    LicenseStatusCallback callback = new LicenseStatusCallback(dialog, licenseActivity, view, tv);
                    Intrinsics.checkNotNullParameter(currentValue, "current");
                    Intrinsics.checkNotNullParameter(nextValue, "next");
                    AssistantHelper assistantHelper = AssistantHelper.INSTANCE;
                    Application application = SubscriptionManager.app;
                    // SubscriptionManager.app is a late-initialised property, so reading it before
                    // it is set throws here instead of passing null on.
                    if (application == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("app");
                        throw null;
                    }
                    Pair defaultLicense = assistantHelper.loadDefaultLicense(application);
                    // With no stored default license, the change is refused before the new
                    // password is checked.
                    if (defaultLicense == null) {
                        callback.invoke(Boolean.FALSE, SubscriptionManager.localize("سجّل الدخول بحسابك الأول", "Sign in with your account first"));
                    } else {
                        int length = nextValue.length();
                        // 6 to 128 characters, none of them control characters
                        if (6 <= length && length < 129) {
                            // Scans every character. Reaching the end with none flagged hands the
                            // change to the executor and returns, while the first ISO control
                            // character breaks out to the rejection below. For example, a
                            // 128-character password with no control characters is submitted,
                            // while 5 or 129 characters skip the scan entirely.
                            int index = 0;
                            while (true) {
                                if (index >= nextValue.length()) {
                                    SubscriptionManager.executor.execute(new UiTask(defaultLicense, currentValue, nextValue, callback));
                                    return;
                                }
                                if (Character.isISOControl(nextValue.charAt(index))) {
                                    break;
                                }
                                index++;
                            }
                        }
                        // One message covers a password that is too short, one that is too long
                        // and one with a control character.
                        callback.invoke(Boolean.FALSE, SubscriptionManager.localize("يجب أن تتكون كلمة المرور الجديدة من 6 أحرف أو أرقام على الأقل", "The new password needs at least 6 characters"));
                    }
                }
                return;
            case 1:
                List list = MainActivity.PRIMARY_PIDS;
                Ref.BooleanRef listener = (Ref.BooleanRef) this.input1;
                // listener.element holds the state from before the toggle. When it was false, this click
                // starts playback.
                boolean transcribing = listener.element;
                listener.element = !transcribing;
                Button button = (Button) this.output;
                if (!transcribing) {
                    Ref.DoubleRef progressState = (Ref.DoubleRef) this.input2;
                    // Playback that had reached the end (1.0 or more) restarts from zero, and the
                    // seek bar is moved back to match.
                    if (progressState.element >= 1.0d) {
                        progressState.element = 0.0d;
                        ((SeekBar) this.extra).setProgress(0);
                    }
                    button.setText("⏸");
                    MainActivity mainActivity = (MainActivity) this.activity;
                    Handler handler = mainActivity.handler;
                    ProgressAnimator progressAnimator = (ProgressAnimator) this.dialog;
                    // Removing before posting leaves at most one pending copy of this animator on
                    // the handler, so repeated clicks do not queue parallel runs.
                    handler.removeCallbacks(progressAnimator);
                    mainActivity.handler.post(progressAnimator);
                } else {
                    // Pausing only flips the flag and the label; nothing here removes an animator
                    // that is already posted.
                    button.setText("▶");
                }
                return;
            case 2:
                EditText subjectInput = (EditText) this.input1;
                EditText messageInput = (EditText) this.input2;
                SupportChatActivity activity = (SupportChatActivity) this.extra;
                // If StringsKt.isBlank holds for either field, the error is shown on messageInput and
                // nothing is sent.
                if (StringsKt.isBlank(subjectInput.getText())) {
                    activity.getClass();
                    SubscriptionManager subscriptionManager = SubscriptionManager.INSTANCE;
                    messageInput.setError(SubscriptionManager.localize("اكتب العنوان والرسالة", "Enter a subject and message"));
                } else if (StringsKt.isBlank(messageInput.getText())) {
                    activity.getClass();
                    SubscriptionManager subscriptionManager = SubscriptionManager.INSTANCE;
                    messageInput.setError(SubscriptionManager.localize("اكتب العنوان والرسالة", "Enter a subject and message"));
                } else {
                    String subject = StringsKt.trim(subjectInput.getText().toString()).toString();
                    String message = StringsKt.trim(messageInput.getText().toString()).toString();
                    int noValue = SupportChatActivity.NO_VALUE;
                    // The category is the list entry at the spinner's selected position, so the
                    // list must be in the same order as the spinner's items.
                    String category = (String) ((List) this.output).get(((Spinner) this.activity).getSelectedItemPosition());
                    AlertDialog alertDialog = (AlertDialog) this.dialog;
                    // -1 is AlertDialog's positive button. Disabling it before the task is queued
                    // stops a second tap from sending the message again.
                    alertDialog.getButton(-1).setEnabled(false);
                    activity.busy = true;
                    activity.worker.execute(new SupportTask(activity, subject, message, category, alertDialog, messageInput));
                }
                return;
            default:
                Activity context = (Activity) this.extra;
                Ref.ObjectRef botNameRef = (Ref.ObjectRef) this.activity;
                String startParam = (String) this.dialog;
                // Nothing happens while StringsKt.isBlank holds for the value in input1.
                if (!StringsKt.isBlank((CharSequence) ((Ref.ObjectRef) this.input1).element)) {
                    ((Ref.LongRef) this.input2).element = System.currentTimeMillis() + 180000;
                    String pickLocalized = TelegramBotLinker.pickLocalized("بانتظار Start من حسابك…", "Waiting for Start from your account…");
                    ((TextView) this.output).setText(pickLocalized);
                    try {
                        // The link is built from the bot name and start parameter read at click
                        // time. If starting the activity throws, for example when nothing can open
                        // the link, the exception is dropped and the waiting text stays shown.
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://t.me/" + botNameRef.element + "?start=" + startParam)));
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                return;
        }
    }
}
