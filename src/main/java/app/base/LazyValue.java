package app.base;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * A value made on first use by its initializer, once, under a lock (kotlin's lazy {}, which does the
 * work); the initializer is dropped after it has run.
 */
public final class LazyValue {
    private final Lazy<?> lazy;

    public LazyValue(Function0<?> initializer) {
        this.lazy = LazyKt.lazy(initializer);
    }

    public Object get() {
        return this.lazy.getValue();
    }
}
