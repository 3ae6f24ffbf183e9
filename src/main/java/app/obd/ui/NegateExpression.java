package app.obd.ui;

import java.util.List;

public final class NegateExpression extends Aggregate {
    public final Aggregate operand;

    public NegateExpression(Aggregate expression2) {
        super();
        v1.i_2.f(expression2, "a");
        this.operand = expression2;
    }

    @Override // app.obd.ui.Aggregate
    public final double aggregate(List list) {
        v1.i_2.f(list, "b");
        // Negates the operand's aggregate over the same list, so NaN stays NaN.
        return -this.operand.aggregate(list);
    }
}
