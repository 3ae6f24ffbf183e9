/*
 * Runs one of two account actions from the license screen's text fields. register reads the fields
 * by position: username, email, phone, password, repeated password, key. It validates them in turn
 * and shows the first problem through the activity's statusMessage or a LicenseCallback. Only when
 * every check passes does it queue a SupportTask on SubscriptionManager.executor. requestSupport
 * strips whitespace and invisible characters from the fields and opens SupportActivity with a
 * prefilled subject, body and contact extras about a free trial already used on the device.
 */
package app.obd.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import app.collections.CollectionUtils2;
import app.core.ContactPrefs;
import app.core.InputValidation;
import app.core.InputValidator;
import app.formatter.HashUtils;
import app.functions.ActionTask;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.SupportActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

/**
 * Handles the account form: kind 0 registers a new account, any other kind opens a support request.
 */
public final class LicenseFormHandler implements ActionTask {
    /**
     * 0 selects register; every other value selects requestSupport.
     */
    public final int kind;
    /**
     * EditTexts are read by index. register needs six of them once the username is non-empty, and
     * requestSupport needs three; fewer fields throw on get.
     */
    public final List fields;
    public final LicenseActivity activity;

    public LicenseFormHandler(List list, LicenseActivity activity, int i) {
        this.kind = i;
        this.fields = list;
        this.activity = activity;
    }

    @Override
    public Object call() {
        switch (this.kind) {
            case 0:
                register();
                return Unit.INSTANCE;
            default:
                requestSupport();
                return Unit.INSTANCE;
        }
    }

    private void register() {
        java.util.ArrayList arrayList;
        Iterable iterable = this.fields;
        LicenseActivity licenseActivity = this.activity;
        int i = LicenseActivity.ZERO;
        arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            arrayList.add(((EditText) it.next()).getText().toString());
        }
        // A username that is empty after invisible characters are stripped stops here, before
        // anything is saved.
        if (InputValidation.stripInvisibleChars((String) arrayList.get(0)).length() == 0) {
            licenseActivity.getClass();
            SubscriptionManager subscriptionManager = SubscriptionManager.instance;
            licenseActivity.statusMessage = SubscriptionManager.localize("اكتب اسم المستخدم", "Write a username");
            licenseActivity.rebuildUi();
            return;
        }
        // Email and phone are saved before they are validated, so even invalid contact details are
        // stored.
        ContactPrefs.saveContactInfo(licenseActivity, (String) arrayList.get(1), (String) arrayList.get(2));
        String contactEmail = (String) arrayList.get(1);
        String contactPhone = (String) arrayList.get(2);
        boolean zTranslationEnabled = Translator.translationEnabled;
        // The result is null when both values pass; otherwise it is a message in the language
        // chosen by Translator.translationEnabled.
        String strValidationError = InputValidator.validationError(contactEmail, contactPhone, Translator.translationEnabled);
        if (strValidationError != null) {
            licenseActivity.statusMessage = strValidationError;
            licenseActivity.rebuildUi();
            return;
        }
        // The raw typed password is compared with its repeat, without stripping.
        if (!Intrinsics.areEqual(arrayList.get(3), arrayList.get(4))) {
            SubscriptionManager subscriptionManager2 = SubscriptionManager.instance;
            licenseActivity.statusMessage = SubscriptionManager.localize("كلمتا المرور غير متطابقتين", "Passwords do not match");
            licenseActivity.rebuildUi();
        } else {
            // The previous message is cleared first. From here on, each failure is reported
            // through callback.c with FALSE and a message rather than written directly.
            licenseActivity.statusMessage = "";
            SubscriptionManager subscriptionManager3 = SubscriptionManager.instance;
            String username = (String) arrayList.get(0);
            String password = (String) arrayList.get(3);
            String email = (String) arrayList.get(1);
            String key = (String) arrayList.get(5);
            // Only the digits of the phone are sent.
            String phoneDigits = InputValidator.digitsOnly((String) arrayList.get(2));
            LicenseCallback callback = new LicenseCallback(licenseActivity, arrayList);
            // Username, email and key are stripped of invisible characters, while the password is
            // sent exactly as typed.
            String cleanUsername = InputValidation.stripInvisibleChars(username);
            String cleanEmail = InputValidation.stripInvisibleChars(email);
            String cleanKey = InputValidation.stripInvisibleChars(key);
            // Each failing check reports once and leaves this block, so every path ends at the
            // rebuildUi call after it.
            validation: {
                if (!InputValidation.isValidUsername(cleanUsername)) {
                    // collects every character other than A-Z, a-z, 0-9 and _
                    StringBuilder disallowed = new StringBuilder();
                    int length = cleanUsername.length();
                    for (int j = 0; j < length; j++) {
                        char ch = cleanUsername.charAt(j);
                        // '[', '{' and ':' are the characters just past 'Z', 'z' and '9', so this
                        // keeps anything outside A-Z, a-z, 0-9 and '_'. For "a--b.c" it collects
                        // "--.".
                        if (('A' > ch || ch >= '[') && ('a' > ch || ch >= '{')
                                && ('0' > ch || ch >= ':') && ch != '_') {
                            disallowed.append(ch);
                        }
                    }
                    // toSet removes repeats while keeping first-seen order, so "--." is shown as
                    // "- .".
                    String notAllowed = CollectionUtils2.joinToString(StringsKt.toSet(disallowed.toString()), " ", null, null, null, 62);
                    String rule = SubscriptionManager.localize("اسم المستخدم من 3 إلى 30 حرفًا إنجليزيًا أو رقمًا (ويُسمح بالرمز _ فقط)",
                            "Username: 3-30 English letters or digits (only _ allowed)");
                    String detail;
                    if (notAllowed.length() > 0) {
                        detail = SubscriptionManager.localize(" • أحرف غير مسموحة: ", " • not allowed: ").concat(notAllowed);
                    } else {
                        String arabic;
                        String english;
                        // With no disallowed characters, a length under 3 is reported as too short
                        // and any other length as too long.
                        if (cleanUsername.length() < 3) {
                            arabic = " • الاسم قصير";
                            english = " • too short";
                        } else {
                            arabic = " • الاسم طويل";
                            english = " • too long";
                        }
                        detail = SubscriptionManager.localize(arabic, english);
                    }
                    callback.c(Boolean.FALSE, rule + detail);
                } else if (!InputValidation.isValidPassword(password)) {
                    callback.c(Boolean.FALSE,
                            SubscriptionManager.localize("يجب أن تتكون كلمة المرور من 6 أحرف أو أرقام على الأقل",
                                    "Password needs at least 6 characters"));
                } else {
                    int emailLength = cleanEmail.length();
                    if (6 <= emailLength && emailLength < 121
                            && HashUtils.matchesRegex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+", "compile(...)", cleanEmail)) {
                        // An empty key skips this check. "break keyCheck" continues to submission,
                        // and "break badKey" falls through to the error. A key of 8 to 256
                        // characters passes only if it contains no whitespace or control
                        // characters.
                        keyCheck: {
                            // an empty key is allowed; otherwise 8-256 characters without spaces or control characters
                            if (cleanKey.length() > 0) {
                                int keyLength = cleanKey.length();
                                badKey: {
                                    if (8 <= keyLength && keyLength < 257) {
                                        for (int j = 0; j < cleanKey.length(); j++) {
                                            char ch = cleanKey.charAt(j);
                                            if (CharsKt.isWhitespace(ch) || Character.isISOControl(ch)) {
                                                break badKey;
                                            }
                                        }
                                        break keyCheck;
                                    }
                                }
                                callback.c(Boolean.FALSE,
                                        SubscriptionManager.localize("مفتاح الاشتراك غير صحيح", "Invalid subscription key"));
                                break validation;
                            }
                        }
                        // notified is set before the task is queued. A second call therefore finds
                        // it set and submits nothing while it stays set, and no request starts
                        // while requesting is true.
                        if (!SubscriptionManager.requesting && !SubscriptionManager.notified) {
                            SubscriptionManager.notified = true;
                            SubscriptionManager.trialTracked = false;
                            SubscriptionManager.notifyStateChanged();
                            SubscriptionManager.executor.execute(new SupportTask(cleanUsername, password, cleanEmail, phoneDigits, cleanKey, callback));
                        }
                    } else {
                        callback.c(Boolean.FALSE,
                                SubscriptionManager.localize("اكتب بريدًا إلكترونيًا صحيحًا", "Enter a valid email"));
                    }
                }
            }
            // The UI is rebuilt after every outcome of the chain, including a queued submission.
            licenseActivity.rebuildUi();
        }
    }

    private void requestSupport() {
        java.util.ArrayList arrayList;
        Iterable iterable = this.fields;
        Context context = this.activity;
        int i = LicenseActivity.ZERO;
        // Unlike register, every field here loses all whitespace, so "John Smith" becomes
        // "JohnSmith".
        arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            String value = ((EditText) it.next()).getText().toString();
            // drops whitespace, control and format characters
            StringBuilder cleaned = new StringBuilder();
            int length = value.length();
            for (int j = 0; j < length; j++) {
                char ch = value.charAt(j);
                if (!CharsKt.isWhitespace(ch) && !Character.isISOControl(ch)
                        && Character.getType(ch) != Character.FORMAT) {
                    cleaned.append(ch);
                }
            }
            arrayList.add(cleaned.toString());
        }
        SubscriptionManager subscriptionManager = SubscriptionManager.instance;
        String trialAccount = SubscriptionManager.getTrialAccount();
        // accountRequest and topic "subscription" mark the support screen as a subscription
        // account request.
        Intent intentPutExtra = new Intent(context, (Class<?>) SupportActivity.class).putExtra("accountRequest", true).putExtra("topic", "subscription");
        context.getClass();
        String strLocalize = SubscriptionManager.localize("استُخدمت الفترة التجريبية على هذا الجهاز", "The free trial was already used on this phone");
        String trialSuffix;
        // The subject ends with " • " and the trial account when one is known, for example "The
        // free trial was already used on this phone • user1".
        if (trialAccount == null || (trialSuffix = " • ".concat(trialAccount)) == null) {
            trialSuffix = "";
        }
        Intent intentPutExtra2 = intentPutExtra.putExtra("subject", strLocalize.concat(trialSuffix));
        String lastAccount = SubscriptionManager.getAccountName();
        String typedUser = (String) arrayList.get(0);
        String hardwareId = SubscriptionManager.getHardwareId(context);
        boolean zTranslationEnabled = Translator.translationEnabled;
        // translationEnabled true selects English text. The body ends with "The problem: " so the
        // user can continue typing there.
        StringBuilder sb = new StringBuilder(zTranslationEnabled ? "This phone says it already had its free trial.\nTrial account on this phone: " : "يفيد التطبيق بأن هذا الجهاز استخدم الفترة التجريبية من قبل.\nحساب التجربة على هذا الجهاز: ");
        String shownTrial = null;
        if (trialAccount != null && !StringsKt.isBlank(trialAccount)) {
            shownTrial = trialAccount;
        }
        if (shownTrial == null) {
            shownTrial = zTranslationEnabled ? "unknown" : "غير معروف";
        }
        sb.append(shownTrial);
        // The last signed-in account is added only when it is non-blank and differs from the trial
        // account.
        if (lastAccount != null && !StringsKt.isBlank(lastAccount) && !lastAccount.equals(trialAccount)) {
            sb.append(zTranslationEnabled ? "\nLast account signed in here: " : "\nآخر حساب سُجّل الدخول به على الجهاز: ");
            sb.append(lastAccount);
        }
        if (!StringsKt.isBlank(typedUser)) {
            sb.append(zTranslationEnabled ? "\nUsername I tried to create: " : "\nاسم المستخدم الذي حاولت إنشاءه: ");
            sb.append(typedUser);
        }
        sb.append(zTranslationEnabled ? "\nDevice ID: " : "\nمعرّف الجهاز: ");
        sb.append(hardwareId);
        sb.append(zTranslationEnabled ? "\n\nThe problem: " : "\n\nالمشكلة: ");
        String string = sb.toString();
        Intent intentPutExtra3 = intentPutExtra2.putExtra("body", string).putExtra("email", (String) arrayList.get(1)).putExtra("phone", (String) arrayList.get(2));
        // The account extra falls back from the trial account to the last signed-in account, then
        // to the stripped typed username. A blank but non-null trial account is still used.
        if (trialAccount == null) {
            trialAccount = SubscriptionManager.getAccountName();
            if (trialAccount == null) {
                trialAccount = (String) arrayList.get(0);
            }
        }
        Intent intentPutExtra4 = intentPutExtra3.putExtra("account", trialAccount);
        context.startActivity(intentPutExtra4);
    }
}
