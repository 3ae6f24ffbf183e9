/*
 * Loads a support ticket in two steps that share this class. The non-zero mode fetches the ticket
 * JSON, wraps any failure in an i1.b_2 value and posts a mode-0 copy carrying that result through
 * runOnUiThread. Mode 0 applies the result only if the activity is alive and still shows the same
 * ticket: it merges messages into the activity's cache, redraws the feed when its content
 * signature changed, records the newest staff reply time in preferences and cancels that ticket's
 * notification. Everything that persists between loads lives on the activity (busy, draftBody,
 * pendingRequest, messageCache, lastDateLabel), not in this object.
 */
package app.obd.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldarel.obd.SupportChatActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TicketLoadTask implements Runnable {

    /**
     * Activity whose views, cache and flags mode 0 updates.
     */
    public final SupportChatActivity activity;

    /**
     * Ticket this load belongs to; compared with the activity's open ticket before anything is
     * applied.
     */
    public final String ticketId;

    /**
     * Lets mode 0 replace the paging cursor after the first render, and is passed on to the scroll
     * runnable.
     */
    public final boolean refresh;

    /**
     * In the fetch mode, the before cursor as a String or null; in mode 0, either a JSONObject
     * ticket or an i1.b_2 failure.
     */
    public final Object payload;

    /**
     * 0 applies a result on the UI thread; any other value performs the fetch.
     */
    public final int mode;

    /**
     * The argument order puts payload before refresh, unlike the field order.
     */
    public TicketLoadTask(SupportChatActivity activity, String ticketId, Object payload, boolean refresh, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.ticketId = ticketId;
        this.payload = payload;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        String suffix = "";
        Object payload = this.payload;
        switch (this.mode) {
            case 0: {
                SupportChatActivity activity = this.activity;
                // busy is cleared before the alive and ticket checks, so even a discarded result
                // ends the busy state.
                activity.busy = false;
                if (activity.isAlive()) {
                    String openTicketId = activity.ticketId;
                    String ticketId = this.ticketId;
                    // A result for a ticket the user has since left is dropped apart from clearing
                    // busy.
                    if (Intrinsics.areEqual(openTicketId, ticketId)) {
                        if (!(payload instanceof i1.b_2)) {
                            JSONObject ticket = (JSONObject) payload;
                            TextView title = activity.conversationTitle;
                            // Each late-initialised view is checked, and Kotlin's
                            // uninitialized-property exception is thrown if it was never assigned.
                            if (title == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("conversationTitle");
                                throw null;
                            }

                            title.setText(ticket.optString("subject"));
                            TextView conversationState = activity.conversationState;
                            if (conversationState == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("conversationState");
                                throw null;
                            }

                            String statusText = ticket.optString("status");
                            Intrinsics.checkNotNullExpressionValue(statusText, "optString(...)");
                            conversationState.setText(SupportChatActivity.statusLabel(statusText));
                            TextView status = activity.status;
                            if (status == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("status");
                                throw null;
                            }

                            status.setText("");
                            int rendered = activity.draftBody.length();
                            boolean refresh = this.refresh;
                            // The cursor is replaced only on the first render (empty draftBody) or
                            // a refresh; a blank value or the literal string null, which optString
                            // returns for a JSON null, means no earlier page.
                            if (rendered == 0 || refresh) {
                                String cursor = ticket.optString("next_cursor");
                                Intrinsics.checkNotNull(cursor);
                                activity.pendingRequest = StringsKt.isBlank(cursor) || cursor.equals("null") ? null : cursor;
                            }

                            View earlierButton = activity.loadEarlierButton;
                            if (earlierButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("earlierButton");
                                throw null;
                            }

                            // 8 and 0 are View.GONE and View.VISIBLE, so the load-earlier button
                            // shows only while a cursor remains.
                            earlierButton.setVisibility(activity.pendingRequest == null ? 8 : 0);
                            JSONArray messages = ticket.optJSONArray("messages");
                            LinkedHashMap cache = activity.messageCache;
                            // Messages are stored by id; a repeated id replaces the value but
                            // keeps its first-insertion position in the LinkedHashMap.
                            if (messages != null) {
                                int count = messages.length();

                                for (int i = 0; i < count; i++) {
                                    JSONObject message = messages.optJSONObject(i);
                                    if (message != null) {
                                        cache.put(message.optString("id"), message);
                                    }
                                }
                            }

                            JSONArray changes = ticket.optJSONArray("message_changes");
                            // Changes only replace messages already in the cache; a change with an
                            // unknown id is ignored.
                            if (changes != null) {
                                int count = changes.length();

                                for (int i = 0; i < count; i++) {
                                    JSONObject change = changes.optJSONObject(i);
                                    if (change != null && cache.containsKey(change.optString("id"))) {
                                        cache.put(change.optString("id"), change);
                                    }
                                }
                            }

                            Collection values = cache.values();
                            String body = ticket.optString("body");
                            // The signature is the string form of all cached messages followed by
                            // the ticket body; when it equals draftBody the feed is left
                            // untouched.
                            String signature = values + body;
                            if (!Intrinsics.areEqual(signature, activity.draftBody)) {
                                View scroll = activity.scroll;
                                if (scroll == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("scroll");
                                    throw null;
                                }

                                // Scroll offset and feed height are captured before the redraw and
                                // handed to ScrollRunnable2.
                                int scrollY = scroll.getScrollY();
                                View feed = activity.feed;
                                if (feed == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("feed");
                                    throw null;
                                }

                                int height = feed.getHeight();
                                boolean stickToBottom;
                                // On a later render the feed follows new messages only when less
                                // than dp(80) lies below the viewport; e.g. feed height 2000,
                                // scrollY 1200 and viewport 700 leave 100 below, which with dp(80)
                                // at 80 keeps stickToBottom false. The first render always sticks.
                                if (activity.draftBody.length() != 0) {
                                    View currentFeed = activity.feed;
                                    if (currentFeed == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("feed");
                                        throw null;
                                    }

                                    int feedHeight = currentFeed.getHeight();
                                    View currentScroll = activity.scroll;
                                    if (currentScroll == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("scroll");
                                        throw null;
                                    }

                                    int remaining = feedHeight - currentScroll.getScrollY();
                                    View scrollView = activity.scroll;
                                    if (scrollView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("scroll");
                                        throw null;
                                    }

                                    // Only follow new messages when the user is already near the bottom.
                                    if (remaining - scrollView.getHeight() >= activity.dp(80)) {
                                        stickToBottom = false;
                                    } else {
                                        stickToBottom = true;
                                    }
                                } else {
                                    stickToBottom = true;
                                }

                                // draftBody holds the signature, which the empty check and the
                                // comparison above read on the next load.
                                activity.draftBody = signature;
                                ViewGroup feedGroup = activity.feed;
                                if (feedGroup == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("feed");
                                    throw null;
                                }

                                // The feed is rebuilt from scratch: lastDateLabel is reset, the
                                // ticket body becomes the first non-staff bubble with no JSON,
                                // then every cached message follows in comparator order, marked
                                // staff when sender is staff.
                                feedGroup.removeAllViews();
                                activity.lastDateLabel = "";
                                String ticketBody = ticket.optString("body");
                                Intrinsics.checkNotNullExpressionValue(ticketBody, "optString(...)");
                                activity.addChatBubble(ticketBody, ticket.optLong("created_at"), false, (JSONObject) null);
                                Collection current = cache.values();
                                Intrinsics.checkNotNullExpressionValue(current, "<get-values>(...)");
                                SortKeyComparator sortKey = new SortKeyComparator(28);
                                for (JSONObject message : (List<JSONObject>) CollectionsKt.sortedWith(current, new SortComparator3(2, sortKey))) {
                                    String text = message.optString("body");
                                    Intrinsics.checkNotNullExpressionValue(text, "optString(...)");
                                    activity.addChatBubble(text, message.optLong("created_at"),
                                            Intrinsics.areEqual(message.optString("sender"), "staff"), message);
                                }

                                View scrollAfter = activity.scroll;
                                if (scrollAfter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("scroll");
                                    throw null;
                                }

                                // Posting defers the scroll step until the UI thread's queue
                                // reaches it, after this method returns.
                                scrollAfter.post(new ScrollRunnable2(refresh, activity, scrollY, height, stickToBottom));
                            }

                            AtomicBoolean refreshing = SupportChatNotifier.syncRunning;
                            Iterable cached = cache.values();
                            Intrinsics.checkNotNullExpressionValue(cached, "<get-values>(...)");
                            // Staff reply times are computed even when nothing was redrawn.
                            ArrayList staffMessages = new ArrayList<>();

                            for (Object item : cached) {
                                if (Intrinsics.areEqual(((JSONObject) item).optString("sender"), "staff")) {
                                    staffMessages.add(item);
                                }
                            }

                            // Latest creation or edit time among staff replies.
                            Iterator iterator = staffMessages.iterator();
                            Long latest;
                            if (!iterator.hasNext()) {
                                latest = null;
                            } else {
                                JSONObject first = (JSONObject) iterator.next();
                                // Each staff message counts as the larger of created_at and
                                // edited_at, with missing fields read as 0; without staff messages
                                // latestReply is 0.
                                latest = Math.max(first.optLong("created_at"), first.optLong("edited_at"));

                                while (iterator.hasNext()) {
                                    JSONObject next = (JSONObject) iterator.next();
                                    Long candidate = Math.max(next.optLong("created_at"), next.optLong("edited_at"));
                                    if (latest.compareTo(candidate) < 0) {
                                        latest = candidate;
                                    }
                                }
                            }

                            long latestReply;
                            if (latest != null) {
                                latestReply = latest;
                            } else {
                                latestReply = 0L;
                            }

                            Intrinsics.checkNotNullParameter(ticketId, "id");
                            SharedPreferences prefs = activity.getSharedPreferences("chat-delivery", 0);
                            // Both the reply and reply-read keys only move forward, each keeping
                            // the larger of its stored value and latestReply, so an older result
                            // cannot lower them.
                            prefs.edit()
                                    .putLong("reply:".concat(ticketId),
                                    Math.max(prefs.getLong("reply:".concat(ticketId), 0L), latestReply))
                                    .putLong("reply-read:".concat(ticketId),
                                    Math.max(prefs.getLong("reply-read:".concat(ticketId), 0L), latestReply))
                                    .apply();
                            NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
                            if (notificationManager != null) {
                                // Cancels the notification tagged support: plus the ticket id with
                                // id 7312, so showing the ticket removes its notification.
                                notificationManager.cancel("support:".concat(ticketId), 7312);
                            }
                        }

                        if (i1.c.a(payload) != null) {
                            activity.showError();
                        }
                    }
                }
                return;
            }

            default: {
                SupportChatActivity activity = this.activity;
                String ticketId = this.ticketId;
                // Here payload is the before cursor; null fetches without a query.
                String before = (String) payload;
                int noValue = SupportChatActivity.NO_VALUE;
                Object result;

                try {
                    ServiceController controller = ServiceController.MailClient;
                    Context appContext = activity.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
                    // With a cursor the suffix becomes ?before= plus the URI-encoded cursor, e.g.
                    // a b gives ?before=a%20b; otherwise it stays empty.
                    if (before != null) {
                        String query = p.f_2.b("?before=", Uri.encode(before));
                        if (query != null) {
                            suffix = query;
                        }
                    }

                    result = ServiceController.fetchJson(controller, p.f_2.c("/api/ticket/", ticketId, suffix), null,
                            controller.getTicketToken(appContext, ticketId), 2);
                } catch (Throwable error) {
                    result = new i1.b_2(error);
                }

                // Hands the result to a new mode-0 task on the UI thread with the same ticket id
                // and refresh flag.
                activity.runOnUiThread(new TicketLoadTask(activity, ticketId, result, this.refresh, 0));
                return;
            }
        }
    }
}
