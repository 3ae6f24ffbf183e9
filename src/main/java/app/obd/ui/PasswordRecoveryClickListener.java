/*
 * Handles the buttons on the password recovery screen: kind 0 submits a recovery request, and any
 * other kind closes the activity. On submit it validates the user, email and phone fields and
 * shows the first error in the status view. If the fields are valid, it saves the form to
 * PasswordRecovery prefs and reads the send history from DraftStore prefs. It then either records
 * RATE_LIMIT or marks the request SENDING and sends the report on a background thread via
 * SendMailTask. PasswordRecovery.ready guards against double submission: it is set before the
 * thread starts, so while it stays true a further tap returns early.
 */
package app.obd.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.InputValidation;
import app.core.InputValidator;
import app.core.MailUtils;


import com.meldarel.obd.PasswordRecoveryActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;



public final class PasswordRecoveryClickListener implements View.OnClickListener {
    public final PasswordRecoveryActivity activity;
    public final int kind;

    public PasswordRecoveryClickListener(PasswordRecoveryActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
        case 0 -> {
            PasswordRecoveryActivity activity = this.activity;
            int requestCode = PasswordRecoveryActivity.FLAG_NONE;
            boolean ready = PasswordRecovery.ready;
            EditText editText = activity.user;
            // Each view field is checked first; reaching it before the activity assigns its views
            // throws instead of returning null.
            if (editText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("user");
                throw null;
            }
            String strObj = editText.getText().toString();
            EditText editText2 = activity.email;
            if (editText2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("email");
                throw null;
            }
            String strObj2 = editText2.getText().toString();
            EditText editText3 = activity.phone;
            if (editText3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("phone");
                throw null;
            }
            String strObj3 = editText3.getText().toString();
            // Translator.translationEnabled selects English error text; otherwise the Arabic text
            // is used.
            boolean englishDefault = Translator.translationEnabled;
            boolean english = Translator.translationEnabled;
            Intrinsics.checkNotNullParameter(strObj, "user");
            Intrinsics.checkNotNullParameter(strObj2, "email");
            Intrinsics.checkNotNullParameter(strObj3, "phone");
            // The username is checked after invisible characters are stripped. Email and phone are
            // only checked when the name passes, so only one error shows at a time, with the
            // username error first.
            String strStripInvisibleChars = InputValidation.stripInvisibleChars(strObj);
            String strTranslate = null;
            if (!InputValidation.isValidUsername(strStripInvisibleChars)) {
                strTranslate = english ? "Write your account username." : "اكتب اسم المستخدم الخاص بحسابك.";
            } else {
                String strValidationError = InputValidator.validationError(strObj2, strObj3, english);
                if (strValidationError != null) {
                    strTranslate = strValidationError;
                }
            }
            // Any error ends the click here, before anything is saved or sent.
            if (strTranslate != null) {
                TextView textView = activity.status;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("status");
                    throw null;
                }
                textView.setTextColor(ThemeManager.getPalette()[4]);
                TextView textView2 = activity.status;
                if (textView2 != null) {
                    textView2.setText(strTranslate);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("status");
                    throw null;
                }
            }
            // The fields are read again for saving; the note is read only here because it is never
            // validated.
            EditText editText4 = activity.user;
            if (editText4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("user");
                throw null;
            }
            String strObj4 = editText4.getText().toString();
            EditText editText5 = activity.email;
            if (editText5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("email");
                throw null;
            }
            String strObj5 = editText5.getText().toString();
            EditText editText6 = activity.phone;
            if (editText6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("phone");
                throw null;
            }
            String strObj6 = editText6.getText().toString();
            EditText editText7 = activity.note;
            if (editText7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("note");
                throw null;
            }
            String strObj7 = editText7.getText().toString();
            Intrinsics.checkNotNullParameter(strObj4, "user");
            Intrinsics.checkNotNullParameter(strObj5, "email");
            Intrinsics.checkNotNullParameter(strObj6, "phone");
            Intrinsics.checkNotNullParameter(strObj7, "note");
            // A request already in flight ends the click after validation and before the form is
            // saved.
            if (PasswordRecovery.ready) {
                return;
            }
            // Drop whitespace, control and format characters from the user name.
            StringBuilder sb = new StringBuilder();
            // Type 16 is Character.FORMAT, so zero-width characters are removed too; for example,
            // " ab c" with a trailing U+200B becomes "abc".
            for (int i = 0; i < strObj4.length(); i++) {
                char cCharAt = strObj4.charAt(i);
                if (!CharsKt.isWhitespace(cCharAt) && !Character.isISOControl(cCharAt) && Character.getType(cCharAt) != 16) {
                    sb.append(cCharAt);
                }
            }
            String string = sb.toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            // Stores the cleaned name, the trimmed email and phone, and the note exactly as typed;
            // apply() writes the prefs in the background.
            PasswordRecovery.prefsFor(activity).edit().putString("user", string).putString("email", text.StringUtils.trim(strObj5).toString()).putString("phone", text.StringUtils.trim(strObj6).toString()).putString("note", strObj7).apply();
            DraftStore draftStore = DraftStore.INSTANCE;
            SharedPreferences sharedPreferencesDraftPreferences = DraftStore.draftPreferences(activity);
            long jCurrentTimeMillis = System.currentTimeMillis();
            // mailSent holds earlier send times as comma-separated numbers, and entries that fail
            // to parse as long are skipped. An empty value splits into one empty entry and yields
            // an empty list; "1700,abc,1800" yields [1700, 1800].
            String strStringPropertyName2 = sharedPreferencesDraftPreferences.getString("mailSent", "");
            if (strStringPropertyName2 == null) {
                strStringPropertyName2 = "";
            }
            Iterable sentTimes = StringsKt.split(strStringPropertyName2, new char[]{','}, false, 0);
            ArrayList arrayList = new ArrayList();
            Iterator it = sentTimes.iterator();
            while (it.hasNext()) {
                Long lG = StringsKt.toLongOrNull((String) it.next());
                if (lG != null) {
                    arrayList.add(lG);
                }
            }
            // filterRecent is given the parsed times and the current time; if it returns 0, the
            // status becomes RATE_LIMIT, an update is posted, and nothing is sent.
            if (MailUtils.filterRecent(arrayList, jCurrentTimeMillis) == 0) {
                PasswordRecovery.prefsFor(activity).edit().putString("status", "RATE_LIMIT").apply();
                PasswordRecovery.postUpdate();
                return;
            }
            // ready is set before the status write and the thread start, so any tap in between
            // stops at the guard above.
            PasswordRecovery.ready = true;
            PasswordRecovery.prefsFor(activity).edit().putString("status", "SENDING").apply();
            PasswordRecovery.postUpdate();
            Context applicationContext = activity.getApplicationContext();
            // The request tag is the first 8 characters of a random UUID with hyphens removed; for
            // example, "3f2a9c1b-…" becomes "3f2a9c1b".
            String string2 = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(string2, "toString(...)");
            String strT0 = StringsKt.take(StringsKt.replace(string2, "-", "", false), 8);
            StringBuilder sb2 = new StringBuilder();
            // The same filter runs again on the already cleaned name, so string3 ends up identical
            // to string.
            for (int i2 = 0; i2 < string.length(); i2++) {
                char cCharAt2 = string.charAt(i2);
                if (!CharsKt.isWhitespace(cCharAt2) && !Character.isISOControl(cCharAt2) && Character.getType(cCharAt2) != 16) {
                    sb2.append(cCharAt2);
                }
            }
            String string3 = sb2.toString();
            Intrinsics.checkNotNullExpressionValue(string3, "toString(...)");
            // Subject: a fixed Arabic prefix, then the cleaned user name.
            String strConcat = "استعادة كلمة المرور • ".concat(string3);
            StringBuilder sb3 = new StringBuilder();
            sb3.append("نسي العميل كلمة المرور الخاصة بحسابه «");
            StringBuilder sb4 = new StringBuilder();
            for (int i3 = 0; i3 < string.length(); i3++) {
                char cCharAt3 = string.charAt(i3);
                if (!CharsKt.isWhitespace(cCharAt3) && !Character.isISOControl(cCharAt3) && Character.getType(cCharAt3) != 16) {
                    sb4.append(cCharAt3);
                }
            }
            String string4 = sb4.toString();
            Intrinsics.checkNotNullExpressionValue(string4, "toString(...)");
            sb3.append(string4);
            sb3.append("» ويطلب رمز استعادة عبر وسيلة التواصل المسجلة.\nقبل التغيير: طابِق البريد الإلكتروني ورقم الجوال المرفقين مع بيانات الحساب في لوحة التحكم.");
            // The note is appended only when it is not blank, after trimming and cutting it to at
            // most 500 characters.
            if (!StringsKt.isBlank(strObj7)) {
                sb3.append("\n\nملاحظة العميل: ");
                sb3.append(StringsKt.take(text.StringUtils.trim(strObj7).toString(), 500));
            }
            String string5 = sb3.toString();
            Intrinsics.checkNotNullExpressionValue(string5, "toString(...)");
            String string6 = text.StringUtils.trim(strObj5).toString();
            String strP = " • ";
            // Contact line: the trimmed email and phone joined by " • ".
            String strP2 = Formatter.TextFormatter.concat(string6, strP, text.StringUtils.trim(strObj6).toString());
            // Sender label: the cleaned name followed by a fixed Arabic marker.
            String strConcat2 = string.concat(" (مكتوب في النموذج، غير مسجّل الدخول)");
            SubscriptionManager subscriptionHelper = SubscriptionManager.INSTANCE;
            Intrinsics.checkNotNull(applicationContext);
            // The device's hardware id goes into the report body along with the timestamp taken
            // for this click.
            String hardwareId = SubscriptionManager.getHardwareId(applicationContext);
            UpdateManager updateManager = UpdateManager.instance;
            String strBuildReportBody = MailUtils.buildReportBody("استعادة كلمة المرور", strConcat, string5, strP2, strConcat2, hardwareId, jCurrentTimeMillis);
            // SendMailTask also gets the parsed send times, the same timestamp and the tag, and
            // runs on a named thread so the UI thread is never blocked.
            Thread thread = new Thread(new SendMailTask(applicationContext, string, strBuildReportBody, arrayList, jCurrentTimeMillis, strT0));
            thread.setName("CarMate-password-recovery");
            thread.start();
        }
        default -> {
            int requestCode = PasswordRecoveryActivity.FLAG_NONE;
            // Any other kind simply closes the screen.
            this.activity.finish();
        }
        }
    }
}
