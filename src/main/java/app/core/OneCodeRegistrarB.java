package app.core;

import app.shared.CommonCalls;
import app.core.a_2;
import app.core.d_2;
import app.core.e_2;

/**
 * Initialising this class registers one entry for e_2.
 */
public final class OneCodeRegistrarB implements F0.d_2 {
    public static final OneCodeRegistrarB INSTANCE;

    static {
        OneCodeRegistrarB oneCodeRegistrarB = new OneCodeRegistrarB();

        // The entry is number 1 with d_2.DEFAULT.
        d_2 defaultPolicy = d_2.DEFAULT;
        p.f_2.i(p.f_2.f(e_2.class, new a_2(1, defaultPolicy)));
        INSTANCE = oneCodeRegistrarB;
    }

    /**
     * This always throws.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw CommonCalls.throwFor(obj);
    }
}
