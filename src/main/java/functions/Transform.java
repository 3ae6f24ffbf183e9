package functions;

/**
 * A u1.l_2 whose implementers write one of b, apply, transform and invoke; each default passes on
 * to the next, so every one of them reaches the overridden one.
 */
public interface Transform extends u1.l_2 {
    @Override
    default Object b(Object p1) {
        return apply(p1);
    }

    default Object apply(Object p1) {
        return transform(p1);
    }

    default Object transform(Object p1) {
        return invoke(p1);
    }

    @Override
    default Object invoke(Object p1) {
        return b(p1);
    }
}
