package i1;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * A value made on first use by its initializer, once, under a lock (kotlin's lazy {}, which does the
 * work); the initializer is dropped after it has run.
 */
public final class d_2 {
    private final Lazy<?> lazy;

    public d_2(Function0<?> initializer) {
        this.lazy = LazyKt.lazy(initializer);
    }

    public Object a() {
        return this.lazy.getValue();
    }
}
