/*
 * Immutable value holder for two strings, a trial end time, an announcement, a notice and a slide
 * list. Equality, hashing and the printed form cover all six fields.
 */
package app.obd.ui;

import app.format.TextFormatter;

import java.util.List;

public final class Grant {

    /**
     * Stored from the constructor's token argument.
     */
    public final String session;

    /**
     * Stored from the constructor's signature argument.
     */
    public final String expiry;

    public final long trialUntil;

    public final String announcement;

    public final String notice;

    public final Object slides;

    public Grant(String token, String signature, long trialUntil, String announce, String notice, List slides) {
        this.session = token;
        this.expiry = signature;
        this.trialUntil = trialUntil;
        this.announcement = announce;
        this.notice = notice;
        this.slides = slides;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Grant)) {
            return false;
        }
        Grant that = (Grant) other;
        // Fields are compared in declaration order, and the first mismatch ends the check.
        if (!this.session.equals(that.session)) return false;
        if (!this.expiry.equals(that.expiry)) return false;
        if (this.trialUntil != that.trialUntil) return false;
        if (!this.announcement.equals(that.announcement)) return false;
        if (!this.notice.equals(that.notice)) return false;
        return this.slides.equals(that.slides);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order, passing 31 to each TextFormatter step. The slides
        // hash is added last without a further multiply. Because the hash covers the same fields
        // that equals compares, equal grants hash alike.
        int hash = this.session.hashCode() * 31;
        hash = TextFormatter.hashStep(hash, 31, this.expiry);
        hash = TextFormatter.hashLong(this.trialUntil, hash, 31);
        hash = TextFormatter.hashStep(hash, 31, this.announcement);
        hash = TextFormatter.hashStep(hash, 31, this.notice);
        return this.slides.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // Prints every field in declaration order under the names session, expiry, trialUntil,
        // announcement, notice and slides.
        return "Grant(session=" + session + ", expiry=" + expiry + ", trialUntil=" + trialUntil
                + ", announcement=" + announcement + ", notice=" + notice + ", slides=" + slides + ")";
    }
}
