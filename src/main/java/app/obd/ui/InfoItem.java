/*
 * Immutable record of an item's id, title, body and SubscribeAction, with equality and hashing
 * over all four fields and a readable string form.
 */
package app.obd.ui;

import app.util.TextFormatter;
import kotlin.jvm.internal.Intrinsics;

public final class InfoItem {
    public final String itemId;
    public final String title;
    public final String body;
    public final SubscribeAction action;

    public InfoItem(String itemId, String title, String body, SubscribeAction action) {
        this.itemId = itemId;
        this.title = title;
        this.body = body;
        this.action = action;
    }

    @Override
    public final boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InfoItem)) {
            return false;
        }
        InfoItem that = (InfoItem) other;
        if (!Intrinsics.areEqual(this.itemId, that.itemId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.body, that.body)) {
            return false;
        }
        // Identity comparison is enough here because action is an enum constant.
        return this.action == that.action;
    }

    @Override
    public final int hashCode() {
        // The hash is built with the usual factor of 31 across the fields through
        // TextFormatter.combine. itemId and action are dereferenced directly, so a null in either
        // throws here even though equals accepts nulls.
        int combined = TextFormatter.combine(TextFormatter.combine(this.itemId.hashCode() * 31, 31, this.title), 31, this.body);
        return this.action.hashCode() + combined;
    }

    @Override
    public final String toString() {
        return "Item(id=" + this.itemId + ", title=" + this.title + ", body=" + this.body + ", action=" + this.action + ")";
    }

}
