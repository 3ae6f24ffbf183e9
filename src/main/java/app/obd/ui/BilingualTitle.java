/*
 * Immutable pair of an Arabic and an English string with field-by-field equality, a matching hash
 * and a readable text form.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

public final class BilingualTitle {
    public final String arabicText;
    public final String englishText;

    /**
     * Both arguments are checked by checkNotNullParameter, which throws before either field is
     * assigned, so neither field is ever null.
     */
    public BilingualTitle(String ar, String en) {
        Intrinsics.checkNotNullParameter(ar, "ar");
        Intrinsics.checkNotNullParameter(en, "en");
        this.arabicText = ar;
        this.englishText = en;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BilingualTitle)) {
            return false;
        }
        BilingualTitle bilingualTitle = (BilingualTitle) other;
        if (!Intrinsics.areEqual(this.arabicText, bilingualTitle.arabicText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.englishText, bilingualTitle.englishText)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Multiplying the Arabic hash by 31 makes order matter, so swapping the two strings
        // usually changes the hash, as it does equality.
        return this.englishText.hashCode() + (this.arabicText.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // The text form starts with "Title(" rather than the class name.
        StringBuilder sb = new StringBuilder("Title(ar=");
        sb.append(this.arabicText);
        sb.append(", en=");
        sb.append(this.englishText);
        sb.append(")");
        return sb.toString();
    }
}
