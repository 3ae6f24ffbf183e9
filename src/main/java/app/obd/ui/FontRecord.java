/*
 * Value type holding a font id and two display names, compared, hashed and printed over all three
 * fields.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;

import util.TextFormatter;

public final class FontRecord {
    public final String fontId;
    public final String arabicName;
    public final String englishName;

    public FontRecord(String fontId, String arabicName, String englishName) {
        this.fontId = fontId;
        this.arabicName = arabicName;
        this.englishName = englishName;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FontRecord)) {
            return false;
        }
        FontRecord fontRecord = (FontRecord) other;
        // areEqual compares without failing on null, so two records with null in the same field
        // still count as equal there.
        if (!Intrinsics.areEqual(this.fontId, fontRecord.fontId) || !Intrinsics.areEqual(this.arabicName, fontRecord.arabicName) || !Intrinsics.areEqual(this.englishName, fontRecord.englishName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes the same three fields that equals compares, so records that are equal produce the
        // same hash.
        return this.englishName.hashCode() + TextFormatter.combineHash(this.fontId.hashCode() * 31, 31, this.arabicName);
    }

    @Override
    public final String toString() {
        return TextFormatter.closeWith(new StringBuilder("Font(id=").append(this.fontId).append(", ar=").append(this.arabicName).append(", en="), this.englishName, ")");
    }
}
