/*
 * An immutable support request draft with an id, a timestamp in a long and four text fields.
 * equals compares all six fields, and toString lists them in declaration order. copy builds a
 * changed draft but always keeps the original id and timestamp.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class SupportDraft {
    public final String id;
    public final long at;
    public final String topic;
    public final String subject;
    public final String body;
    public final String contact;

    public SupportDraft(String id, long at, String topic, String subject, String body, String contact) {
        this.id = id;
        this.at = at;
        this.topic = topic;
        this.subject = subject;
        this.body = body;
        this.contact = contact;
    }

    // Bits of mask select which values are taken from the original draft
    public static SupportDraft copy(SupportDraft draft, String topic, String subject, String body, String contact, int mask) {
        // id and at always come from the original draft, whatever the mask.
        String id = draft.id;
        // Only bits 4 and 0x20 are read: 4 keeps the original topic and 0x20 keeps the original
        // contact. subject and body always come from the arguments. For example, mask 0x24 keeps
        // the old topic and contact but takes the new subject and body.
        String newTopic = (mask & 4) != 0 ? draft.topic : topic;
        String newContact = (mask & 0x20) != 0 ? draft.contact : contact;
        // These checks throw when the chosen topic, subject, body or contact is null, so no draft
        // with a null text field is returned.
        Intrinsics.checkNotNullParameter(newTopic, "topic");
        Intrinsics.checkNotNullParameter(subject, "subject");
        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(newContact, "contact");
        return new SupportDraft(id, draft.at, newTopic, subject, body, newContact);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SupportDraft)) {
            return false;
        }
        SupportDraft supportDraft = (SupportDraft) obj;
        // Timestamps compare with ==, and the strings compare through areEqual, which also treats
        // two nulls as equal.
        if (Intrinsics.areEqual(this.id, supportDraft.id) && this.at == supportDraft.at && Intrinsics.areEqual(this.topic, supportDraft.topic) && Intrinsics.areEqual(this.subject, supportDraft.subject) && Intrinsics.areEqual(this.body, supportDraft.body) && Intrinsics.areEqual(this.contact, supportDraft.contact)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on id and contact directly, so a null id or contact throws here.
        return this.contact.hashCode() + J.b_2.c(J.b_2.c(J.b_2.c(J.b_2.e(this.at, this.id.hashCode() * 31, 31), 31, this.topic), 31, this.subject), 31, this.body);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SupportDraft(id=");
        sb.append(this.id);
        sb.append(", at=");
        sb.append(this.at);
        sb.append(", topic=");
        sb.append(this.topic);
        sb.append(", subject=");
        sb.append(this.subject);
        sb.append(", body=");
        sb.append(this.body);
        sb.append(", contact=");
        return J.b_2.s(sb, this.contact, ")");
    }
}
