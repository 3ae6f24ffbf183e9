/*
 * Builds a support-message form in code and keeps its contents in a shared draft store so a
 * message survives leaving the screen. onCreate either forwards straight to SupportChatActivity or
 * builds the form, filling it from the stored draft, intent extras and saved contact details.
 * persistDraft writes the fields back, and refreshStatus reflects the store's sending flag and
 * last result. The form exists only when subjectInput is non-null, so both methods return early on
 * the forwarding path. onStart and onStop register and unregister stateListener with DraftStore
 * around that lifetime.
 */
package com.meldarel.obd;


import app.obd.ui.InfoViews;
import app.obd.ui.Translator;
import app.obd.ui.TaskRunner;
import app.obd.ui.SupportClickListener;
import app.obd.ui.PaddingInsetsListener;
import app.obd.ui.WindowAttachListener;
import app.obd.ui.VehicleProfiles;
import app.obd.ui.SupportDraft;
import app.obd.ui.DraftStore;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.ThemeManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;



import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import androidx.core.view.ViewCompat;

import app.core.BarLayoutBuilder;
import app.core.ContactPrefs;
import app.core.SupportSectionBuilder;
import app.core.SupportMessages;
import app.core.SpinnerFactory;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public final class SupportActivity extends Activity {
    public static final int $stable = 0;
    public EditText subjectInput;
    public EditText bodyInput;
    public EditText contactInput;
    public EditText phoneInput;
    public EditText accountInput;
    public Spinner topicSpinner;
    public TextView statusView;
    public Button sendButton;
    public SupportDraft originalDraft;
    public Pair draftSnapshot;
    /**
     * Spinner positions index this list, so its order must match both label lists given to the
     * adapter in onCreate.
     */
    public final List topicKeys = CollectionsKt.listOf(new String[]{"question", "bug", "suggestion", "subscription"});
    /**
     * Added to DraftStore.listeners in onStart and removed in onStop.
     */
    public final TaskRunner stateListener = new TaskRunner(10, this);

    /**
     * Picks the English text when translation is on, otherwise the Arabic one, so it depends on
     * Translator.translationEnabled already being set.
     */
    public static String localize(String ar, String en) {
        return Translator.translationEnabled ? en : ar;
    }

    public static final TextView createLabel(SupportActivity activity, LinearLayout parent, String text, float size) {
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextSize(size);
        label.setTextColor(ThemeManager.current.text);
        // Adds 10dp above and 8dp below each label to space out the form sections.
        label.setPadding(0, activity.dpToPx(10), 0, activity.dpToPx(8));
        parent.addView(label);
        return label;
    }

    /**
     * Same as createLabel with the standard 15sp size used for field captions.
     */
    public static TextView createLabel$default(SupportActivity activity, LinearLayout parent, String text) {
        return createLabel(activity, parent, text, 15.0f);
    }

    public static final EditText createInput(SupportActivity activity, LinearLayout parent, String hint, int maxLength, boolean multiline) {
        EditText input = new EditText(activity);
        input.setHint(hint);
        input.setTextColor(ThemeManager.current.text);
        input.setHintTextColor(ThemeManager.current.muted);
        // The length filter caps typing at maxLength, which matches the truncation applied to
        // intent extras in onCreate (80 for subject, 1000 for body).
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        if (multiline) {
            input.setMinLines(5);
            input.setMaxLines(10);
            input.setGravity(48);
            input.setInputType(131073);
        } else {
            input.setSingleLine(true);
        }
        parent.addView(input);
        return input;
    }

    /**
     * Multiplies by the screen density and truncates toward zero; for example 20dp at density 2.75
     * gives 55.0, so 55 pixels.
     */
    public final int dpToPx(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public final void attachBaseContext(Context base) {
        // Runs before the activity has resources, so the language preference is read from the base
        // context passed in.
        boolean isEnglish = false;
        try {
            isEnglish = VehicleProfiles.getPrefs(base).getBoolean("english", false);
        } catch (Exception e) {
            // Preferences unavailable: keep the Arabic layout
        }
        // Without English, the whole context gets the layout direction of the Arabic locale before
        // the activity attaches to it.
        if (!isEnglish) {
            Configuration configuration = new Configuration(base.getResources().getConfiguration());
            configuration.setLayoutDirection(new Locale("ar"));
            base = base.createConfigurationContext(configuration);
        }
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = VehicleProfiles.getPrefs(this);
        // Theme and reduced-motion settings are loaded and applied before super.onCreate so the
        // chosen theme is in effect when the window is created.
        ThemeManager.loadTheme(prefs);
        ThemeManager.reduceMotion = VehicleProfiles.getPrefs(this).getBoolean("reduceMotion", false);
        setTheme(ThemeManager.getThemeResId());
        super.onCreate(savedInstanceState);
        // Translator.translationEnabled must be set before the first localize call below.
        Translator.translationEnabled = VehicleProfiles.getPrefs(this).getBoolean("english", false);
        // Only an intent carrying a subject or an account-request flag gets the form; any other
        // launch goes to SupportChatActivity and finishes this screen.
        if (getIntent().hasExtra("subject") || getIntent().getBooleanExtra("accountRequest", false)) {
            SubscriptionManager.isActive();
            SupportDraft defaultDraft = DraftStore.loadDraft(this);
            String savedSubject = defaultDraft.subject;
            // A stored draft whose subject starts with the forgot-password phrase in either
            // language has its subject and body reset to empty before the form reads the draft
            // again.
            if (StringsKt.startsWith(savedSubject, "نسيت كلمة السر", false) || StringsKt.startsWith(savedSubject, "Forgot password", false)) {
                DraftStore.saveDraft(this, SupportDraft.copy(defaultDraft, null, "", "", null, 39));
            }
            LinearLayout content = new LinearLayout(this);
            content.setOrientation(1);
            content.setPadding(dpToPx(20), dpToPx(24), dpToPx(20), dpToPx(28));
            content.setBackgroundColor(ThemeManager.current.bg);
            content.setLayoutDirection(Translator.translationEnabled ? 0 : 1);
            ScrollView scrollView = new ScrollView(this);
            ViewGroup root = scrollView;
            scrollView.addView(content);
            // With an active subscription the scroll view is wrapped by the bar layout; otherwise
            // it keeps its own background and gets an insets listener built from its current
            // padding.
            if (SubscriptionManager.isActive()) {
                root = BarLayoutBuilder.buildBarLayout(this, root, null);
            } else {
                root.setBackgroundColor(ThemeManager.current.bg);
                int paddingLeft = root.getPaddingLeft();
                int paddingTop = root.getPaddingTop();
                int paddingRight = root.getPaddingRight();
                int paddingBottom = root.getPaddingBottom();
                PaddingInsetsListener insetsListener = new PaddingInsetsListener(paddingLeft, paddingTop, paddingRight, paddingBottom);
                ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
                root.addOnAttachStateChangeListener(new WindowAttachListener());
                // Insets are requested now only if the view is already attached; otherwise none
                // are asked for at this point.
                if (root.isAttachedToWindow()) {
                    ViewCompat.requestApplyInsets(root);
                }
            }
            setContentView(root);
            createLabel(this, content, localize("الدعم الفني", "Technical support"), 23.0f);
            String str = localize("اكتب مشكلتك أو استفسارك أو طلب الاشتراك. تصل رسالتك لفريق RoadKit، ويمكنك متابعة الحالة والردود وإكمال المحادثة من «رسائلي وطلباتي» داخل التطبيق.", "Send a question, problem or subscription request to RoadKit. Follow its status, read replies and continue the conversation in My messages and requests.");
            InfoViews.addNote(content, str);
            createLabel$default(this, content, localize("نوع الرسالة", "Category"));
            Spinner spinner = SpinnerFactory.createSpinner(this);
            spinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, Translator.translationEnabled ? CollectionsKt.listOf(new String[]{"Question", "Problem report", "Suggestion", "Subscription"}) : CollectionsKt.listOf(new String[]{"استفسار", "بلاغ عن مشكلة", "اقتراح", "الاشتراك"})));
            content.addView(spinner);
            this.topicSpinner = spinner;
            // The account field exists only without a stored key, so accountInput stays null
            // otherwise and persistDraft skips it.
            if (!SubscriptionManager.hasStoredKey()) {
                // For an account request the label shows the username as optional; otherwise it
                // carries the required star.
                String arLabel = getIntent().getBooleanExtra("accountRequest", false) ? "اسم المستخدم (إن كان لديك حساب)" : "اسم المستخدم الخاص بحسابك *";
                String enLabel = getIntent().getBooleanExtra("accountRequest", false) ? "Username (if you have an account)" : "Your username (account) *";
                createLabel$default(this, content, localize(arLabel, enLabel));
                EditText accountField = createInput(this, content, localize("اسم المستخدم", "Username"), 30, false);
                // Takes the first non-null of: the intent extra, the account saved in draft
                // preferences, the trial account, the account name, then an empty string.
                String explicitAccount = getIntent().getStringExtra("account");
                if (explicitAccount == null) {
                    explicitAccount = DraftStore.draftPreferences(this).getString("account", null);
                    if (explicitAccount == null) {
                        explicitAccount = SubscriptionManager.getTrialAccount();
                        if (explicitAccount == null) {
                            explicitAccount = SubscriptionManager.getAccountName();
                            if (explicitAccount == null) {
                                explicitAccount = "";
                            }
                        }
                    }
                }
                accountField.setText(explicitAccount);
                // Holds the username field to a fixed direction regardless of the page direction.
                accountField.setLayoutDirection(0);
                this.accountInput = accountField;
            }
            createLabel$default(this, content, localize("عنوان الرسالة", "Subject"));
            this.subjectInput = createInput(this, content, localize("عنوان مختصر • من 3 إلى 80 حرفًا", "Short subject • 3–80 characters"), 80, false);
            createLabel$default(this, content, localize("نص الرسالة", "Your message"));
            this.bodyInput = createInput(this, content, localize("اكتب التفاصيل • من 5 إلى 1000 حرف", "Details • 5–1000 characters"), 1000, true);
            createLabel$default(this, content, localize("بريدك الإلكتروني *", "Your email *"));
            EditText emailField = createInput(this, content, "name@example.com", 80, false);
            emailField.setInputType(33);
            this.contactInput = emailField;
            createLabel$default(this, content, localize("رقم جوالك *", "Your mobile number *"));
            EditText phoneField = createInput(this, content, "01012345678", 20, false);
            phoneField.setInputType(3);
            this.phoneInput = phoneField;
            // The draft is reloaded here so it reflects the reset done above for forgot-password
            // subjects.
            SupportDraft defaults = DraftStore.loadDraft(this);
            SupportDraft draft = defaults;
            String safeSubject = getIntent().getStringExtra("subject");
            // A prefilled subject only replaces an empty draft, unless this is an account request
            if (safeSubject != null && !getIntent().getBooleanExtra("accountRequest", false)
                    && (!StringsKt.isBlank(defaults.subject) || !StringsKt.isBlank(defaults.body))) {
                safeSubject = null;
            }
            if (safeSubject != null) {
                String topic = getIntent().getStringExtra("topic");
                if (topic == null) {
                    topic = defaults.topic;
                }
                // Subject and body from extras are cut to 80 and 1000 characters, the same limits
                // the inputs enforce.
                String subject = StringsKt.take(safeSubject, 80);
                String extraBody = getIntent().getStringExtra("body");
                String body = extraBody != null ? StringsKt.take(extraBody, 1000) : defaults.body;
                String contact;
                // When an email extra exists the contact is rebuilt as email, separator, phone,
                // with a missing email or phone becoming empty; otherwise the stored contact
                // stays.
                if (getIntent().hasExtra("email")) {
                    String extraEmail = getIntent().getStringExtra("email");
                    if (extraEmail == null) {
                        extraEmail = "";
                    }
                    String extraPhone = getIntent().getStringExtra("phone");
                    contact = extraEmail + " • " + (extraPhone == null ? "" : extraPhone);
                } else {
                    contact = defaults.contact;
                }
                draft = SupportDraft.copy(defaults, topic, subject, body, contact, 3);
            }
            SupportDraft initialDraft = draft;
            // This is a reference comparison, true only when the prefill branch created a new
            // draft; the untouched original and the prefilled subject and body are then kept so
            // onStop can restore the original.
            if (initialDraft != defaults) {
                this.originalDraft = defaults;
                this.draftSnapshot = new Pair(initialDraft.subject, initialDraft.body);
            }
            this.subjectInput.setText(initialDraft.subject);
            this.bodyInput.setText(initialDraft.body);
            List contactParts = StringsKt.split(initialDraft.contact, new String[]{" • "}, false, 0);
            String emailPart = contactParts.size() > 0 ? (String) contactParts.get(0) : "";
            String string = getSharedPreferences("saved-contact", 0).getString("email", "");
            if (string == null) {
                string = "";
            }
            // Each part is passed to ContactPrefs.valueOrDefault together with the value stored
            // under the "saved-contact" preferences.
            this.contactInput.setText(ContactPrefs.valueOrDefault(emailPart, string));
            String phonePart = 1 < contactParts.size() ? (String) contactParts.get(1) : "";
            String savedMobile = getSharedPreferences("saved-contact", 0).getString("mobile", "");
            if (savedMobile == null) {
                savedMobile = "";
            }
            this.phoneInput.setText(ContactPrefs.valueOrDefault(phonePart, savedMobile));
            // An unknown or missing topic key gives index -1, which selects the first category.
            int selectedPosition = this.topicKeys.indexOf(initialDraft.topic);
            this.topicSpinner.setSelection(selectedPosition < 0 ? 0 : selectedPosition);
            // Starts empty; refreshStatus fills it.
            this.statusView = createLabel(this, content, "", 15.0f);
            Button sendBtn = new Button(this);
            sendBtn.setText(localize("إرسال الرسالة", "Send message"));
            sendBtn.setAllCaps(false);
            sendBtn.setTextColor(ThemeManager.current.bg);
            GradientDrawable background = new GradientDrawable();
            // The button background is a 18dp-rounded shape in the first palette color, with text
            // in the page background color.
            background.setColor(ThemeManager.getPalette()[0]);
            background.setCornerRadius((float) dpToPx(18));
            sendBtn.setBackground(background);
            sendBtn.setOnClickListener(new SupportClickListener(this, 0));
            content.addView(sendBtn, new LinearLayout.LayoutParams(-1, dpToPx(56)));
            this.sendButton = sendBtn;
            String str9 = localize("لا تُرفق سجلات الاتصال أو الموقع تلقائيًا. يظهر تأكيد التسليم فقط بعد استلام الرسالة بنجاح؛ وعند فشل الاتصال تبقى المسودة لإعادة المحاولة.", "Logs and location are not attached automatically. Delivery is confirmed only after the message is successfully received; connection failures keep your draft for retry.");
            InfoViews.addNote(content, str9);
            Button inboxButton = new Button(this);
            inboxButton.setText(localize("رسائلي وطلباتي", "My messages and requests"));
            inboxButton.setOnClickListener(new SupportClickListener(this, 1));
            content.addView(inboxButton);
            createLabel(this, content, localize("للاستفسارات العامة", "General questions"), 18.0f);
            SupportSectionBuilder.addSupportSection(this, content, false);
            // Runs once so the form reflects any send already in progress or finished before it
            // opened.
            refreshStatus();
            return;
        }
        // Reached only when neither a subject extra nor an account request is present.
        startActivity(new Intent(this, SupportChatActivity.class));
        finish();
    }

    public final void refreshStatus() {
        // Null until onCreate built the form, so calls on the forwarding path do nothing.
        if (this.subjectInput != null) {
            // DraftStore.initialized is treated as a send in progress; while it is true every
            // input and the send button are disabled.
            boolean sending = DraftStore.initialized;
            Iterator controls = CollectionsKt.listOf(new View[]{this.subjectInput, this.bodyInput, this.contactInput, this.phoneInput, this.topicSpinner, this.sendButton}).iterator();
            while (controls.hasNext()) {
                ((View) controls.next()).setEnabled(!sending);
            }
            SharedPreferences prefs = DraftStore.draftPreferences(this);
            String status = prefs.getString("status", "");
            if (status == null) {
                status = "";
            }
            TextView textView = this.statusView;
            String shown = "";
            if (sending) {
                shown = localize("جارٍ إرسال الرسالة…", "Sending message…");
            } else if (status.equals("SUBMITTED")) {
                this.subjectInput.setText("");
                this.bodyInput.setText("");
                shown = localize("تم تقديم رسالتك للمراجعة. رقم المتابعة: ", "Message submitted for review. Reference: ") + prefs.getString("receipt", "");
            } else if (status.equals("SENT")) {
                this.subjectInput.setText("");
                this.bodyInput.setText("");
                shown = localize("تم إرسال رسالتك إلى فريق الدعم. رقم المتابعة: ", "Message delivered to support. Reference: ") + prefs.getString("receipt", "");
            } else if (!StringsKt.isBlank(status)) {
                shown = SupportMessages.localizedErrorMessage(status, Translator.translationEnabled);
            }
            textView.setText(shown);
        }
    }

    public final void persistDraft() {
        EditText editText = this.contactInput;
        // Contact details are saved whenever the form exists, even while sending.
        if (editText != null) {
            String email = editText.getText().toString();
            ContactPrefs.saveContactInfo(this, email, this.phoneInput.getText().toString());
        }
        EditText editText3 = this.accountInput;
        if (editText3 != null) {
            SharedPreferences.Editor editor = DraftStore.draftPreferences(this).edit();
            String value = editText3.getText().toString();
            StringBuilder destination = new StringBuilder();
            int length = value.length();
            for (int i = 0; i < length; i++) {
                char element = value.charAt(i);
                // Drops whitespace, ISO control characters and characters whose type is 16, so "
                // ab c\n" is stored as "abc".
                if (!CharsKt.isWhitespace(element) && !Character.isISOControl(element) && Character.getType(element) != 16) {
                    destination.append(element);
                }
            }
            String stripped = destination.toString();
            editor.putString("account", stripped).apply();
        }
        if (this.subjectInput != null) {
            // The draft is not rewritten while a send is in progress.
            if (!DraftStore.initialized) {
                SupportDraft existing = DraftStore.loadDraft(this);
                // The topic key comes from the spinner position through topicKeys, so the two
                // lists must stay the same length.
                String topic = (String) this.topicKeys.get(this.topicSpinner.getSelectedItemPosition());
                String subject = this.subjectInput.getText().toString();
                String body = this.bodyInput.getText().toString();
                String contactValue = StringsKt.trim(this.contactInput.getText().toString()).toString();
                // Email and phone are trimmed and joined with the separator that onCreate splits
                // on.
                DraftStore.saveDraft(this, SupportDraft.copy(existing, topic, subject, body, contactValue + " • " + StringsKt.trim(this.phoneInput.getText().toString()).toString(), 3));
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        DraftStore.listeners.add(this.stateListener);
    }

    @Override
    public final void onStop() {
        // The current fields are saved first; the restore below may then overwrite topic, subject
        // and body.
        persistDraft();
        Pair expectedDraft = this.draftSnapshot;
        SupportDraft support = this.originalDraft;
        if (expectedDraft != null && support != null && this.subjectInput != null) {
            if (!DraftStore.initialized) {
                // Restore the previous draft if the prefilled text was left untouched
                if (this.subjectInput.getText().toString().equals(expectedDraft.getFirst())) {
                    if (this.bodyInput.getText().toString().equals(expectedDraft.getSecond())) {
                        DraftStore.saveDraft(this, SupportDraft.copy(DraftStore.loadDraft(this), support.topic, support.subject, support.body, null, 35));
                    }
                }
            }
        }
        // Unregistering here pairs with the add in onStart, so DraftStore holds no listener for a
        // stopped activity.
        DraftStore.listeners.remove(this.stateListener);
        super.onStop();
    }
}
