/*
 * Runs one of two background jobs, chosen by which constructor built the task. The MainActivity
 * form sets kind 0: it writes or reads a backup document through the content resolver and posts
 * the outcome to the activity's main handler. The SupportChatActivity form sets kind 1: it fills
 * the activity's feed with one row per support ticket, merging local tickets with the server sync
 * result. The fields are shared between the kinds, so the casts in run only hold when each kind
 * keeps its own pairing of data and extra.
 */
package app.obd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;
import com.meldarel.obd.SupportChatActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.BackupFilesKt;
import app.core.StreamReader;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BackgroundUiTask implements Runnable {
    /**
     * For kind 0 this is the backup request code, where 131 means write; for kind 1 it is the
     * activity generation the tickets were loaded for.
     */
    public final int requestId;
    public final int kind;
    public final Activity activity;
    public final Object data;
    public final Object extra;

    public BackgroundUiTask(int requestId, MainActivity activity, Uri uri, AlertDialog dialog) {
        this.kind = 0;
        this.requestId = requestId;
        this.activity = activity;
        this.data = uri;
        this.extra = dialog;
    }

    public BackgroundUiTask(SupportChatActivity activity, int generation, Serializable tickets, Object syncResult) {
        this.kind = 1;
        this.activity = activity;
        this.requestId = generation;
        this.data = tickets;
        this.extra = syncResult;
    }

    @Override
    public final void run() {
        byte[] backup;
        InputStream input;
        OutputStream output;
        // Any kind other than 0 takes the chat path, so adding another kind needs its own case.
        switch (kind) {
            case 0: {
                Uri uri = (Uri) data;
                AlertDialog dialog = (AlertDialog) extra;
                int selection = requestId;
                MainActivity activity = (MainActivity) this.activity;
                // Every Exception below, including a null stream or a parse error, lands in the
                // outer catch and is reported on the main handler; a Throwable that is not an
                // Exception escapes run.
                try {
                    // Request 131 writes a backup to the chosen document; any other request reads one back.
                    if (selection == 131) {
                        backup = BackupFilesKt.buildBackup(activity);
                        // Mode "wt" truncates the document, so a shorter backup leaves no tail of
                        // an older file behind.
                        output = activity.getContentResolver().openOutputStream(uri, "wt");
                        try {
                            // openOutputStream may return null; throwing here still passes through
                            // closeFinally, which ignores a null stream, and ends in the outer
                            // catch.
                            if (output == null) {
                                throw new IllegalArgumentException("Required value was null.");
                            }
                            output.write(backup);
                            output.flush();
                        } catch (Throwable t) {
                            // closeFinally closes the stream and adds any close failure to t as
                            // suppressed, so the original error is the one rethrown.
                            CloseableKt.closeFinally(output, t);
                            throw t;
                        }
                        CloseableKt.closeFinally(output, null);
                        // Success is posted only after the stream has been flushed and closed.
                        activity.mainHandler.post(new DialogRunnable(dialog, activity, 0));
                    } else {
                        input = activity.getContentResolver().openInputStream(uri);
                        try {
                            if (input == null) {
                                throw new IllegalArgumentException("Required value was null.");
                            }
                            // readBytes is given a cap of 33554432 bytes; reading inside the try
                            // means the input is closed whether the read succeeds or throws.
                            backup = StreamReader.readBytes(input, 33554432);
                        } catch (Throwable t) {
                            CloseableKt.closeFinally(input, t);
                            throw t;
                        }
                        CloseableKt.closeFinally(input, null);
                        // Parsing runs on this thread after the input is closed, and only the
                        // parsed result is handed to RestoreRunnable on the main handler.
                        PreparedSettings document = BackupFilesKt.parseBackup(backup);
                        activity.mainHandler.post(new RestoreRunnable(dialog, activity, document));
                    }
                } catch (Exception ex) {
                    // Failures from writing, reading and parsing all reach the same
                    // BackupResultRunnable, carrying the original exception.
                    activity.mainHandler.post(new BackupResultRunnable(dialog, activity, ex, 0));
                }
                break;
            }
            default: {
                SupportChatActivity activity = (SupportChatActivity) this.activity;
                int generation = requestId;
                Serializable tickets = (Serializable) this.data;
                Object syncResult = this.extra;
                // A result for a dead activity or an older generation is dropped before any view
                // is touched, so a late fetch cannot overwrite a newer list.
                if (activity.isAlive() && activity.generation == generation) {
                    activity.updateUnreadBadge();
                    TextView textView = activity.status;
                    // status and feed are lateinit-style properties: reading one before the
                    // activity assigns it throws UninitializedPropertyAccessException.
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("status");
                        //noinspection ConstantConditions
                        throw null;
                    }
                    // When tickets is an i1.b_2 instance, the list is treated as empty and
                    // showError runs after rendering; otherwise tickets must be a Collection of
                    // Pair values.
                    boolean failed = tickets instanceof i1.b_2;
                    Collection loaded = (Collection) (failed ? null : tickets);
                    String text;
                    // The prompt appears only when there are no tickets or the load failed; with
                    // tickets the text is cleared, so the check below hides the view.
                    if (loaded != null && !loaded.isEmpty()) {
                        text = "";
                    } else {
                        text = SubscriptionManager.localize("ابدأ تذكرة جديدة للتواصل مع فريق MotorPal.", "Start a new ticket to contact the MotorPal team.");
                    }
                    textView.setText(text);
                    // A null sync result, or one that is an i1.b_2 instance, yields no remote
                    // data, and every row then falls back to local-only display.
                    JSONObject syncObject = (JSONObject) (syncResult instanceof i1.b_2 ? null : syncResult);
                    JSONArray snapshot = syncObject != null ? syncObject.optJSONArray("tickets") : null;
                    LinkedHashMap remoteTickets = new LinkedHashMap();
                    if (snapshot != null) {
                        int n = snapshot.length();
                        for (int j = 0; j < n; j++) {
                            JSONObject ticket = snapshot.optJSONObject(j);
                            if (ticket != null) {
                                // Keys come from optString, so a ticket without an id is stored
                                // under an empty string; a repeated id keeps the last object but
                                // the first insertion position.
                                remoteTickets.put(ticket.optString("id"), ticket);
                            }
                        }
                    }
                    TextView status2 = activity.status;
                    if (status2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("status");
                        //noinspection ConstantConditions
                        throw null;
                    }
                    // 8 is View.GONE and 0 is View.VISIBLE, so a blank status takes no layout
                    // space.
                    status2.setVisibility(StringsKt.isBlank(status2.getText()) ? 8 : 0);
                    Iterable threadPairs = failed ? CollectionsKt.emptyList() : (Iterable) tickets;
                    // The remote map goes to the comparator so the order can draw on server data;
                    // sortedWith returns a new list and leaves tickets unchanged.
                    List<Pair> sorted = CollectionsKt.sortedWith(threadPairs, new SortComparator3(1, remoteTickets));
                    // Each pair holds the ticket id first and its title second. Rows are only
                    // appended to feed; nothing here removes earlier children.
                    for (Pair pair : sorted) {
                        String ticketId = (String) pair.getFirst();
                        String title = (String) pair.getSecond();
                        ViewGroup viewGroup = activity.feed;
                        if (viewGroup == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("feed");
                            //noinspection ConstantConditions
                            throw null;
                        }
                        JSONObject remoteTicket = (JSONObject) remoteTickets.get(ticketId);
                        LinearLayout threadRow = new LinearLayout(activity);
                        threadRow.setGravity(16);
                        ((ViewGroup) threadRow).setPadding(activity.dp(14), activity.dp(14), activity.dp(14), activity.dp(14));
                        ColorStateList rippleColor = ColorStateList.valueOf(576017749);
                        GradientDrawable rowBackground = activity.roundedBackground(ThemeManager.current.surface, 18);
                        threadRow.setBackground(new RippleDrawable(rippleColor, rowBackground, null));
                        threadRow.setClickable(true);
                        threadRow.setFocusable(true);
                        // A tap passes this row's ticket id to ClickHandler.
                        threadRow.setOnClickListener(new ClickHandler(10, activity, ticketId));
                        ImageView icon = new ImageView(activity);
                        ChatAction iconType = ChatAction.CHAT;
                        int iconColor = ThemeManager.getPalette()[0];
                        icon.setImageDrawable(new IconDrawable(iconType, iconColor));
                        icon.setPadding(activity.dp(9), activity.dp(9), activity.dp(9), activity.dp(9));
                        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so screen readers skip the icon,
                        // while the unread dot carries its own content description.
                        icon.setImportantForAccessibility(2);
                        icon.setBackground(activity.roundedBackground(SupportChatActivity.accentColor(), 14));
                        FrameLayout avatar = new FrameLayout(activity);
                        avatar.addView(icon, new FrameLayout.LayoutParams(-1, -1));
                        // A remote status of "new" always shows the dot. Otherwise the dot needs
                        // reply_at to be later than the read time stored under "reply-read:" plus
                        // the id in the "chat-delivery" preferences. Example: reply_at 5000
                        // against a stored 4000 shows the dot. A ticket with no remote entry has
                        // reply_at 0, which does not beat the default read time of 0.
                        boolean remoteIsNew = Intrinsics.areEqual(remoteTicket != null ? remoteTicket.optString("status") : null, "new");
                        boolean hasUnread;
                        if (remoteIsNew) {
                            hasUnread = true;
                        } else {
                            AtomicBoolean syncRunning = SupportChatNotifier.syncRunning;
                            long replyAt = remoteTicket != null ? remoteTicket.optLong("reply_at") : 0L;
                            Intrinsics.checkNotNullParameter(ticketId, "id");
                            hasUnread = replyAt > activity.getSharedPreferences("chat-delivery", 0).getLong("reply-read:".concat(ticketId), 0L);
                        }
                        if (hasUnread) {
                            View dot = new View(activity);
                            GradientDrawable dotShape = new GradientDrawable();
                            // Shape 1 is GradientDrawable.OVAL; the stroke in the surface colour
                            // separates the dot from the icon under it.
                            dotShape.setShape(1);
                            dotShape.setColor(-13183079);
                            dotShape.setStroke(activity.dp(2), ThemeManager.current.surface);
                            dot.setBackground(dotShape);
                            String dotDesc = SubscriptionManager.localize("محادثة جديدة أو رد غير مقروء", "New conversation or unread reply");
                            dot.setContentDescription(dotDesc);
                            int dotSizePx = activity.dp(12);
                            int dotSizePx2 = activity.dp(12);
                            // The gravity places the dot in the avatar's top end corner, which is
                            // mirrored in right-to-left layouts.
                            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dotSizePx, dotSizePx2, 8388661);
                            avatar.addView(dot, dotParams);
                        }
                        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(activity.dp(44), activity.dp(44));
                        ((ViewGroup) threadRow).addView(avatar, avatarParams);
                        ViewGroup column = activity.createColumn();
                        TextView titleText = activity.createText(title, 16.0f);
                        // Style 1 is Typeface.BOLD; titles are cut to two lines with a trailing
                        // ellipsis.
                        titleText.setTypeface(titleText.getTypeface(), 1);
                        titleText.setMaxLines(2);
                        titleText.setEllipsize(TextUtils.TruncateAt.END);
                        column.addView(titleText);
                        boolean isNewStatus = Intrinsics.areEqual(remoteTicket != null ? remoteTicket.optString("status") : null, "new");
                        // A "new" ticket already has the dot and gets no status line; a ticket
                        // missing from the remote map gets the on-device label.
                        if (!isNewStatus) {
                            String statusLabel = remoteTicket != null
                                    ? SupportChatActivity.statusLabel(remoteTicket.optString("status"))
                                    : SubscriptionManager.localize("محفوظة على الجهاز", "Saved on this device");
                            TextView statusText = activity.createText(statusLabel, 12.0f);
                            statusText.setTextColor(ThemeManager.getPalette()[0]);
                            column.addView(statusText);
                        }
                        if (remoteTicket != null) {
                            long updatedAt = remoteTicket.optLong("updated_at");
                            // Only a positive updated_at adds a date line; optLong gives 0 for a
                            // missing or unparsable field, so no date is shown then.
                            Long updatedAtOrNull = updatedAt > 0 ? Long.valueOf(updatedAt) : null;
                            if (updatedAtOrNull != null) {
                                Locale arEg;
                                // With translation enabled, dates use US formatting; otherwise
                                // they use Egyptian Arabic month names with Latin digits, as the
                                // nu-latn extension requests.
                                if (Translator.translationEnabled) {
                                    arEg = Locale.US;
                                } else {
                                    arEg = Locale.forLanguageTag("ar-EG-u-nu-latn");
                                    Intrinsics.checkNotNullExpressionValue(arEg, "forLanguageTag(...)");
                                }
                                SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy • h:mm a", arEg);
                                // updated_at is read as epoch milliseconds.
                                String formatted = dateFormat.format(new Date(updatedAtOrNull.longValue()));
                                Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
                                TextView dateText = activity.createText(formatted, 11.0f);
                                dateText.setTextColor(ThemeManager.current.muted);
                                column.addView(dateText);
                            }
                        }
                        // Width 0 with weight 1 lets the text column take whatever space the 44dp
                        // avatar leaves.
                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                        textParams.setMarginStart(activity.dp(12));
                        ((ViewGroup) threadRow).addView(column, textParams);
                        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                        rowParams.topMargin = activity.dp(10);
                        viewGroup.addView(threadRow, rowParams);
                    }
                    // showError runs last, after the status text is set and any rows have been
                    // added.
                    if (failed) {
                        activity.showError();
                    }
                }
                break;
            }
        }
    }
}
