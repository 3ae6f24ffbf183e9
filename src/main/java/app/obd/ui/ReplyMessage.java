/*
 * Holds a reply as a byte list and an error string, either of which may be null. Equality, hash
 * and toString cover both fields.
 */
package app.obd.ui;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ReplyMessage {

    public final List bytes;

    public final String error;

    /**
     * The constructor takes error first and bytes second, the reverse of the field and toString
     * order.
     */
    public ReplyMessage(String str, List list) {
        this.bytes = list;
        this.error = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReplyMessage)) {
            return false;
        }
        ReplyMessage replyMessage = (ReplyMessage) obj;
        if (!Intrinsics.areEqual(this.bytes, replyMessage.bytes)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.error, replyMessage.error)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        List list = this.bytes;
        // Null fields hash as 0, so a reply with neither bytes nor an error hashes to 0.
        int hashCode = (list == null ? 0 : list.hashCode()) * 31;
        String str = this.error;
        return hashCode + (str != null ? str.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Reply(bytes=" + this.bytes + ", error=" + this.error + ")";
    }
}
