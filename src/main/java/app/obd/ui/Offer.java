package app.obd.ui;

import formatter.TextFormatter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Offer value holder; equality covers all five fields, including size and mandatory.
 */
public final class Offer {
    public final String hash;
    public final boolean mandatory;
    public final long size;
    public final String url;
    public final String version;

    public Offer(String version, String url, String hash, boolean mandatory, long size) {
        this.version = version;
        this.url = url;
        this.hash = hash;
        this.mandatory = mandatory;
        this.size = size;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Offer)) {
            return false;
        }
        Offer offer = (Offer) obj;
        if (!Intrinsics.areEqual(this.version, offer.version) || !Intrinsics.areEqual(this.url, offer.url) || !Intrinsics.areEqual(this.hash, offer.hash) || this.mandatory != offer.mandatory || this.size != offer.size) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // version, url and hash are folded in that order, then mandatory. version is dereferenced
        // directly, so it must be non-null.
        int combined = TextFormatter.mixBoolean(TextFormatter.mixString(TextFormatter.mixString(this.version.hashCode() * 31, 31, this.url), 31, this.hash), this.mandatory, 31);
        // size is added last without a further multiply.
        return Long.hashCode(this.size) + combined;
    }

    @Override
    public String toString() {
        String version = this.version;
        String url = this.url;
        String hash = this.hash;
        boolean mandatory = this.mandatory;
        long size = this.size;
        return "Offer(version=" + version + ", url=" + url + ", hash=" + hash + ", mandatory=" + mandatory + ", size=" + size + ")";
    }
}
