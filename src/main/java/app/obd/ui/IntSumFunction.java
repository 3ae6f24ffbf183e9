/*
 * Adapts PlusOperator.PLUS.c to java.util.function.BiFunction, returning its result cast to
 * Integer.
 */
package app.obd.ui;

import java.util.function.BiFunction;

public final class IntSumFunction implements BiFunction {
    @Override
    public final Object apply(Object a, Object b) {
        return (Integer) PlusOperator.PLUS.c(a, b);
    }
}
