/*
 * Builds the subscription screen in one scrolling column: a status line, any post-trial offer, the
 * account state, plan cards, payment method cards, payee details to copy, a receipt upload box and
 * a collapsible support area. rebuildScreen draws all of it from the activity's fields
 * (selectedPlan, selectedMethod, receiptBytes, receiptKey, recognizing, sending, submitted,
 * supportExpanded), so changing a field and calling it again updates the screen. When receipt
 * bytes exist but no recognized text does, showReceiptSection starts on-device text recognition of
 * the photo. It then grades the recognized text with PaymentReceiptParser against the selected
 * plan's price. A picked photo comes back through onActivityResult, and compressReceipt can shrink
 * such a photo to a bounded JPEG. Receipts already sent are tracked in shared preferences by image
 * hash and by account number, and onStart/onStop register and remove a delayed refresh task and a
 * subscription listener as a pair.
 */
package com.meldarel.obd;

import async.ExecutorHolder;
import async.ListenerRegistration;
import async.SubscribeResult;
import async.UnreachableStateException;

import cache.Cache;

import collections.ByteEncoder;
import collections.CollectionUtils;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import collections.ListUtils2;

import app.core.DurationFormatter;
import common.EventType;
import common.ImageFormatType;
import common.ImageSourceType;
import app.core.PairUtil;
import common.SinkConfig;
import app.core.SupportSectionBuilder;
import common.TextDetector;
import app.core.UpdateInfo;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import components.AsyncExecutor;
import components.ComponentContainer;

import detection.ComponentHolder;
import detection.ComponentInstance;

import app.dispatch.TypedHolder;

import encoding.Encoders;

import errors.ApiError;

import events.ProcessRunnable;

import format.HashUtils;

import functions.ActionTask;
import functions.Transform;


import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;
import metadata.ImageMetadata;


import options.ModelOptions;

import recognition.DetectorCallable;

import app.obd.tasks.DispatchTask;

import text.StringUtils;

import app.obd.ui.ActionClickListener2;
import app.obd.ui.ActionClickListener5;
import app.obd.ui.AssistantHelper;
import app.obd.ui.AuthAction;
import app.obd.ui.CheckState;
import app.obd.ui.ClickHandler;
import app.obd.ui.DataHolder;
import app.obd.ui.DraftStore;
import app.obd.ui.InfoViews;
import app.obd.ui.LicenseCallback;
import app.obd.ui.ObdFormula;
import app.obd.ui.PaddingInsetsListener;
import app.obd.ui.PasswordRecovery;
import app.obd.ui.PaymentReceiptParser;
import app.obd.ui.Plan;
import app.obd.ui.RoundOutlineProvider;
import app.obd.ui.ScanResult3;
import app.obd.ui.ScrollRunnable;
import app.obd.ui.SearchTextWatcher;
import app.obd.ui.SupportDraft;
import app.obd.ui.SubscribeCallback;
import app.obd.ui.MapLayerCallback;
import app.obd.ui.SubscribeClickListener;
import app.obd.ui.SubscribeFinisher;
import app.obd.ui.SubscribeStep;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.SubscriptionPlans;
import app.obd.ui.ThemeManager;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;
import app.obd.ui.WindowAttachListener;

import util.CommandSocket;
import util.MathUtils;
import util.ObdFrame;

import vision.InputImage;

import app.update.BackgroundTask;

import com.google.mlkit.vision.text.internal.zzn;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class SubscribeActivity extends Activity {
    public static final int defaultCode = 0;
    /**
     * Vertical container that holds every section; it is created on the first rebuildScreen and
     * cleared and refilled on each later call.
     */
    public LinearLayout column;
    /**
     * Root view set as the content view; null until the first rebuildScreen, which uses that null
     * to tell a first build from a rebuild.
     */
    public ScrollView scrollView;
    /**
     * Read only by rebuildScreen: while false the status button always shows the idle refresh
     * label, whatever the subscription state is.
     */
    public boolean submitted;
    /**
     * Decides whether the support body starts visible and the arrow starts rotated when the screen
     * is rebuilt.
     */
    public boolean supportExpanded;
    /**
     * JPEG bytes of the current receipt photo. They may be restored from the cached draft file.
     * They feed the preview, the text recognition, receiptHash and canSubmitReceipt.
     */
    public byte[] receiptBytes;
    /**
     * Makes the mobile number prefill in showReceiptSection run at most once per activity
     * instance, even though the section is rebuilt many times.
     */
    public boolean mobileLoaded;
    /**
     * While true, the submit button shows the sending label, is disabled and is drawn in the muted
     * color.
     */
    public boolean sending;
    /**
     * Text recognized from the receipt photo. Null means no recognition result yet, and an empty
     * string is set when the photo cannot be decoded. It is parsed for the verdict and scanned for
     * an account number in isReceiptUsed.
     */
    public String receiptKey;
    /**
     * Set before recognition starts so that rebuilds during the run neither start a second run nor
     * enable submit.
     */
    public boolean recognizing;
    /**
     * Plan id that starts selected; it is also the id that addPlanCard marks with the accent
     * stroke and the best-value tag.
     */
    public String selectedPlan = "y1";
    /**
     * Method key for the payment row; values other than the two keys checked in rebuildScreen fall
     * through to the wallet details.
     */
    public String selectedMethod = "wallet";
    /**
     * Main-thread handler that schedules refreshTask; onStop removes that callback so the task
     * does not fire after the activity stops.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DispatchTask refreshTask = new DispatchTask(11, this);
    /**
     * Taken once when the activity object is built, so it does not follow later changes to the
     * subscription state.
     */
    public final boolean inactive = !SubscriptionManager.isActive();
    public final SubscribeStep accountListener = new SubscribeStep(this, 5);
    /**
     * Mobile number shown in the receipt box; if it is blank, showReceiptSection tries to prefill
     * it the first time that section is built.
     */
    public String mobileNumber = "";
    public String note = "";
    /**
     * Request code passed to startActivityForResult in pickReceiptImage and matched again in
     * onActivityResult.
     */
    public final int PICK_IMAGE_REQUEST = 4710;

    // True during the 48 hours after the trial ended, when the first subscription is discounted.
    public static boolean isInGracePeriod() {
        long jNowWindow = SubscriptionManager.getTrialEnd();
        long now = System.currentTimeMillis();
        // All three conditions are needed: a trial end of 0 or less means no trial was recorded.
        // 172800000 ms is 48 hours. For example, if the trial ended 47 hours ago the difference is
        // 169200000, which is under the limit, so the result is true; at 48 hours exactly it is
        // false.
        return jNowWindow > 0L && now >= jNowWindow && now - jNowWindow < 172800000L;
    }

    /**
     * Adds one equal-width payment method card to the row. The card for the current selectedMethod
     * gets an accent stroke and accent bold label, and tapping a card hands the method key to
     * ClickHandler.
     */
    public static final void addMethodOption(SubscribeActivity activity, LinearLayout row, String method, String label, List<Integer> iconRes) {
        boolean selected = Objects.equals(activity.selectedMethod, method);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(1);
        card.setGravity(17);
        card.setBackground(activity.roundedBackground(ThemeManager.current.surface, selected ? Integer.valueOf(ThemeManager.getPalette()[0]) : null, 16));
        card.setPadding(activity.dp(6), activity.dp(10), activity.dp(6), activity.dp(10));
        card.setClickable(true);
        card.setOnClickListener(new ClickHandler(8, activity, method));
        card.setContentDescription(label);
        LinearLayout iconRows = new LinearLayout(activity);
        iconRows.setOrientation(1);
        iconRows.setGravity(17);
        // Icons are laid out two per line. For example, four logos give two lines of two, while a
        // single logo gives one line.
        for (List<Integer> chunk : ListUtils2.chunk(iconRes, 2)) {
            LinearLayout icons = new LinearLayout(activity);
            icons.setGravity(17);
            for (int resId : chunk) {
                // Cards with several logos use 30dp icons so they fit, and a card with one logo
                // shows it at 50dp.
                int iconSize = iconRes.size() > 1 ? 30 : 50;
                ImageView imagem = new ImageView(activity);
                imagem.setImageResource(resId);
                imagem.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imagem.setClipToOutline(true);
                imagem.setOutlineProvider(new RoundOutlineProvider(activity));
                LinearLayout.LayoutParams p5 = new LinearLayout.LayoutParams(activity.dp(iconSize), activity.dp(iconSize));
                p5.setMargins(activity.dp(2), activity.dp(2), activity.dp(2), activity.dp(2));
                imagem.setLayoutParams(p5);
                icons.addView(imagem);
            }
            iconRows.addView(icons);
        }
        card.addView(iconRows);
        TextView text = activity.createText(label, 13f, selected ? ThemeManager.getPalette()[0] : ThemeManager.current.text, selected);
        text.setGravity(17);
        card.addView(text);
        // Width 0 with weight 1 splits the row evenly among the cards, and a height of
        // MATCH_PARENT keeps all cards as tall as the row.
        LinearLayout.LayoutParams p5 = new LinearLayout.LayoutParams(0, -1, 1f);
        p5.setMargins(activity.dp(3), 0, activity.dp(3), 0);
        row.addView(card, p5);
    }

    /**
     * Builds a themed, rounded text field whose text changes are passed to the given listener
     * through a SearchTextWatcher.
     */
    public static final EditText createInputField(
            SubscribeActivity activity,
            String hint,
            String text,
            int input_type,
            int max_lines,
            Transform listener
    ) {
        EditText input = new EditText(activity);
        input.setHint(hint);
        input.setText(text);
        input.setInputType(input_type);
        input.setTextColor(ThemeManager.current.text);
        input.setHintTextColor(ThemeManager.current.muted);
        input.setTextSize(15f);
        input.setMaxLines(max_lines);
        input.setBackground(activity.roundedBackground(ThemeManager.current.bg, ThemeManager.current.muted, 12));
        input.setPadding(activity.dp(12), activity.dp(10), activity.dp(12), activity.dp(10));
        input.addTextChangedListener(new SearchTextWatcher(0, listener));
        return input;
    }

    public static String pickLocalized(String ar, String en) {
        // Both strings are evaluated before the call, and the flag is read at each call. After the
        // language changes, only a rebuild shows the other language.
        return Translator.translationEnabled ? en : ar;
    }

    /**
     * Returns the price to pay for the selected plan, with the post-trial discount applied when
     * the grace period is active, not a list position. An id that matches no plan falls back to
     * the first plan. The value is used as the expected amount when a receipt is parsed.
     */
    public final int getSelectedPlanIndex() {
        Plan selected = SubscriptionPlans.findPlan(selectedPlan);
        return SubscriptionPlans.discountedPrice(selected == null ? ListUtils2.first(SubscriptionPlans.PLANS) : selected, isInGracePeriod());
    }

    /**
     * Forces right-to-left layout through an Arabic-locale configuration unless the "english"
     * preference is set. Any exception while reading the preference leaves the flag false, so the
     * screen then falls back to right-to-left.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        boolean l10n = false;
        try {
            l10n = VehicleProfiles.getPrefs(newBase).getBoolean("english", false);
        } catch (Exception ignored) {}
        if (!l10n) {
            Configuration config = new Configuration(newBase.getResources().getConfiguration());
            config.setLayoutDirection(new Locale("ar"));
            newBase = newBase.createConfigurationContext(config);
        }
        super.attachBaseContext(newBase);
    }

    /**
     * Adds a labeled, selectable value with a Copy button to the column. The button receives both
     * the label and the value.
     */
    public final void addCopyRow(String label, String value) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setGravity(16);
        linearLayout.setBackground(roundedBackground(ThemeManager.current.surface, null, 14));
        linearLayout.setPadding(dp(14), dp(8), dp(8), dp(8));
        LinearLayout linearLayout2 = new LinearLayout(this);
        linearLayout2.setOrientation(1);
        linearLayout2.addView(createText(label, 12.0f, ThemeManager.current.muted, false));
        // The value is wrapped in the Unicode left-to-right isolate and pop-directional-isolate
        // marks, so numbers and addresses keep their order inside right-to-left text.
        TextView rowValue = createText("\u2066" + value + "\u2069", 16.0f, ThemeManager.current.text, true);
        rowValue.setTextIsSelectable(true);
        linearLayout2.addView(rowValue);
        linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(0, -2, 1.0f));
        Button button = new Button(this);
        button.setText(pickLocalized("\u0646\u0633\u062e", "Copy"));
        button.setAllCaps(false);
        button.setTextColor(ThemeManager.getPalette()[0]);
        button.setBackground(roundedBackground(ThemeManager.current.bg, ThemeManager.getPalette()[0], 12));
        button.setOnClickListener(new ActionClickListener5(9, this, label, value));
        linearLayout.addView(button, new LinearLayout.LayoutParams(dp(76), dp(42)));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = dp(6);
        column.addView(linearLayout, params);
    }

    public final int dp(int dp) {
        // Truncates toward zero. For example, at density 2.75, dp(6) is 16.5 and becomes 16.
        return (int) (getResources().getDisplayMetrics().density * dp);
    }

    public final void addSectionTitle(String text) {
        TextView view = createText(text, 18.0f, ThemeManager.getPalette()[0], true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = dp(18);
        column.addView(view, params);
    }

    public final TextView createText(String text, float size, int color, boolean bold) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(color);
        view.setPadding(0, dp(4), 0, dp(4));
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return view;
    }

    /**
     * Appends the receipt box to column. It first reconciles the cached draft photo, then loads it
     * into memory, prefills the mobile number, shows any recent send, previews the photo and
     * starts or reports text recognition. Last, it adds the pick button, the mobile and note
     * fields and the submit button.
     */
    public final void showReceiptSection() {
        String accountKey = SubscriptionManager.getMaskedKey();
        long expectedAccount = AssistantHelper.engineSection.getExpiryMillis(this);

        // A stored draft is dropped once it belongs to another account or its expiry no longer matches.
        if (new File(getCacheDir(), "order-receipt.jpg").isFile()) {
            SharedPreferences draft = getSharedPreferences("order-draft", 0);
            String storedAccount = draft.getString("account", null);
            long expiry = draft.getLong("expiry", 0L);
            // The draft is kept only for the same masked account key, with up to one minute of
            // tolerance when the current expiry is later than the stored one. For example, if the
            // stored expiry is T and the account now expires at T plus 30 days, the draft is
            // cleared. A current expiry earlier than the stored one never clears it.
            if (storedAccount == null || !storedAccount.equals(accountKey) || expectedAccount > expiry + 60000) {
                new File(getCacheDir(), "order-receipt.jpg").delete();
                getSharedPreferences("order-draft", 0).edit().clear().apply();
                // Clearing the in-memory fields too keeps the form from showing the discarded
                // draft's photo, recognized text or contact.
                this.receiptBytes = null;
                this.receiptKey = null;
                this.mobileNumber = "";
                this.note = "";
            }
        }
        // The file is read only when nothing is in memory, so a photo that was just picked is not
        // replaced by the cached copy.
        if (this.receiptBytes == null && new File(getCacheDir(), "order-receipt.jpg").isFile()) {
            Object loaded;
            try {
                loaded = FilesKt.readBytes(new File(getCacheDir(), "order-receipt.jpg"));
            } catch (Throwable th) {
                loaded = new i1.b_2(th);
            }
            // Any throwable from the read leaves receiptBytes null instead of failing the build.
            this.receiptBytes = (byte[]) (loaded instanceof i1.b_2 ? null : loaded);
        }
        if (!this.mobileLoaded) {
            this.mobileLoaded = true;
            if (StringsKt.isBlank(this.mobileNumber)) {
                // Prefills the mobile number from the saved contact, the account, the support draft or recovery.
                String found = "";
                // Sources are tried in order. A missing or blank value moves on to the next
                // source, and if every source is empty, or the subscription manager is not
                // initialized, the field stays an empty string.
                if (SubscriptionManager.initialized) {
                    Application app = SubscriptionManager.app;
                    String n = app.getSharedPreferences("saved-contact", 0).getString("mobile", "");
                    if (n == null) {
                        n = "";
                    }
                    if (StringsKt.isBlank(n)) {
                        n = null;
                    }
                    if (n == null) {
                        n = SubscriptionManager.getPrefs(app).getString("accountMobile", null);
                        if (n == null || StringsKt.isBlank(n)) {
                            n = null;
                        }
                        if (n == null) {
                            SupportDraft orders = DraftStore.loadDraft(app);
                            // Takes the second part of the draft contact split on " • ". For
                            // example, "A • B" yields B, and a contact without the separator
                            // yields null.
                            String supportRecoveryContact = ListUtils2.getOrNull(StringsKt.split(orders.contact, new String[]{" \u2022 "}, false, 0), 1);
                            if (supportRecoveryContact == null || (n = StringUtils.trim(supportRecoveryContact).toString()) == null || StringsKt.isBlank(n)) {
                                n = null;
                            }
                            if (n == null) {
                                n = PasswordRecovery.prefsFor(app).getString("phone", null);
                                if (n != null) {
                                    found = n;
                                }
                            } else {
                                found = n;
                            }
                        } else {
                            found = n;
                        }
                    } else {
                        found = n;
                    }
                }
                this.mobileNumber = found;
            }
        }
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(1);
        box.setBackground(roundedBackground(ThemeManager.current.surface, ThemeManager.getPalette()[0], 16));
        box.setPadding(dp(14), dp(12), dp(14), dp(14));
        TextView steps = createText(pickLocalized("\u0625\u0631\u0633\u0627\u0644 \u0627\u0644\u0637\u0644\u0628 \u0645\u0646 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u0637\u0644\u0628 \u0645\u0646 \u0627\u0644\u062a\u0637\u0628\u064a\u0642".substring(0, 0) + "\u0625\u0631\u0633\u0627\u0644 \u0627\u0644\u0637\u0644\u0628 \u0645\u0646 \u0627\u0644\u062a\u0637\u0628\u064a\u0642", "Send the order from the app"), 16.0f, ThemeManager.getPalette()[0], true);
        box.addView(steps);

        // Shows when the latest order was sent, if that was within the last 48 hours.
        String sent = VehicleProfiles.getPrefs(this).getString("orderMailSent", "");
        // The preference holds comma-separated epoch milliseconds. Parts that do not parse as a
        // long are skipped, and the largest value wins. For example, "100,x,300,200" gives 300.
        List<String> sentParts = StringsKt.split(sent == null ? "" : sent, new char[]{','}, false, 0);
        ArrayList<Long> sentTimes = new ArrayList<>();
        for (String part : sentParts) {
            Long time = StringsKt.toLongOrNull(part);
            if (time != null) {
                sentTimes.add(time);
            }
        }
        Iterator<Long> timeIterator = sentTimes.iterator();
        Long latest;
        if (!timeIterator.hasNext()) {
            latest = null;
        } else {
            latest = timeIterator.next();
            while (timeIterator.hasNext()) {
                Long next = timeIterator.next();
                if (latest.compareTo(next) < 0) {
                    latest = next;
                }
            }
        }
        if (latest != null) {
            long age = System.currentTimeMillis() - latest;
            // A send time in the future or 48 hours or more in the past is not shown.
            if (0L > age || age >= 172800000L) {
                latest = null;
            }
            if (latest != null) {
                long sentAt = latest;
                String prefix = pickLocalized("\u2713 \u0637\u0644\u0628\u0643 \u0627\u0644\u0645\u064f\u0631\u0633\u064e\u0644 ", "\u2713 Your order sent ");
                Locale locale;
                if (Translator.translationEnabled) {
                    locale = Locale.US;
                } else {
                    // Arabic for Egypt, with the Unicode extension that asks for Latin digits, so
                    // the date is written in Latin numerals.
                    locale = Locale.forLanguageTag("ar-EG-u-nu-latn");
                }
                String date = new SimpleDateFormat("d MMM yyyy \u2022 h:mm a", locale).format(new Date(sentAt));
                box.addView(createText(HashUtils.fill(prefix, date,
                        pickLocalized(" \u0648\u0635\u0644\u0646\u0627 \u0648\u0646\u0631\u0627\u062c\u0639\u0647 \u0627\u0644\u0622\u0646\u061b \u0644\u0627 \u062d\u0627\u062c\u0629 \u0625\u0644\u0649 \u0625\u0631\u0633\u0627\u0644\u0647 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649.",
                                " reached us and is being checked; no need to send it again.")), 13.5f, ThemeManager.getPalette()[2], true));
            }
        }

        InfoViews.addNote(box, pickLocalized("\u064a\u0635\u0644\u0646\u0627 \u0627\u0644\u0637\u0644\u0628 \u0628\u0627\u0644\u0645\u062f\u0629 \u0648\u0627\u0644\u0645\u0628\u0644\u063a \u0648\u0637\u0631\u064a\u0642\u0629 \u0627\u0644\u062f\u0641\u0639 \u0648\u0627\u0633\u0645 \u062d\u0633\u0627\u0628\u0643 \u0648\u0645\u0639\u0631\u0651\u0641 \u062c\u0647\u0627\u0632\u0643\u060c \u0648\u0645\u0639\u0647 \u0635\u0648\u0631\u0629 \u0627\u0644\u062a\u062d\u0648\u064a\u0644.",
                "We receive the plan, amount, payment method, your account and device ID, with the transfer photo."));
        byte[] picture = this.receiptBytes;
        // The preview decodes the bytes once. If decoding fails, there is no image and no verdict,
        // only the pick button and the form.
        Bitmap preview = picture != null ? BitmapFactory.decodeByteArray(picture, 0, picture.length) : null;
        if (preview != null) {
            ImageView receiptImage = new ImageView(this);
            receiptImage.setImageBitmap(preview);
            receiptImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            receiptImage.setAdjustViewBounds(true);
            receiptImage.setContentDescription(pickLocalized("\u0635\u0648\u0631\u0629 \u0627\u0644\u062a\u062d\u0648\u064a\u0644", "Transfer photo"));
            receiptImage.setOnClickListener(new SubscribeClickListener(this, 0));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dp(220));
            params.topMargin = dp(8);
            box.addView(receiptImage, params);
        }

        if (preview != null) {
            String recognized = this.receiptKey;
            // Recognition starts only when there is no result yet and no run is already going, so
            // repeated rebuilds reuse one run.
            if (recognized == null && !this.recognizing) {
                byte[] receiptBytes = this.receiptBytes;
                if (receiptBytes != null) {
                    Bitmap source = BitmapFactory.decodeByteArray(receiptBytes, 0, receiptBytes.length);
                    if (source == null) {
                        // An undecodable photo gets an empty recognized text, so it is not retried
                        // on every rebuild. A task is posted to the column instead of recognition.
                        this.receiptKey = "";
                        column.post(new SubscribeFinisher(this, 1));
                    } else {
                        // Set before the asynchronous work starts. Any rebuild before the
                        // listeners fire then shows the reading message and keeps submit disabled.
                        this.recognizing = true;
                        // Text recognition of the receipt photo, run on the detector's own executor.
                        ModelOptions options = ModelOptions.DEFAULT;
                        ComponentHolder componentHolder = ComponentContainer.getInstance().get(ComponentHolder.class);
                        ComponentInstance engine = componentHolder.registry.get(options);
                        Executor executor = (Executor) componentHolder.executors.value.get();
                        ObdFrame frame = CommandSocket.create(options.buildParams());
                        zzn detector = new zzn(engine, executor, frame, options);

                        // The time from here until the input image is built is what gets reported
                        // as the construction latency.
                        long ipcTimestamp = SystemClock.elapsedRealtime();
                        InputImage image = new InputImage(source);
                        int height = source.getHeight();
                        int width = source.getWidth();
                        int bytesAllocated = source.getAllocationByteCount();
                        TextDetector fclDetector;
                        synchronized (PairUtil.class) {
                            byte missingProperties = (byte) ((byte) 1 | 2);
                            if (missingProperties != 3) {
                                StringBuilder sb = new StringBuilder();
                                if ((1 & missingProperties) == 0) {
                                    sb.append(" enableFirelog");
                                }
                                if ((2 & missingProperties) == 0) {
                                    sb.append(" firelogEventType");
                                }
                                throw new IllegalStateException("Missing required properties:".concat(sb.toString()));
                            }
                            SinkConfig logger = new SinkConfig();
                            synchronized (PairUtil.class) {
                                if (PairUtil.holder == null) {
                                    PairUtil.holder = new Cache(1);
                                }
                                fclDetector = (TextDetector) PairUtil.holder.get(logger);
                            }
                        }

                        long inputImageConstructionLatency = SystemClock.elapsedRealtime() - ipcTimestamp;
                        EventType eventType = EventType.INPUT_IMAGE_CONSTRUCTION;
                        long currentMs = SystemClock.elapsedRealtime();
                        HashMap<EventType, Long> lastLoggedMap = fclDetector.timestamps;
                        // The construction event is logged at most once every 30 seconds.
                        if (lastLoggedMap.get(eventType) == null || currentMs - lastLoggedMap.get(eventType) > TimeUnit.SECONDS.toMillis(30L)) {
                            lastLoggedMap.put(eventType, currentMs);
                            ImageMetadata metadata = new ImageMetadata();
                            metadata.sourceType = ImageSourceType.BITMAP;
                            metadata.formatType = ImageFormatType.BITMAP;
                            // Masking with MAX_VALUE keeps only the low 31 (or 63) bits, so each
                            // stored field is never negative.
                            metadata.byteCount = bytesAllocated & Integer.MAX_VALUE;
                            metadata.height = height & Integer.MAX_VALUE;
                            metadata.width = width & Integer.MAX_VALUE;
                            metadata.timestamp = inputImageConstructionLatency & Long.MAX_VALUE;
                            metadata.rotation = 0;

                            UpdateInfo info = new UpdateInfo(metadata);
                            DataHolder data = new DataHolder(11);
                            data.tertiary = info;
                            TypedHolder event = new TypedHolder(data);
                            // If the pending value is already there, it is used directly;
                            // otherwise the detector's language is resolved now. Either way the
                            // event is sent on the shared async executor.
                            SubscribeResult optionalModuleInitializer = fclDetector.pending;
                            if (!optionalModuleInitializer.hasResult()) {
                                String demoteStorage = Encoders.instance.resolve(fclDetector.language);
                                ProcessRunnable zzfcVar = new ProcessRunnable(fclDetector, event, eventType, demoteStorage, 1);
                                AsyncExecutor.INSTANCE.execute(zzfcVar);
                            } else {
                                String demoteStorage = (String) optionalModuleInitializer.getValue();
                                ProcessRunnable zzfcVar2 = new ProcessRunnable(fclDetector, event, eventType, demoteStorage, 1);
                                AsyncExecutor.INSTANCE.execute(zzfcVar2);
                            }
                        }

                        SubscribeResult innerTextRecognizer;
                        // Runs under the detector's lock so the closed check and the start of work
                        // cannot interleave with a close. A closed detector fails with code 14. An
                        // image narrower or shorter than 32 pixels, such as 20 by 500, fails with
                        // code 3 and is never handed to the recognizer.
                        synchronized (detector) {
                            if (detector.a.get()) {
                                ApiError error = new ApiError("This detector is already closed!", 14);
                                innerTextRecognizer = new SubscribeResult();
                                innerTextRecognizer.fail(error);
                            } else if (image.width >= 32 && image.height >= 32) {
                                innerTextRecognizer = detector.b.a(detector.d, new DetectorCallable(detector, image), detector.c.b);
                            } else {
                                ApiError error = new ApiError("InputImage width and height should be at least 32!", 3);
                                innerTextRecognizer = new SubscribeResult();
                                innerTextRecognizer.fail(error);
                            }
                        }

                        SubscribeCallback tmp3 = new SubscribeCallback(this, 2);
                        MapLayerCallback onSuccess = new MapLayerCallback(2, tmp3);
                        Executor mainExecutor = ExecutorHolder.mainExecutor;
                        ListenerRegistration successRegistration = new ListenerRegistration(mainExecutor, (B0.c) onSuccess);
                        // Each registration is followed by notifyListeners, so a listener added
                        // after the result has already finished still gets called. All three
                        // callbacks run on the main executor.
                        innerTextRecognizer.listenerQueue.add(successRegistration);
                        innerTextRecognizer.notifyListeners();
                        MapLayerCallback onFailure = new MapLayerCallback(3, this);
                        ListenerRegistration failureRegistration = new ListenerRegistration(mainExecutor, (B0.d_2) onFailure);
                        innerTextRecognizer.listenerQueue.add(failureRegistration);
                        innerTextRecognizer.notifyListeners();
                        LicenseCallback onComplete = new LicenseCallback(this, detector);
                        ListenerRegistration completeRegistration = new ListenerRegistration(mainExecutor, onComplete);
                        innerTextRecognizer.listenerQueue.add(completeRegistration);
                        innerTextRecognizer.notifyListeners();
                    }
                }
            }

            // The recognized text is graded against the amount to pay from getSelectedPlanIndex,
            // so changing the plan changes the verdict for the same photo.
            ScanResult3 result = recognized != null ? PaymentReceiptParser.parseReceipt(getSelectedPlanIndex(), recognized) : null;
            Pair verdict;
            // While recognition runs, or before it has a result, the muted reading message is
            // shown instead of a verdict.
            if (!this.recognizing && recognized != null) {
                // Checks run in a fixed order, and the first match wins. A receipt already sent
                // beats every parse result, and a wrong amount is reported before the success
                // message even when the receipt is otherwise usable.
                if (isReceiptUsed()) {
                    String text = pickLocalized("\u2717 \u0623\u064f\u0631\u0633\u0644 \u0647\u0630\u0627 \u0627\u0644\u0625\u064a\u0635\u0627\u0644 \u0645\u0646 \u0642\u0628\u0644. \u064a\u064f\u0631\u0633\u0644 \u0643\u0644 \u062a\u062d\u0648\u064a\u0644 \u0645\u0631\u0629 \u0648\u0627\u062d\u062f\u0629 \u0641\u0642\u0637.",
                            "\u2717 This receipt was already sent. Each transfer can be sent once.");
                    Integer color = ThemeManager.getPalette()[4];
                    verdict = new Pair(text, color);
                } else {
                    Integer expectedAmount;
                    // Here otherAmount is the amount the parser read from the photo, shown next to
                    // the plan's price. The warning still says the order can be sent for checking.
                    if (result.isUsable() && (expectedAmount = result.otherAmount) != null) {
                        String text = pickLocalized("\u26a0 \u0627\u0644\u0645\u0628\u0644\u063a \u0641\u064a \u0627\u0644\u0635\u0648\u0631\u0629 "
                                        + expectedAmount
                                        + " \u062c \u0644\u0627 \u064a\u0637\u0627\u0628\u0642 \u0645\u0628\u0644\u063a \u0627\u0644\u0628\u0627\u0642\u0629 ",
                                "\u26a0 The photo shows " + result.otherAmount + " EGP, not the plan's ");
                        int latestAmount = getSelectedPlanIndex();
                        String message = HashUtils.fill(text, SubscriptionPlans.formatPrice(latestAmount, Translator.translationEnabled),
                                pickLocalized(". \u062d\u0648\u0651\u0644 \u0627\u0644\u0645\u0628\u0644\u063a \u0643\u0627\u0645\u0644\u064b\u0627 \u0623\u0648 \u0627\u062e\u062a\u0631 \u0627\u0644\u0628\u0627\u0642\u0629 \u0627\u0644\u0645\u0646\u0627\u0633\u0628\u0629\u061b \u064a\u0645\u0643\u0646\u0643 \u0627\u0644\u0625\u0631\u0633\u0627\u0644 \u0648\u0633\u0646\u0631\u0627\u062c\u0639\u0647.",
                                        ". Pay the full amount or choose the matching plan; you can still send it and we will check."));
                        Integer color = ThemeManager.getPalette()[4];
                        verdict = new Pair(message, color);
                    } else if (result.isUsable()) {
                        String target = pickLocalized("\u2713 \u0627\u0644\u0635\u0648\u0631\u0629 \u0641\u064a\u0647\u0627 ", "\u2713 The photo shows our ");
                        String accountLabel;
                        if (Translator.translationEnabled) {
                            accountLabel = result.account.en;
                        } else {
                            accountLabel = result.account.ar;
                        }
                        String amountPart;
                        if (result.amountFound) {
                            String label = pickLocalized(" \u0648\u0627\u0644\u0645\u0628\u0644\u063a ", " and the amount ");
                            amountPart = HashUtils.prepend(label, SubscriptionPlans.formatPrice(getSelectedPlanIndex(), Translator.translationEnabled));
                        } else {
                            String label = pickLocalized("\n\u26a0 \u0627\u0644\u0645\u0628\u0644\u063a ", "\n\u26a0 The amount ");
                            amountPart = HashUtils.fill(label, SubscriptionPlans.formatPrice(getSelectedPlanIndex(), Translator.translationEnabled),
                                    pickLocalized(" \u063a\u064a\u0631 \u0648\u0627\u0636\u062d \u0641\u064a \u0627\u0644\u0635\u0648\u0631\u0629\u061b \u0633\u0646\u0631\u0627\u062c\u0639\u0647",
                                            " is not clear in the photo; we will check it"));
                        }
                        String message = HashUtils.fill(target, accountLabel, amountPart);
                        // A usable receipt with the amount found uses the success color; if the
                        // amount was not found, a different color is used and the note says it
                        // will be checked.
                        Integer color = result.amountFound ? ThemeManager.getPalette()[2] : ThemeManager.getPalette()[3];
                        verdict = new Pair(message, color);
                    } else if (!result.readable) {
                        String text = pickLocalized("\u2717 \u0627\u0644\u0635\u0648\u0631\u0629 \u063a\u064a\u0631 \u0645\u0642\u0631\u0648\u0621\u0629. \u0627\u062e\u062a\u0631 \u0635\u0648\u0631\u0629 \u0623\u0648\u0636\u062d \u0644\u0644\u062a\u062d\u0648\u064a\u0644 \u0643\u0627\u0645\u0644\u064b\u0627.",
                                "\u2717 The photo cannot be read. Choose a clearer photo of the whole transfer.");
                        Integer color = ThemeManager.getPalette()[4];
                        verdict = new Pair(text, color);
                    } else if (result.ourAccounts >= 2) {
                        String text = pickLocalized("\u2717 \u0647\u0630\u0647 \u0635\u0648\u0631\u0629 \u0628\u064a\u0627\u0646\u0627\u062a \u0627\u0644\u062f\u0641\u0639 \u0646\u0641\u0633\u0647\u0627 \u0648\u0644\u064a\u0633\u062a \u0625\u064a\u0635\u0627\u0644 \u062a\u062d\u0648\u064a\u0644. \u0627\u0631\u0641\u0639 \u0635\u0648\u0631\u0629 \u0627\u0644\u062a\u062d\u0648\u064a\u0644 \u0627\u0644\u062a\u064a \u0638\u0647\u0631\u062a \u0644\u0643 \u0628\u0639\u062f \u0625\u062a\u0645\u0627\u0645\u0647.",
                                "\u2717 This is the payment details page, not a transfer receipt. Upload the confirmation shown after you paid.");
                        Integer color = ThemeManager.getPalette()[4];
                        verdict = new Pair(text, color);
                    } else if (result.account == null && result.oldAccount) {
                        String text = pickLocalized("\u2717 \u0647\u0630\u0627 \u0627\u0644\u062a\u062d\u0648\u064a\u0644 \u0625\u0644\u0649 \u0631\u0642\u0645 CarMate \u0627\u0644\u0642\u062f\u064a\u0645\u060c \u0648\u0647\u0648 \u0644\u0645 \u064a\u0639\u062f \u0645\u0633\u062a\u062e\u062f\u0645\u064b\u0627. \u062d\u0648\u0651\u0644 \u0625\u0644\u0649 \u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0645\u0648\u0636\u0651\u062d \u0623\u0639\u0644\u0627\u0647.",
                                "\u2717 This transfer went to CarMate's old number, which is no longer used. Pay to the number above.");
                        Integer color = ThemeManager.getPalette()[4];
                        verdict = new Pair(text, color);
                    } else if (result.account != null && result.reference == null && !result.dated && (!result.amountFound || !result.counterparty)) {
                        String text = pickLocalized("\u2717 \u062a\u0638\u0647\u0631 \u0641\u064a \u0627\u0644\u0635\u0648\u0631\u0629 \u0623\u0631\u0642\u0627\u0645\u0646\u0627\u060c \u0644\u0643\u0646 \u0644\u0627 \u064a\u0628\u062f\u0648 \u0623\u0646\u0647\u0627 \u062a\u062d\u0648\u064a\u0644 \u0645\u0643\u062a\u0645\u0644: \u0644\u0627 \u0645\u0628\u0644\u063a \u0648\u0644\u0627 \u0631\u0642\u0645 \u0639\u0645\u0644\u064a\u0629 \u0648\u0644\u0627 \u062a\u0627\u0631\u064a\u062e. \u0627\u0631\u0641\u0639 \u0635\u0648\u0631\u0629 \u0627\u0644\u062a\u062d\u0648\u064a\u0644 \u0643\u0627\u0645\u0644\u0629.",
                                "\u2717 The photo shows our number but no proof of a transfer (no amount, reference or date). Upload the whole confirmation.");
                        Integer color = ThemeManager.getPalette()[4];
                        verdict = new Pair(text, color);
                    } else {
                        String text = pickLocalized("\u2717 \u0644\u0627 \u064a\u0628\u062f\u0648 \u0623\u0646 \u0647\u0630\u0647 \u0627\u0644\u0635\u0648\u0631\u0629 \u062a\u062d\u0648\u064a\u0644 \u0625\u0644\u0649 \u062d\u0633\u0627\u0628 CarMate. \u064a\u062c\u0628 \u0623\u0646 \u064a\u0638\u0647\u0631 \u0641\u064a\u0647\u0627 \u0631\u0642\u0645 \u0627\u0644\u0645\u062d\u0641\u0638\u0629 \u0623\u0648 \u0639\u0646\u0648\u0627\u0646/\u0631\u0642\u0645 \u0625\u0646\u0633\u062a\u0627\u0628\u0627\u064a \u0623\u0648 \u0631\u0642\u0645 \u0627\u0644\u062d\u0633\u0627\u0628 \u0627\u0644\u0628\u0646\u0643\u064a \u0627\u0644\u0645\u0648\u0636\u0651\u062d \u0623\u0639\u0644\u0627\u0647.",
                                "\u2717 This does not look like a transfer to CarMate. It must show the wallet number, InstaPay address/number or bank account above.");
                        Integer color = ThemeManager.getPalette()[4];
                        verdict = new Pair(text, color);
                    }
                }
            } else {
                String text = pickLocalized("\u23f3 \u062c\u0627\u0631\u064d \u0642\u0631\u0627\u0621\u0629 \u0628\u064a\u0627\u0646\u0627\u062a \u0627\u0644\u062a\u062d\u0648\u064a\u0644 \u0645\u0646 \u0627\u0644\u0635\u0648\u0631\u0629\u2026",
                        "\u23f3 Reading the transfer details from the photo\u2026");
                Integer color = ThemeManager.current.muted;
                verdict = new Pair(text, color);
            }

            TextView verdictView = createText((String) verdict.getFirst(), 13.5f, ((Number) verdict.getSecond()).intValue(), true);
            LinearLayout.LayoutParams verdictParams = new LinearLayout.LayoutParams(-1, -2);
            verdictParams.topMargin = dp(6);
            box.addView(verdictView, verdictParams);
        }
        // The label switches between attach and change depending on whether a preview was decoded.
        Button pick = createActionButton(preview == null
                ? pickLocalized("\ud83d\udcce \u0625\u0636\u0627\u0641\u0629 \u0635\u0648\u0631\u0629 \u062a\u0623\u0643\u064a\u062f \u0627\u0644\u062a\u062d\u0648\u064a\u0644", "\ud83d\udcce Attach transfer confirmation photo")
                : pickLocalized("\u062a\u063a\u064a\u064a\u0631 \u0627\u0644\u0635\u0648\u0631\u0629", "Change photo"), ThemeManager.getPalette()[0], new SubscribeStep(this, 0));
        LinearLayout.LayoutParams pickLayout = new LinearLayout.LayoutParams(-1, dp(50));
        pickLayout.topMargin = dp(8);
        box.addView(pick, pickLayout);
        // Input type 3 is the phone class. The hint carries an asterisk, which marks the field as
        // required.
        EditText mobile = createInputField(this, pickLocalized("\u0631\u0642\u0645 \u062c\u0648\u0627\u0644\u0643 *", "Your mobile number *"), this.mobileNumber, 3, 1, new SubscribeCallback(this, 0));
        LinearLayout.LayoutParams mobileParams = new LinearLayout.LayoutParams(-1, -2);
        mobileParams.topMargin = dp(8);
        box.addView(mobile, mobileParams);
        // Input type 131073 combines the text class with the multi-line flag, which allows up to
        // three lines.
        EditText message = createInputField(this, pickLocalized("\u0645\u0644\u0627\u062d\u0638\u0629 (\u0627\u062e\u062a\u064a\u0627\u0631\u064a)\u060c \u0645\u062b\u0644\u064b\u0627 \u0627\u0633\u0645 \u0627\u0644\u0645\u062d\u0648\u0650\u0651\u0644 \u0623\u0648 \u0622\u062e\u0631 4 \u0623\u0631\u0642\u0627\u0645",
                "Note (optional), e.g. sender name or last 4 digits"), this.note, 131073, 3, new SubscribeCallback(this, 1));
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(-1, -2);
        messageParams.topMargin = dp(8);
        box.addView(message, messageParams);
        Button submitButton = new Button(this);
        submitButton.setText(this.sending
                ? pickLocalized("\u062c\u0627\u0631\u064a \u0627\u0644\u0625\u0631\u0633\u0627\u0644\u2026", "Sending\u2026")
                : pickLocalized("\u0625\u0631\u0633\u0627\u0644 \u0627\u0644\u0637\u0644\u0628", "Send order"));
        submitButton.setTextSize(16.0f);
        submitButton.setAllCaps(false);
        submitButton.setTypeface(Typeface.DEFAULT_BOLD);
        submitButton.setTextColor(ThemeManager.current.bg);
        // Submit is drawn in the accent color only when the receipt passes canSubmitReceipt and
        // nothing is being sent. Whether it is enabled depends only on sending and recognizing, so
        // a muted button can still be tapped.
        submitButton.setBackground(roundedBackground(canSubmitReceipt() && !this.sending ? ThemeManager.getPalette()[0] : ThemeManager.current.muted, null, 14));
        submitButton.setEnabled(!this.sending && !this.recognizing);
        submitButton.setOnClickListener(new SubscribeClickListener(this, 1));
        LinearLayout.LayoutParams submitParamss = new LinearLayout.LayoutParams(-1, dp(54));
        submitParamss.topMargin = dp(10);
        box.addView(submitButton, submitParamss);
        LinearLayout.LayoutParams appParams = new LinearLayout.LayoutParams(-1, -2);
        appParams.topMargin = dp(8);
        column.addView(box, appParams);
    }

    public final void pickReceiptImage() {
        try {
            // Asks for any openable image. If no app can handle the intent, the user sees a toast
            // instead of a crash.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), this.PICK_IMAGE_REQUEST);
        } catch (Exception e) {
            Toast.makeText(this, pickLocalized("\u0644\u0627 \u064a\u0648\u062c\u062f \u062a\u0637\u0628\u064a\u0642 \u0635\u0648\u0631 \u064a\u0645\u0643\u0646 \u0641\u062a\u062d\u0647 \u0647\u0646\u0627", "No photo app is available"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds one plan card: the period, the price (struck through and followed by the discounted
     * price during the grace period) and a line of tags. A null row places the card full width in
     * the column; otherwise it takes an equal share of the row.
     */
    public final void addPlanCard(Plan plan, LinearLayout row) {
        boolean selected = plan.id.equals(selectedPlan);
        boolean bountyHunter = isInGracePeriod();
        boolean aiOrchestration = plan.id.equals("y1");
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(1);
        // The stroke is the accent when the card is selected. The "y1" plan gets a highlight
        // stroke even when not selected, and other plans have none.
        Integer num;
        if (selected) {
            num = ThemeManager.getPalette()[0];
        } else if (!aiOrchestration) {
            num = null;
        } else {
            num = ThemeManager.getPalette()[3];
        }
        card.setBackground(roundedBackground(ThemeManager.current.surface, num, 18));
        card.setPadding(dp(16), dp(12), dp(16), dp(12));
        card.setClickable(true);
        card.setOnClickListener(new ClickHandler(this, 9, plan));
        card.setContentDescription(SubscriptionPlans.periodLabel(plan, Translator.translationEnabled));
        LinearLayout line = new LinearLayout(this);
        line.setGravity(16);
        TextView periodText = createText(HashUtils.prepend(selected ? "\u25c9 " : "\u25cb ", SubscriptionPlans.periodLabel(plan, Translator.translationEnabled)), 17f, ThemeManager.current.text, true);
        line.addView(periodText, new LinearLayout.LayoutParams(0, -2, 1f));
        if (bountyHunter) {
            TextView oldPrice = createText(SubscriptionPlans.formatPrice(plan.price, Translator.translationEnabled), 14f, ThemeManager.current.muted, false);
            oldPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | oldPrice.getPaintFlags());
            oldPrice.setPadding(dp(8), 0, dp(8), 0);
            line.addView(oldPrice);
        }
        TextView discountPrice = createText(SubscriptionPlans.formatPrice(SubscriptionPlans.discountedPrice(plan, bountyHunter), Translator.translationEnabled), 19f, ThemeManager.getPalette()[0], true);
        line.addView(discountPrice);
        card.addView(line);
        List<String> metaEquipment = new ArrayList<>();
        if (aiOrchestration) {
            metaEquipment.add(pickLocalized("\u2b50 \u0627\u0644\u0623\u0648\u0641\u0631", "\u2b50 Best value"));
        }
        // The per-month figure is rounded price divided by months, and it is shown only for plans
        // longer than one month. For example, 1800 over 12 months gives 150 a month.
        Number aiOrchestration2 = plan.months > 0 ? (Integer) (int) Math.round((double) plan.price / plan.months) : null;
        if (aiOrchestration2 != null) {
            if (plan.months <= 1) {
                aiOrchestration2 = null;
            }
            if (aiOrchestration2 != null) {
                int perMonth = aiOrchestration2.intValue();
                metaEquipment.add(pickLocalized(HashUtils.around(perMonth, "\u064a\u0639\u0646\u064a ", " \u062c \u0641\u064a \u0627\u0644\u0634\u0647\u0631"), perMonth + " EGP a month"));
            }
        }
        // Savings are months times 200 minus the price, for plans longer than one month, and are
        // shown only when positive. For example, 12 months at 1800 gives 2400 minus 1800, which is
        // 600.
        int numSizeof = plan.months > 1 ? plan.months * 200 - plan.price : 0;
        Number jActiveBot = numSizeof;
        if (numSizeof <= 0) {
            jActiveBot = null;
        }
        if (jActiveBot != null) {
            int num2 = jActiveBot.intValue();
            metaEquipment.add(pickLocalized(HashUtils.around(num2, "\u0648\u0641\u0651\u0631 ", " \u062c"), "Save " + num2 + " EGP"));
        }
        // A plan with zero months is labeled as a single payment that does not renew.
        if (plan.months == 0) {
            metaEquipment.add(pickLocalized("\u062f\u0641\u0639\u0629 \u0648\u0627\u062d\u062f\u0629 \u2022 \u0645\u0646 \u063a\u064a\u0631 \u062a\u062c\u062f\u064a\u062f", "One payment \u2022 never renew"));
        }
        if (!metaEquipment.isEmpty()) {
            TextView meta = createText(ListUtils2.join(metaEquipment, " \u2022 ", null, null, null, 62), 13f, aiOrchestration ? ThemeManager.getPalette()[3] : ThemeManager.current.muted, false);
            card.addView(meta);
        }
        // The early return keeps a card that was placed in a row from also being added to the
        // column.
        if (row != null) {
            ViewGroup.MarginLayoutParams params3 = new LinearLayout.LayoutParams(0, -1, 1f);
            params3.topMargin = dp(8);
            params3.setMarginStart(dp(4));
            params3.setMarginEnd(dp(4));
            row.addView(card, params3);
            return;
        }
        ViewGroup.MarginLayoutParams params2 = new LinearLayout.LayoutParams(-1, -2);
        params2.topMargin = dp(8);
        column.addView(card, params2);
    }

    /**
     * Returns the SHA-256 digest of the receipt bytes, encoded through ByteEncoder, or null when
     * there is no receipt. Any error, such as a missing algorithm, is rethrown unchecked.
     */
    public final String receiptHash() {
        try {
            byte[] picture = this.receiptBytes;
            String hash;
            if (picture != null) {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(picture);
                hash = ByteEncoder.encode(digest, new ObdFormula(19));
            } else {
                hash = null;
            }
            return hash;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * True only with a photo, no recognition running, a receipt not sent before and recognized
     * text that parses as usable for the current plan price. A mismatched amount still passes if
     * the parser calls the result usable.
     */
    public final boolean canSubmitReceipt() {
        if (this.receiptBytes != null && !this.recognizing && !isReceiptUsed()) {
            String path = this.receiptKey;
            if (path != null) {
                return PaymentReceiptParser.parseReceipt(getSelectedPlanIndex(), path).isUsable();
            }
        }
        return false;
    }

    /**
     * Draws the whole screen into column. The first call creates the scroll view, the insets
     * listener and the column and sets them as the content view. Later calls clear the column and
     * rebuild it from the current fields, then restore the previous scroll offset.
     */
    public final void rebuildScreen() {
        ScrollView scroll = this.scrollView;
        boolean first = scroll == null;
        if (first) {
            scroll = new ScrollView(this);
            scroll.setBackgroundColor(ThemeManager.current.bg);
            scroll.setFillViewport(true);
            // The listener is given the scroll view's own padding as its base. Insets are
            // requested at once only if the view is already attached; the attach listener covers
            // the case where it is not.
            PaddingInsetsListener insets = new PaddingInsetsListener(scroll.getPaddingLeft(), scroll.getPaddingTop(), scroll.getPaddingRight(), scroll.getPaddingBottom());
            ViewCompat.setOnApplyWindowInsetsListener(scroll, insets);
            scroll.addOnAttachStateChangeListener(new WindowAttachListener());
            if (scroll.isAttachedToWindow()) {
                ViewCompat.requestApplyInsets(scroll);
            }
            this.scrollView = scroll;
        }
        // Read before the column is cleared. Emptying the content can reset the offset, and the
        // posted runnable at the end puts it back.
        int oldScroll = scroll.getScrollY();
        if (first) {
            LinearLayout outer = new LinearLayout(this);
            outer.setOrientation(1);
            outer.setPadding(dp(18), dp(18), dp(18), dp(32));
            this.column = outer;
            scroll.addView(outer);
            setContentView(scroll);
        } else {
            column.removeAllViews();
        }
        // Direction is set on every rebuild, so a language change takes effect without recreating
        // the views.
        column.setLayoutDirection(Translator.translationEnabled ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
        TextView title = createText(pickLocalized("\u0627\u0634\u062a\u0631\u0643 \u0641\u064a CarMate", "Subscribe to CarMate"), 25f, ThemeManager.current.text, true);
        title.setGravity(17);
        column.addView(title);
        boolean trialSession = SubscriptionManager.isTrialSession();
        long billing = AssistantHelper.engineSection.getExpiryMillis(this);
        long now = System.currentTimeMillis();
        String jNowSection;
        // Priority: an active trial with time left shows the trial countdown. A trial that has
        // ended (end between 1 and now) says so. An active paid subscription with time left shows
        // its countdown and notes that a new one is added on top. Otherwise no status line is
        // shown.
        if (trialSession && SubscriptionManager.isActive() && billing > now) {
            jNowSection = HashUtils.prepend(pickLocalized("\u062a\u0646\u062a\u0647\u064a \u0641\u062a\u0631\u062a\u0643 \u0627\u0644\u062a\u062c\u0631\u064a\u0628\u064a\u0629 \u0628\u0639\u062f ",
                    "Your free trial ends in "), DurationFormatter.formatDuration(billing - now, Translator.translationEnabled));
        } else {
            long jNowWindow = SubscriptionManager.getTrialEnd();
            if (1L <= jNowWindow && jNowWindow <= now) {
                jNowSection = pickLocalized("\u0627\u0646\u062a\u0647\u062a \u0641\u062a\u0631\u062a\u0643 \u0627\u0644\u062a\u062c\u0631\u064a\u0628\u064a\u0629", "Your free trial has ended");
            } else if (SubscriptionManager.isActive() && billing > now) {
                jNowSection = HashUtils.fill(pickLocalized("\u064a\u0646\u062a\u0647\u064a \u0627\u0634\u062a\u0631\u0627\u0643\u0643 \u0627\u0644\u062d\u0627\u0644\u064a \u0628\u0639\u062f ",
                                "Your current subscription ends in "), DurationFormatter.formatDuration(billing - now, Translator.translationEnabled),
                        pickLocalized("\u061b \u0648\u064a\u064f\u0636\u0627\u0641 \u0625\u0644\u064a\u0647 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643 \u0627\u0644\u062c\u062f\u064a\u062f",
                                " ; a new one is added on top"));
            } else {
                jNowSection = null;
            }
        }
        if (jNowSection != null) {
            TextView status = createText(jNowSection, 14f, ThemeManager.current.muted, false);
            status.setGravity(17);
            column.addView(status);
        }
        long jOffer = System.currentTimeMillis();
        if (isInGracePeriod()) {
            String offerText = pickLocalized(
                    "\u062e\u0635\u0645 10% \u0639\u0644\u0649 \u0623\u0648\u0644 \u0627\u0634\u062a\u0631\u0627\u0643 \u0628\u0639\u062f \u0627\u0644\u062a\u062c\u0631\u0628\u0629 \u2022 \u0627\u0644\u0645\u062a\u0628\u0642\u064a ",
                    "10% off your first subscription after the trial \u2022 ");
            // Time left is the trial end plus 48 hours minus now, never below zero. For example,
            // 99000000 ms left gives 27 hours and 1800000 ms remaining, which is 30 minutes.
            long window = MathUtils.coerceAtLeast(SubscriptionManager.getTrialEnd() + 172800000L - jOffer, 0L);
            TextView offer = createText("\ud83c\udf81 " + offerText
                    + (Translator.translationEnabled ? window / 3600000 + "h " + window % 3600000 / 60000 + "m"
                               : window / 3600000 + " \u0633\u0627\u0639\u0629 \u0648" + window % 3600000 / 60000 + " \u062f\u0642\u064a\u0642\u0629")
                    + pickLocalized("", " left"), 14f, ThemeManager.current.bg, true);
            offer.setGravity(17);
            offer.setBackground(roundedBackground(ThemeManager.getPalette()[3], null, 18));
            offer.setPadding(dp(12), dp(10), dp(12), dp(10));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.topMargin = dp(12);
            column.addView(offer, params);
        }
        addSectionTitle(pickLocalized("\u0627\u0644\u062e\u0637\u0648\u0627\u062a", "Steps"));
        column.addView(createText(pickLocalized(
                "1. \u0627\u062e\u062a\u0631 \u0645\u062f\u0629 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643\n2. \u062d\u0648\u0651\u0644 \u0627\u0644\u0645\u0628\u0644\u063a \u0628\u0625\u062d\u062f\u0649 \u0637\u0631\u0642 \u0627\u0644\u062f\u0641\u0639 \u0623\u062f\u0646\u0627\u0647\n3. \u0627\u0631\u0641\u0639 \u0635\u0648\u0631\u0629 \u0627\u0644\u062a\u062d\u0648\u064a\u0644 \u0648\u0627\u0636\u063a\u0637 \u00ab\u0625\u0631\u0633\u0627\u0644 \u0627\u0644\u0637\u0644\u0628\u00bb (\u064a\u0635\u0644\u0646\u0627 \u0641\u0648\u0631\u064b\u0627 \u0628\u0643\u0644 \u0627\u0644\u062a\u0641\u0627\u0635\u064a\u0644)\n4. \u0646\u0641\u0639\u0651\u0644 \u062d\u0633\u0627\u0628\u0643 \u0623\u0648 \u0646\u062c\u062f\u0651\u062f\u0647\u060c \u0648\u064a\u0639\u0648\u062f \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0625\u0644\u0649 \u0627\u0644\u0639\u0645\u0644 \u062a\u0644\u0642\u0627\u0626\u064a\u064b\u0627 \u062e\u0644\u0627\u0644 \u062f\u0642\u0627\u0626\u0642\u060c \u0623\u0648 \u0627\u0636\u063a\u0637 \u00ab\u062a\u062d\u062f\u064a\u062b \u062d\u0627\u0644\u0629 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643\u00bb",
                "1. Choose a plan\n2. Pay with any method below\n3. Attach the transfer photo and tap Send order (it reaches us right away with all details)\n4. We activate or renew your account; the app resumes by itself within minutes, or tap Refresh subscription status"
        ), 14f, ThemeManager.current.text, false));
        String trialWindowStart = SubscriptionManager.getAccountName();
        if (trialWindowStart == null) {
            trialWindowStart = SubscriptionManager.getTrialAccount();
        }
        // A stored key means the account state is shown. Otherwise a non-blank account name, or
        // failing that the trial account, asks the user to sign in, and if neither exists the user
        // is asked to create an account.
        AuthAction key = SubscriptionManager.hasStoredKey() ? AuthAction.ACCOUNT
                : trialWindowStart != null && !StringsKt.isBlank(trialWindowStart) ? AuthAction.SIGN_IN : AuthAction.CREATE;
        switch (key) {
            case ACCOUNT: {
                // The ended-subscription note appears only when the subscription is inactive and
                // an account is stored.
                TextView signed = createText(pickLocalized("\u0627\u0644\u062d\u0633\u0627\u0628: ", "Account: ") + SubscriptionManager.getMaskedKey()
                        + (SubscriptionManager.isActive() || !SubscriptionManager.hasStoredAccount() ? ""
                        : pickLocalized(" \u2022 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643 \u0645\u0646\u062a\u0647\u064d", " \u2022 subscription ended")),
                        14f, ThemeManager.getPalette()[0], true);
                LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(-1, -2);
                p2.topMargin = dp(8);
                column.addView(signed, p2);
                break;
            }
            case SIGN_IN: {
                TextView needSignIn = createText(pickLocalized(
                        "\u064a\u064f\u0641\u0639\u064e\u0651\u0644 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643 \u0639\u0644\u0649 \u062d\u0633\u0627\u0628\u0643 \u00ab" + trialWindowStart
                                + "\u00bb. \u0633\u062c\u0651\u0644 \u0627\u0644\u062f\u062e\u0648\u0644 \u0628\u0647 \u0623\u0648\u0644\u064b\u0627\u060c \u0648\u0633\u062a\u0639\u0648\u062f \u0625\u0644\u0649 \u0647\u0630\u0647 \u0627\u0644\u0635\u0641\u062d\u0629 \u0628\u0628\u064a\u0627\u0646\u0627\u062a\u0643.",
                        "The subscription is activated on your account \"" + trialWindowStart + "\". Sign in with it first and you come back here with your details."
                ), 14f, ThemeManager.getPalette()[3], true);
                LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(-1, -2);
                p3.topMargin = dp(8);
                column.addView(needSignIn, p3);
                Button sign = createActionButton(pickLocalized("\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644 \u0628\u062d\u0633\u0627\u0628\u064a", "Sign in to my account"), ThemeManager.getPalette()[3], new SubscribeStep(this, 1));
                LinearLayout.LayoutParams p5 = new LinearLayout.LayoutParams(-1, dp(50));
                p5.topMargin = dp(6);
                column.addView(sign, p5);
                break;
            }
            case CREATE: {
                TextView needAccount = createText(pickLocalized(
                        "\u0644\u0627 \u064a\u0648\u062c\u062f \u062d\u0633\u0627\u0628 \u0639\u0644\u0649 \u0647\u0630\u0627 \u0627\u0644\u0647\u0627\u062a\u0641. \u0623\u0646\u0634\u0626 \u062d\u0633\u0627\u0628\u0643 \u0623\u0648\u0644\u064b\u0627 (\u062a\u0628\u062f\u0623 \u0645\u0639\u0647 \u0641\u062a\u0631\u062a\u0643 \u0627\u0644\u062a\u062c\u0631\u064a\u0628\u064a\u0629 \u0627\u0644\u0645\u062c\u0627\u0646\u064a\u0629)\u060c \u062b\u0645 \u064a\u064f\u0641\u0639\u064e\u0651\u0644 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643 \u0639\u0644\u064a\u0647.",
                        "There is no account on this phone. Create your account first (your free trial starts with it); the subscription is then activated on it."
                ), 14f, ThemeManager.getPalette()[3], true);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, -2);
                params2.topMargin = dp(8);
                column.addView(needAccount, params2);
                Button create = createActionButton(pickLocalized("\u0625\u0646\u0634\u0627\u0621 \u062d\u0633\u0627\u0628", "Create an account"), ThemeManager.getPalette()[3], new SubscribeStep(this, 2));
                LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(-1, dp(50));
                params4.topMargin = dp(6);
                column.addView(create, params4);
                Button back = createActionButton(pickLocalized("\u0644\u062f\u064a\u0651 \u062d\u0633\u0627\u0628 \u2022 \u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644", "I have an account \u2022 Sign in"), ThemeManager.current.muted, new SubscribeStep(this, 3));
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, dp(46));
                params1.topMargin = dp(6);
                column.addView(back, params1);
                break;
            }
            default:
                throw new UnreachableStateException();
        }
        addSectionTitle(pickLocalized("\u0645\u062f\u0629 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643", "Plan"));
        // Landscape screens at least 600dp wide get rows of three cards; all other screens stack
        // one card per line.
        if (getResources().getConfiguration().orientation == 2 && getResources().getConfiguration().screenWidthDp >= 600) {
            for (List<Plan> rowPlans : ListUtils2.chunk(SubscriptionPlans.PLANS, 3)) {
                LinearLayout row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                for (Plan p6 : rowPlans) {
                    addPlanCard(p6, row);
                }
                // Empty weighted views pad a short last row so its cards keep the same width as
                // the others. For example, four plans give a row of three and a row of one plus
                // two spacers.
                for (int i = rowPlans.size(); i < 3; i++) {
                    row.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1f));
                }
                column.addView(row, new LinearLayout.LayoutParams(-1, -2));
            }
        } else {
            for (Plan plan : SubscriptionPlans.PLANS) {
                addPlanCard(plan, null);
            }
        }
        addSectionTitle(pickLocalized("\u0637\u0631\u064a\u0642\u0629 \u0627\u0644\u062f\u0641\u0639", "Payment method"));
        LinearLayout row = new LinearLayout(this);
        // Drawable resource ids of the payment method logos.
        addMethodOption(this, row, "wallet", pickLocalized("\u0627\u0644\u0645\u062d\u0627\u0641\u0638 \u0627\u0644\u0625\u0644\u0643\u062a\u0631\u0648\u0646\u064a\u0629", "Mobile wallets"),
                CollectionUtils.listOf(new Integer[]{2131165347, 2131165346, 2131165343, 2131165348}));
        addMethodOption(this, row, "instapay", pickLocalized("\u0625\u0646\u0633\u062a\u0627\u0628\u0627\u064a", "InstaPay"), CollectionsKt.listOf(2131165344));
        addMethodOption(this, row, "bank", pickLocalized("\u062a\u062d\u0648\u064a\u0644 \u0628\u0646\u0643\u064a", "Bank transfer"), CollectionsKt.listOf(2131165345));
        LinearLayout.LayoutParams p18 = new LinearLayout.LayoutParams(-1, dp(128));
        p18.topMargin = dp(6);
        column.addView(row, p18);
        // Same fallback as getSelectedPlanIndex, so the amount to transfer matches the amount
        // receipts are checked against.
        Plan planInfo = SubscriptionPlans.findPlan(selectedPlan);
        if (planInfo == null) {
            planInfo = ListUtils2.first(SubscriptionPlans.PLANS);
        }
        Plan card = planInfo;
        TextView amount = createText(HashUtils.fill(
                pickLocalized("\u062d\u0648\u0651\u0644 ", "Transfer "),
                SubscriptionPlans.formatPrice(SubscriptionPlans.discountedPrice(card, isInGracePeriod()), Translator.translationEnabled),
                pickLocalized(" \u0639\u0644\u0649:", " to:")), 15f, ThemeManager.current.text, true);
        LinearLayout.LayoutParams p19 = new LinearLayout.LayoutParams(-1, -2);
        p19.topMargin = dp(10);
        column.addView(amount, p19);
        // Each method key chooses its own copy rows; any key other than the two named ones shows
        // the wallet number and its note.
        String s = selectedMethod;
        if (Objects.equals(s, "instapay")) {
            addCopyRow(pickLocalized("\u0639\u0646\u0648\u0627\u0646 \u0625\u0646\u0633\u062a\u0627\u0628\u0627\u064a", "InstaPay address"), "sample.payee@instapay");
            addCopyRow(pickLocalized("\u0631\u0642\u0645 \u0625\u0646\u0633\u062a\u0627\u0628\u0627\u064a", "InstaPay number"), "01000000000");
        } else if (Objects.equals(s, "bank")) {
            addCopyRow(pickLocalized("\u0627\u0644\u0628\u0646\u0643", "Bank"), "Mashreq Bank");
            addCopyRow(pickLocalized("\u0627\u0633\u0645 \u0635\u0627\u062d\u0628 \u0627\u0644\u062d\u0633\u0627\u0628", "Account holder"), "Sample Account Holder");
            addCopyRow(pickLocalized("\u0631\u0642\u0645 \u0627\u0644\u062d\u0633\u0627\u0628", "Account number"), "000000000000");
            addCopyRow("IBAN", "EG000000000000000000000000000");
        } else {
            addCopyRow(pickLocalized(
                    "\u0631\u0642\u0645 \u0627\u0644\u0645\u062d\u0641\u0638\u0629 (\u0641\u0648\u062f\u0627\u0641\u0648\u0646 \u0643\u0627\u0634 \u2022 \u0623\u0648\u0631\u0646\u0686 \u0643\u0627\u0634 \u2022 \u0627\u062a\u0635\u0627\u0644\u0627\u062a \u0643\u0627\u0634 \u2022 \u0648\u064a \u0628\u0627\u064a)",
                    "Wallet number (Vodafone Cash \u2022 Orange Cash \u2022 Etisalat Cash \u2022 WE Pay)"
            ), "01000000000");
            InfoViews.addNote(column, pickLocalized(
                    "\u064a\u0645\u0643\u0646\u0643 \u0627\u0644\u062a\u062d\u0648\u064a\u0644 \u0645\u0646 \u0623\u064a \u0645\u062d\u0641\u0638\u0629 \u0625\u0644\u0649 \u0647\u0630\u0627 \u0627\u0644\u0631\u0642\u0645.",
                    "Any wallet can send to this number."
            ));
        }

        addSectionTitle(pickLocalized("\u0623\u0631\u0633\u0644 \u0625\u0644\u064a\u0646\u0627 \u0627\u0644\u0625\u064a\u0635\u0627\u0644", "Send us the receipt"));
        // Must come after the payment section, since it appends to column in order.
        showReceiptSection();

        // The subscription check block is shown only when a key is stored.
        if (SubscriptionManager.hasStoredKey()) {
            Pair subscribeCtx;
            boolean waitingForResponse = this.submitted;
            boolean isActivating = SubscriptionManager.requesting;
            boolean active = SubscriptionManager.isActive();
            String t = SubscriptionManager.status;
            // Not submitted means idle. Once submitted, an active subscription means done; an
            // ongoing request or the "CHECKING" status means checking; "ACTIVATION_REQUIRED" goes
            // back to idle; anything else counts as refused.
            CheckState jWaitingForResponse = !waitingForResponse ? CheckState.IDLE
                    : active ? CheckState.DONE
                    : (isActivating || t.equals("CHECKING")) ? CheckState.CHECKING
                    : t.equals("ACTIVATION_REQUIRED") ? CheckState.IDLE : CheckState.REFUSED;
            switch (jWaitingForResponse) {
                case CHECKING:
                    subscribeCtx = new Pair(pickLocalized("\u23f3 \u062c\u0627\u0631\u064d \u0627\u0644\u062a\u062d\u0642\u0642 \u0645\u0646 \u0627\u0634\u062a\u0631\u0627\u0643\u0643\u2026", "\u23f3 Checking your subscription\u2026"), ThemeManager.getPalette()[0]);
                    break;
                case DONE:
                    subscribeCtx = new Pair(pickLocalized("\u2713 \u0627\u0634\u062a\u0631\u0627\u0643\u0643 \u0641\u0639\u0651\u0627\u0644", "\u2713 Your subscription is active"), ThemeManager.getPalette()[2]);
                    break;
                case REFUSED:
                    subscribeCtx = new Pair(pickLocalized("\u2717 \u0644\u0645 \u064a\u064f\u0641\u0639\u064e\u0651\u0644 \u0628\u0639\u062f \u2022 \u062d\u062f\u0651\u062b \u0645\u0631\u0629 \u0623\u062e\u0631\u0649", "\u2717 Not active yet \u2022 check again"), ThemeManager.getPalette()[4]);
                    break;
                case IDLE:
                    subscribeCtx = new Pair(pickLocalized("\u062a\u062d\u062f\u064a\u062b \u062d\u0627\u0644\u0629 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643", "Refresh subscription status"), ThemeManager.getPalette()[0]);
                    break;
                default:
                    throw new UnreachableStateException();
            }
            View check = createActionButton((String) subscribeCtx.getFirst(), ((Number) subscribeCtx.getSecond()).intValue(), new SubscribeStep(this, 4));
            // Disabled during a check so a second check cannot be started while one is running.
            check.setEnabled(jWaitingForResponse != CheckState.CHECKING);
            LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(-1, dp(48));
            l2.topMargin = dp(8);
            column.addView(check, l2);
            // A pulsing alpha between 1 and 0.5 marks the check in progress. It runs only when
            // reduce motion (ThemeManager.reduceMotion) is off.
            if (jWaitingForResponse == CheckState.CHECKING && !ThemeManager.reduceMotion) {
                ObjectAnimator a = ObjectAnimator.ofFloat(check, "alpha", 1f, 0.5f);
                a.setDuration(550);
                a.setRepeatMode(ValueAnimator.REVERSE);
                a.setRepeatCount(ValueAnimator.INFINITE);
                a.start();
            }
            Pair fin;
            switch (jWaitingForResponse) {
                // Only the done and refused states add a hint under the button: the expiry date,
                // isolated left-to-right, or the status message with reassurance that the receipt
                // will be checked.
                case DONE: {
                    String act = HashUtils.formatFull(pickLocalized("\u0633\u0627\u0631\u064a \u062d\u062a\u0649 ", "Valid until "),
                            "\u2066", AssistantHelper.formatExpiry(SubscriptionManager.account, Translator.translationEnabled), "\u2069");
                    fin = new Pair(act, ThemeManager.getPalette()[2]);
                    break;
                }
                case REFUSED: {
                    String msg2 = HashUtils.prepend(SubscriptionManager.getStatusMessage(),
                            pickLocalized("\n\u0625\u0646 \u062d\u0648\u0651\u0644\u062a \u0627\u0644\u0645\u0628\u0644\u063a \u0648\u0623\u0631\u0633\u0644\u062a \u0627\u0644\u0625\u064a\u0635\u0627\u0644\u060c \u0641\u0633\u0646\u0631\u0627\u062c\u0639 \u0627\u0644\u062a\u062d\u0648\u064a\u0644 \u0648\u0646\u0641\u0639\u0651\u0644 \u062d\u0633\u0627\u0628\u0643 \u0641\u064a \u0623\u0642\u0631\u0628 \u0648\u0642\u062a.",
                                    "\nIf you paid and sent the receipt, we are checking it and will activate your account soon."));
                    fin = new Pair(msg2, ThemeManager.getPalette()[4]);
                    break;
                }
                default:
                    fin = null;
                    break;
            }
            if (fin != null) {
                String text = (String) fin.getFirst();
                int color = ((Number) fin.getSecond()).intValue();
                TextView hint = createText(text, 13.5f, color, true);
                hint.setGravity(17);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.topMargin = dp(6);
                column.addView(hint, params);
            }
        }
        TextView arrow = new TextView(this);
        arrow.setText("\u2304");
        arrow.setTextSize(20f);
        arrow.setTextColor(ThemeManager.getPalette()[0]);
        // The arrow's rotation and the body's visibility both come from supportExpanded, so a
        // rebuild keeps the section open or closed. The header's click listener receives both
        // views.
        arrow.setRotation(supportExpanded ? 180f : 0f);
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(1);
        body.setVisibility(supportExpanded ? View.VISIBLE : View.GONE);
        LinearLayout holder = new LinearLayout(this);
        holder.setGravity(16);
        holder.setPadding(dp(16), 0, dp(16), 0);
        holder.setClickable(true);
        holder.setFocusable(true);
        GradientDrawable border = new GradientDrawable();
        border.setColor(ThemeManager.current.surface);
        border.setCornerRadius(dp(18));
        border.setStroke(dp(1), ThemeManager.getPalette()[0]);
        holder.setBackground(border);

        TextView text = new TextView(this);
        text.setText(pickLocalized("\u0644\u0644\u062f\u0639\u0645 \u0648\u0627\u0644\u0627\u0633\u062a\u0641\u0633\u0627\u0631\u0627\u062a", "Support and questions"));
        text.setTextSize(15f);
        text.setTextColor(ThemeManager.current.text);
        LinearLayout.LayoutParams p17 = new LinearLayout.LayoutParams(0, -2, 1f);
        holder.addView(text, p17);
        holder.addView(arrow);
        holder.setOnClickListener(new ActionClickListener5(this, body, arrow, 8));
        LinearLayout.LayoutParams p16 = new LinearLayout.LayoutParams(-1, dp(54));
        p16.topMargin = dp(18);
        column.addView(holder, p16);
        SupportSectionBuilder.addSupportSection(this, body, true);
        column.addView(body);
        TextView space = createText("CarMate \u2022 \u00a9 Sample Developer", 12f, ThemeManager.current.muted, false);
        space.setGravity(17);
        space.setPadding(0, dp(18), 0, 0);
        column.addView(space);
        // Posted so it runs after the rebuilt column has been laid out, when the old offset can be
        // applied again.
        scroll.post(new ScrollRunnable(scroll, oldScroll, 2));
    }

    // A receipt counts as used when its image hash or its recognized account number was sent before.
    public final boolean isReceiptUsed() {
        // Used receipts are one string set: image hashes are stored with an "h:" prefix and
        // recognized account numbers with an "r:" prefix. A missing set is treated as empty.
        SharedPreferences preferences = VehicleProfiles.getPrefs(this);
        String receiptAccount = null;
        Set<String> usedReceipts = preferences.getStringSet("usedReceipts", null);
        if (usedReceipts == null) {
            usedReceipts = EmptySet.INSTANCE;
        }
        String path = this.receiptKey;
        if (path != null) {
            // Without recognized text only the hash is checked, so a photo that has not been
            // recognized yet can match only by its exact bytes.
            receiptAccount = PaymentReceiptParser.findLongestAccountNumber(path);
        }
        String paymentHash = receiptHash();
        return paymentHash != null && usedReceipts.contains("h:".concat(paymentHash)) || receiptAccount != null && usedReceipts.contains("r:".concat(receiptAccount));
    }

    /**
     * Handles only this screen's pick request with RESULT_OK (-1) and a returned URI. The work
     * runs on a new thread, so reading and decoding the image stays off the main thread.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri imageUri = data != null ? data.getData() : null;
        if (requestCode == this.PICK_IMAGE_REQUEST && resultCode == -1 && imageUri != null) {
            new Thread(new BackgroundTask(this, 11, imageUri)).start();
        }
    }

    /**
     * Theme resolution and setTheme come before super.onCreate so the theme applies to the window.
     * Plan and method are restored from saved state before the first rebuildScreen reads them.
     */
    @Override
    public final void onCreate(Bundle instance) {
        SharedPreferences preferences = VehicleProfiles.getPrefs(this);
        ThemeManager.loadTheme(preferences);
        setTheme(ThemeManager.getThemeResId());
        super.onCreate(instance);
        Translator.translationEnabled = VehicleProfiles.getPrefs(this).getBoolean("english", false);

        if (instance != null) {
            selectedPlan = instance.getString("plan", selectedPlan);
            selectedMethod = instance.getString("method", selectedMethod);
        }
        Window window = getWindow();
        // Draws edge to edge: on API 30 and later through WindowCompat, on older versions through
        // the legacy layout flags. The insets listener set in rebuildScreen then pads the content.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
        } else {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        getWindow().getDecorView().setBackgroundColor(ThemeManager.current.bg);
        rebuildScreen();
    }

    /**
     * Saves only plan and method. Receipt, number and note are not in the bundle; the receipt can
     * come back from the draft file in showReceiptSection.
     */
    @Override
    public final void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putString("plan", selectedPlan);
        out.putString("method", selectedMethod);
    }

    /**
     * Schedules the refresh 30 seconds out and registers the account listener, then invokes it
     * once so the screen matches the current state right away.
     */
    @Override
    public final void onStart() {
        super.onStart();
        this.handler.postDelayed(this.refreshTask, 30000L);
        SubscriptionManager.listeners.add(this.accountListener);
        this.accountListener.invoke();
    }

    /**
     * Removes the pending refresh and the listener registered in onStart. Both must be undone here
     * so a stopped activity gets no callbacks.
     */
    @Override
    public final void onStop() {
        this.handler.removeCallbacks(this.refreshTask);
        SubscriptionManager.listeners.remove(this.accountListener);
        super.onStop();
    }

    /**
     * Builds an outlined button in the accent color; the click is routed to the action through
     * ActionClickListener2.
     */
    public final Button createActionButton(String text, int accentColor, ActionTask onClick) {
        Button button = new Button(this);
        button.setText(text);
        button.setTextSize(14f);
        button.setAllCaps(false);
        button.setTextColor(accentColor);
        button.setBackground(roundedBackground(ThemeManager.current.surface, accentColor, 14));
        button.setOnClickListener(new ActionClickListener2(onClick, 10));
        return button;
    }

    /**
     * The stroke is 2dp and is drawn only when a color is given, so null means a filled shape with
     * no border.
     */
    public final GradientDrawable roundedBackground(int color, Integer strokeColor, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(radiusDp));
        if (strokeColor != null) {
            drawable.setStroke(dp(2), strokeColor.intValue());
        }
        return drawable;
    }

    // Downscales the picked photo and encodes it as a JPEG of at most about 1 MB.
    public final byte[] compressReceipt(Uri uri) {
        // Two passes over the URI: the first reads only the bounds, the second decodes with a
        // power-of-two sample size. Null is returned when a stream cannot be opened, the bounds
        // are not positive or decoding fails. Other throwables are rethrown unchecked.
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream stream = getContentResolver().openInputStream(uri);
            if (stream != null) {
                try {
                    BitmapFactory.decodeStream(stream, null, bounds);
                } catch (Throwable th) {
                    // Closes the stream with the failure attached and then rethrows that failure.
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(stream, th);
                    }
                }
                CloseableKt.closeFinally(stream, null);
            }
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                int sample = 1;
                // Doubles the sample size until the longer side divided by it is at most 3200. For
                // example, 8000 wide needs 4, giving about 2000.
                while ((Math.max(bounds.outWidth, bounds.outHeight) / sample) > 3200) {
                    sample *= 2;
                }
                InputStream stream2 = getContentResolver().openInputStream(uri);
                if (stream2 != null) {
                    Bitmap decoded;
                    try {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inSampleSize = sample;
                        decoded = BitmapFactory.decodeStream(stream2, null, opts);
                    } catch (Throwable th2) {
                        try {
                            throw th2;
                        } finally {
                            CloseableKt.closeFinally(stream2, th2);
                        }
                    }
                    CloseableKt.closeFinally(stream2, null);
                    if (decoded != null) {
                        Bitmap bmp = decoded;
                        // Scales down so the longer side is at most 1600 and never scales up. For
                        // example, 2000 by 1500 gives a ratio of 0.8 and a size of 1600 by 1200.
                        float ratio = Math.min(1.0f, 1600.0f / Math.max(bmp.getWidth(), bmp.getHeight()));
                        if (ratio < 1.0f) {
                            bmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * ratio), (int) (bmp.getHeight() * ratio), true);
                        }
                        int quality = 85;
                        while (true) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
                            // Quality drops in steps of 15 (85, 70, 55, 40) until the output is at
                            // most 1000000 bytes. At 40 the result is returned whatever its size,
                            // so the loop always ends.
                            if (out.size() <= 1000000 || quality <= 40) {
                                return out.toByteArray();
                            }
                            quality -= 15;
                        }
                    }
                }
            }
            return null;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave methods that do not declare it;
        // callers write throw rethrow(th) so the compiler sees that the path ends there.
        throw (T) thrown;
    }
}
