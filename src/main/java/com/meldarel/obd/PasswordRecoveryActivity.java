/*
 * Builds a password-recovery form entirely in code, prefills it from saved preferences and other
 * account sources, and shows the state of a recovery request. The layout direction is fixed twice:
 * in attachBaseContext from the "english" preference, and again on the root layout in onCreate.
 * While the screen is started, the observer is registered with PasswordRecovery so that request
 * progress can reach refreshStatus. On stop, the form values are written back, so the next visit
 * is prefilled. refreshStatus reads the shared status string and the ready flag to lock the inputs
 * and choose the message and colour.
 */
package com.meldarel.obd;

import format.HashUtils;

import app.obd.ui.InfoViews;
import app.obd.ui.Translator;
import app.PasswordRecoveryObserver;
import app.obd.ui.WindowInsetsListener;
import app.obd.ui.PasswordRecovery;
import app.obd.ui.PasswordRecoveryClickListener;
import app.obd.ui.VehicleProfiles;
import app.obd.ui.ClickHandler;
import app.obd.ui.DraftStore;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.ThemeManager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import collections.CollectionUtils;

import java.util.List;
import java.util.Locale;


import app.core.ContactPrefs;
import app.core.SupportMessages;

import kotlin.text.CharsKt;
import kotlin.text.StringsKt;
import text.StringUtils;

public final class PasswordRecoveryActivity extends Activity {
    public static final int FLAG_NONE = 0;
    public EditText user, email, phone, note;
    public Button send;
    public TextView status;
    public final PasswordRecoveryObserver observer = new PasswordRecoveryObserver(7, this);

    @Override
    public final void attachBaseContext(Context base) {
        // A failure while reading preferences leaves english false, so the screen falls back to
        // right-to-left.
        boolean english = false;
        try { english = VehicleProfiles.getPrefs(base).getBoolean("english", false); }
        catch (Exception e) { }
        // Only the layout direction is taken from the Arabic locale; the rest of the configuration
        // is copied unchanged from the base context.
        if (!english) {
            Configuration cfg = new Configuration(base.getResources().getConfiguration());
            cfg.setLayoutDirection(new Locale("ar"));
            base = base.createConfigurationContext(cfg);
        }
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate(Bundle b) {
        // The theme must be loaded and applied before super.onCreate so that the window and views
        // created afterwards use it.
        ThemeManager.loadTheme(VehicleProfiles.getPrefs(this));
        ThemeManager.reduceMotion = VehicleProfiles.getPrefs(this).getBoolean("reduceMotion", false);
        setTheme(ThemeManager.getThemeResId());
        super.onCreate(b);
        Translator.translationEnabled = VehicleProfiles.getPrefs(this).getBoolean("english", false);
        getWindow().setStatusBarColor(ThemeManager.current.bg);
        getWindow().setNavigationBarColor(ThemeManager.current.bg);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(toPx(20), toPx(24), toPx(20), toPx(28));
        // The same english flag chooses left-to-right for English and right-to-left for Arabic,
        // matching the choice made in attachBaseContext.
        root.setLayoutDirection(Translator.translationEnabled ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(ThemeManager.current.bg);
        scroll.addView(root);
        scroll.setOnApplyWindowInsetsListener(new WindowInsetsListener(2));
        setContentView(scroll);

        // The title passes mask 16, and 16 & 8 is 0, so it keeps size 23; field labels pass size 0
        // with mask 24, and 24 & 8 is 8, which turns that 0 into 15.
        TextView title = createLabel(this, root, localized("استعادة كلمة المرور", "Password recovery"), 23, 16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        InfoViews.addNote(root, localized(
                "اكتب بيانات حسابك. بعد التحقق من هويتك يرسل لك الدعم رمز استعادة عبر وسيلة التواصل المسجلة.",
                "Enter your account details. After verifying your identity, support will contact you through your registered contact method."));

        SharedPreferences sp = PasswordRecovery.prefsFor(this);
        // The draft contact is split on " • ", and its first and second parts serve as the email
        // and phone fallbacks below.
        List<String> saved = StringsKt.split(DraftStore.loadDraft(this).contact, new String[]{" • "}, false, 0);

        createLabel(this, root, localized("اسم المستخدم *", "Username *"), 0, 24);
        user = createInput(this, root, localized("اسم المستخدم", "Username"), 30);
        String account = this.getIntent().getStringExtra("account");
        // The account comes from the first available source: a non-blank intent extra, the stored
        // "user", the trial account, the account name, or else an empty string. A stored blank
        // "user" is kept, because only null falls through.
        if (account == null || StringsKt.isBlank(account)) {
            account = sp.getString("user", null);
        }
        if (account == null) {
            account = SubscriptionManager.getTrialAccount();
            if (account == null) {
                String accountName = SubscriptionManager.getAccountName();
                account = accountName != null ? accountName : "";
            }
        }
        user.setText(account);

        createLabel(this, root, localized("البريد الإلكتروني المسجّل في الحساب *", "The account's email *"), 0, 24);
        email = createInput(this, root, "name@example.com", 80);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        String cachedEmail = sp.getString("email", null);
        // A stored email, even an empty one, wins over the draft; the draft's first part is used
        // only when nothing was stored.
        if (cachedEmail == null) {
            cachedEmail = saved.size() > 0 ? saved.get(0) : "";
        }
        String savedEmail = getSharedPreferences("saved-contact", 0).getString("email", "");
        email.setText(ContactPrefs.valueOrDefault(cachedEmail, savedEmail != null ? savedEmail : ""));

        createLabel(this, root, localized("رقم الجوال المسجّل في الحساب *", "The account's mobile number *"), 0, 24);
        phone = createInput(this, root, "01012345678", 20);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        String cachedPhone = sp.getString("phone", null);
        if (cachedPhone == null) {
            // If the draft has fewer than two parts, the phone fallback is an empty string.
            cachedPhone = 1 < saved.size() ? saved.get(1) : "";
        }
        String savedPhone = getSharedPreferences("saved-contact", 0).getString("mobile", "");
        phone.setText(ContactPrefs.valueOrDefault(cachedPhone, savedPhone != null ? savedPhone : ""));

        createLabel(this, root, localized("ملاحظة (اختيارية)", "Note (optional)"), 0, 24);
        note = createInput(this, root,
                localized("أي معلومة تساعدنا في التحقق من الحساب", "Anything that helps us verify the account"), 500);
        note.setText(sp.getString("note", ""));

        status = createTextView(this, root, "", 14, ThemeManager.getPalette()[3]);
        send = new Button(this);
        send.setText(localized("إرسال طلب الاستعادة", "Send recovery request"));
        send.setAllCaps(false);
        send.setTextSize(15);
        send.setTypeface(Typeface.DEFAULT_BOLD);
        send.setTextColor(ThemeManager.current.bg);
        GradientDrawable btn = new GradientDrawable();
        btn.setColor(ThemeManager.getPalette()[0]);
        btn.setCornerRadius(toPx(18));
        send.setBackground(btn);
        // Both buttons share one listener class; selector 0 is given for sending and 1 for going
        // back.
        send.setOnClickListener(new PasswordRecoveryClickListener(this, 0));
        // -1 is MATCH_PARENT, so the button spans the full width at a fixed height of 56 dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, toPx(56));
        lp.topMargin = toPx(8);
        root.addView(send, lp);

        Button back = new Button(this);
        back.setText(localized("رجوع إلى تسجيل الدخول", "Back to sign in"));
        back.setAllCaps(false);
        back.setTextColor(ThemeManager.current.text);
        GradientDrawable bb = new GradientDrawable();
        bb.setColor(ThemeManager.current.surface);
        bb.setCornerRadius(toPx(18));
        back.setBackground(bb);
        back.setOnClickListener(new PasswordRecoveryClickListener(this, 1));
        LinearLayout.LayoutParams bl = new LinearLayout.LayoutParams(-1, toPx(54));
        bl.topMargin = toPx(10);
        root.addView(back, bl);

        Button hasCode = new Button(this);
        hasCode.setText(localized("عندي رمز استعادة من الدعم", "I have a recovery code"));
        hasCode.setOnClickListener(new ClickHandler(this, 7, hasCode));
        root.addView(hasCode);

        // When no request is in flight, the stored status is cleared, so the status line starts
        // empty instead of showing an earlier result.
        if (!PasswordRecovery.ready) {
            sp.edit().putString("status", "").apply();
        }
        refreshStatus();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The observer stays registered only between onStart and onStop, so request updates reach
        // this screen only while it is started.
        PasswordRecovery.listeners.add(observer);
    }

    @Override
    public final void onStop() {
        PasswordRecovery.listeners.remove(observer);
        // The user field is set during onCreate, so checking it stands for all the views having
        // been built.
        if (user != null) {
            ContactPrefs.saveContactInfo(this, email.getText().toString(), phone.getText().toString());
        }
        if (user != null) {
            // Strip whitespace, control and format characters from the user name
            String value = user.getText().toString();
            StringBuilder builder = new StringBuilder();
            // Whitespace, ISO control and format characters are dropped. For example, " ab\tc"
            // followed by U+200E is stored as "abc".
            for (int i = 0; i < value.length(); i++) {
                char ch = value.charAt(i);
                if (!CharsKt.isWhitespace(ch) && !Character.isISOControl(ch)
                        && Character.getType(ch) != Character.FORMAT) {
                    builder.append(ch);
                }
            }
            // Email and phone are stored trimmed and the note is stored as typed; onCreate reads
            // these keys back to prefill the form.
            PasswordRecovery.prefsFor(this).edit()
                    .putString("user", builder.toString())
                    .putString("email", StringUtils.trim(email.getText().toString()).toString())
                    .putString("phone", StringUtils.trim(phone.getText().toString()).toString())
                    .putString("note", note.getText().toString())
                    .apply();
        }
        super.onStop();
    }

    public final void refreshStatus() {
        // Returns early when the views have not been built yet.
        if (status == null) return;
        // PasswordRecovery.ready is read as "request in progress": while it is true, every input
        // and the send button are disabled.
        boolean busy = PasswordRecovery.ready;
        for (View view : CollectionUtils.listOf(new View[]{user, email, phone, note, send})) {
            view.setEnabled(!busy);
        }
        SharedPreferences sp = PasswordRecovery.prefsFor(this);
        String s = sp.getString("status", "");
        if (s == null) {
            s = "";
        }
        // Colours are chosen as follows: palette entry 2 for SENT, entry 4 for any other non-blank
        // status while idle, and muted otherwise. A non-blank status seen while busy therefore
        // stays muted.
        status.setTextColor("SENT".equals(s) ? ThemeManager.getPalette()[2]
                : !busy && !StringsKt.isBlank(s) ? ThemeManager.getPalette()[4]
                : ThemeManager.current.muted);
        String msg = "";
        // Busy takes priority over the stored status. A non-blank status other than SENT is turned
        // into a message by SupportMessages, and a blank one shows nothing.
        if (busy) {
            msg = localized("⏳ جارٍ إرسال الطلب…", "⏳ Sending the request…");
        } else if ("SENT".equals(s)) {
            msg = HashUtils.concat(
                    localized("✓ وصل طلبك. سنتحقق من بيانات الحساب ثم نتواصل معك عبر وسيلتك المسجلة. رقم المتابعة: ",
                            "✓ Request received. We will verify the account, contact you through your registered contact method. Reference: "),
                    sp.getString("receipt", ""));
        } else if (!StringsKt.isBlank(s)) {
            msg = SupportMessages.localizedErrorMessage(s, Translator.translationEnabled);
        }
        status.setText(msg);
    }

    public final int toPx(int dp) {
        // The result is truncated toward zero. For example, 18 dp at density 2.75 gives 49.5,
        // which becomes 49 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public static EditText createInput(PasswordRecoveryActivity a, LinearLayout root, String hint, int max) {
        EditText in = new EditText(a);
        in.setHint(hint);
        in.setTextColor(ThemeManager.current.text);
        in.setHintTextColor(ThemeManager.current.muted);
        // The length filter caps both typed and programmatically set text at max characters, so
        // prefilled values longer than that are cut.
        in.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        in.setSingleLine();
        in.setTypeface(Typeface.DEFAULT);
        // FIRST_STRONG takes the text direction from the first strong character, so an email typed
        // into a right-to-left layout still reads left-to-right.
        in.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        root.addView(in);
        return in;
    }

    public static TextView createTextView(PasswordRecoveryActivity a, LinearLayout root, String text, float size, int color) {
        TextView tv = new TextView(a);
        tv.setText(text);
        tv.setTextSize(size);
        tv.setTextColor(color);
        // Every label and status line gets 10 dp of space above and 8 dp below.
        tv.setPadding(0, a.toPx(10), 0, a.toPx(8));
        root.addView(tv);
        return tv;
    }

    public static String localized(String ar, String en) {
        // This reads the flag at call time, so onCreate sets Translator.translationEnabled before
        // any text is built.
        return Translator.translationEnabled ? en : ar;
    }

    // Bit 8 of mask selects the default text size of 15
    public static TextView createLabel(PasswordRecoveryActivity a, LinearLayout root, String text, float size, int mask) {
        if ((mask & 8) != 0) { size = 15; }
        return createTextView(a, root, text, size, ThemeManager.current.text);
    }
}
