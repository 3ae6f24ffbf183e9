package com.meldarel.obd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.obd.ui.ActionClickListener2;
import app.obd.ui.ActionTask;
import app.obd.ui.AppState;
import app.obd.ui.BackgroundTask;
import app.obd.ui.ChatTimerTask;
import app.obd.ui.DashboardBuilder;
import app.obd.ui.DialogListener;
import app.obd.ui.PendingFile;
import app.obd.ui.BranchLambda;
import app.obd.ui.RecorderInfoListener;
import app.obd.ui.SupportChatAction;
import app.obd.ui.SupportChatClickListener;
import app.obd.ui.SupportChatNotifier;
import app.obd.ui.TaskRunnable;
import app.obd.ui.ThemeManager;
import app.obd.ui.TicketLoadTask;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;
import app.obd.ui.VoicePlayerView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The support chat: the list of the user's tickets, the conversation of one ticket (extra
 * "ticket", or data drivebuddy://messages/&lt;tag&gt; from a notification) and the team's messages.
 * Messages are written with text, file attachments (request 901) and voice recordings; a draft is
 * kept per ticket. Attachments open or are saved (request 902). Network work runs on worker; the
 * open ticket is polled every 15 s (ChatTimerTask).
 */
public final class SupportChatActivity extends Activity {
    /** Values the callbacks read into locals. */
    public static final int NO_VALUE = 0;
    public static final int defaultValue = 0;
    public static final int SNOWBALL = 0;

    /** Up to 4 files, 5 MB each and 12 MB per message. */
    public static final int MAX_FILES = 4;
    public static final int MAX_FILE_BYTES = 5000000;
    public static final int MAX_MESSAGE_BYTES = 12000000;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Network jobs: ticket loads, sends, downloads. */
    public final Executor worker = Executors.newSingleThreadExecutor();
    /** Opening attachments. */
    public final Executor executor = Executors.newSingleThreadExecutor();
    public int generation;

    public LinearLayout root;
    public ViewGroup feed;
    public ScrollView scroll;
    public TextView status;
    public TextView statusView;
    public TextView conversationTitle;
    public TextView conversationState;
    public View loadEarlierButton;
    public EditText input;
    public LinearLayout attachmentsRow;
    public LinearLayout recordingBar;
    public TextView recordingTime;
    public Button messagesButton;

    /** The open ticket, or null on the list. */
    public String ticketId;
    /** The support session of the open conversation; attachments open only with one. */
    public String sessionId;
    /** True while the team's messages are shown. */
    public boolean messagesShown;
    public boolean busy;
    public boolean openingAttachment;
    public final LinkedHashMap messageCache = new LinkedHashMap();
    /** Signature of the rendered conversation, to skip unchanged re-renders. */
    public String draftBody = "";
    public String lastDateLabel = "";
    /** Cursor of the earlier page of the conversation (the "load earlier" button). */
    public String pendingRequest;

    public ArrayList drafts = new ArrayList();
    public Object draftOwner;
    public String requestId = newRequestId();
    public String attemptedRequest;
    public ArrayList attemptedFiles = new ArrayList();

    public MediaRecorder recorder;
    public File recordingFile;
    public long recordStartTime;
    public MediaPlayer player;
    public File playbackFile;
    public VoicePlayerView audioPlayer;
    public byte[] pendingBytes;

    public final ChatTimerTask pollTask = new ChatTimerTask(this, 0);
    public final ChatTimerTask recordingTask = new ChatTimerTask(this, 1);

    @Override
    public final void attachBaseContext(Context base) {
        boolean en = false;
        try {
            en = VehicleProfiles.getPrefs(base).getBoolean("english", false);
        } catch (Exception ignored) {
        }
        if (!en) {
            Configuration config = new Configuration(base.getResources().getConfiguration());
            config.setLayoutDirection(new Locale("ar"));
            base = base.createConfigurationContext(config);
        }
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = VehicleProfiles.getPrefs(this);
        ThemeManager.loadTheme(prefs);
        ThemeManager.reduceMotion = prefs.getBoolean("reduceMotion", false);
        setTheme(ThemeManager.getThemeResId());
        super.onCreate(savedInstanceState);
        Translator.translationEnabled = prefs.getBoolean("english", false);
        getWindow().setStatusBarColor(ThemeManager.current.bg);
        getWindow().setNavigationBarColor(ThemeManager.current.bg);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ThemeManager.current.bg);
        root.setFitsSystemWindows(true);
        root.setLayoutDirection(Translator.translationEnabled ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
        setContentView(root);
        openFromIntent(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (recorder != null) {
            cancelRecording();
        }
        saveDraft();
        openFromIntent(intent);
    }

    /** A ticket from the extra or the notification data, a team message, or the ticket list. */
    public final void openFromIntent(Intent intent) {
        String ticket = intent != null ? intent.getStringExtra("ticket") : null;
        Uri data = intent != null ? intent.getData() : null;
        if (ticket == null && data != null && "drivebuddy".equals(data.getScheme())) {
            String tag = data.getLastPathSegment();
            if (tag != null && tag.startsWith("support:")) {
                ticket = tag.substring("support:".length());
            }
        }
        if (ticket != null && !ticket.trim().isEmpty()) {
            showTicket(ticket);
            return;
        }
        if (intent != null && intent.hasExtra("message_id")) {
            showMessagesScreen();
            String title = intent.getStringExtra("message_title");
            String body = intent.getStringExtra("message_body");
            if (body != null) {
                new AlertDialog.Builder(this).setTitle(title).setMessage(body).setPositiveButton(localize("إغلاق", "Close"), null).show();
            }
            return;
        }
        showTicketsScreen();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (ticketId != null) {
            SupportChatNotifier.activeTicketId = ticketId;
            mainHandler.removeCallbacks(pollTask);
            mainHandler.postDelayed(pollTask, 15000L);
        } else if (!messagesShown) {
            worker.execute(new BackgroundTask(this, generation, 0));
        }
    }

    @Override
    public final void onPause() {
        mainHandler.removeCallbacks(pollTask);
        SupportChatNotifier.activeTicketId = null;
        saveDraft();
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        if (recorder != null) {
            cancelRecording();
        }
        releasePlayback();
        if (audioPlayer != null) {
            audioPlayer.reset();
            audioPlayer = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        handleBack();
    }

    /** Back: a recording is cancelled, a ticket or the messages go to the list, the list closes. */
    public final void handleBack() {
        if (recorder != null) {
            cancelRecording();
            return;
        }
        if (ticketId != null && input != null && (!input.getText().toString().trim().isEmpty() || !drafts.isEmpty())) {
            saveDraft();
            new AlertDialog.Builder(this).setMessage(localize("الاحتفاظ بالرسالة غير المرسلة كمسودة؟", "Keep the unsent message as a draft?"))
                    .setPositiveButton(localize("احتفاظ", "Keep"), new BackToList(this))
                    .setNegativeButton(localize("حذف", "Discard"), new DialogListener(this, 0)).show();
            return;
        }
        if (ticketId != null || messagesShown) {
            saveDraft();
            showTicketsScreen();
            return;
        }
        finish();
    }

    /** Keeps the draft and goes back to the ticket list. */
    public static final class BackToList implements android.content.DialogInterface.OnClickListener {
        public final SupportChatActivity activity;

        public BackToList(SupportChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            activity.showTicketsScreen();
        }
    }

    public final boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    // ---------------------------------------------------------------------------------------
    // Views
    // ---------------------------------------------------------------------------------------

    public static String localize(String ar, String en) {
        return Translator.translationEnabled ? en : ar;
    }

    public final int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public final GradientDrawable roundedBackground(int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(radiusDp));
        return drawable;
    }

    /** A light tint of the theme colour, behind icons drawn in the theme colour. */
    public static int accentColor() {
        int accent = ThemeManager.getPalette()[0];
        return Color.argb(40, Color.red(accent), Color.green(accent), Color.blue(accent));
    }

    public final ViewGroup createColumn() {
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(dp(12), dp(2), dp(12), dp(2));
        return column;
    }

    public final TextView createText(String text, float sizeSp) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(ThemeManager.current.text);
        return view;
    }

    public final TextView createPlainText(String text, float sizeSp) {
        TextView view = createText(text, sizeSp);
        view.setPadding(dp(4), dp(8), dp(4), dp(4));
        return view;
    }

    private Button button(String label, boolean primary, Object action) {
        Button button = new Button(this);
        button.setText(label);
        button.setAllCaps(false);
        button.setTextColor(primary ? Color.WHITE : ThemeManager.current.text);
        button.setBackground(roundedBackground(primary ? ThemeManager.getPalette()[0] : ThemeManager.current.surface, 14));
        button.setOnClickListener(new ActionClickListener2(MainActivity.asTask(action), 12));
        return button;
    }

    /** Header with a back button, a title and an optional status line under it. */
    private LinearLayout header(String title) {
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(8), dp(8), dp(12), dp(4));
        Button back = button(Translator.translationEnabled ? "‹" : "›", false, new SupportChatAction(this, 1));
        bar.addView(back, new LinearLayout.LayoutParams(dp(48), dp(44)));
        LinearLayout titles = new LinearLayout(this);
        titles.setOrientation(LinearLayout.VERTICAL);
        titles.setPadding(dp(10), 0, dp(10), 0);
        conversationTitle = createText(title, 18f);
        conversationTitle.setTypeface(Typeface.DEFAULT_BOLD);
        conversationTitle.setMaxLines(2);
        titles.addView(conversationTitle);
        conversationState = createText("", 12.5f);
        conversationState.setTextColor(ThemeManager.getPalette()[0]);
        titles.addView(conversationState);
        bar.addView(titles, new LinearLayout.LayoutParams(0, -2, 1f));
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        return bar;
    }

    private void buildFeed() {
        status = createText("", 13f);
        status.setTextColor(ThemeManager.current.muted);
        status.setPadding(dp(16), dp(4), dp(16), dp(4));
        statusView = status;
        root.addView(status);
        scroll = new ScrollView(this);
        scroll.setFillViewport(true);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(dp(12), dp(4), dp(12), dp(12));
        feed = column;
        scroll.addView(column, new ViewGroup.LayoutParams(-1, -2));
    }

    // ---------------------------------------------------------------------------------------
    // The ticket list and the team's messages
    // ---------------------------------------------------------------------------------------

    public final void showTicketsScreen() {
        ticketId = null;
        sessionId = null;
        messagesShown = false;
        SupportChatNotifier.activeTicketId = null;
        mainHandler.removeCallbacks(pollTask);
        releasePlayback();
        root.removeAllViews();
        header(localize("الدعم", "Support"));
        LinearLayout actions = new LinearLayout(this);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.setPadding(dp(12), dp(4), dp(12), dp(4));
        actions.addView(button(localize("تذكرة جديدة", "New ticket"), true, new SupportChatAction(this, 4)), new LinearLayout.LayoutParams(0, dp(46), 1f));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(46), 1f);
        lp.setMarginStart(dp(6));
        actions.addView(button(localize("أسئلة شائعة", "FAQs"), false, new SupportChatAction(this, 3)), lp);
        messagesButton = button(localize("رسائل الفريق", "Team messages"), false, new SupportChatAction(this, 2));
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, dp(46), 1f);
        lp2.setMarginStart(dp(6));
        actions.addView(messagesButton, lp2);
        root.addView(actions);
        buildFeed();
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
        status.setText(localize("جارٍ التحميل…", "Loading…"));
        updateUnreadBadge();
        generation++;
        worker.execute(new BackgroundTask(this, generation, 1));
    }

    /** The team's messages, newest first; opening one marks it read. */
    public final void showMessagesScreen() {
        ticketId = null;
        messagesShown = true;
        mainHandler.removeCallbacks(pollTask);
        root.removeAllViews();
        header(localize("رسائل الفريق", "Team messages"));
        buildFeed();
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
        renderFeed();
    }

    /** Redraws what is shown: the open ticket, the team's messages or the ticket list. */
    public final void renderFeed() {
        if (ticketId != null) {
            sendPending(false);
            return;
        }
        if (!messagesShown) {
            generation++;
            worker.execute(new BackgroundTask(this, generation, 1));
            return;
        }
        feed.removeAllViews();
        List messages = SupportChatNotifier.loadStoredMessages(this);
        if (messages.isEmpty()) {
            status.setText(localize("لا توجد رسائل بعد.", "No messages yet."));
            status.setVisibility(View.VISIBLE);
            return;
        }
        status.setVisibility(View.GONE);
        for (int i = messages.size() - 1; i >= 0; i--) {
            JSONObject message = (JSONObject) messages.get(i);
            boolean unread = SupportChatNotifier.hasUnread(this, message);
            TextView row = createText((unread ? "● " : "") + message.optString("title"), 15f);
            row.setTypeface(unread ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            row.setPadding(dp(14), dp(12), dp(14), dp(12));
            row.setBackground(roundedBackground(ThemeManager.current.surface, 16));
            row.setOnClickListener(new MessageOpen(this, message));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            lp.topMargin = dp(6);
            feed.addView(row, lp);
        }
    }

    /** Opens one of the team's messages and stores its read receipt. */
    public static final class MessageOpen implements View.OnClickListener {
        public final SupportChatActivity activity;
        public final JSONObject message;

        public MessageOpen(SupportChatActivity activity, JSONObject message) {
            this.activity = activity;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            long stamp = message.optLong("delivery_stamp", message.optLong("created_at"));
            activity.getSharedPreferences("chat-delivery", 0).edit()
                    .putLong(SupportChatNotifier.readReceiptKey(activity, message.optString("id")), stamp).apply();
            new AlertDialog.Builder(activity).setTitle(message.optString("title")).setMessage(message.optString("body"))
                    .setPositiveButton(localize("إغلاق", "Close"), null).show();
            activity.renderFeed();
            activity.updateUnreadBadge();
        }
    }

    /** The number of unread team messages on the messages button. */
    public final void updateUnreadBadge() {
        if (messagesButton == null) {
            return;
        }
        int unread = 0;
        for (Object item : SupportChatNotifier.loadStoredMessages(this)) {
            if (SupportChatNotifier.hasUnread(this, (JSONObject) item)) {
                unread++;
            }
        }
        messagesButton.setText(localize("رسائل الفريق", "Team messages") + (unread > 0 ? " (" + unread + ")" : ""));
    }

    /** Shown name of a ticket status. */
    public static String statusLabel(String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case "new":
                return localize("جديدة", "New");
            case "open":
                return localize("مفتوحة", "Open");
            case "answered":
            case "replied":
                return localize("تم الرد", "Answered");
            case "pending":
            case "waiting":
                return localize("بانتظار ردك", "Waiting for you");
            case "closed":
                return localize("مغلقة", "Closed");
            case "resolved":
                return localize("تم الحل", "Resolved");
            default:
                return status;
        }
    }

    // ---------------------------------------------------------------------------------------
    // A conversation
    // ---------------------------------------------------------------------------------------

    /** Opens a ticket: its messages, the draft kept for it and the composer. */
    public final void showTicket(String ticketId) {
        this.ticketId = ticketId;
        this.sessionId = ticketId;
        messagesShown = false;
        SupportChatNotifier.activeTicketId = ticketId;
        getSharedPreferences("chat-delivery", 0).edit().putLong("reply-read:" + ticketId, System.currentTimeMillis()).apply();
        messageCache.clear();
        draftBody = "";
        lastDateLabel = "";
        pendingRequest = null;
        root.removeAllViews();
        header(localize("المحادثة", "Conversation"));
        buildFeed();
        Button earlier = button(localize("تحميل رسائل أقدم", "Load earlier messages"), false, new SupportChatAction(this, 5));
        earlier.setVisibility(View.GONE);
        loadEarlierButton = earlier;
        feedContainer(earlier);
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
        HorizontalScrollView chips = new HorizontalScrollView(this);
        attachmentsRow = new LinearLayout(this);
        attachmentsRow.setOrientation(LinearLayout.HORIZONTAL);
        attachmentsRow.setPadding(dp(8), 0, dp(8), 0);
        chips.addView(attachmentsRow);
        root.addView(chips);
        recordingBar = new LinearLayout(this);
        recordingBar.setGravity(Gravity.CENTER_VERTICAL);
        recordingBar.setPadding(dp(12), dp(4), dp(12), dp(4));
        recordingBar.setVisibility(View.GONE);
        recordingTime = createText("● 00:00", 15f);
        recordingTime.setTextColor(ThemeManager.getPalette()[4]);
        recordingBar.addView(recordingTime, new LinearLayout.LayoutParams(0, -2, 1f));
        Button stop = new Button(this);
        stop.setText(localize("إيقاف وإرفاق", "Stop and attach"));
        stop.setAllCaps(false);
        stop.setOnClickListener(new RecordingStop(this));
        recordingBar.addView(stop);
        root.addView(recordingBar);
        LinearLayout composer = new LinearLayout(this);
        composer.setGravity(Gravity.CENTER_VERTICAL);
        composer.setPadding(dp(8), dp(4), dp(8), dp(8));
        composer.addView(button("📎", false, new SupportChatAction(this, 6)), new LinearLayout.LayoutParams(dp(46), dp(46)));
        composer.addView(button("🎤", false, new SupportChatAction(this, 7)), new LinearLayout.LayoutParams(dp(46), dp(46)));
        input = new EditText(this);
        input.setHint(localize("اكتب رسالتك", "Your message"));
        input.setTextColor(ThemeManager.current.text);
        input.setMaxLines(5);
        composer.addView(input, new LinearLayout.LayoutParams(0, -2, 1f));
        composer.addView(button(localize("إرسال", "Send"), true, new SupportChatAction(this, 0)), new LinearLayout.LayoutParams(-2, dp(46)));
        root.addView(composer);
        loadDraft();
        busy = true;
        status.setText(localize("جارٍ التحميل…", "Loading…"));
        worker.execute(new TicketLoadTask(this, ticketId, null, false, 1));
        mainHandler.removeCallbacks(pollTask);
        mainHandler.postDelayed(pollTask, 15000L);
    }

    /** The feed of a conversation sits under the "load earlier" button. */
    private void feedContainer(View earlier) {
        LinearLayout outer = new LinearLayout(this);
        outer.setOrientation(LinearLayout.VERTICAL);
        ViewGroup inner = feed;
        scroll.removeAllViews();
        outer.addView(earlier, new LinearLayout.LayoutParams(-1, dp(44)));
        outer.addView(inner, new LinearLayout.LayoutParams(-1, -2));
        scroll.addView(outer, new ViewGroup.LayoutParams(-1, -2));
    }

    /**
     * Refreshes the open ticket: force loads the earlier page (the cursor in pendingRequest),
     * otherwise the newest messages are fetched (polling and after a send).
     */
    public final void sendPending(boolean force) {
        if (ticketId == null || busy) {
            return;
        }
        busy = true;
        if (force && pendingRequest != null) {
            worker.execute(new TicketLoadTask(this, ticketId, pendingRequest, true, 1));
        } else {
            worker.execute(new TicketLoadTask(this, ticketId, null, false, 1));
        }
    }

    /**
     * One bubble of the conversation: the team's on one side, the user's on the other, with a
     * date line when the day changes, its attachments and voice messages under the text.
     */
    public final void addChatBubble(String text, long createdAt, boolean fromStaff, JSONObject message) {
        long millis = createdAt > 0 && createdAt < 100000000000L ? createdAt * 1000L : createdAt;
        if (millis > 0) {
            String day = new SimpleDateFormat("d MMM yyyy", Translator.translationEnabled ? Locale.US : Locale.forLanguageTag("ar-EG-u-nu-latn")).format(new Date(millis));
            if (!day.equals(lastDateLabel)) {
                lastDateLabel = day;
                TextView date = createText(day, 12f);
                date.setTextColor(ThemeManager.current.muted);
                date.setGravity(Gravity.CENTER);
                date.setPadding(0, dp(10), 0, dp(4));
                feed.addView(date, new LinearLayout.LayoutParams(-1, -2));
            }
        }
        LinearLayout bubble = new LinearLayout(this);
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setPadding(dp(12), dp(8), dp(12), dp(8));
        bubble.setBackground(roundedBackground(fromStaff ? ThemeManager.current.surface : accentColor(), 16));
        if (text != null && !text.isEmpty()) {
            TextView body = createText(text, 15f);
            body.setTextIsSelectable(false);
            bubble.addView(body);
        }
        if (message != null) {
            JSONArray attachments = message.optJSONArray("attachments");
            if (attachments != null) {
                for (int i = 0; i < attachments.length(); i++) {
                    JSONObject attachment = attachments.optJSONObject(i);
                    if (attachment == null) {
                        continue;
                    }
                    if (attachment.optString("mime").startsWith("audio/")) {
                        VoicePlayerView voice = new VoicePlayerView(this, new DashboardBuilder(this, ticketId, attachment), new BranchLambda(6, this));
                        bubble.addView(voice, new LinearLayout.LayoutParams(-1, -2));
                    } else {
                        TextView file = createText("📎 " + attachment.optString("name"), 14f);
                        file.setTextColor(ThemeManager.getPalette()[0]);
                        file.setPadding(0, dp(6), 0, dp(2));
                        file.setOnClickListener(new SupportChatClickListener(this, attachment, 1));
                        bubble.addView(file);
                    }
                }
            }
            bubble.setOnLongClickListener(new DetailLongPress(this, message));
        }
        if (millis > 0) {
            TextView time = createText(new SimpleDateFormat("h:mm a", Locale.US).format(new Date(millis)), 11f);
            time.setTextColor(ThemeManager.current.muted);
            bubble.addView(time);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.topMargin = dp(4);
        lp.gravity = fromStaff ? Gravity.START : Gravity.END;
        feed.addView(bubble, lp);
    }

    /** A long press on a bubble shows its details. */
    public static final class DetailLongPress implements View.OnLongClickListener {
        public final SupportChatActivity activity;
        public final JSONObject message;

        public DetailLongPress(SupportChatActivity activity, JSONObject message) {
            this.activity = activity;
            this.message = message;
        }

        @Override
        public boolean onLongClick(View v) {
            new SupportChatClickListener(activity, message, 0).onClick(v);
            return true;
        }
    }

    /** Sender, time, delivery state and id of one message; the text can be copied. */
    public final void showMessageDetail(JSONObject message) {
        boolean staff = "staff".equals(message.optString("sender"));
        long created = message.optLong("created_at");
        long millis = created > 0 && created < 100000000000L ? created * 1000L : created;
        String text = localize("من: ", "From: ") + (staff ? localize("فريق الدعم", "Support team") : localize("أنت", "You")) + "\n"
                + localize("الوقت: ", "Time: ") + (millis > 0 ? MainActivity.formatTimestamp(millis) : "—") + "\n"
                + localize("الحالة: ", "State: ") + statusLabel(message.optString("status", "sent")) + "\n"
                + "ID: " + message.optString("id");
        new AlertDialog.Builder(this).setTitle(localize("تفاصيل الرسالة", "Message details")).setMessage(text)
                .setPositiveButton(localize("نسخ النص", "Copy text"), new CopyText(this, message.optString("body")))
                .setNegativeButton(localize("إغلاق", "Close"), null).show();
    }

    /** Copies a message's text. */
    public static final class CopyText implements android.content.DialogInterface.OnClickListener {
        public final Context context;
        public final String text;

        public CopyText(Context context, String text) {
            this.context = context;
            this.text = text;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("message", text));
            }
        }
    }

    /** The generic network/file error of the chat. */
    public final void showError() {
        openingAttachment = false;
        if (status != null) {
            status.setText(localize("حدث خطأ، تحقق من الاتصال وأعد المحاولة.", "Something went wrong; check the connection and retry."));
            status.setVisibility(View.VISIBLE);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Drafts and attachments
    // ---------------------------------------------------------------------------------------

    /** A new idempotency id for a send (also used in temporary file names). */
    public static String newRequestId() {
        return UUID.randomUUID().toString();
    }

    /** Where the draft attachments live until they are sent or removed. */
    private File draftFolder() {
        return new File(getFilesDir(), "chat-drafts");
    }

    /**
     * Keeps the typed text and the attachments of the open ticket in prefs "chat-drafts" under
     * the ticket id (SupportTask removes that key, and the files, once the message is sent).
     */
    public final void saveDraft() {
        if (ticketId == null || input == null) {
            return;
        }
        SharedPreferences prefs = getSharedPreferences("chat-drafts", 0);
        String text = input.getText().toString();
        if (text.trim().isEmpty() && drafts.isEmpty()) {
            prefs.edit().remove(ticketId).apply();
            draftOwner = null;
            return;
        }
        try {
            JSONArray files = new JSONArray();
            for (Object item : drafts) {
                PendingFile draft = (PendingFile) item;
                files.put(new JSONObject().put("id", draft.id).put("name", draft.name).put("path", draft.file.getAbsolutePath()).put("uploaded", draft.uploaded));
            }
            prefs.edit().putString(ticketId, new JSONObject().put("text", text).put("files", files).toString()).apply();
            draftOwner = ticketId;
        } catch (Exception ignored) {
            // A draft that cannot be encoded is not kept; the screen still shows it.
        }
    }

    private void loadDraft() {
        drafts.clear();
        String text = "";
        try {
            JSONObject saved = new JSONObject(getSharedPreferences("chat-drafts", 0).getString(ticketId, "{}"));
            text = saved.optString("text");
            JSONArray files = saved.optJSONArray("files");
            for (int i = 0; files != null && i < files.length(); i++) {
                JSONObject item = files.getJSONObject(i);
                File file = new File(item.getString("path"));
                if (file.isFile()) {
                    drafts.add(new PendingFile(item.getString("id"), item.getString("name"), file, item.optBoolean("uploaded")));
                }
            }
        } catch (Exception ignored) {
            // An unreadable draft starts empty.
        }
        input.setText(text);
        draftOwner = text.trim().isEmpty() && drafts.isEmpty() ? null : ticketId;
        refreshAttachments();
    }

    /** Deletes the open ticket's draft: its text, its attachments and their files. */
    public final void clearDrafts() {
        for (Object item : drafts) {
            ((PendingFile) item).file.delete();
        }
        drafts.clear();
        if (input != null) {
            input.setText("");
        }
        if (ticketId != null) {
            getSharedPreferences("chat-drafts", 0).edit().remove(ticketId).apply();
        }
        draftOwner = null;
        refreshAttachments();
    }

    /** Adds a picked or recorded file to the draft; throws when it breaks the size limits. */
    public final void addDraftFile(String name, byte[] bytes) throws java.io.IOException {
        long total = bytes.length;
        for (Object item : drafts) {
            total += ((PendingFile) item).file.length();
        }
        if (drafts.size() >= MAX_FILES || bytes.length > MAX_FILE_BYTES || total > MAX_MESSAGE_BYTES) {
            throw new IllegalStateException("attachment limit");
        }
        File folder = draftFolder();
        folder.mkdirs();
        String id = newRequestId();
        File file = new File(folder, id);
        Files.write(file.toPath(), bytes);
        drafts.add(new PendingFile(id, name, file, false));
        refreshAttachments();
        saveDraft();
    }

    /** The chips of the draft's attachments; a tap removes one (ActionTask 8). */
    public final void refreshAttachments() {
        if (attachmentsRow == null) {
            return;
        }
        attachmentsRow.removeAllViews();
        for (Object item : drafts) {
            PendingFile draft = (PendingFile) item;
            TextView chip = createText("✕ " + draft.name, 13f);
            chip.setPadding(dp(10), dp(6), dp(10), dp(6));
            chip.setBackground(roundedBackground(ThemeManager.current.surface, 14));
            chip.setOnClickListener(new ActionClickListener2(MainActivity.asTask(new ActionTask(this, draft, 8)), 12));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
            lp.setMarginEnd(dp(6));
            attachmentsRow.addView(chip, lp);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data != null ? data.getData() : null;
        if (requestCode == 901) {
            if (resultCode == RESULT_OK && uri != null) {
                busy = true;
                status.setText(localize("جارٍ تجهيز المرفق…", "Preparing the attachment…"));
                worker.execute(new app.update.BackgroundTask(this, 14, uri));
            }
            return;
        }
        if (requestCode == 902) {
            byte[] bytes = pendingBytes;
            pendingBytes = null;
            if (resultCode == RESULT_OK && uri != null && bytes != null) {
                worker.execute(new TaskRunnable(this, uri, bytes, 16));
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Voice messages
    // ---------------------------------------------------------------------------------------

    /** Records a voice message (at most 5 minutes); it is attached when stopped. */
    public final void startRecording() {
        if (recorder != null || busy || ticketId == null) {
            return;
        }
        if (checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 903);
            return;
        }
        releasePlayback();
        File file = new File(getCacheDir(), "chat-rec-" + newRequestId() + ".m4a");
        MediaRecorder rec = new MediaRecorder();
        try {
            rec.setAudioSource(MediaRecorder.AudioSource.MIC);
            rec.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            rec.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            rec.setAudioEncodingBitRate(64000);
            rec.setAudioSamplingRate(44100);
            rec.setMaxDuration(300000);
            rec.setMaxFileSize(MAX_FILE_BYTES);
            rec.setOutputFile(file.getAbsolutePath());
            rec.setOnInfoListener(new RecorderInfoListener(this));
            rec.prepare();
            rec.start();
        } catch (Exception e) {
            rec.release();
            file.delete();
            showError();
            return;
        }
        recorder = rec;
        recordingFile = file;
        recordStartTime = SystemClock.elapsedRealtime();
        recordingBar.setVisibility(View.VISIBLE);
        input.setEnabled(false);
        mainHandler.post(recordingTask);
    }

    /** Stops the recording and attaches it to the draft. */
    public final void stopRecording() {
        MediaRecorder rec = recorder;
        if (rec == null) {
            return;
        }
        recorder = null;
        mainHandler.removeCallbacks(recordingTask);
        boolean ok = true;
        try {
            rec.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        rec.release();
        recordingBar.setVisibility(View.GONE);
        input.setEnabled(true);
        File file = recordingFile;
        recordingFile = null;
        if (!ok || file == null) {
            if (file != null) {
                file.delete();
            }
            showError();
            return;
        }
        try {
            String name = "voice-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".m4a";
            addDraftFile(name, Files.readAllBytes(file.toPath()));
        } catch (IllegalStateException e) {
            status.setText(localize("حتى ٤ ملفات، ٥ ميجابايت للملف و١٢ ميجابايت للرسالة.", "Up to 4 files, 5 MB each and 12 MB per message."));
        } catch (Exception e) {
            showError();
        } finally {
            file.delete();
        }
    }

    private void cancelRecording() {
        MediaRecorder rec = recorder;
        recorder = null;
        mainHandler.removeCallbacks(recordingTask);
        if (rec != null) {
            try {
                rec.stop();
            } catch (RuntimeException ignored) {
            }
            rec.release();
        }
        if (recordingFile != null) {
            recordingFile.delete();
            recordingFile = null;
        }
        if (recordingBar != null) {
            recordingBar.setVisibility(View.GONE);
        }
        if (input != null) {
            input.setEnabled(true);
        }
    }

    /** The stop button of the recording bar. */
    public static final class RecordingStop implements View.OnClickListener {
        public final SupportChatActivity activity;

        public RecordingStop(SupportChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.stopRecording();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 903) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecording();
            } else {
                status.setText(localize("اسمح بالميكروفون لتسجيل رسالة صوتية.", "Allow the microphone to record a voice message."));
            }
        }
    }

    /** Releases the voice message player and its temporary file. */
    public final void releasePlayback() {
        MediaPlayer current = player;
        player = null;
        if (current != null) {
            try {
                current.stop();
            } catch (RuntimeException ignored) {
            }
            current.release();
        }
        File file = playbackFile;
        playbackFile = null;
        if (file != null) {
            file.delete();
        }
    }
}
