package A1;

import kotlin.jvm.functions.Function1;

/** Iterable::iterator, the function that flatMap hands to {@link j_2}. */
public final class r implements Function1<Object, Object> {
    public static final r i = new r();

    private r() {
    }

    @Override
    public Object invoke(Object value) {
        return ((Iterable) value).iterator();
    }
}
