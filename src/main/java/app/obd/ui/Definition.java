/*
 * Immutable value record describing one data field: Arabic and English labels, brand, model,
 * header, an integer did, a byte position and length, an optional mask, scale and offset, unit,
 * optional min and max, an options list, a note and a source. localize picks the label for the
 * current language, with a fallback when one side is blank. equals and hashCode cover all eighteen
 * fields, so two definitions match only when every field agrees. toString prints them in
 * declaration order, with byteIndex labelled "byte".
 */
package app.obd.ui;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import util.TextFormatter;

public final class Definition {
    public final String id;
    public final String ar;
    public final String en;
    public final String brand;
    public final String model;
    public final String header;
    public final int did;
    public final int byteIndex;
    public final int length;
    /**
     * Null when no mask applies; equals and hashCode treat null as a distinct value.
     */
    public final Long mask;
    public final double scale;
    public final double offset;
    public final String unit;
    /**
     * min and max are boxed so either bound can be absent; null adds 0 to the hash.
     */
    public final Double min;
    public final Double max;
    public final List options;
    public final String note;
    public final String source;

    /**
     * Only ar, en, brand, model, header and source are checked for null here; id, mask, unit, min,
     * max, options and note may be null, although hashCode still needs options to be non-null.
     */
    public Definition(String id, String ar, String en, String brand, String model, String header, int did, int byteIndex, int length, Long mask, double scale, double offset, String unit, Double min, Double max, List options, String note, String source) {
        Intrinsics.checkNotNullParameter(ar, "ar");
        Intrinsics.checkNotNullParameter(en, "en");
        Intrinsics.checkNotNullParameter(brand, "brand");
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(header, "header");
        Intrinsics.checkNotNullParameter(source, "source");
        this.id = id;
        this.ar = ar;
        this.en = en;
        this.brand = brand;
        this.model = model;
        this.header = header;
        this.did = did;
        this.byteIndex = byteIndex;
        this.length = length;
        this.mask = mask;
        this.scale = scale;
        this.offset = offset;
        this.unit = unit;
        this.min = min;
        this.max = max;
        this.options = options;
        this.note = note;
        this.source = source;
    }

    /**
     * Each language falls back to the other when its own text meets the StringsKt.isBlank test. For
     * example, english=false with ar meeting the test returns en.
     */
    public final String localize(boolean english) {
        String arabic = this.ar;
        String result = this.en;
        // Worked case: english=true with en non-blank makes the inner test true, so en is kept;
        // english=true with en blank makes it false, so ar is returned instead.
        if (!(english ? !StringsKt.isBlank(result) : StringsKt.isBlank(arabic))) {
            result = arabic;
        }
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Definition)) {
            return false;
        }
        Definition definition = (Definition) obj;
        // Doubles are compared with Double.compare, so two NaN scales count as equal while 0.0 and
        // -0.0 do not; boxed min and max go through areEqual, which uses Double.equals and behaves
        // the same way.
        return Intrinsics.areEqual(this.id, definition.id) && Intrinsics.areEqual(this.ar, definition.ar) && Intrinsics.areEqual(this.en, definition.en) && Intrinsics.areEqual(this.brand, definition.brand) && Intrinsics.areEqual(this.model, definition.model) && Intrinsics.areEqual(this.header, definition.header) && this.did == definition.did && this.byteIndex == definition.byteIndex && this.length == definition.length && Intrinsics.areEqual(this.mask, definition.mask) && Double.compare(this.scale, definition.scale) == 0 && Double.compare(this.offset, definition.offset) == 0 && Intrinsics.areEqual(this.unit, definition.unit) && Intrinsics.areEqual((Object) this.min, definition.min) && Intrinsics.areEqual((Object) this.max, definition.max) && Intrinsics.areEqual(this.options, definition.options) && Intrinsics.areEqual(this.note, definition.note) && Intrinsics.areEqual(this.source, definition.source);
    }

    @Override
    public final int hashCode() {
        // options and source are dereferenced directly, so they must be non-null to hash.
        // id, mask, min and max contribute 0 when null.
        int textHash = TextFormatter.mixString(TextFormatter.mixString(TextFormatter.mixString(TextFormatter.mixString(TextFormatter.mixString((this.id == null ? 0 : this.id.hashCode()) * 31, 31, this.ar), 31, this.en), 31, this.brand), 31, this.model), 31, this.header);
        int didHash = TextFormatter.mixInt(this.did, textHash, 31);
        int byteHash = TextFormatter.mixInt(this.byteIndex, didHash, 31);
        int lengthHash = TextFormatter.mixInt(this.length, byteHash, 31);
        Long mask = this.mask;
        // For the nullable mask, min and max, the field hash is added to the running value and the
        // sum is then multiplied by 31; null adds nothing.
        int maskHash = (lengthHash + (mask == null ? 0 : mask.hashCode())) * 31;
        int scaleHash = TextFormatter.mixDouble(this.scale, maskHash, 31);
        int unitHash = TextFormatter.mixString(TextFormatter.mixDouble(this.offset, scaleHash, 31), 31, this.unit);
        Double min = this.min;
        int minHash = (unitHash + (min == null ? 0 : min.hashCode())) * 31;
        Double max = this.max;
        int maxHash = (minHash + (max != null ? max.hashCode() : 0)) * 31;
        int noteHash = TextFormatter.mixString((this.options.hashCode() + maxHash) * 31, 31, this.note);
        return this.source.hashCode() + noteHash;
    }

    @Override
    public final String toString() {
        // The builder stops at "source="; the source value and the closing ")" are passed to
        // TextFormatter.finish rather than appended here.
        return TextFormatter.finish(new StringBuilder("Def(id=").append(this.id).append(", ar=").append(this.ar).append(", en=").append(this.en)
                .append(", brand=").append(this.brand).append(", model=").append(this.model).append(", header=").append(this.header)
                .append(", did=").append(this.did).append(", byte=").append(this.byteIndex).append(", length=").append(this.length)
                .append(", mask=").append(this.mask).append(", scale=").append(this.scale).append(", offset=").append(this.offset)
                .append(", unit=").append(this.unit).append(", min=").append(this.min).append(", max=").append(this.max)
                .append(", options=").append(this.options).append(", note=").append(this.note).append(", source="), this.source, ")");
    }
}
