/*
 * Runs one action of the license screen, picked by an integer id given with the LicenseActivity at
 * construction. Some branches build parts of the screen by appending views to activity.column.
 * Those branches wire their buttons to new LicenseAction objects with other ids: 12, 13 and 14
 * from the updates card, and 15 to 19 from the account section. The building cases and the click
 * cases therefore meet in this one class. Other branches navigate, show dialogs, copy to the
 * clipboard, or set activity flags and then call rebuildUi. They share state through static fields
 * of SubscriptionManager and UpdateManager and through fields of the activity.
 */
package app.obd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.collections.ListUtils2;
import app.core.PanelNotices;
import app.core.ShareLinksKt;
import app.core.SupportSectionBuilder;
import app.math.MathUtils;
import app.ranges.IndexRange;
import app.ranges.IntRangeIterator;
import app.strings.TextFormatter;
import app.tasks.Job;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.SubscribeActivity;
import com.meldarel.obd.SubscriptionResourcesActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;

/** Runs one of the license screen actions, chosen by {@link #actionId}. */
public final class LicenseAction implements Job {
    /**
     * Picks the branch of execute. It is fixed at construction and never checked, so any int is
     * accepted and unknown values reach the default branch.
     */
    public final int actionId;
    /**
     * The screen every branch reads from and acts on. This is a strong reference, so a
     * LicenseAction held by a posted task or a view listener keeps the activity reachable.
     */
    public final LicenseActivity activity;

    /**
     * The second argument becomes actionId as given. Callers inside execute pass literal ids such
     * as 12 or 19 when they attach new actions to buttons.
     */
    public LicenseAction(LicenseActivity activity, int i) {
        this.actionId = i;
        this.activity = activity;
    }

    /**
     * Every branch returns Unit.INSTANCE. Ids outside 0–23 fall to the default and go to the main
     * screen, like 23. Several ids share behaviour: 1, 9, 20 and 21 open SubscribeActivity, and 2
     * and 11 open the add-key dialog. Cases 3 and 5 only append views to activity.column; they
     * never clear it.
     */
    @Override
    public final Object execute() {
        switch (this.actionId) {
            case 0:
                LicenseActivity licenseActivity = this.activity;
                // Case 0 decides how to leave the screen. With an active subscription, a caller
                // that passed the "manage" extra gets finish() and returns to its own screen, and
                // anyone else goes to the main screen. Without one, finishAffinity ends this
                // activity and the ones below it in the same task.
                if (SubscriptionManager.isActive()) {
                    if (licenseActivity.getIntent().getBooleanExtra("manage", false)) {
                        licenseActivity.finish();
                    } else {
                        licenseActivity.goToMain();
                    }
                } else {
                    licenseActivity.finishAffinity();
                }
                return Unit.INSTANCE;
            case 1:
                LicenseActivity licenseActivity2 = this.activity;
                licenseActivity2.startActivity(new Intent(licenseActivity2, SubscribeActivity.class));
                return Unit.INSTANCE;
            case 2:
                LicenseActivity licenseActivity3 = this.activity;
                licenseActivity3.showAddKeyDialog();
                return Unit.INSTANCE;
            case 3:
                LicenseActivity licenseActivity4 = this.activity;
                SubscriptionManager localizer2 = SubscriptionManager.instance;
                // Case 3 builds the updates card. Every label goes through localize, which takes
                // an Arabic and an English text.
                String strLocalize = SubscriptionManager.localize("تحديثات التطبيق", "App updates");
                String str = SubscriptionManager.localize("الإصدار الحالي: ", "Installed version: ");
                UpdateManager updateManager = UpdateManager.instance;
                String str2 = UpdateManager.statusMessage;
                // A blank status message falls back to a prompt to check for updates, so the card
                // never shows an empty status line.
                String strStatus = StringsKt.isBlank(str2)
                        ? SubscriptionManager.localize("افحص توفر أحدث إصدار من CarMate", "Check for the latest CarMate version") : str2;
                // The required notice is added on a line of its own only when mandatoryUpdate is
                // set; otherwise an empty string is appended.
                String strRequired = UpdateManager.mandatoryUpdate
                        ? "\n".concat(SubscriptionManager.localize("هذا التحديث مطلوب للمتابعة", "This update is required to continue")) : "";
                // The body is the installed-version label, the hard-coded version string, a
                // newline, the status and the optional required line. With status "Up to date" and
                // no mandatory update, that gives two lines.
                licenseActivity4.addStatusCard(strLocalize, str + "0.84.1\n" + strStatus + strRequired);
                // The changelog is added as a muted 13sp text only when it is not blank.
                if (!StringsKt.isBlank(UpdateManager.changelog)) {
                    LinearLayout linearLayout = licenseActivity4.column;
                    linearLayout.addView(licenseActivity4.newTextView(UpdateManager.changelog, 13.0f, ThemeManager.current.muted));
                }
                // The second argument is the key handed to addSettingSwitch for this toggle; the
                // download toggle below uses its own key.
                licenseActivity4.addSettingSwitch(SubscriptionManager.localize("فحص التحديثات تلقائيًا", "Check updates automatically"), "autoCheck");
                LinkedHashSet linkedHashSet = InfoViews.expandedKeys;
                LinearLayout linearLayout2 = licenseActivity4.column;
                InfoViews.addNote(linearLayout2, SubscriptionManager.localize("يفحص عند فتح التطبيق ثم كل 5 دقائق أثناء نشاط التطبيق أو خدماته. زر الفحص اليدوي يعمل حتى قبل تسجيل الدخول.", "Checks on app entry, then every 5 minutes while the app or its services are active. Manual checking also works before sign-in."));
                // The last successful check time is read from the activity preferences, with 0
                // standing for "never".
                long j = SubscriptionManager.getPrefs(licenseActivity4).getLong("updateLastChecked", 0L);
                Long lValueOf = Long.valueOf(j);
                // Any value of zero or below becomes null, so the "Last successful check" line is
                // left out instead of showing a bogus time.
                if (j <= 0) {
                    lValueOf = null;
                }
                if (lValueOf != null) {
                    long jLongValue = lValueOf.longValue();
                    LinearLayout linearLayout3 = licenseActivity4.column;
                    StringBuilder sb = new StringBuilder(SubscriptionManager.localize("آخر فحص ناجح: ", "Last successful check: "));
                    // English text uses US formatting. Arabic uses the Egyptian Arabic locale, and
                    // the BCP 47 "nu-latn" extension keeps Latin digits in the formatted date.
                    Locale locale = Translator.translationEnabled ? Locale.US : Locale.forLanguageTag("ar-EG-u-nu-latn");
                    String str3 = new SimpleDateFormat("d MMM yyyy • h:mm a", locale).format(new Date(jLongValue));
                    sb.append(str3);
                    String string = sb.toString();
                    ThemeSpec themeSpec = ThemeManager.current;
                    linearLayout3.addView(licenseActivity4.newTextView(string, 12.0f, themeSpec.muted));
                }
                licenseActivity4.addSettingSwitch(SubscriptionManager.localize("تنزيل التحديث تلقائيًا عند توفره", "Download updates automatically"), "autoDownload");
                LinearLayout linearLayout4 = licenseActivity4.column;
                InfoViews.addNote(linearLayout4, SubscriptionManager.localize("التنزيل التلقائي يستخدم اتصال الإنترنت الحالي. التثبيت يحتاج موافقتك من نافذة أندرويد.", "Automatic downloads use the current internet connection. Installation needs your approval in Android."));
                // While a check is running, a spinner row takes the place of the "Check now"
                // button. Until the next rebuild, a second manual check cannot be started from
                // this card.
                if (UpdateManager.checkInProgress) {
                    final LinearLayout linearLayout5 = licenseActivity4.column;
                    LinearLayout linearLayout6 = new LinearLayout(licenseActivity4);
                    // Gravity 17 is Gravity.CENTER, which centres the spinner and its label in the
                    // row.
                    linearLayout6.setGravity(17);
                    ThemeSpec themeSpec2 = ThemeManager.current;
                    linearLayout6.setBackground(licenseActivity4.roundedBackground(themeSpec2.surface));
                    ProgressBar progressBar = new ProgressBar(licenseActivity4);
                    progressBar.setIndeterminate(true);
                    // Palette entry 0 tints the spinner; the section headings below use the same
                    // entry.
                    progressBar.setIndeterminateTintList(ColorStateList.valueOf(ThemeManager.getPalette()[0]));
                    linearLayout6.addView(progressBar, new LinearLayout.LayoutParams(licenseActivity4.dp(24), licenseActivity4.dp(24)));
                    TextView textViewNewHeading$default = LicenseActivity.makeThemedText(licenseActivity4, SubscriptionManager.localize("جاري البحث عن تحديث…", "Checking for updates…"), 0.0f, 6);
                    textViewNewHeading$default.setPadding(licenseActivity4.dp(12), 0, licenseActivity4.dp(12), 0);
                    linearLayout6.addView(textViewNewHeading$default);
                    // The row fills the column width (-1 is MATCH_PARENT), is 54dp tall and sits
                    // 9dp below the previous view.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, licenseActivity4.dp(54));
                    layoutParams.topMargin = licenseActivity4.dp(9);
                    linearLayout5.addView(linearLayout6, layoutParams);
                } else {
                    // The button runs action 12, which asks UpdateManager to check for updates.
                    LicenseActivity.addButtonDefault(licenseActivity4, SubscriptionManager.localize("فحص تحديث الآن", "Check now"), false, new LicenseAction(licenseActivity4, 12), 6);
                }
                // Nothing about installing or downloading is shown unless a version is advertised.
                // The order below puts a ready download first, then a running download, then a
                // download button.
                if (!StringsKt.isBlank(UpdateManager.availableVersion)) {
                    if (UpdateManager.isDownloadReady(licenseActivity4)) {
                        String strLocalize2 = SubscriptionManager.localize("تثبيت التحديث ", "Install update ");
                        // The install button runs action 13, and its label includes the advertised
                        // version.
                        LicenseActivity.addButtonDefault(licenseActivity4, strLocalize2 + UpdateManager.availableVersion, true, new LicenseAction(licenseActivity4, 13), 4);
                    } else {
                        if (UpdateManager.downloading) {
                            // The bar's background layer uses the surface colour with 18dp
                            // corners, the same radius as the fill.
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            ThemeSpec themeSpec3 = ThemeManager.current;
                            gradientDrawable.setColor(themeSpec3.surface);
                            gradientDrawable.setCornerRadius(licenseActivity4.dp(18));
                            GradientDrawable gradientDrawable2 = new GradientDrawable();
                            // Accent color with a fixed partial alpha for the filled part of the bar
                            gradientDrawable2.setColor((ThemeManager.getPalette()[0] & 0xFFFFFF) | 0x88000000);
                            gradientDrawable2.setCornerRadius(licenseActivity4.dp(18));
                            // Gravity 8388611 is Gravity.START and orientation 1 is
                            // ClipDrawable.HORIZONTAL. The fill is clipped from the start edge in
                            // proportion to the drawable's level, which ProgressBar sets from
                            // progress/max.
                            ClipDrawable clipDrawable = new ClipDrawable(gradientDrawable2, 8388611, 1);
                            final ProgressBar progressBar2 = new ProgressBar(licenseActivity4, null, android.R.attr.progressBarStyleHorizontal);
                            // With a max of 100, progress is read as a percentage; for example, a
                            // value of 40 shows 40% of the fill.
                            progressBar2.setMax(100);
                            // When translation is off (Arabic), the bar is mirrored with scaleX
                            // -1, so the fill grows from the other side.
                            if (!Translator.translationEnabled) {
                                progressBar2.setScaleX(-1.0f);
                            }
                            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawable, clipDrawable});
                            // ProgressBar finds the parts of a LayerDrawable by these standard
                            // ids. Without android.R.id.progress on the clip layer, the fill would
                            // not follow the progress value.
                            layerDrawable.setId(0, android.R.id.background);
                            layerDrawable.setId(1, android.R.id.progress);
                            progressBar2.setProgressDrawable(layerDrawable);
                            // The centred label is stacked over the bar in a FrameLayout, with
                            // both children at MATCH_PARENT, so the text sits on top of the fill.
                            final TextView textView = new TextView(licenseActivity4);
                            textView.setGravity(17);
                            textView.setTextSize(13.0f);
                            textView.setTextColor(ThemeManager.current.text);
                            final LinearLayout linearLayout7 = licenseActivity4.column;
                            FrameLayout frameLayout = new FrameLayout(licenseActivity4);
                            frameLayout.addView(progressBar2, new FrameLayout.LayoutParams(-1, -1));
                            frameLayout.addView(textView, new FrameLayout.LayoutParams(-1, -1));
                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, licenseActivity4.dp(58));
                            layoutParams2.topMargin = licenseActivity4.dp(9);
                            linearLayout7.addView(frameLayout, layoutParams2);
                            // The bar and label are kept on the activity as a Pair in
                            // cachedCredentials. They are filled once right away and then
                            // activity.listener is posted to run after 300 ms.
                            licenseActivity4.cachedCredentials = new Pair(progressBar2, textView);
                            LicenseActivity.updateDownloadProgress(progressBar2, textView);
                            // Any pending post of the same listener is removed before it is
                            // scheduled again, so rebuilding the card does not pile up copies of
                            // it.
                            progressBar2.removeCallbacks(licenseActivity4.listener);
                            progressBar2.postDelayed(licenseActivity4.listener, 300L);
                        } else {
                            String strLocalize3 = SubscriptionManager.localize("تنزيل التحديث ", "Download update ");
                            // The download button runs action 14. Its third argument to addButton
                            // is whether UpdateManager.pendingUpdate is set.
                            licenseActivity4.addButton(strLocalize3 + UpdateManager.availableVersion, true, UpdateManager.pendingUpdate != null, new LicenseAction(licenseActivity4, 14));
                        }
                    }
                }
                return Unit.INSTANCE;
            case 4:
                LicenseActivity licenseActivity5 = this.activity;
                // Case 4 switches the screen to register mode. The flags and the cleared status
                // message must be set before rebuildUi, which reads them when it redraws.
                licenseActivity5.registerMode = true;
                licenseActivity5.preferAccount = false;
                licenseActivity5.statusMessage = "";
                licenseActivity5.rebuildUi();
                return Unit.INSTANCE;
            case 5:
                LicenseActivity licenseActivity6 = this.activity;
                SubscriptionManager localizer214 = SubscriptionManager.instance;
                // Case 5 builds the account section. The subscription files button (action 15)
                // appears only when SubscriptionManager.activated is set.
                if (SubscriptionManager.activated) {
                    LicenseActivity.addButtonDefault(licenseActivity6, SubscriptionManager.localize("ملفات الاشتراك والإضافات", "Subscription files and add-ons"), false, new LicenseAction(licenseActivity6, 15), 6);
                }
                // The check log button (action 16) and the device ID button (action 18) are always
                // added. Change password (action 17) needs a stored account.
                LicenseActivity.addButtonDefault(licenseActivity6, SubscriptionManager.localize("سجل التحقق من الاشتراك", "Subscription check log"), false, new LicenseAction(licenseActivity6, 16), 6);
                if (SubscriptionManager.hasStoredAccount()) {
                    LicenseActivity.addButtonDefault(licenseActivity6, SubscriptionManager.localize("تغيير كلمة المرور", "Change password"), false, new LicenseAction(licenseActivity6, 17), 6);
                }
                LicenseActivity.addButtonDefault(licenseActivity6, SubscriptionManager.localize("نسخ معرّف الجهاز للدعم", "Copy device ID for support"), false, new LicenseAction(licenseActivity6, 18), 6);
                // Only the first five entries of the notice history are shown. An empty result
                // becomes null, so the "Messages" heading is left out too.
                List listTake = CollectionsKt.take(PanelNotices.loadHistory(licenseActivity6), 5);
                if (listTake.isEmpty()) {
                    listTake = null;
                }
                if (listTake != null) {
                    LinearLayout linearLayout8 = licenseActivity6.column;
                    TextView textViewNewTextView$default = licenseActivity6.newTextView(SubscriptionManager.localize("رسايل من CarMate", "Messages from CarMate"), 18.0f, ThemeManager.getPalette()[0]);
                    textViewNewTextView$default.setTypeface(Typeface.DEFAULT_BOLD);
                    linearLayout8.addView(textViewNewTextView$default);
                    Iterator it = listTake.iterator();
                    while (it.hasNext()) {
                        JSONObject jSONObject = (JSONObject) it.next();
                        LinearLayout linearLayout9 = licenseActivity6.column;
                        // Title and body, skipping blank parts, one per line
                        Iterable iterableParts = ArraysKt.asList(new String[]{jSONObject.optString("t"), jSONObject.optString("b")});
                        ArrayList arrayListParts = new ArrayList();
                        for (Object objPart : iterableParts) {
                            String strPart = (String) objPart;
                            if (!StringsKt.isBlank(strPart)) {
                                arrayListParts.add(objPart);
                            }
                        }
                        // Each message card's text is the non-blank parts joined by newlines, for
                        // example "Title\nBody", or just "Body" when the title is blank.
                        String strJoinWith$default = ListUtils2.joinToString$default(arrayListParts, "\n", null, null, null, 62);
                        // A missing "at" field reads as 0 and is still formatted, so every card
                        // carries a time line.
                        long jOptLong = jSONObject.optLong("at");
                        Locale locale2 = Translator.translationEnabled ? Locale.US : Locale.forLanguageTag("ar-EG-u-nu-latn");
                        String str4 = new SimpleDateFormat("d MMM yyyy • h:mm a", locale2).format(new Date(jOptLong));
                        String strJoinWith = TextFormatter.joinWith(strJoinWith$default, "\n", str4);
                        ThemeSpec themeSpec4 = ThemeManager.current;
                        TextView textViewNewTextView = licenseActivity6.newTextView(strJoinWith, 13.0f, themeSpec4.text);
                        textViewNewTextView.setBackground(licenseActivity6.roundedBackground(themeSpec4.surface));
                        textViewNewTextView.setPadding(licenseActivity6.dp(14), licenseActivity6.dp(10), licenseActivity6.dp(14), licenseActivity6.dp(10));
                        linearLayout9.addView(textViewNewTextView);
                        String strOptString = jSONObject.optString("image");
                        // The image button is added only when sanitizeUrl gives back a non-empty
                        // string, and the cleaned value is what ActionTask receives.
                        String strSanitizeUrl = ShareLinksKt.sanitizeUrl(strOptString);
                        if (strSanitizeUrl.length() > 0) {
                            SubscriptionManager localizer221 = SubscriptionManager.instance;
                            LicenseActivity.addButtonDefault(licenseActivity6, SubscriptionManager.localize("عرض صورة الإعلان", "View announcement image"), false, new ActionTask(licenseActivity6, strSanitizeUrl, 0), 6);
                        }
                    }
                }
                final LinearLayout linearLayout10 = licenseActivity6.column;
                SubscriptionManager localizer222 = SubscriptionManager.instance;
                TextView textViewNewTextView$default2 = licenseActivity6.newTextView(SubscriptionManager.localize("تواصل معنا", "Contact us"), 18.0f, ThemeManager.getPalette()[0]);
                textViewNewTextView$default2.setTypeface(Typeface.DEFAULT_BOLD);
                linearLayout10.addView(textViewNewTextView$default2);
                LinearLayout linearLayout11 = licenseActivity6.column;
                // The contact heading is followed by the shared support section built into the
                // same column.
                SupportSectionBuilder.addSupportSection(licenseActivity6, linearLayout11, true);
                // The sign-out button (action 19) appears only when a key is stored.
                if (SubscriptionManager.hasStoredKey()) {
                    LicenseActivity.addButtonDefault(licenseActivity6, SubscriptionManager.localize("تسجيل الخروج / تغيير الحساب أو السريال", "Sign out / change account or key"), false, new LicenseAction(licenseActivity6, 19), 6);
                }
                return Unit.INSTANCE;
            case 6:
                Context context = this.activity;
                try {
                    // Case 6 opens an external link. FLAG_ACTIVITY_NEW_TASK (268435456) starts the
                    // viewer in its own task.
                    Uri uri = Uri.parse("https://www.youtube.com/playlist?list=PLexample");
                    context.startActivity(new Intent("android.intent.action.VIEW", uri).addFlags(268435456));
                } catch (Exception unused) {
                    // If no installed app can handle the link, the exception is caught and a long
                    // toast is shown instead. This text is chosen directly from translationEnabled
                    // rather than through localize.
                    Toast.makeText(context, Translator.translationEnabled ? "No app can open the link" : "لا يوجد تطبيق يفتح الرابط", 1).show();
                }
                return Unit.INSTANCE;
            case 7:
                LicenseActivity licenseActivity7 = this.activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(licenseActivity7);
                SubscriptionManager localizer225 = SubscriptionManager.instance;
                AlertDialog.Builder title = builder.setTitle(SubscriptionManager.localize("اللغة", "Language"));
                String[] strArr = {"العربية", "English"};
                // Case 7 is the language chooser. Item 1 (English) is checked when translation is
                // enabled, otherwise item 0 (Arabic); LicenseDialogListener with id 1 handles the
                // choice.
                title.setSingleChoiceItems(strArr, Translator.translationEnabled ? 1 : 0, new LicenseDialogListener(licenseActivity7, 1)).show();
                return Unit.INSTANCE;
            case 8:
                LicenseActivity licenseActivity8 = this.activity;
                // Case 8 runs after a sign-in or status result. It does nothing at all once the
                // activity is finishing.
                if (!licenseActivity8.isFinishing()) {
                    // After a sign-in attempt that reports an expired subscription, tell the user once
                    if (!licenseActivity8.expiryDialogShown) {
                        SubscriptionManager localizer226 = SubscriptionManager.instance;
                        // When SubscriptionManager.expiryHandled is set, the dialog is skipped even on a
                        // fresh activity.
                        if (!SubscriptionManager.expiryHandled) {
                            Set expiredCodes = LicenseCodes.expired;
                            boolean submitted = licenseActivity8.submitted;
                            String code = SubscriptionManager.status;
                            boolean hasAccount = SubscriptionManager.hasStoredAccount();
                            // All three must hold: the user submitted the form, an account is
                            // stored, and the current status code is in LicenseCodes.expired.
                            if (submitted && hasAccount && LicenseCodes.expired.contains(code)) {
                                // The flags are set before rebuildUi, so later runs of case 8 on
                                // this activity skip the dialog and do not treat the expired
                                // result as a fresh submit.
                                licenseActivity8.expiryDialogShown = true;
                                licenseActivity8.submitted = false;
                                licenseActivity8.rebuildUi();
                                new AlertDialog.Builder(licenseActivity8)
                                        .setTitle(SubscriptionManager.localize("انتهى اشتراكك", "Your subscription has ended"))
                                        .setMessage(SubscriptionManager.localize("انتهت مدة الاشتراك في حسابك «", "The subscription on your account \"") + SubscriptionManager.getMaskedKey()
                                                + SubscriptionManager.localize("». جدّد الاشتراك لتواصل استخدام CarMate.", "\" has ended. Renew it to keep using CarMate."))
                                        .setPositiveButton(SubscriptionManager.localize("جدّد الاشتراك", "Renew subscription"), new LicenseDialogListener(licenseActivity8, 0))
                                        .setNegativeButton(SubscriptionManager.localize("لاحقًا", "Later"), null).show();
                                // Returning here skips the navigation below, so the user stays on
                                // the license screen with the dialog open.
                                return Unit.INSTANCE;
                            }
                        }
                    }
                    SubscriptionManager localizer227 = SubscriptionManager.instance;
                    // Without an active subscription, or when opened with "manage", the screen is
                    // only rebuilt in place.
                    if (!SubscriptionManager.isActive() || licenseActivity8.getIntent().getBooleanExtra("manage", false)) {
                        licenseActivity8.rebuildUi();
                    } else if (licenseActivity8.submitted && !licenseActivity8.signedInNow) {
                        licenseActivity8.signedInNow = true;
                        licenseActivity8.rebuildUi();
                        licenseActivity8.getWindow().getDecorView().postDelayed(new BackgroundTask2(5, licenseActivity8), 900L);
                    } else if (!licenseActivity8.signedInNow) {
                        licenseActivity8.goToMain();
                    }
                }
                return Unit.INSTANCE;
            case 9:
                LicenseActivity licenseActivity9 = this.activity;
                licenseActivity9.startActivity(new Intent(licenseActivity9, SubscribeActivity.class));
                return Unit.INSTANCE;
            case 10:
                Context context2 = this.activity;
                SubscriptionManager localizer228 = SubscriptionManager.instance;
                // Case 10 builds a trial request: the localized prefix, the masked key, then a
                // device ID line with the hardware ID.
                String str5 = SubscriptionManager.localize("أرغب في تفعيل الفترة التجريبية على حسابي في CarMate\nالحساب: ", "I would like the CarMate free trial on my account\nAccount: ");
                String strConcat = str5.concat(SubscriptionManager.getMaskedKey());
                String strConcat2 = strConcat.concat(SubscriptionManager.localize("\nمعرّف الجهاز: ", "\nDevice ID: ")).concat(SubscriptionManager.getHardwareId(context2));
                try {
                    // Uri.encode percent-escapes the whole message, newlines included, so it fits
                    // in the text query parameter of the chat link.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://wa.me/15550100000?text=" + Uri.encode(strConcat2)));
                    context2.startActivity(intent);
                } catch (Exception unused2) {
                    // If no app opens the link, the same message is copied to the clipboard and a
                    // long toast tells the user to send it some other way.
                    context2.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("CarMate", strConcat2));
                    SubscriptionManager localizer231 = SubscriptionManager.instance;
                    Toast.makeText(context2, SubscriptionManager.localize("نُسخت الرسالة؛ أرسلها إلينا عبر أي وسيلة تواصل", "Message copied; send it to us on any channel"), 1).show();
                }
                return Unit.INSTANCE;
            case 11:
                LicenseActivity licenseActivity10 = this.activity;
                licenseActivity10.showAddKeyDialog();
                return Unit.INSTANCE;
            case 12:
                LicenseActivity licenseActivity11 = this.activity;
                UpdateManager updateManager18 = UpdateManager.instance;
                // Case 12 starts a manual update check, passing the activity and two flags to
                // checkForUpdates.
                UpdateManager.instance.checkForUpdates(licenseActivity11, true, false);
                return Unit.INSTANCE;
            case 13:
                Activity activity = this.activity;
                UpdateManager updateManager20 = UpdateManager.instance;
                // Start the update only once and only while the screen is alive
                if (!UpdateManager.installPending && !activity.isFinishing() && !activity.isDestroyed()) {
                    // The static flag is set before the thread starts, so taps that land before
                    // the install finishes see it and do nothing. The thread gets the activity,
                    // the advertised version and an empty LongRef holder.
                    UpdateManager.installPending = true;
                    String strVersion = UpdateManager.availableVersion;
                    Ref.LongRef objectHolder = new Ref.LongRef();
                    new Thread(new TaskRunnable(activity, strVersion, objectHolder, 13)).start();
                }
                return Unit.INSTANCE;
            case 14:
                LicenseActivity licenseActivity12 = this.activity;
                UpdateManager updateManager19 = UpdateManager.instance;
                // Case 14 starts the download and then rebuilds, so the updates card redraws from
                // the current UpdateManager state.
                updateManager19.startDownload(licenseActivity12);
                licenseActivity12.rebuildUi();
                return Unit.INSTANCE;
            case 15:
                LicenseActivity licenseActivity13 = this.activity;
                licenseActivity13.startActivity(new Intent(licenseActivity13, SubscriptionResourcesActivity.class));
                return Unit.INSTANCE;
            case 16:
                Context context3 = this.activity;
                Iterable iterableLines;
                try {
                    // Case 16 reads the check log from the private "license-log" preferences. Its
                    // "log" key holds a JSON array, and "[]" is used when the key is absent.
                    String strLog = context3.getSharedPreferences("license-log", 0).getString("log", "[]");
                    JSONArray jSONArray = new JSONArray(strLog);
                    // The range covers indices 0 up to length-1. An empty array gives no
                    // iterations, and entries that are not JSON objects are skipped.
                    IndexRange rangeUntil = MathUtils.until(0, jSONArray.length());
                    ArrayList arrayList = new ArrayList();
                    Iterator it2 = rangeUntil.iterator();
                    while (((IntRangeIterator) it2).hasNext) {
                        JSONObject jSONObjectOptJSONObject = jSONArray.optJSONObject(((IntRangeIterator) it2).nextInt());
                        if (jSONObjectOptJSONObject != null) {
                            arrayList.add(jSONObjectOptJSONObject);
                        }
                    }
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                    iterableLines = arrayList2;
                    Iterator it3 = arrayList.iterator();
                    while (it3.hasNext()) {
                        JSONObject jSONObject2 = (JSONObject) it3.next();
                        long jOptLong2 = jSONObject2.optLong("at");
                        Locale locale3 = Translator.translationEnabled ? Locale.US : Locale.forLanguageTag("ar-EG-u-nu-latn");
                        // The time format carries no year, for example "07/03 14:05:09".
                        String str6 = new SimpleDateFormat("dd/MM HH:mm:ss", locale3).format(new Date(jOptLong2));
                        String strOptString2 = jSONObject2.optString("kind");
                        String strOptString3 = jSONObject2.optString("code");
                        String strOptString4 = jSONObject2.optString("exp");
                        if (StringsKt.isBlank(strOptString4)) {
                            strOptString4 = null;
                        }
                        String strExp;
                        // The expiry part is added only when "exp" is not blank. An entry with
                        // kind "check", code "ok" and exp "2025" gives "<time> • check • ok • exp
                        // 2025".
                        if (strOptString4 == null || (strExp = " • exp " + strOptString4) == null) {
                            strExp = "";
                        }
                        String strOptString5 = jSONObject2.optString("msg");
                        if (StringsKt.isBlank(strOptString5)) {
                            strOptString5 = null;
                        }
                        String strMsg;
                        // A non-blank "msg" goes on its own line, indented by three spaces under
                        // its entry.
                        if (strOptString5 == null || (strMsg = "\n   " + strOptString5) == null) {
                            strMsg = "";
                        }
                        arrayList2.add(str6 + " • " + strOptString2 + " • " + strOptString3 + strExp + strMsg);
                    }
                } catch (Exception unused3) {
                    // Any failure, such as a malformed JSON string, gives an empty list, and the
                    // dialog then shows "Nothing yet".
                    iterableLines = EmptyList.INSTANCE;
                }
                String strJoinToString$default = ListUtils2.joinToString$default(iterableLines, "\n", null, null, null, 62);
                if (StringsKt.isBlank(strJoinToString$default)) {
                    SubscriptionManager localizer232 = SubscriptionManager.instance;
                    strJoinToString$default = SubscriptionManager.localize("لا يوجد بعد", "Nothing yet");
                }
                AlertDialog.Builder builder2 = new AlertDialog.Builder(context3);
                SubscriptionManager localizer233 = SubscriptionManager.instance;
                // The Copy button gets the exact text shown in the dialog, including the "Nothing
                // yet" fallback.
                builder2.setTitle(SubscriptionManager.localize("سجل التحقق من الاشتراك", "Subscription check log")).setMessage(strJoinToString$default).setPositiveButton(SubscriptionManager.localize("نسخ", "Copy"), new DialogClickHandler2(context3, 0, strJoinToString$default)).setNegativeButton(SubscriptionManager.localize("إغلاق", "Close"), null).show();
                return Unit.INSTANCE;
            case 17:
                LicenseActivity licenseActivity14 = this.activity;
                LinearLayout linearLayout12 = new LinearLayout(licenseActivity14);
                // Case 17 builds the change-password form. Orientation 1 is LinearLayout.VERTICAL,
                // so the three password fields and the error line stack in order.
                linearLayout12.setOrientation(1);
                linearLayout12.setPadding(licenseActivity14.dp(20), licenseActivity14.dp(8), licenseActivity14.dp(20), 0);
                SubscriptionManager localizer234 = SubscriptionManager.instance;
                EditText editTextNewInputField = LicenseActivity.addPasswordField(licenseActivity14, linearLayout12, SubscriptionManager.localize("كلمة المرور الحالية", "Current password"));
                EditText editTextNewInputField2 = LicenseActivity.addPasswordField(licenseActivity14, linearLayout12, SubscriptionManager.localize("كلمة المرور الجديدة • 6 أحرف على الأقل", "New password • at least 6"));
                EditText editTextNewInputField3 = LicenseActivity.addPasswordField(licenseActivity14, linearLayout12, SubscriptionManager.localize("تأكيد كلمة المرور الجديدة", "Confirm the new password"));
                final TextView textView2 = new TextView(licenseActivity14);
                // Palette entry 4 colours the error line, which starts out empty.
                textView2.setTextColor(ThemeManager.getPalette()[4]);
                textView2.setPadding(0, licenseActivity14.dp(8), 0, 0);
                linearLayout12.addView(textView2);
                // The Change button is given no listener here. The dialog is created rather than
                // shown, so the show listener can be attached first; it receives the three fields,
                // the error view and the activity.
                final AlertDialog alertDialogCreate = new AlertDialog.Builder(licenseActivity14).setTitle(SubscriptionManager.localize("تغيير كلمة المرور", "Change password")).setView(linearLayout12).setPositiveButton(SubscriptionManager.localize("تغيير", "Change"), null).setNegativeButton(SubscriptionManager.localize("إلغاء", "Cancel"), null).create();
                alertDialogCreate.setOnShowListener(new DialogShowListener7(alertDialogCreate, editTextNewInputField2, editTextNewInputField3, editTextNewInputField, textView2, licenseActivity14));
                alertDialogCreate.show();
                return Unit.INSTANCE;
            case 18:
                LicenseActivity licenseActivity15 = this.activity;
                ClipboardManager clipboardManager = licenseActivity15.getSystemService(ClipboardManager.class);
                SubscriptionManager localizer237 = SubscriptionManager.instance;
                // Case 18 copies the hardware ID with its own clip label and confirms with a short
                // toast.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("CarMate device", SubscriptionManager.getHardwareId(licenseActivity15)));
                Toast.makeText(licenseActivity15, SubscriptionManager.localize("تم نسخ معرّف الجهاز", "Device ID copied"), 0).show();
                return Unit.INSTANCE;
            case 19:
                LicenseActivity licenseActivity16 = this.activity;
                AlertDialog.Builder builder3 = new AlertDialog.Builder(licenseActivity16);
                // Case 19 tells the user what sign-out keeps. The message differs by
                // isRememberLogin, and confirming hands off to LicenseDialogListener with id 2.
                if (licenseActivity16.isRememberLogin()) {
                    SubscriptionManager localizer239 = SubscriptionManager.instance;
                    str = SubscriptionManager.localize("سيُغلق الاتصال بالسيارة ويُسجَّل الخروج. ستبقى إعداداتك ورحلاتك، ويبقى اسم المستخدم وكلمة المرور مكتوبين لأن خيار «احفظ» مفعّل.", "This ends the vehicle connection and the sign-in. Settings and trips stay, and the username and password stay filled because Remember is on.");
                } else {
                    SubscriptionManager localizer240 = SubscriptionManager.instance;
                    str = SubscriptionManager.localize("سيُغلق الاتصال بالسيارة ويُسجَّل الخروج وتُحذف بيانات الدخول المحفوظة. ستبقى إعداداتك ورحلاتك.", "This ends the vehicle connection and the sign-in and removes the saved sign-in. Settings and trips stay.");
                }
                AlertDialog.Builder builderSetMessage = builder3.setMessage(str);
                SubscriptionManager localizer241 = SubscriptionManager.instance;
                builderSetMessage.setPositiveButton(SubscriptionManager.localize("تسجيل الخروج", "Sign out"), new LicenseDialogListener(licenseActivity16, 2)).setNegativeButton(SubscriptionManager.localize("إلغاء", "Cancel"), null).show();
                return Unit.INSTANCE;
            case 20:
                LicenseActivity licenseActivity17 = this.activity;
                licenseActivity17.startActivity(new Intent(licenseActivity17, SubscribeActivity.class));
                return Unit.INSTANCE;
            case 21:
                LicenseActivity licenseActivity18 = this.activity;
                licenseActivity18.startActivity(new Intent(licenseActivity18, SubscribeActivity.class));
                return Unit.INSTANCE;
            case 22:
                LicenseActivity licenseActivity19 = this.activity;
                // Case 22 marks a check as pending and clears scrollRestored before revalidating
                // the stored key. rebuildUi comes last, so it sees both flags.
                licenseActivity19.checkPending = true;
                licenseActivity19.scrollRestored = false;
                SubscriptionManager.instance.revalidateStoredKey();
                licenseActivity19.rebuildUi();
                return Unit.INSTANCE;
            case 23:
                LicenseActivity licenseActivity20 = this.activity;
                // Case 23 goes to the main screen, the same as any unknown id.
                licenseActivity20.goToMain();
                return Unit.INSTANCE;
            default:
                LicenseActivity licenseActivity21 = this.activity;
                licenseActivity21.goToMain();
                return Unit.INSTANCE;
        }
    }
}
