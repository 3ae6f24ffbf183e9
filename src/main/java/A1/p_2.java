package A1;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/** The functions that flatten() hands to {@link j_2}: {@link #b} a sequence's iterator, {@link #c} identity. */
public final class p_2 implements Function1<Object, Object> {
    public static final p_2 b = new p_2(0);
    public static final p_2 c = new p_2(1);

    private final int kind;

    private p_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        return this.kind == 0 ? ((Sequence) value).iterator() : value;
    }
}
