package app.obd.ui;

import java.util.List;

/**
 * A number written in a formula. It gives the same value for every response, and BinaryOp reads
 * it to size a multiplication or shift.
 */
public final class ConstantSource extends Aggregate {
    public final double value;

    public ConstantSource(double value) {
        this.value = value;
    }

    @Override
    public final double aggregate(List values) {
        return this.value;
    }
}
