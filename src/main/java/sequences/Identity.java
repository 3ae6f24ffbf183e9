package sequences;

import kotlin.jvm.functions.Function1;

/** The function a flattening {@link MappedSequence} applies to each mapped list: its iterator. */
public final class Identity implements Function1<Object, Object> {
    public static final Identity INSTANCE = new Identity();

    private Identity() {
    }

    @Override
    public Object invoke(Object value) {
        return ((Iterable) value).iterator();
    }
}
