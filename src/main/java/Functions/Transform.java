package Functions;

/** A u1.l_2 whose work is written in apply(p1). */
public interface Transform extends u1.l_2 {
    Object apply(Object p1);

    @Override
    default Object b(Object p1) {
        return apply(p1);
    }
}
