/*
 * Function object that adds two integers: c unboxes both Number arguments and returns their int
 * sum boxed, with PLUS as the shared instance.
 */
package app.obd.ui;

public final class PlusOperator extends v1.g_2 implements u1.p_2 {
    public static final PlusOperator PLUS = new PlusOperator(2, Integer.TYPE, "plus", "plus(I)I");

    public PlusOperator(int arity, Class owner, String name, String signature) {
        super(arity, owner, name, signature);
    }

    @Override
    public final Object c(Object obj, Object obj2) {
        int intValue = ((Number) obj).intValue();
        return Integer.valueOf(((Number) obj2).intValue() + intValue);
    }
}
