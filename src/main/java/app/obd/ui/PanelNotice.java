package app.obd.ui;

import Formatter.TextFormatter;
import kotlin.jvm.internal.Intrinsics;

/**
 * A panel notice or slide shown once on the main screen: id, title, body and image.
 */
public final class PanelNotice {
    public final String body;
    public final String id;
    public final String image;
    public final String title;

    public PanelNotice(String id, String title, String body, String image) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.image = image;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PanelNotice)) {
            return false;
        }
        PanelNotice slide = (PanelNotice) obj;
        return Intrinsics.areEqual(this.id, slide.id) && Intrinsics.areEqual(this.title, slide.title) && Intrinsics.areEqual(this.body, slide.body) && Intrinsics.areEqual(this.image, slide.image);
    }

    public final int hashCode() {
        // Calls id.hashCode() and image.hashCode() directly, so hashing needs non-null id and
        // image even though equals accepts nulls.
        return this.image.hashCode() + TextFormatter.mixString(TextFormatter.mixString(this.id.hashCode() * 31, 31, this.title), 31, this.body);
    }

    public final String toString() {
        return TextFormatter.appendAndBuild(new StringBuilder("PanelNotice(id=").append(this.id).append(", title=").append(this.title).append(", body=").append(this.body).append(", image="), this.image, ")");
    }
}
