package app.core;

import app.shared.CommonCalls;
import app.core.a_2;
import app.core.d_2;
import app.core.e_2;

/**
 * Initialising this class registers six entries for e_2.
 */
public final class SixCodeRegistrar implements F0.d_2 {
    public static final SixCodeRegistrar INSTANCE;

    static {
        SixCodeRegistrar sixCodeRegistrar = new SixCodeRegistrar();

        // The entries are numbered 1 to 6, all with d_2.DEFAULT. If any call throws, class init
        // fails and INSTANCE stays unset.
        d_2 defaultPolicy = d_2.DEFAULT;
        p.f_2.i(p.f_2.f(e_2.class, new a_2(1, defaultPolicy)));
        d_2 defaultPolicy2 = d_2.DEFAULT;
        p.f_2.i(p.f_2.f(e_2.class, new a_2(2, defaultPolicy2)));
        d_2 defaultPolicy3 = d_2.DEFAULT;
        p.f_2.i(p.f_2.f(e_2.class, new a_2(3, defaultPolicy3)));
        d_2 defaultPolicy4 = d_2.DEFAULT;
        p.f_2.i(p.f_2.f(e_2.class, new a_2(4, defaultPolicy4)));
        d_2 defaultPolicy5 = d_2.DEFAULT;
        p.f_2.i(p.f_2.f(e_2.class, new a_2(5, defaultPolicy5)));
        d_2 defaultPolicy6 = d_2.DEFAULT;
        p.f_2.i(p.f_2.f(e_2.class, new a_2(6, defaultPolicy6)));
        INSTANCE = sixCodeRegistrar;
    }

    /**
     * This never returns normally and always throws.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw CommonCalls.throwFor(obj);
    }
}
