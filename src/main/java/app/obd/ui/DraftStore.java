/*
 * Keeps a single support message draft in the "support-message-draft" preferences file, giving it
 * a dash-free UUID id and a creation time on first load. Saving compares the draft with what is
 * stored and only issues a new id when a changed draft was already marked attempted. A change
 * clears the stored status, and a new id resets the attempted flag and the time.
 */
package app.obd.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.meldarel.obd.SupportActivity;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import kotlin.text.StringsKt;

public final class DraftStore {

    public static final DraftStore INSTANCE = new DraftStore();
    public static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    public static volatile boolean initialized;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static SupportDraft loadDraft(Context context) {
        SharedPreferences draftPreferences = draftPreferences(context);
        String id = draftPreferences.getString("id", null);
        if (id == null) {
            String uuid = UUID.randomUUID().toString();
            String newId = StringsKt.replace(uuid, "-", "", false);
            // commit writes synchronously, so the new id and time are stored before the draft is
            // built below; a UUID without dashes is 32 hex characters.
            draftPreferences.edit().putString("id", newId).putLong("at", System.currentTimeMillis()).commit();
            id = newId;
        }
        // Falls back to the current time only when an id is stored without a time.
        long at = draftPreferences.getLong("at", System.currentTimeMillis());
        // Missing keys default to topic "question" and to empty subject, body and contact.
        String topic = draftPreferences.getString("topic", "question");
        if (topic == null) {
            topic = "question";
        }
        String subject = draftPreferences.getString("subject", "");
        String contact = "";
        if (subject == null) {
            subject = "";
        }
        String body = draftPreferences.getString("body", "");
        if (body == null) {
            body = "";
        }
        String storedContact = draftPreferences.getString("contact", "");
        if (storedContact != null) {
            contact = storedContact;
        }
        return new SupportDraft(id, at, topic, subject, body, contact);
    }

    public static SharedPreferences draftPreferences(Context context) {
        return context.getSharedPreferences("support-message-draft", 0);
    }

    public static void saveDraft(SupportActivity c, SupportDraft draft) {
        boolean changed;
        String id;
        // Loading also creates and commits an id if none was stored; only topic, subject, body and
        // contact decide whether the draft changed, not its id or time.
        SupportDraft stored = loadDraft(c);
        if (stored.topic.equals(draft.topic) && stored.subject.equals(draft.subject) && stored.body.equals(draft.body) && stored.contact.equals(draft.contact)) {
            changed = false;
        } else {
            changed = true;
        }
        String oldId = draft.id;
        // A changed draft that was already sent once gets a fresh id
        if (changed && draftPreferences(c).getBoolean("attempted", false)) {
            String uuid = UUID.randomUUID().toString();
            id = StringsKt.replace(uuid, "-", "", false);
        } else {
            id = oldId;
        }
        // The time is renewed only with a new id, so an unchanged draft, or one not yet attempted,
        // keeps its original time.
        draftPreferences(c).edit().putString("id", id).putLong("at", !id.equals(oldId) ? System.currentTimeMillis() : draft.at).putString("topic", draft.topic).putString("subject", draft.subject).putString("body", draft.body).putString("contact", draft.contact).apply();
        if (changed) {
            draftPreferences(c).edit().putString("status", "").apply();
        }
        // A new id begins a fresh draft that has not been attempted.
        if (!id.equals(oldId)) {
            draftPreferences(c).edit().putBoolean("attempted", false).apply();
        }
    }

    public static void postOnMainThread() {
        // Posts ActionTask2 with code 14 to run on the main thread.
        mainHandler.post(new ActionTask2(14));
    }
}
