package app.core;

import app.shared.CommonCalls;
import app.core.a_2;
import app.core.d_2;
import app.core.e_2;

/**
 * Initialising this class registers three entries for e_2.
 */
public final class TripleCodeRegistrarB implements F0.d_2 {
    public static final TripleCodeRegistrarB INSTANCE;

    static {
        TripleCodeRegistrarB tripleCodeRegistrarB = new TripleCodeRegistrarB();

        // The entries are numbered 1 to 3, all with d_2.DEFAULT. A throwing call fails class init.
        d_2 defaultPolicy = d_2.DEFAULT;
        p.f_2.i(p.f_2.f(e_2.class, new a_2(1, defaultPolicy)));
        d_2 defaultPolicy2 = d_2.DEFAULT;
        p.f_2.i(p.f_2.f(e_2.class, new a_2(2, defaultPolicy2)));
        d_2 defaultPolicy3 = d_2.DEFAULT;
        p.f_2.i(p.f_2.f(e_2.class, new a_2(3, defaultPolicy3)));
        INSTANCE = tripleCodeRegistrarB;
    }

    /**
     * This always throws.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw CommonCalls.throwFor(obj);
    }
}
