/*
 * Immutable value holding one item's context, gauge model, side, car name, audio and demo flags
 * and timestamp, with field-by-field equality, hashing and text form.
 */
package app.obd.ui;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import util.TextFormatter;

public final class CarItem {
    public final Context context;
    public final GaugeConfig model;
    public final int side;
    public final String car;
    public final boolean audio;
    public final boolean demo;
    public final long at;

    public CarItem(Context c, GaugeConfig g, int side, String car, boolean audio, boolean demo, long at) {
        this.context = c;
        this.model = g;
        this.side = side;
        this.car = car;
        this.audio = audio;
        this.demo = demo;
        this.at = at;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CarItem)) return false;
        CarItem it = (CarItem) other;
        // Context and model go through Intrinsics.areEqual, which accepts null on either side and
        // otherwise uses equals.
        if (!Intrinsics.areEqual(this.context, it.context)) return false;
        if (!Intrinsics.areEqual(this.model, it.model)) return false;
        if (this.side != it.side) return false;
        if (!Intrinsics.areEqual(this.car, it.car)) return false;
        if (this.audio != it.audio) return false;
        if (this.demo != it.demo) return false;
        return this.at == it.at;
    }

    @Override
    public final int hashCode() {
        // Hashing calls hashCode on context and model directly, so both must be non-null here,
        // unlike in equals.
        int result = this.context.hashCode() * 31;
        result = (this.model.hashCode() + result) * 31;
        // Each TextFormatter helper folds one more field into the running result with multiplier
        // 31, in the order side, car, audio, demo. at is added last with no further multiply,
        // which covers the same fields equals compares.
        result = TextFormatter.hashBoolean(TextFormatter.hashBoolean(TextFormatter.hashString(TextFormatter.hashInt(this.side, result, 31), 31, this.car), this.audio, 31), this.demo, 31);
        return Long.hashCode(this.at) + result;
    }

    @Override
    public final String toString() {
        return "Item(c=" + this.context + ", g=" + this.model + ", side=" + this.side + ", car=" + this.car + ", audio=" + this.audio + ", demo=" + this.demo + ", at=" + this.at + ')';
    }
}
