package app.core;

import app.shared.CommonCalls;
import app.core.a_2;
import app.core.d_2;
import app.core.e_2;

/**
 * Initialising this class registers entries 1 and 2 for e_2.
 */
public final class PairCodeRegistrarB implements F0.d_2 {
    public static final PairCodeRegistrarB INSTANCE;

    static {
        PairCodeRegistrarB pairCodeRegistrarB = new PairCodeRegistrarB();

        // Both entries use d_2.DEFAULT. A throwing call fails class init.
        d_2 defaultPolicy = d_2.DEFAULT;
        p.f_2.i(p.f_2.f(e_2.class, new a_2(1, defaultPolicy)));
        d_2 defaultPolicy2 = d_2.DEFAULT;
        p.f_2.i(p.f_2.f(e_2.class, new a_2(2, defaultPolicy2)));
        INSTANCE = pairCodeRegistrarB;
    }

    /**
     * This always throws.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw CommonCalls.throwFor(obj);
    }
}
