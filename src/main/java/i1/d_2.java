package i1;

import kotlin.jvm.functions.Function0;

/**
 * A value made on first use by its initializer, once, under a lock (kotlin's lazy {}); the
 * initializer is dropped after it has run.
 */
public final class d_2 {
    private static final Object UNSET = new Object();

    private Function0<?> initializer;
    private volatile Object value = UNSET;

    public d_2(Function0<?> initializer) {
        this.initializer = initializer;
    }

    public Object a() {
        Object v = this.value;
        if (v != UNSET) {
            return v;
        }
        synchronized (this) {
            v = this.value;
            if (v == UNSET) {
                v = this.initializer.invoke();
                this.value = v;
                this.initializer = null;
            }
            return v;
        }
    }
}
