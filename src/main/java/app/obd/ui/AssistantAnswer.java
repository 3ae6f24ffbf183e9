/*
 * Immutable value pairing assistant reply text with an optional route point. Equality, hash and
 * string form cover both fields, so two answers match only when the text and the point are both
 * equal.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class AssistantAnswer {
    
    public final String text;
    
    public final RoutePoint point;

    /**
     * Text-only answer; the point stays null.
     */
    public AssistantAnswer(String str) {
        this(str, null);
    }

    public AssistantAnswer(String str, RoutePoint routePoint) {
        // Text must be non-null. The point may be null, and equals and hashCode handle null as an
        // ordinary value.
        Intrinsics.checkNotNullParameter(str, "text");
        this.text = str;
        this.point = routePoint;
    }

    public final RoutePoint getPoint() {
        return this.point;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AssistantAnswer)) {
            return false;
        }
        AssistantAnswer value = (AssistantAnswer) obj;
        String str = value.text;
        if (!Intrinsics.areEqual(this.text, str)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.point, value.point)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.text.hashCode() * 31;
        RoutePoint routePoint = this.point;
        // A null point adds 0, so an answer with text "a" and no point hashes to "a".hashCode() *
        // 31.
        int arg1 = routePoint == null ? 0 : routePoint.hashCode();
        return hashCode + arg1;
    }

    @Override
    public final String toString() {
        String str = this.text;
        RoutePoint routePoint = this.point;
        return "AssistantAnswer(text=" + str + ", point=" + routePoint + ")";
    }
}
