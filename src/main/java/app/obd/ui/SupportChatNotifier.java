/*
 * Keeps support-ticket replies and broadcast messages in step with the server and posts
 * notifications for new ones. scheduleSyncJob registers a persisted periodic job that runs
 * SupportChatJob. syncDelivery is guarded by syncRunning. It fetches from the stored cursor
 * through AssistantHelper.tagSixteen.syncTickets, notifies through showNotification, and saves
 * scope, audience, cursor, delivered ids and recent messages in the chat-delivery preferences.
 * scopeHash ties that stored state to the active subscription key, so a new key resets the cursor
 * and the stored messages. loadStoredMessages, hasUnread and readReceiptKey read the same
 * preferences for the chat screen.
 */
package app.obd.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.meldarel.obd.R;
import com.meldarel.obd.SupportChatActivity;
import com.meldarel.obd.SupportChatJob;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;

/** Polls support tickets and broadcast messages and raises notifications for new ones. */
public abstract class SupportChatNotifier {

    /**
     * Matches the literal job id in scheduleSyncJob and the PendingIntent request code. notify and
     * cancel pair it with per-message tags to tell notifications apart.
     */
    public static final int REQUEST_CODE = 7312;

    /**
     * Preference key for the JSON array of stored broadcast messages, kept in arrival order.
     */
    private static final String PENDING_MESSAGES = "messages";

    /**
     * Ticket whose reply notifications syncDelivery suppresses. It is volatile so that a write
     * from another thread is seen there.
     */
    public static volatile String activeTicketId;

    /**
     * Set while syncDelivery runs, so an overlapping call returns at once instead of syncing
     * twice.
     */
    public static final AtomicBoolean syncRunning = new AtomicBoolean(false);

    public static final void scheduleSyncJob(Context context) {
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        if (jobScheduler == null) {
            return;
        }
        // Schedules only when no job with this id is pending, so repeated calls keep the existing
        // schedule. The period of 900000 ms is 15 minutes.
        if (jobScheduler.getPendingJob(7312) == null) {
            jobScheduler.schedule(new JobInfo.Builder(7312, new ComponentName(context, SupportChatJob.class)).setRequiredNetworkType(1).setPeriodic(900000L).setPersisted(true).build());
        }
    }

    public static final long getCursor(Context context) {
        // Highest delivery stamp seen so far. A value of 0 makes the next sync fetch from the
        // start.
        return context.getSharedPreferences("chat-delivery", 0).getLong("cursor", 0L);
    }

    public static final boolean hasUnread(SupportChatActivity activity, JSONObject m) {
        // A message is unread when its delivery_stamp, or created_at if that is missing, exceeds
        // the read stamp under readReceiptKey. With no stored stamp (0), any positive stamp counts
        // as unread.
        return m.optLong("delivery_stamp", m.optLong("created_at")) > activity.getSharedPreferences("chat-delivery", 0).getLong(readReceiptKey(activity, m.optString("id")), 0L);
    }

    public static final List loadStoredMessages(Context context) {
        // Stored messages belong to one scope. If the saved scope hash differs from the current
        // one, they are ignored and j1.r.a is returned.
        if (!Objects.equals(context.getSharedPreferences("chat-delivery", 0).getString("scope", ""), scopeHash())) {
            return j1.r.a;
        }
        List messages;
        try {
            JSONArray array = new JSONArray(context.getSharedPreferences("chat-delivery", 0).getString(PENDING_MESSAGES, "[]"));
            ArrayList parsed = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                JSONObject message = array.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (message != null) {
                    parsed.add(message);
                }
            }
            messages = parsed;
        } catch (Throwable e) {
            // Unparsable stored JSON falls back the same way as a scope mismatch.
            messages = j1.r.a;
        }
        // Reversed so that the newest message comes first. syncDelivery reverses it back before
        // appending.
        return CollectionsKt.reversed(messages);
    }

    public static boolean showNotification(Context context, String tag, String title, String text, String ticketId) {
        // On API 33 and later, posting needs the POST_NOTIFICATIONS runtime permission. Without
        // it, false tells the caller the message was not delivered.
        if (Build.VERSION.SDK_INT >= 33 && context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
            return false;
        }
        if (!context.getSystemService(NotificationManager.class).areNotificationsEnabled()) {
            return false;
        }
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager == null) {
            return false;
        }
        String channelName = Translator.translationEnabled ? "Support and DriveBuddy messages"
                : "\u0645\u062d\u0627\u062f\u062b\u0627\u062a \u0627\u0644\u062f\u0639\u0645 \u0648\u0631\u0633\u0627\u0626\u0644 DriveBuddy";
        // Creating an existing channel again is allowed and only updates its name, so this runs on
        // every call and follows the current language setting.
        notificationManager.createNotificationChannel(new NotificationChannel("support-messages-v1", channelName, 4));
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel("support-messages-v1");
        // An importance of 0 means the channel is blocked, so failure is reported instead of
        // posting.
        if (notificationChannel != null && notificationChannel.getImportance() == 0) {
            return false;
        }
        Intent baseIntent = new Intent(context, (Class<?>) SupportChatActivity.class).putExtra("ticket", ticketId).addFlags(335544320);
        // The per-tag data URI keeps intents for different messages distinct. Without it, their
        // PendingIntents would collapse into one, because they share request code 7312.
        Uri uri = Uri.parse("drivebuddy://messages/" + tag);
        Intent intent = baseIntent.setData(uri);
        // Broadcast messages have no ticket, so the intent carries their id (the tag without the
        // message: prefix), title and body.
        if (ticketId == null) {
            intent.putExtra("message_id", StringsKt.removePrefix(tag, "message:")).putExtra("message_title", title).putExtra("message_body", text);
        }
        PendingIntent activity = PendingIntent.getActivity(context, 7312, intent, 201326592);
        try {
            Notification notification = new Notification.Builder(context, "support-messages-v1").setSmallIcon(R.drawable.obd_icon).setContentTitle(title).setContentText(text).setStyle(new Notification.BigTextStyle().bigText(text)).setContentIntent(activity).setAutoCancel(true).setVisibility(0).setCategory("msg").build();
            // The tag and REQUEST_CODE identify the notification, so a later notify with the same
            // tag replaces it and syncDelivery can cancel it.
            notificationManager.notify(tag, REQUEST_CODE, notification);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Hashes the active subscription key with SHA-256, using an empty key when none exists. It
     * renders the digest through j1.i_2.j with ChannelConfig(10), and the result labels which
     * account owns the stored chat state.
     */
    public static String scopeHash() {
        try {
            SubscriptionManager subscriptionManager = SubscriptionManager.INSTANCE;
            String activeKey = SubscriptionManager.getActiveKey();
            if (activeKey == null) {
                activeKey = "";
            }
            byte[] bytes = activeKey.getBytes(B1.a_2.a);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
            return j1.i_2.j(digest, new ChannelConfig(10));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final String readReceiptKey(SupportChatActivity activity, String messageId) {
        // Read stamps are keyed by audience and message id, so the same id under another audience
        // has its own stamp. syncDelivery builds the same key inline.
        return "message-read:" + activity.getSharedPreferences("chat-delivery", 0).getString("audience", "") + ":" + messageId;
    }

    public static final boolean syncDelivery(Context context) {
        if (!syncRunning.compareAndSet(false, true)) {
            // A concurrent call reports success without doing any work.
            return true;
        }
        try {
            try {
                SharedPreferences sharedPreferences = context.getSharedPreferences("chat-delivery", 0);
                String scopeHash = scopeHash();
                // When the scope has changed, the cursor sent is 0, so the server returns
                // everything for the new scope.
                boolean sameScope = Objects.equals(sharedPreferences.getString("scope", ""), scopeHash);
                JSONObject response = AssistantHelper.tagSixteen.syncTickets(context, sameScope ? SupportChatNotifier.getCursor(context) : 0L);
                // The scope changed while the request was running.
                if (!scopeHash.equals(scopeHash())) {
                    // The result of the old scope is dropped and nothing is saved.
                    syncRunning.set(false);
                    return false;
                }
                JSONArray tickets = response.optJSONArray("tickets");
                if (tickets == null) {
                    tickets = new JSONArray();
                }
                int length = tickets.length();
                for (int i = 0; i < length; i++) {
                    JSONObject ticket = tickets.optJSONObject(i);
                    if (ticket != null) {
                        String ticketId = ticket.optString("id");
                        long replyAt = ticket.optLong("reply_at");
                        // Notifies only a reply newer than the last notified reply_at for that
                        // ticket, and never for the currently open ticket. The stored stamp
                        // advances only when the notification was shown, so a failed one is
                        // retried on the next sync.
                        if (replyAt > sharedPreferences.getLong("reply:" + ticketId, 0L) && !Objects.equals(activeTicketId, ticketId) && showNotification(context, "support:" + ticketId, ticket.optString("subject"), Translator.translationEnabled ? "You have a new reply from DriveBuddy" : "\u0648\u0635\u0644\u0643 \u0631\u062f \u062c\u062f\u064a\u062f \u0645\u0646 \u0641\u0631\u064a\u0642 DriveBuddy", ticketId)) {
                            sharedPreferences.edit().putLong("reply:" + ticketId, replyAt).apply();
                        }
                    }
                }
                JSONArray broadcasts = response.optJSONArray("broadcasts");
                if (broadcasts == null) {
                    broadcasts = new JSONArray();
                }
                // Starts from the stored messages in arrival order when the scope is unchanged,
                // otherwise from an empty list.
                List messages = sameScope ? CollectionsKt.toMutableList(CollectionsKt.reversed(loadStoredMessages(context))) : new ArrayList();
                long cursor = sameScope ? getCursor(context) : 0L;
                int broadcastCount = broadcasts.length();
                for (int i = 0; i < broadcastCount; i++) {
                    JSONObject broadcast = broadcasts.optJSONObject(i);
                    if (broadcast != null) {
                        j1.p_2.p(messages, new JsonExtractor(broadcast, 5));
                        // Deleted broadcasts are not added again, and their notification is
                        // cancelled by tag.
                        if (broadcast.optBoolean("deleted")) {
                            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                            if (notificationManager != null) {
                                notificationManager.cancel("message:" + broadcast.optString("id"), REQUEST_CODE);
                            }
                        } else {
                            messages.add(broadcast);
                        }
                        // The cursor also advances over deleted broadcasts. For example, a cursor
                        // of 100 with stamps 120 and 90 ends at 120.
                        cursor = Math.max(cursor, broadcast.optLong("delivery_stamp", broadcast.optLong("created_at")));
                    }
                }
                // The audience sent by the server, defaulting to the scope hash, keys both the
                // delivered set and the read receipts.
                String audience = response.optString("audience", scopeHash);
                String deliveredKey = "delivered:" + audience;
                Set<String> stored = sharedPreferences.getStringSet(deliveredKey, j1.t_2.a);
                Set delivered = CollectionsKt.toMutableSet(stored != null ? stored : j1.t_2.a);
                // Only the last 200 messages are checked, oldest first.
                Iterator iterator = CollectionsKt.takeLast(messages, 200).iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    JSONObject message = (JSONObject) iterator.next();
                    String messageId = message.optString("id");
                    boolean alreadyRead = sharedPreferences.getLong("message-read:" + audience + ":" + messageId, 0L) >= message.optLong("delivery_stamp", message.optLong("created_at"));
                    // Messages already delivered or already read are marked delivered without a
                    // notification.
                    if (delivered.contains(messageId) || alreadyRead) {
                        delivered.add(messageId);
                    } else if (showNotification(context, "message:" + messageId, message.optString("title"), message.optString("body"), null)) {
                        delivered.add(messageId);
                    } else {
                        // Stop at the first message whose notification could not be shown.
                        break;
                    }
                }
                // Saves everything in one apply: at most 2000 delivered ids, taken from the end of
                // the set's iteration order, and the last 200 messages.
                sharedPreferences.edit().putString("scope", scopeHash).putString("audience", audience).putLong("cursor", cursor).putStringSet(deliveredKey, CollectionsKt.toSet(CollectionsKt.takeLast(CollectionsKt.toList(delivered), 2000))).putString(PENDING_MESSAGES, new JSONArray(CollectionsKt.takeLast(messages, 200)).toString()).apply();
                syncRunning.set(false);
                return true;
            } catch (Exception e) {
                // On any exception, the scope, cursor and message list are left unsaved and false
                // is returned.
                syncRunning.set(false);
                return false;
            }
        } finally {
            // Clears the flag on every exit path, so an Error thrown past the catch cannot block
            // later syncs.
            syncRunning.set(false);
        }
    }

    /** Rethrows checked exceptions without declaring them. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
