/*
 * Handles two actions on a username and password field pair, chosen by which constructor ran. Mode
 * 0 checks the fields and may store the credentials. It then resets the activity's login flags,
 * starts a sign-in through SubscriptionManager and rebuilds the UI. Mode 1 cleans the username and
 * passes it with the raw password to the activity's showMoveDialog. Both modes read the fields
 * when invoked, not when constructed, so they use whatever text is present at that moment.
 */
package app.obd.ui;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import app.obd.auth.Credentials;
import com.meldarel.obd.LicenseActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public final class LicenseSubmit implements app.functions.ActionTask {
    public final int mode;
    public final EditText usernameField;
    public final EditText passwordField;
    public final LicenseActivity activity;

    /**
     * Field-first argument order selects mode 0. The activity-first constructor selects mode 1.
     */
    public LicenseSubmit(EditText editText, EditText editText2, LicenseActivity licenseActivity) {
        this.mode = 0;
        this.usernameField = editText;
        this.passwordField = editText2;
        this.activity = licenseActivity;
    }

    public LicenseSubmit(LicenseActivity licenseActivity, EditText editText, EditText editText2) {
        this.mode = 1;
        this.activity = licenseActivity;
        this.usernameField = editText;
        this.passwordField = editText2;
    }

    @Override
    public final Object invoke() {
        LicenseActivity activity = this.activity;
        EditText usernameField = this.usernameField;
        EditText passwordField = this.passwordField;
        switch (this.mode) {
            case 0: {
                Editable username = usernameField.getText();
                // Sign-in needs a non-empty password and a username for which StringsKt.isBlank is false.
                // Otherwise the first offending field is flagged.
                if (!StringsKt.isBlank(username) && passwordField.getText().length() != 0) {
                    // Credentials are stored only when remember-login is on and the normalized
                    // pair passes isWellFormed. The normalized username is what gets stored, but
                    // signIn below receives the raw field text.
                    if (activity.isRememberLogin() && Credentials.isWellFormed(Credentials.normalizeUsername(usernameField.getText().toString()), passwordField.getText().toString())) {
                        AssistantHelper.faultSection.rememberLogin(activity, Credentials.normalizeUsername(usernameField.getText().toString()), passwordField.getText().toString());
                    }
                    // These flags are reset before signIn is called and before the UI is rebuilt,
                    // so the rebuild sees a new attempt rather than the state left by a previous
                    // one.
                    activity.loginAttempted = true;
                    activity.signedInNow = false;
                    activity.expiryDialogShown = false;
                    SubscriptionManager.INSTANCE.signIn(usernameField.getText().toString(), passwordField.getText().toString());
                    activity.rebuildUi();
                    return Unit.INSTANCE;
                }
                // Flag and focus the first empty field
                TextView view = StringsKt.isBlank(usernameField.getText()) ? usernameField : passwordField;
                view.setError(SubscriptionManager.localize("\u0623\u062f\u062e\u0644 \u0627\u0633\u0645 \u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645 \u0648\u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631",
                        "Enter your username and password"));
                (StringsKt.isBlank(usernameField.getText()) ? usernameField : passwordField).requestFocus();
                return Unit.INSTANCE;
            }
            default: {
                String username = usernameField.getText().toString();
                // Strip whitespace, control and format characters from the username
                StringBuilder sb = new StringBuilder();
                int length = username.length();
                // Each character is kept unless it is whitespace, an ISO control or a format
                // character. For example, " ab\tc" becomes "abc", and zero-width format characters
                // are also dropped.
                for (int i = 0; i < length; i++) {
                    char ch = username.charAt(i);
                    if (!CharsKt.isWhitespace(ch) && !Character.isISOControl(ch) && Character.getType(ch) != Character.FORMAT) {
                        sb.append(ch);
                    }
                }
                String cleanUsername = sb.toString();
                String password = passwordField.getText().toString();
                // Unlike the username, the password is passed exactly as typed, spaces included.
                // The first argument is always null here.
                activity.showMoveDialog(null, new Pair(cleanUsername, password));
                return Unit.INSTANCE;
            }
        }
    }
}
