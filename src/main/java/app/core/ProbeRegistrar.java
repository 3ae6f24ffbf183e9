package app.core;

import common.HashUtils;
import app.core.a_2;
import app.core.d_2;
import app.core.e_2;

public final class ProbeRegistrar implements F0.d_2 {
    public static final ProbeRegistrar INSTANCE = new ProbeRegistrar();

    static {
        // These registrations run once, when the class initializes, for example on first access to
        // INSTANCE.
        p.f_2.i(p.f_2.f(e_2.class, new a_2(1, d_2.DEFAULT)));
        p.f_2.i(p.f_2.f(e_2.class, new a_2(2, d_2.DEFAULT)));
        p.f_2.i(p.f_2.f(e_2.class, new a_2(3, d_2.DEFAULT)));
    }

    public ProbeRegistrar() {
    }

    /**
     * This always throws, built from the first argument. The second argument is ignored.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw HashUtils.unexpected(obj);
    }
}
