/*
 * Immutable holder for a numbered formula text together with its scale, offset and precision. The
 * constructor rejects a null formula right away; the numeric values are stored without range
 * checks.
 */
package app.obd.ui;

import kotlin.jvm.internal.Intrinsics;


public final class EngineFormula {
    public final int code;
    public final String formula;
    public final double offset;
    public final int precision;
    public final double scale;

    public EngineFormula(int code, String formula, double scale, double offset, int precision) {
        Intrinsics.checkNotNullParameter(formula, "formula");
        this.code = code;
        this.formula = formula;
        this.scale = scale;
        this.offset = offset;
        this.precision = precision;
    }
}
