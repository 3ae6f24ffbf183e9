/*
 * An Aggregate that returns the negation of its operand's aggregate over the same list, so 5.0
 * becomes -5.0.
 */
package app.obd.ui;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class NegateExpression extends Aggregate {
    public final Aggregate operand;

    public NegateExpression(Aggregate expression2) {
        super();
        Intrinsics.checkNotNullParameter(expression2, "a");
        this.operand = expression2;
    }

    @Override // app.obd.ui.Aggregate
    public final double aggregate(List list) {
        Intrinsics.checkNotNullParameter(list, "b");
        return -this.operand.aggregate(list);
    }
}
